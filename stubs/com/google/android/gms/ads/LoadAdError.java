// Stand-in for Google Mobile Ads' LoadAdError: the error of a failed load, not the real SDK.
package com.google.android.gms.ads;

/** The stand-in only makes code 3, "No fill.", when a test has switched no-fill on. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
