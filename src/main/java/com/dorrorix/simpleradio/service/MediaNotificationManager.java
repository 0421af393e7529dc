package com.dorrorix.simpleradio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorrorix.simpleradio.common.AppRequestOptions;
import com.dorrorix.simpleradio.common.GlideUtils;
import com.dorrorix.simpleradio.ui.activity.MainActivity;
import com.dorrorix.simpleradio.util.VersionChecks;
import com.radio.simple.free.R;

import timber.log.Timber;

/**
 * Keeps track of a notification and updates it automatically for a given
 * MediaSession, and handles the notification's play, pause and close actions.
 */
public class MediaNotificationManager extends BroadcastReceiver {

    /**
     * Every startForeground, notify and cancel uses this id, so each update replaces the single
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 412;
    private static final String ACTION_PLAY = "com.redteam.simple-radio.play";
    private static final String ACTION_PAUSE = "com.redteam.simple-radio.pause";
    private static final String ACTION_CLOSE = "com.redteam.simple-radio.close";
    private final RadioStreamingService service;
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;
    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;
    private final NotificationManager notificationManager;
    private final PendingIntent pausePendingIntent,
            playPendingIntent,
            closePendingIntent;
    private boolean isForeground = false;


    public MediaNotificationManager(RadioStreamingService service) throws RemoteException {
        this.service = service;
        updateSessionToken();


        notificationManager = (NotificationManager)
                this.service.getSystemService(Context.NOTIFICATION_SERVICE);
        String pkg = this.service.getPackageName();
        // All three PendingIntents share request code 100 and stay distinct only because their
        // Intent actions differ. Giving two of them the same action would make FLAG_UPDATE_CURRENT
        // merge them into one. setPackage keeps the broadcast inside this app.
        pausePendingIntent = PendingIntent.getBroadcast(this.service, 100,
                new Intent(ACTION_PAUSE).setPackage(pkg),
                PendingIntent.FLAG_UPDATE_CURRENT);
        playPendingIntent = PendingIntent.getBroadcast(this.service, 100,
                new Intent(ACTION_PLAY).setPackage(pkg),
                PendingIntent.FLAG_UPDATE_CURRENT);
        closePendingIntent = PendingIntent.getBroadcast(this.service, 100,
                new Intent(ACTION_CLOSE).setPackage(pkg),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Clears any notification this app left behind, so the new one is the only one shown.
        notificationManager.cancelAll();
    }

    /**
     * Posts the notification and starts tracking the session to keep it
     * updated.
     */
    public void startForegroundPlayback() {
        // Makes a repeated call a no-op, so the callback and the receiver are never registered
        // twice.
        if (isForeground) {
            return;
        }

        // Needs mediaController, which updateSessionToken sets only once the service has returned
        // a non-null session token.
        this.metadata = mediaController.getMetadata();
        this.playbackState = mediaController.getPlaybackState();
        Notification notification = buildNotification();


        // Nothing is registered or promoted unless both metadata and playback state exist; a later
        // call can retry.
        if (notification != null) {
            mediaController.registerCallback(controllerCallback);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PAUSE);
            filter.addAction(ACTION_PLAY);
            filter.addAction(ACTION_CLOSE);
            this.service.registerReceiver(this, filter);
            // isForeground is still false while buildNotification runs above, so
            // updatePlaybackStateNotification takes its stopForeground branch before
            // startForeground is reached here.
            this.service.startForeground(NOTIFICATION_ID, notification);
            isForeground = true;
        }
    }

    /**
     * Builds the notification from the current metadata and playback state.
     * @return Notification object, or null if metadata or playback state is missing
     */
    private Notification buildNotification() {
        Timber.v("updateNotificationMetadata. mMetadata=" + metadata);
        // A null result means callers post nothing and keep the previous notification.
        if (metadata == null || playbackState == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // This channel id must match the one created in createNotificationChannel, or the
        // notification is posted to a channel that does not exist on Android O and later.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(service, "com.redteam.simple-radio.MUSIC_CHANNEL_ID");

        // Play/pause is added first (index 0) and close second (index 1), which is what
        // setShowActionsInCompactView {0, 1} below refers to; reordering these calls changes the
        // compact view.
        updatePlayPauseAction(notificationBuilder);
        updateCloseAction(notificationBuilder);

        MediaDescriptionCompat description = metadata.getDescription();
        // artUrl stays null when getIconUri() returns null; then no artwork is requested.
        final String artUrl = description.getIconUri() != null ? description.getIconUri().toString() : null;

        //notification icon
        int notificationIcon = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_radio_notification : R.drawable.ic_radio_black_24dp;
        notificationBuilder
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(new int[]{0, 1})
                        .setMediaSession(sessionToken))
                .setSmallIcon(notificationIcon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setUsesChronometer(true)
                .setColorized(true)
                .setContentIntent(createContentIntent(description))
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle());

        updatePlaybackStateNotification(notificationBuilder);

        // The notification is returned without artwork; the large icon arrives later through a
        // separate notify with the same id.
        if (artUrl != null) {
            // async fetch the notification icon
            loadArtworkAsync(artUrl, notificationBuilder);
        }
        return notificationBuilder.build();
    }

    /**
     * Updates the builder to reflect the current playback state. If the notification is not in the foreground,
     * the service leaves the foreground state instead.
     *
     * @param builder Notification Builder used to generate notification object.
     */
    private void updatePlaybackStateNotification(NotificationCompat.Builder builder) {
        Timber.v("updateNotificationPlaybackState. mPlaybackState=" + playbackState);

        // When not in the foreground, the builder is left unchanged and stopForeground(true) also
        // removes the foreground notification.
        if (playbackState != null && isForeground) {

            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING && playbackState.getPosition() >= 0) {
                Timber.v("updateNotificationPlaybackState. updating playback position to " + (System.currentTimeMillis() - playbackState.getPosition()) / 1000 + " seconds");
                // The value set is the current time minus getPosition(). For example, now = 1,000,000 ms and
                // getPosition() = 400,000 ms gives 600,000 ms, which the log above shows as 600 seconds.
                builder
                        .setWhen(System.currentTimeMillis() - playbackState.getPosition())
                        .setShowWhen(true)
                        .setUsesChronometer(true);
            } else {
                Timber.v("updateNotificationPlaybackState. hiding playback position");
                builder
                        .setWhen(0L)
                        .setShowWhen(false)
                        .setUsesChronometer(false);
            }

            // Make sure that the notification can be dismissed by the user when we are not playing:
            Timber.i("Ongoing: %s", playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
            builder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);

        } else {
            Timber.v("updateNotificationPlaybackState. cancelling notification!");
            service.stopForeground(true);
        }
    }

    /**
     * Makes Play or Pause action depending on current playback state
     *
     * @param builder Builder object used to build Notification.
     */
    private void updatePlayPauseAction(NotificationCompat.Builder builder) {
        Timber.v("updatePlayPauseAction");
        String label;
        int icon;
        PendingIntent intent;
        // playbackState is non-null here because buildNotification checks it before calling this.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = service.getString(R.string.label_pause);

            icon = VersionChecks.isLollipopOrLater() ? R.drawable.ic_pause_black_24dp : R.drawable.ic_pause_arrow;

            intent = pausePendingIntent;
        } else {
            label = service.getString(R.string.label_play);
            icon = VersionChecks.isLollipopOrLater() ? R.drawable.ic_play_arrow_black_24dp : R.drawable.ic_play_arrow;
            intent = playPendingIntent;
        }

        builder.addAction(new NotificationCompat.Action(icon, label, intent));
    }

    /**
     * Adds Close action to Notification.
     *
     * @param builder Builder object used to build Notification.
     */
    private void updateCloseAction(NotificationCompat.Builder builder) {
        String label = service.getString(R.string.close);

        int icon = VersionChecks.isLollipopOrLater() ? R.drawable.ic_close_black_24dp : R.drawable.ic_close_white_24dp;

        builder.addAction(new NotificationCompat.Action(icon, label, closePendingIntent));
    }

    /**
     * Creates and registers the notification channel if it does not exist yet.
     */
    private void createNotificationChannel() {

        if (notificationManager.getNotificationChannel("com.redteam.simple-radio.MUSIC_CHANNEL_ID") == null) {
            // Low importance posts without sound. The check above keeps an existing channel as the
            // user left it.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("com.redteam.simple-radio.MUSIC_CHANNEL_ID", service.getString(R.string.notification_channel), importance);
            notificationChannel.setDescription(service.getString(R.string.notification_channel_description));
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    /**
     * Update the state based on a change on the session token. Called either when
     * we are running for the first time or when the media session owner has destroyed the session.
     */
    private void updateSessionToken() throws RemoteException {
        MediaSessionCompat.Token freshToken = service.getSessionToken();
        // Acts only on a change: null to non-null, or a different or now-null token.
        if ((sessionToken == null && freshToken != null) ||
                (sessionToken != null && !sessionToken.equals(freshToken))) {
            if (mediaController != null) {
                // The callback is detached from the old controller first, so events from the old
                // session stop reaching this object.
                mediaController.unregisterCallback(controllerCallback);
            }
            sessionToken = freshToken;
            // With a null token, mediaController and transportControls still point at the old
            // controller, whose callback was just removed.
            if (sessionToken != null) {
                mediaController = new MediaControllerCompat(service, sessionToken);
                transportControls = mediaController.getTransportControls();
                // Reattaches only while in the foreground, matching when startForegroundPlayback
                // attaches it.
                if (isForeground) {
                    mediaController.registerCallback(controllerCallback);
                }
            }
        }
    }

    /**
     * Removes the notification and stops tracking the session.
     */
    public void stopPlayback() {
        if (isForeground) {
            // Cleared first so any repeated call, from the callback or the close action, returns
            // at the guard.
            isForeground = false;
            mediaController.unregisterCallback(controllerCallback);
            // If unregisterReceiver throws, the local stop broadcast below is skipped, but
            // stopForeground still runs.
            try {
                notificationManager.cancel(NOTIFICATION_ID);
                service.unregisterReceiver(this);
                LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("action_stop_stream"));
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
            service.stopForeground(true);
        }
    }

    /**
     * Controller callback object that will receive new metadata updates, state changes. Listening for these events will notify us
     * of events from Media Session.
     */
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    // Stored before building so buildNotification reads the new state.
                    playbackState = state;
                    Timber.v("Received new playback state" + state);
                    // STOPPED or NONE ends the foreground notification; any other state rebuilds
                    // and reposts it under the same id.
                    if (state.getState() == PlaybackStateCompat.STATE_STOPPED ||
                            state.getState() == PlaybackStateCompat.STATE_NONE) {
                        stopPlayback();
                    } else {
                        Notification notification = buildNotification();
                        if (notification != null) {
                            notificationManager.notify(NOTIFICATION_ID, notification);
                        }
                    }
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    MediaNotificationManager.this.metadata = metadata;
                    Timber.v("Received new metadata "+metadata);
                    Notification notification = buildNotification();
                    if (notification != null) {
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    }
                }

                @Override
                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                    Timber.v("Session was destroyed, resetting to the new session token");
                    try {
                        updateSessionToken();
                    } catch (RemoteException e) {
                        Timber.i(e+"could not connect media controller");
                    }
                }
            };

    /**
     * Returnes Pending intent that launches MainActivity from notification
     *
     * @param description not used.
     * @return PendingIntent for MainActivity
     */
    private PendingIntent createContentIntent(MediaDescriptionCompat description) {
        Intent openUI = new Intent(service, MainActivity.class);
        // SINGLE_TOP reuses MainActivity if it is already on top instead of stacking another
        // instance.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT cancels the previous PendingIntent for this intent on every build
        // and issues a new one.
        return PendingIntent.getActivity(service, 100, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * Loads the artwork with Glide and sets it as the notification's large icon.
     *
     * @param artUrl  used to load images
     * @param builder used to update Notification icon
     */
    private void loadArtworkAsync(String artUrl, NotificationCompat.Builder builder) {
        // The options request a 200 x 200 pixel bitmap.
        GlideUtils.getGlideRequests(service)
                .asBitmap()
                .load(artUrl)
                .apply(new AppRequestOptions().setOverrideSizeOpts(200, 200))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The bitmap is dropped if metadata changed to a different artUrl while
                        // loading, so stale artwork never replaces the current one.
                        if (metadata != null && metadata.getDescription().getIconUri() != null &&
                                metadata.getDescription().getIconUri().toString().equals(artUrl)) {
                            // If the media is still the same, update the notification:
                            Timber.v("fetchBitmapFromURLAsync: set bitmap to " + artUrl);
                            builder.setLargeIcon(bitmap);
                            notificationManager.notify(NOTIFICATION_ID, builder.build());
                        }
                    }

                });
    }

    /**
     * Handles the play, pause and close actions sent from the notification.
     *
     * @param context The {@link Context} in which the receiver is running.
     * @param intent  The {@link Intent} being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Timber.v("Received intent with action " + action);
        // The receiver is registered with only the three actions, so the default branch handles
        // anything else delivered to it.
        switch (action) {
            case ACTION_PAUSE:
                Timber.i("ACTION_PAUSE");
                transportControls.pause();
                break;
            case ACTION_PLAY:
                Timber.i("ACTION_PLAY");
                transportControls.play();
                break;
            case ACTION_CLOSE:
                Timber.i("ACTION_CLOSE");
                stopPlayback();
                // This broadcast is sent whether or not stopPlayback ran its body.
                LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("action_stop_stream"));
                break;
            default:
                Timber.d("Unknown intent ignored. Action=" + action);
        }
    }
}
