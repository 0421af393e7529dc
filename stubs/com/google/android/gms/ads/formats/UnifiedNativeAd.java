// Stand-in for Google Mobile Ads' UnifiedNativeAd: the assets of a loaded native ad (a() headline, c() body,
// d() icon, e() call to action, j() video controller). No ad is ever served here, so none is ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    /** An image asset; a() is its drawable. */
    public abstract static class Image {
        public abstract Drawable a();
    }

    public abstract String a();

    public abstract String c();

    public abstract Image d();

    public abstract String e();

    public abstract VideoController j();
}
