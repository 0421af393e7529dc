// Stand-in for Google Mobile Ads' AdListener: the ad events an app may override. No ad is ever served
// here, so none of them is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
