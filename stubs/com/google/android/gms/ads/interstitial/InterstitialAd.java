// Stand-in for Google Mobile Ads' InterstitialAd: every load serves one, and show() has no screen, not the real SDK.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class InterstitialAd extends FullScreenAdStandIn {

    private InterstitialAd() {
    }

    /** Posts onAdLoaded(ad) to the main looper, or onAdFailedToLoad with no-fill. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        // The unit ID and request go unused here, unlike the real load.
        deliver(loadCallback, new InterstitialAd());
    }
}
