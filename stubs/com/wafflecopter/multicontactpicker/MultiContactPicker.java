// Stand-in for MultiContactPicker (com.wafflecopter.multicontactpicker): picks a contact's phone through the system contacts picker and reads it from the contacts provider.
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

/**
 * This stub launches the system picker on phone rows and reads back the chosen row, unlike the
 * library, which shows its own multi-select picker activity.
 */
public class MultiContactPicker {
    private static ContentResolver resolver;

    public static ArrayList<ContactResult> obtainResult(Intent data) {
        ArrayList<ContactResult> results = new ArrayList<>();
        if (data == null || data.getData() == null) return results;
        try (Cursor c = resolver.query(data.getData(), new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            while (c != null && c.moveToNext()) results.add(new ContactResult(c.getString(0), c.getString(1)));
        }
        return results;
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public void showPickerForResult(int requestCode) {
            resolver = activity.getApplicationContext().getContentResolver();
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), requestCode);
        }
    }
}
