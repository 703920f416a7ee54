/*
 * Receives the tapped country's adapter position and bean from CountryAdapter.
 */
package com.ralvivik.elfinbook.ui.user.countryPicker;

import com.ralvivik.elfinbook.ui.user.Model.CountryBean;

/**
 * 国家选择监听
 */
public interface CountrySelectListener {
    public void onCountrySelected(int position, CountryBean data);
}
