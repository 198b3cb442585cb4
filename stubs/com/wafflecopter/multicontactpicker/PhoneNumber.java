// Stand-in for MultiContactPicker's PhoneNumber (com.wafflecopter.multicontactpicker): one phone number of a picked contact.
package com.wafflecopter.multicontactpicker;

public class PhoneNumber {
    private final String number;

    PhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
