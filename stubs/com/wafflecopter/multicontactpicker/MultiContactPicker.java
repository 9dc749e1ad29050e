// Stand-in for com.wafflecopter multicontactpicker: lets the user pick a contact's phone number
// with the system contacts picker (ACTION_PICK on Phone content) and reads the pick back as
// ContactResults. The system picker has its own look, so the styling options change nothing.
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiContactPicker {

    // The result intent carries only the picked row's Uri; reading it needs a context, which the
    // builder leaves here.
    private static Context sContext;

    /**
     * One ContactResult per picked phone row. Empty when nothing was picked.
     */
    public static List<ContactResult> obtainResult(Intent data) {
        List<ContactResult> results = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return results;
        }
        Cursor cursor = sContext.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                results.add(new ContactResult(cursor.getString(0),
                        Collections.singletonList(cursor.getString(1))));
            }
            cursor.close();
        }
        return results;
    }

    public static class Builder {

        private final Activity mActivity;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder theme(int themeResId) {
            return this;
        }

        public Builder hideScrollbar(boolean hideScrollbar) {
            return this;
        }

        public Builder showTrack(boolean showTrack) {
            return this;
        }

        public Builder searchIconColor(int color) {
            return this;
        }

        public Builder handleColor(int color) {
            return this;
        }

        public Builder bubbleColor(int color) {
            return this;
        }

        public Builder bubbleTextColor(int color) {
            return this;
        }

        public Builder activityTitle(String title) {
            return this;
        }

        public Builder callToAction(String callToAction) {
            return this;
        }

        public Builder smsDeniedScreen(String message) {
            return this;
        }

        public Builder contactsDeniedScreen(String message) {
            return this;
        }

        public Builder okString(String ok) {
            return this;
        }

        public Builder cancelString(String cancel) {
            return this;
        }

        public Builder smsChargeAlertMessage(String message) {
            return this;
        }

        public void showPickerForResult(int requestCode) {
            sContext = mActivity.getApplicationContext();
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
