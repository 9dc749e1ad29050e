// Stand-in for the Facebook share SDK: the share dialog; there is no Facebook app to hand the
// content to here, so showing it does nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public void show(SharePhotoContent content) {
    }
}
