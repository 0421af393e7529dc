// Stand-in for Google Mobile Ads' VideoController: the video of a native ad; none is ever served here.
package com.google.android.gms.ads;

public final class VideoController {

    /** Video events; d() is onVideoEnd. */
    public abstract static class VideoLifecycleCallbacks {
        public void d() {
        }
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }
}
