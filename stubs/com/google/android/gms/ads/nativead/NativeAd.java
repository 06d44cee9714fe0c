// Stand-in for Google Mobile Ads' NativeAd: plain fixed words and no icon, not the real SDK.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;

public class NativeAd {
    private final MediaContent mediaContent = new MediaContent();

    public String getHeadline() {
        return "Quảng cáo mẫu";
    }

    public String getBody() {
        return "Nội dung quảng cáo mẫu.";
    }

    /** Null when a test has switched the call-to-action off. */
    public String getCallToAction() {
        return MobileAds.isNoCallToActionForTests() ? null : "Cài đặt";
    }

    /** The plain ad has no icon. */
    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * Frees nothing here, while the real destroy releases the ad's resources.
     */
    public void destroy() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
