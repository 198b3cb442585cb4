// Stand-in for MultiContactPicker's ContactResult (com.wafflecopter.multicontactpicker): one picked contact, its name and phone numbers.
package com.wafflecopter.multicontactpicker;

import java.util.ArrayList;
import java.util.List;

public class ContactResult {
    private final String displayName;
    private final List<PhoneNumber> phoneNumbers = new ArrayList<>();

    ContactResult(String displayName, String number) {
        this.displayName = displayName;
        if (number != null) phoneNumbers.add(new PhoneNumber(number));
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
