// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library.
package com.google.android.gms.ads;

/** The media (image or video) of a loaded native ad. */
public interface MediaContent {
    float getAspectRatio();
}
