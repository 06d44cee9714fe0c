// Stand-in for Google Mobile Ads' AdSize: a width and height in dp, not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The banner is as wide as asked. Its height grows with the width (50 dp at 320 dp) and stays
     * between 50 and 90 dp. The context is not used.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The SDK reads the screen; here width alone counts: 360 dp gives 56.
        return new AdSize(width, Math.max(50, Math.min(90, width * 50 / 320)));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
