/*
 * Drives the player screen for one radio station through a media session controller. When
 * onControllerReady is called, it fills the views and the channel and streamBundle fields from the
 * session metadata, or from the last saved bundle, and then starts playback. Later state and track
 * callbacks only switch the play, pause and buffering views and the title. Play and pause go
 * through the controller's transport controls, and favourites toggle through ChannelStore with an
 * EventBus notice. A sleep countdown shares the stored stop time and timer flag with
 * SleepTimerActivity, and the local "action_stop_stream" broadcast resets the buttons and clears
 * that flag.
 */
package com.dorrorix.simpleradio.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.bumptech.glide.Glide;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.evernote.android.job.JobManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dorrorix.simpleradio.common.App;
import com.dorrorix.simpleradio.common.FontLoader;
import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.dorrorix.simpleradio.domain.db.DbConstants;
import com.dorrorix.simpleradio.util.AppUtils;
import com.dorrorix.simpleradio.util.ChannelStore;
import com.dorrorix.simpleradio.util.NativeAdHelper;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.dorrorix.simpleradio.util.TypefaceLoader;
import com.radio.simple.free.R;

import logging.core.Logger;

import org.greenrobot.eventbus.EventBus;

public class RadioControllerActivity extends BaseRadioActivity {

    @BindView(R.id.iv_artwork)
    ImageView ivArtwork;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_genre)
    TextView tvGenre;
    @BindView(R.id.tv_sleep_timer)
    TextView tvSleepTimer;
    @BindView(R.id.btn_favorite)
    ImageButton btnFavorite;
    @BindView(R.id.btn_play)
    ImageButton btnPlay;
    @BindView(R.id.btn_pause)
    ImageButton btnPause;
    @BindView(R.id.btn_sleep_timer)
    ImageButton btnSleepTimer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.buffering_progress)
    ProgressBar bufferingProgress;
    @BindView(R.id.native_ad_container)
    FrameLayout nativeAdContainer;

    /**
     * Set from the database in onControllerReady, then flipped on each favourite click rather than
     * read again.
     */
    private boolean favorite;
    /**
     * Extras passed to playFromMediaId; it is built in onControllerReady and stays null until
     * then.
     */
    private Bundle streamBundle;
    /**
     * Holds the one running countdown; startSleepTimer cancels the previous one before replacing
     * it.
     */
    private CountDownTimer sleepTimer;
    /**
     * Built in onControllerReady and read by the favourite and play clicks.
     */
    private ChannelData channel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_controller);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the stop broadcast reaches this screen
        // for its whole life, including while it is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver,
                new IntentFilter("action_stop_stream"));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        applyToolbarFont(this);
        // Half alpha marks the timer as off. onResume repeats this check because
        // SleepTimerActivity can change the flag while this screen is still alive.
        if (!PrefsHelper.getBoolean(SleepTimerActivity.OPTION_TIMER_KEY, false)) {
            btnSleepTimer.setAlpha(0.5f);
            tvSleepTimer.setVisibility(View.INVISIBLE);
        } else {
            btnSleepTimer.setAlpha(1f);
        }
        tvTitle.setTypeface(TypefaceLoader.createFont(RadioControllerActivity.this, "Montserrat-Medium.ttf"));

        firebaseAnalytics.setCurrentScreen(RadioControllerActivity.this, "RadioControllerActivity", null);
    }

    /**
     * Finds the title view by comparing each child TextView's text with toolbar.getTitle(), and
     * sets the font on the first match only; if no child matches, nothing changes.
     */
    public void applyToolbarFont(Activity context) {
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
    protected void onResume() {
        super.onResume();
        // With the timer flag and the reset option both on, the countdown restarts from the time
        // left before the stored stop time. For example, a stop time 90,000 ms ahead gives
        // startSleepTimer(90000); a stop time already past starts nothing.
        if (PrefsHelper.getBoolean(SleepTimerActivity.OPTION_TIMER_KEY, false)) {
            btnSleepTimer.setAlpha(1f);
            if (PrefsHelper.getBoolean(SleepTimerActivity.OPTION_RESET_KEY, false)
                    && PrefsHelper.getLongDefault(SleepTimerActivity.TIME_UNTIL_STOP_KEY, 0) > System.currentTimeMillis()) {
                startSleepTimer(PrefsHelper.getLongDefault(SleepTimerActivity.TIME_UNTIL_STOP_KEY, 0) - System.currentTimeMillis());
            }
        } else {
            // With the timer off, the label is hidden, any local countdown stops and every job in
            // JobManager is cancelled, not only a timer job.
            btnSleepTimer.setAlpha(0.5f);
            tvSleepTimer.setVisibility(View.INVISIBLE);
            cancelSleepTimer();
            JobManager.instance().cancelAll();
        }

        // The native ad is loaded again on every resume that shouldShowAds allows.
        if (shouldShowAds()) NativeAdHelper.loadNativeAd(this, nativeAdContainer);
    }

    /**
     * Stops the countdown only; the label and the stored flag are left as they are.
     */
    private void cancelSleepTimer() {
        if (sleepTimer != null)
            sleepTimer.cancel();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        // The countdown ends with the screen; onResume starts it again from the stored stop time.
        cancelSleepTimer();
        super.onDestroy();
    }

    @OnClick(R.id.btn_favorite)
    void onFavoriteClicked() {
        // The store is toggled first, and the icon then follows the local flag. The DbConstants
        // instance is posted as an event so that subscribers to that type are told the favourites
        // changed.
        ChannelStore.toggleFavorite(channel);
        favorite = !favorite;
        if (favorite) {
            btnFavorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_24dp));
        } else {
            btnFavorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
        }
        EventBus.getDefault().post(new DbConstants());
    }

    @OnClick(R.id.btn_play)
    void onPlayClicked() {
        // A paused session resumes with play() and returns before the rating dialog. Any other
        // state restarts the current channel by id with streamBundle, and the dialog follows.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            if (controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                controller.getTransportControls().play();
                return;
            }
            controller.getTransportControls().playFromMediaId(channel.channelId + "", streamBundle);
        }
        showRatingDialog(1);
    }

    /**
     * The dialog's session count comes from the remote config key rating_dialog_session. When a
     * rating clears the threshold, the store page opens in a new task, or a toast shows if no app
     * can handle it; in both cases the event is logged and the dialog dismissed.
     */
    private void showRatingDialog(int rating) {
        final RatingDialog dialog = new RatingDialog.Builder(this)
                .negativeButtonText(getString(R.string.cancel))
                .positiveButtonText(getString(R.string.submit))
                .title(getString(R.string.rating_dialog_title))
                .titleTextColor(R.color.black)
                .positiveButtonTextColor(R.color.colorAccent)
                .session((int) FirebaseRemoteConfig.getInstance().getLong("rating_dialog_session"))
                .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                    @Override
                    public void onThresholdCleared(RatingDialog dialog, float rating, boolean thanksToUser) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.radio.simple.free"));
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(RadioControllerActivity.this, "Couldn't find PlayStore on your device", Toast.LENGTH_SHORT).show();
                        }
                        firebaseAnalytics.logEvent("on_rating_changed", null);
                        dialog.dismiss();
                    }
                }).build();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // Hides the dialog's icon and logs an analytics event each time the dialog is
                // shown.
                dialog.getIconImageView().setVisibility(View.GONE);
                firebaseAnalytics.logEvent("rating_dialog_shown", null);
            }
        });
        // A touch outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The transport call comes before any ad check, so an ad never delays it. The interstitial
     * shows only if it is already loaded and App.shouldShowInterstitial() allows it.
     */
    @OnClick(R.id.btn_pause)
    void onPauseClicked() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        controller.getTransportControls().pause();
        if (interstitialAd.isLoaded()) {
            if (App.shouldShowInterstitial()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * The timer label and the timer button both open the timer settings. The values chosen there
     * are picked up in onResume.
     */
    @OnClick({R.id.tv_sleep_timer, R.id.btn_sleep_timer})
    void onSleepTimerClicked() {
        startActivity(new Intent(this, SleepTimerActivity.class));
    }

    /**
     * On the stop broadcast this shows play and stops the countdown. It also clears the timer
     * flag, so the next onResume treats the timer as off and cancels all jobs.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            btnPause.setVisibility(View.INVISIBLE);
            btnPlay.setVisibility(View.VISIBLE);

            if (sleepTimer != null) {
                sleepTimer.cancel();
            }
            tvSleepTimer.setText("");
            btnSleepTimer.setAlpha(0.5f);
            PrefsHelper.putBoolean(SleepTimerActivity.OPTION_TIMER_KEY, false);
        }
    };

    @Override
    public void onTrackMetadataChanged(MediaMetadataCompat metadata) {
        Logger.debug("onCurrentTrackChanged --> ");
        // A non-empty track title shows as "title - artist"; an empty or null title falls back to
        // the station subtitle.
        String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
        String station = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title + " - " + artist);
            Logger.debug("Song title: " + title);
        } else {
            tvTitle.setText(station);
        }
    }

    /**
     * Left empty; the station fields are read only in onControllerReady.
     */
    @Override
    public void onStationMetadataChanged(MediaMetadataCompat metadata) {

    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        Logger.debug("onPlaybackStateChanged --> " + state);
        updatePlaybackState(state);
    }

    @Override
    public void onControllerReady(MediaControllerCompat controller) {
        String stationTitle, url, artworkUrl, location, stationId, genre, track, artist;
        // Session metadata comes first. The media id is parsed as an int, so an id that is not
        // numeric throws NumberFormatException here.
        MediaMetadataCompat metadata = controller.getMetadata();
        if (metadata != null) {
            stationTitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE);
            stationId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            genre = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
            artworkUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
            location = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
            url = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
            track = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
            artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);

            // These keys match the ones read back from the "last_metadata" preference in the else
            // branch.
            streamBundle = new Bundle();
            streamBundle.putString("stream_url", url);
            streamBundle.putInt("stream_id", Integer.parseInt(stationId));
            streamBundle.putString("stream_title", stationTitle);
            streamBundle.putString("stream_location", location);
            streamBundle.putString("stream_genre", genre);
            streamBundle.putString("stream_artwork_url", artworkUrl);

            if (!TextUtils.isEmpty(track)) {
                tvTitle.setText(track + " - " + artist);
            } else {
                tvTitle.setText(location);
            }
        } else {
            // No metadata in the session yet: restore the last played station
            streamBundle = PrefsHelper.getBundle("last_metadata");
            stationTitle = streamBundle.getString("stream_title");
            url = streamBundle.getString("stream_url");
            // getInt returns 0 when the key is missing, so stationId becomes "0" in that case.
            stationId = String.valueOf(streamBundle.getInt("stream_id"));
            location = streamBundle.getString("stream_location");
            genre = streamBundle.getString("stream_genre");
            artworkUrl = streamBundle.getString("stream_artwork_url");
            track = "";
            artist = "";
            // Starting playback here restores the last station without a button press.
            MediaControllerCompat.getMediaController(this).getTransportControls().playFromMediaId(stationId, streamBundle);
        }

        // Built from the values above rather than loaded from the database, so only the fields set
        // here are filled.
        channel = new ChannelData();
        channel.channelId = Integer.parseInt(stationId);
        channel.genre = genre;
        channel.artworkUrl = artworkUrl;
        channel.location = location;
        channel.streamUrl = url;
        channel.title = stationTitle;

        // Repeats the title choice so the restored branch, whose track is empty, also shows the
        // location.
        if (!TextUtils.isEmpty(track)) {
            tvTitle.setText(track + " - " + artist);
        } else {
            tvTitle.setText(location);
        }
        toolbar.setTitle(stationTitle);
        tvSubtitle.setText(location);
        tvGenre.setText(genre);

        Glide.with(this).load(artworkUrl).into(ivArtwork);
        // The channel counts as a favourite when a row with this channel id has IsFavorite set.
        favorite = new Select().from(ChannelData.class)
                .where("ChannelId = ?", Integer.parseInt(stationId))
                .where("IsFavorite = ?", true).exists();
        if (favorite) {
            btnFavorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_24dp));
        } else {
            btnFavorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
        }
        // Brings the buttons in line with the current state at once instead of waiting for the
        // next state callback.
        updatePlaybackState(MediaControllerCompat.getMediaController(this).getPlaybackState());
    }

    /**
     * Maps each session state to which of play, pause and the spinner is visible. Buffering also
     * shows pause, so playback can be stopped while the stream loads. Error also replaces the
     * subtitle with an error string. Any state not listed, such as connecting, falls to default.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {

        Logger.debug("PlaybackState: " + state.getState());
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
                btnPause.setVisibility(View.INVISIBLE);
                btnPlay.setVisibility(View.VISIBLE);
                bufferingProgress.setVisibility(View.GONE);
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                btnPause.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
                bufferingProgress.setVisibility(View.GONE);
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                bufferingProgress.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
                btnPause.setVisibility(View.VISIBLE);
                break;
            case PlaybackStateCompat.STATE_ERROR:
                btnPause.setVisibility(View.INVISIBLE);
                btnPlay.setVisibility(View.VISIBLE);
                bufferingProgress.setVisibility(View.GONE);
                tvSubtitle.setText(getString(R.string.source_error));
                break;
            default:
                btnPause.setVisibility(View.GONE);
                btnPlay.setVisibility(View.VISIBLE);
                bufferingProgress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Counts down from time in milliseconds with a one-second tick and redraws the label on each
     * tick; for example, 90,000 ms gives about 90 ticks. On finish it only clears the label, dims
     * the button and turns the stored flag off.
     */
    private void startSleepTimer(long time) {
        Logger.debug("Time coutndown: " + time);
        tvSleepTimer.setVisibility(View.VISIBLE);
        tvSleepTimer.setText(AppUtils.formatTime(time));
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }

        sleepTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSleepTimer.setText(AppUtils.formatTime(millisUntilFinished));
                Logger.debug(AppUtils.formatTime(millisUntilFinished + 60 * 1000));
            }

            @Override
            public void onFinish() {
                tvSleepTimer.setText("");
                btnSleepTimer.setAlpha(0.5f);
                PrefsHelper.putBoolean(SleepTimerActivity.OPTION_TIMER_KEY, false);
            }
        };
        sleepTimer.start();
    }

    @Override
    public void onConnectivityChanged() {
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            tvSubtitle.setText(getString(R.string.no_net_work));
        }
    }
}
