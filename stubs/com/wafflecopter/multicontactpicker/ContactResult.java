// Stand-in for com.wafflecopter multicontactpicker: one picked contact, its name and phone numbers.
package com.wafflecopter.multicontactpicker;

import java.util.List;

public class ContactResult {

    private final String mDisplayName;
    private final List<String> mPhoneNumbers;

    ContactResult(String displayName, List<String> phoneNumbers) {
        mDisplayName = displayName;
        mPhoneNumbers = phoneNumbers;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public List<String> getPhoneNumbers() {
        return mPhoneNumbers;
    }
}
