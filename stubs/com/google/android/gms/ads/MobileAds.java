// Stand-in for Google Mobile Ads' MobileAds: no ad service is reached, not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Every load of the stand-in serves a plain ad, unless a test has switched on no-fill; tests may
 * also drop the native ads' call-to-action and make full-screen ads fail to show.
 */
public class MobileAds {
    private static boolean noFillForTests;
    private static boolean noCallToActionForTests;
    private static boolean showFailsForTests;

    /**
     * A fixed string here, while the real getVersion returns a VersionInfo object holding the
     * SDK's version numbers.
     */
    public static String getVersion() {
        return "stand-in";
    }

    /**
     * Does nothing here, whereas the real call starts the SDK's initialization.
     */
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

    /** Test-only: when true, native ads come without their optional call-to-action text. */
    public static void setNoCallToActionForTests(boolean noCallToAction) {
        noCallToActionForTests = noCallToAction;
    }

    /** Stand-in only: read by the native ad. */
    public static boolean isNoCallToActionForTests() {
        return noCallToActionForTests;
    }

    /** Test-only: when true, interstitial and app-open ads fail to show instead of showing. */
    public static void setShowFailsForTests(boolean showFails) {
        showFailsForTests = showFails;
    }

    /** Stand-in only: read by the full-screen ads' show(). */
    public static boolean isShowFailsForTests() {
        return showFailsForTests;
    }
}
