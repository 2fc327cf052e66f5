// Stand-in for the Facebook share SDK's ShareDialog, not the library: without the SDK's dialogs it takes the
// web fallback the real dialog uses for links, opening the share page for the link in a browser.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode { AUTOMATIC, NATIVE, WEB, FEED }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareContent content, Mode mode) {
        if (content == null || content.getContentUrl() == null || !canShow(content.getClass())) {
            return;
        }
        Uri page = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", content.getContentUrl().toString()).build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        } catch (ActivityNotFoundException ignored) {
            // no browser: nothing to share with
        }
    }
}
