// Stand-in for Google Mobile Ads' AdView (banner): shows a plain shape with the word "Ad", not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A coloured box with a centred "Ad", as tall as its ad size.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFE082);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(0xFF3E2723);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The ad size is in dp; the view's minimum height is its height in px. */
    public void setAdSize(AdSize adSize) {
        setMinimumHeight(Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    /**
     * The SDK keeps this id, and its loadAd throws without one; here the id is dropped.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The result is posted to the main looper and goes to the listener set by then, so a listener
     * set right after this call still hears it.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (MobileAds.isNoFillForTests()) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    /** A destroyed view reports no pending load. */
    public void destroy() {
        adListener = null;
    }
}
