/*
 * Declares chained setters for a switch row: title, open state, description text and a
 * checked-change listener.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.widget.CompoundButton;

public interface SettingItemSwitcherBuilder {
    SettingItemSwitcherBuilder setTitle(CharSequence title);
    SettingItemSwitcherBuilder setOpen(boolean open);
    SettingItemSwitcherBuilder setDescription(CharSequence description);
    SettingItemSwitcherBuilder setListener(CompoundButton.OnCheckedChangeListener listener);
}
