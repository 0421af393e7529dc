/*
 * Application entry that sets up the app's libraries when the process starts: the ActiveAndroid
 * database, Vitamio, a job manager that builds sleep jobs, Crashlytics, mobile ads, and vector and
 * font support. It also hands its base class the activity to use for notifications. Its static
 * checks decide whether an interstitial ad may appear.
 */
package com.dorrorix.simpleradio.common;

import android.support.v7.app.AppCompatDelegate;

import com.activeandroid.ActiveAndroid;
import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralronia.app.CampaignApplication;
import com.ralronia.app.PreferenceHelper;
import com.dorrorix.simpleradio.model.User;
import com.dorrorix.simpleradio.sleep.SleepJobCreator;
import com.dorrorix.simpleradio.ui.activity.DiscountActivity;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.dorrorix.simpleradio.util.TypefaceLoader;
import com.radio.simple.free.R;

import io.fabric.sdk.android.Fabric;
import io.vov.vitamio.Vitamio;

public class App extends CampaignApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // ActiveAndroid must be initialized before any Model row, such as ChannelData, is saved or
        // queried.
        ActiveAndroid.initialize(this);
        Vitamio.isInitialized(getApplicationContext());
        JobManager.create(this)
                .addJobCreator(new SleepJobCreator());

        Fabric.with(this, new Crashlytics());

        MobileAds.initialize(this, getString(R.string.admod_app_id));
        // Ad audio plays at 1% of the app's volume.
        MobileAds.setAppVolume(0.01f);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        TypefaceLoader.overrideSystemFont(this, "SERIF", "fonts/Montserrat-Regular.ttf");
    }


    @Override
    protected Class getNotificationActivity() {
        return DiscountActivity.class;
    }

    public static boolean shouldShowAds() {
        boolean userIsPremium = (User.getUserFromPref()).isInFreePremiumAccPeriod();
        if (!userIsPremium && PreferenceHelper.get("show_ads_pref_key", false)) {
            // Ads stay switched off whatever the stored preference says.
        }
        return false;
    }

    public static boolean shouldShowInterstitial() {
        long lastTimeInterstitialOpened = PrefsHelper.getLong("last_time_interstitial_opened", 0L);
        // Elapsed milliseconds are cut to whole seconds and compared with the remote interval in
        // seconds. For example, a last open 95,000 ms ago against an interval of 90 passes. The &&
        // skips the time check when ads are off.
        return shouldShowAds() && (System.currentTimeMillis() - lastTimeInterstitialOpened) / 1000 >= FirebaseRemoteConfig.getInstance().getLong("full_screen_ad_interval");
    }

}
