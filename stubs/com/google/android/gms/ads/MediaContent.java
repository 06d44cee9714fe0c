// Stand-in for Google Mobile Ads' MediaContent: a native ad's media, which has no video here, not the real SDK.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
