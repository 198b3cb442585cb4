// Stand-in for country-picker's Country (com.mukesh.countrypicker): ISO code, name, dial code and currency; no flag images.
package com.mukesh.countrypicker;

public class Country {
    private final String code;
    private final String name;
    private final String dialCode;
    private final String currency;

    Country(String code, String name, String dialCode, String currency) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.currency = currency;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    /**
     * Always 0 here; the library returns a flag drawable id.
     */
    public int getFlag() {
        return 0;
    }

    public String getCurrency() {
        return currency;
    }
}
