// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library: there is no ad
// service, so no ad ever loads: every load reports "no fill" on the main thread and the app's failure path runs.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private ImageView.ScaleType scaleType;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How an image would fill the view (no ad media is ever shown here). */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
