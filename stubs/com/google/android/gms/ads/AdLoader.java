// Stand-in for Google Mobile Ads' AdLoader (native ads) and its Builder: no ad is ever served
// here, so loadAd never reaches the native-ad listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {

    private AdLoader() {
    }

    public static final class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }

    /**
     * Nothing fires here, not even onAdFailedToLoad, which the real loader calls when no ad fills.
     */
    public void loadAd(AdRequest request) {
    }
}
