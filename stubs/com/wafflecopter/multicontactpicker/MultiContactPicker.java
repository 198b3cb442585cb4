// Stand-in for MultiContactPicker (com.wafflecopter.multicontactpicker): picks a contact through the system contacts picker.
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class MultiContactPicker {
    public static ArrayList<ContactResult> obtainResult(Intent data) {
        ArrayList<ContactResult> results = new ArrayList<>();
        if (data != null && data.getData() != null) results.add(new ContactResult());
        return results;
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public void showPickerForResult(int requestCode) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), requestCode);
        }
    }
}
