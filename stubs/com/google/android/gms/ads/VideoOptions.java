// Stand-in for Google Mobile Ads' VideoOptions and its Builder (a(boolean) setStartMuted, a() build).
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {
        public Builder a(boolean startMuted) {
            return this;
        }

        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
