/*
 * Loads a Google Mobile Ads unified native ad and shows it in a frame the caller supplies.
 * loadNativeAd builds an AdLoader for the ad unit ID from string resources, with video starting
 * muted. When an ad arrives, it inflates the small native layout, and bindNativeAd registers and
 * fills the headline, body, call-to-action and icon views. The frame's old contents are then
 * replaced. Load failures are only logged, so the frame keeps whatever it showed.
 */
package com.dorrorix.simpleradio.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.radio.simple.free.R;

import logging.core.Logger;

public class NativeAdHelper {

    public static void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The callback only calls the superclass, so the end of a video triggers nothing beyond
        // the default behaviour.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The asset views are registered with the ad view before setNativeAd so the SDK can track
        // them. The inflated layout must contain these IDs with the types cast below.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Native ads may carry no icon, so the icon view is hidden in that case and made visible
        // again otherwise.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setVisibility(View.VISIBLE);

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    public static void loadNativeAd(Context context, FrameLayout adFrame) {
        String adUnitId = context.getString(R.string.native_advanced_ad_id);
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // A null frame discards the loaded ad.
                if (adFrame == null) return;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.small_native_advanced_ad, null);
                bindNativeAd(nativeAd, adView);
                // Clearing first keeps only one ad in the frame across repeated loads.
                adFrame.removeAllViews();
                adFrame.addView(adView);
            }

        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // The int is the SDK's error code.
                Logger.log("onAdFailedToLoad Native Advanced: " + i);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
