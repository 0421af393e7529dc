// Stand-in for Google Mobile Ads' MobileAds: initialize(context, appId) and setAppVolume(volume). No ad is
// ever served here, so both do nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static void setAppVolume(float volume) {
    }
}
