// Stand-in for country-picker's selection listener (com.mukesh.countrypicker).
package com.mukesh.countrypicker;

public interface OnCountryPickerListener {
    void onSelectCountry(Country country);
}
