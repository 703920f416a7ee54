/*
 * Called by CountryPickerFragment after a cancel click resets its list.
 */
package com.ralvivik.elfinbook.ui.user.countryPicker;

public interface DismissListener {
    public void onDismiss();
}
