// Stand-in for Google Mobile Ads' AdView (banner): an empty FrameLayout usable in layouts; no ad is ever
// served here, so loadAd leaves it empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is dropped, so it is never called; the real AdView tells it when an ad loads or
     * fails to load.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }
}
