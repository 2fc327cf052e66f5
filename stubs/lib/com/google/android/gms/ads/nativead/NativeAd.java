// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library: there is no ad
// service, so no ad ever loads: every load reports "no fill" on the main thread and the app's failure path runs.
package com.google.android.gms.ads.nativead;

/** No native ad is ever created here, since none loads. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract com.google.android.gms.ads.MediaContent getMediaContent();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
