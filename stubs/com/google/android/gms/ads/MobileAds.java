// Stand-in for Google Mobile Ads' MobileAds: no ad service is reached, not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Every load of the stand-in serves a plain ad, unless a test has switched on no-fill.
 */
public class MobileAds {
    private static boolean noFillForTests;

    public static String getVersion() {
        return "stand-in";
    }

    public static void initialize(Context context) {
    }

    /** The listener is called later on the main looper, as the real SDK does. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** Test-only: when true, every ad load fails with a LoadAdError of code 3 ("No fill."). */
    public static void setNoFillForTests(boolean noFill) {
        noFillForTests = noFill;
    }

    /** Stand-in only: read by the loaders of every ad format. */
    public static boolean isNoFillForTests() {
        return noFillForTests;
    }
}
