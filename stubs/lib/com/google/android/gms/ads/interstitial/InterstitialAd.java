// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library: there is no ad
// service, so no ad ever loads: every load reports "no fill" on the main thread and the app's failure path runs.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** No interstitial is ever created here: load always reports "no fill". */
public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null)));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
