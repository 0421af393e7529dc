/*
 * Application base that keeps a static context, reads the campaign JSON from Firebase Remote
 * Config, and connects OneSignal notifications to it. The activities and the promo view all parse
 * the campaign through fetchCampaignConfig, which reads whatever values are active. The fetch
 * started at the end of onCreate and activated when it completes therefore affects only later
 * reads. A received notification records a flag for that campaign, which CampaignPromoView checks;
 * an opened one can launch the subclass's notification activity.
 */
package com.ralronia.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralronia.R;
import com.ralronia.model.CampaignConfig;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import timber.log.Timber;

public abstract class CampaignApplication extends Application {

    /**
     * Set in onCreate; null before the application is created.
     */
    static Context appContext;
    private CampaignConfig campaignConfig;

    public static Context getAppContext() {
        return appContext;
    }

    public static CampaignConfig fetchCampaignConfig() {
        // Gson yields null when the key holds no JSON, and every caller treats that as no
        // campaign.
        String config = FirebaseRemoteConfig.getInstance().getString("campaign_configuration");
        Timber.i("campaign_config: " + config);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(config, CampaignConfig.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Read before the fetch below starts, so it reflects only values that were already active.
        campaignConfig = fetchCampaignConfig();
        // OneSignal starts before Firebase; both handlers re-read the config on each call instead
        // of relying on the field set above.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationReceivedHandler(new OneSignal.NotificationReceivedHandler() {
                    @Override
                    public void notificationReceived(OSNotification notification) {
                        // Keyed by campaign version, so under the notification-only rule each new
                        // campaign needs its own notification before CampaignPromoView shows. The
                        // campaign is read now, as activated since the start, or none yet.
                        campaignConfig = fetchCampaignConfig();
                        if (campaignConfig != null)
                            PreferenceHelper.put("received_notification" + campaignConfig.campaignVersion, true);
                    }
                })
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        // Only type 1 campaigns open an activity from a notification; other types
                        // do nothing here, nor does a notification with no campaign activated.
                        campaignConfig = fetchCampaignConfig();
                        if (campaignConfig != null && campaignConfig.campaignType == 1) {
                            // Puts the activity's declared parents beneath it, so Back from the
                            // opened screen goes to them instead of leaving the app.
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                            Intent resultIntent = new Intent(getApplicationContext(), getNotificationActivity());
                            stackBuilder.addParentStack(getNotificationActivity());
                            stackBuilder.addNextIntent(resultIntent);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            stackBuilder.startActivities();
                        }
                    }
                })
                .init();
        FirebaseApp.initializeApp(this);
        //get campaign configurations
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.default_remote_config_lib);
        // Activation runs on completion whether or not the fetch succeeded; newly fetched values
        // apply to reads from then on.
        FirebaseRemoteConfig.getInstance().fetch()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        FirebaseRemoteConfig.getInstance().activateFetched();
                    }
                });
    }

    /**
     * The activity launched when a notification for a type 1 campaign is opened.
     */
    protected abstract Class getNotificationActivity();
}
