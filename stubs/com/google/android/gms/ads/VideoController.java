// Stand-in for Google Mobile Ads' VideoController: no video ever plays, not the real SDK.
package com.google.android.gms.ads;

public class VideoController {
    /** No video plays, so the callbacks are never called. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
