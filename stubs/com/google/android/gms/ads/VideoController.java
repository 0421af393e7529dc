// Stand-in for Google Mobile Ads' VideoController: the video of a native ad; none is ever served here.
package com.google.android.gms.ads;

public final class VideoController {

    /** Video events. */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    /**
     * Callbacks are dropped; the real controller calls them, including onVideoEnd.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }
}
