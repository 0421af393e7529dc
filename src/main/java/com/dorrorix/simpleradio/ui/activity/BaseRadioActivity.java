/*
 * The media link follows the activity lifecycle. onCreate builds the browser, onStart connects it,
 * the connection callback builds and registers a controller, and onStop unregisters it and
 * disconnects. So subclasses get onControllerReady once per start, then metadata and
 * playback-state hooks until the next stop. Ad loading goes through loadInterstitialAd, which
 * checks App.shouldShowAds on every attempt, including the reloads after an ad closes or fails to
 * load.
 */
package com.dorrorix.simpleradio.ui.activity;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralronia.activity.BaseIapActivity;
import com.dorrorix.simpleradio.broadcastreceiver.ConnectivityReceiver;
import com.dorrorix.simpleradio.common.App;
import com.dorrorix.simpleradio.common.FontLoader;
import com.dorrorix.simpleradio.service.RadioStreamingService;
import com.radio.simple.free.R;

import logging.core.Logger;

/**
 * Base of the radio screens. It connects to RadioStreamingService's media session while the
 * screen is started, sets the activity's MediaControllerCompat and hands the session's changes to
 * the hooks below. It also listens for connectivity changes, keeps an interstitial ad and holds
 * the in-app purchase settings (unpaid: no licence key).
 */
public abstract class BaseRadioActivity extends BaseIapActivity<DiscountActivity> implements ConnectivityReceiver.ConnectivityListener {

    /**
     * Protected so subclasses can reach it; loadInterstitialAd fills it again after each close or
     * failed load.
     */
    protected InterstitialAd interstitialAd;
    /**
     * Built once in onCreate and reused on every start and stop, with connect in onStart and
     * disconnect in onStop.
     */
    private MediaBrowserCompat mediaBrowser;
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Runs only after mediaBrowser.connect() has succeeded, because the session token can be read
     * only while connected. setMediaController stores the controller on the activity, and onStop
     * reads it back from there.
     */
    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                MediaControllerCompat controller = new MediaControllerCompat(BaseRadioActivity.this, mediaBrowser.getSessionToken());
                MediaControllerCompat.setMediaController(BaseRadioActivity.this, controller);
                // Each start builds a new controller and registers the same callback on it; onStop
                // removes that registration. Registering before onControllerReady means changes
                // made while a subclass sets up still reach the hooks.
                controller.registerCallback(controllerCallback);
                onControllerReady(controller);
            } catch (RemoteException e) {
                Logger.log("Could not create media controller: " + e);
            }
        }
    };

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // The service's station metadata (MediaMetadataBuilder) has no track title; metadata
            // with METADATA_KEY_TITLE tells of the track now playing.
            if (metadata != null && !metadata.containsKey(MediaMetadataCompat.METADATA_KEY_TITLE)) {
                onStationMetadataChanged(metadata);
            } else {
                // Null metadata also lands here, so onTrackMetadataChanged has to accept null.
                onTrackMetadataChanged(metadata);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Written with BaseRadioActivity.this because the callback has a method of the same
            // name; without it the call would go back to the callback itself and recurse.
            BaseRadioActivity.this.onPlaybackStateChanged(state);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null hints bundle asks for the service's root with no hints; nothing binds until
        // onStart calls connect.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, RadioStreamingService.class), connectionCallback, null);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Loading a new ad right after one closes keeps one ready for the next show.
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load is tried again at once, through the same shouldShowAds check.
                loadInterstitialAd();
            }
        });
        // First load; if shouldShowAds is false, neither this call nor the listener reloads load
        // anything.
        loadInterstitialAd();

        connectivityReceiver = new ConnectivityReceiver();
        // Registered here and unregistered in onDestroy, so connectivity changes arrive for the
        // activity's whole life, not only while it is started.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        connectivityReceiver.setListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mediaBrowser.connect();
    }

    @Override
    protected void onStop() {
        // Read back from the activity; it is null when the screen stops before the browser
        // finishes connecting, and then there is nothing to unregister.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    protected void loadInterstitialAd() {
        // Checked on every load, so a change in App.shouldShowAds applies from the next load on.
        if (shouldShowAds()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public boolean shouldShowAds() {
        return App.shouldShowAds();
    }

    /**
     * Styles the toolbar's title view, found by matching its text to the toolbar title.
     */
    public void applyToolbarFont(Toolbar toolbar) {
        // Takes the first TextView whose text equals the toolbar title; if the title is null or no
        // child shows it yet, nothing matches and no font is loaded.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getText().equals(toolbar.getTitle())) {
                    Typeface myCustomFont = FontLoader.loadFont(this, "Montserrat-Medium.ttf");
                    textView.setTypeface(myCustomFont);
                    break;
                }
            }
        }
    }

    @Override
    public void onConnectivityChanged() {
    }

    public abstract void onStationMetadataChanged(MediaMetadataCompat metadata);

    public abstract void onTrackMetadataChanged(MediaMetadataCompat metadata);

    public abstract void onPlaybackStateChanged(PlaybackStateCompat state);

    /**
     * Called once per successful connection, which means once per start, after the controller
     * callback is registered.
     */
    public abstract void onControllerReady(MediaControllerCompat controller);

    @Override
    public String getLicenseKey() {
        return null;
    }

    @Override
    public String getProductId() {
        // The ad-removal product; CampaignTest's billing stub prices this id at 1.99 USD and the
        // id ending in _full at 3.99 USD.
        return "com.radio.simple.remove_ad";
    }

    @Override
    public int getAppVersionCode() {
        // Matches the app_version_code of 22 that CampaignTest publishes in every campaign.
        return 22;
    }

    @Override
    public Class<DiscountActivity> getTargetActivityClass() {
        return DiscountActivity.class;
    }
}
