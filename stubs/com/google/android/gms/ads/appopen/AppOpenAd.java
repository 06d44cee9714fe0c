// Stand-in for Google Mobile Ads' AppOpenAd: every load serves one, and show() has no screen, not the real SDK.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class AppOpenAd extends FullScreenAdStandIn {

    private AppOpenAd() {
    }

    /**
     * Posts onAdLoaded(ad) to the main looper, or onAdFailedToLoad with no-fill. The context is not
     * used, so it may be null.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        // The unit ID, request and orientation go unused here, unlike the real load.
        deliver(loadCallback, new AppOpenAd());
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
