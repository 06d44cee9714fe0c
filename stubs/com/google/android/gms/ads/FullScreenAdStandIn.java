// Stand-in only (no such class in the real SDK): what the interstitial and app-open stand-ins share.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads answer on the main looper with the ad, or with no-fill; show() has no screen.
 */
public abstract class FullScreenAdStandIn {
    private FullScreenContentCallback fullScreenContentCallback;

    /** Posts onAdLoaded(ad) to the main looper, or onAdFailedToLoad with no-fill. */
    protected static <T> void deliver(AdLoadCallback<T> loadCallback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.isNoFillForTests()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Nothing is shown: posts onAdShowedFullScreenContent() then onAdDismissedFullScreenContent(),
     * or onAdFailedToShowFullScreenContent when a test has made shows fail.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fullScreenContentCallback == null) {
                return;
            }
            if (MobileAds.isShowFailsForTests()) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(0, "Show failed."));
            } else {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                // In the SDK, dismissal waits until the user closes the ad; here it follows at
                // once.
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
