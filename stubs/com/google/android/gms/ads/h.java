// Stand-in for Google Mobile Ads' MobileAds (obfuscated com.google.android.gms.ads.h): a(context, appId)
// initializes and a(volume) sets the ads' volume. No ad is ever served here, so both do nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class h {

    private h() {
    }

    public static void a(Context context, String applicationId) {
    }

    public static void a(float volume) {
    }
}
