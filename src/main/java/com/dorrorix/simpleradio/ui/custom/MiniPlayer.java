/*
 * Compact player bar that shows the station last played or now playing, and forwards play and
 * pause taps to the media controller of the activity passed to setActivity. At construction it
 * restores the station from the "last_metadata" bundle in PrefsHelper and hides itself when no
 * station ID is found. After that, onMetadataChanged replaces that bundle and the shown text, and
 * onPlaybackStateChanged switches the buttons. The play button replays the bundle through
 * playFromMediaId with the same extras keys that FavoriteFragment builds. A pause tap can show an
 * interstitial ad, and the time it opens is saved under a key that FavoriteFragment also reads to
 * space out ads.
 */
package com.dorrorix.simpleradio.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorrorix.simpleradio.common.App;
import com.dorrorix.simpleradio.ui.activity.RadioControllerActivity;
import com.dorrorix.simpleradio.util.AppUtils;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.dorrorix.simpleradio.util.TypefaceLoader;
import com.radio.simple.free.R;

import timber.log.Timber;

public class MiniPlayer extends FrameLayout {

    /**
     * Used by updateSubtitle, both button handlers and onPlaybackStateChanged for the network
     * check and the media controller lookup, so setActivity must be called before any of them run.
     */
    private Activity activity;
    protected InterstitialAd interstitialAd;

    @BindView(R.id.layout_mini_player)
    FrameLayout miniPlayer;

    @BindView(R.id.iv_artwork)
    ImageView ivArtwork;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;

    @BindView(R.id.btn_pause)
    ImageButton btnPause;

    @BindView(R.id.btn_play)
    ImageButton btnPlay;

    @BindView(R.id.buffering_progress)
    ProgressBar bufferingProgress;

    /**
     * Extras for replaying the current station, with keys stream_url, stream_id, stream_title,
     * stream_location, stream_genre and stream_artwork_url; it is null until it is restored from
     * prefs or set by onMetadataChanged.
     */
    private Bundle lastMetadata;
    /**
     * Media ID the play button restarts; it stays null when nothing was restored, which hides the
     * whole view in initialize.
     */
    private String streamId;

    public void setActivity(Activity owner) {
        this.activity = owner;
    }

    public MiniPlayer(Context context) {
        super(context);
        initialize();
    }

    public MiniPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MiniPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Every constructor ends here, so inflation, view binding, state restore and ad loading happen
     * once per instance.
     */
    private void initialize() {
        View view = inflate(getContext(), R.layout.layout_mini_player, this);
        ButterKnife.bind(this, view);

        lastMetadata = PrefsHelper.getBundle("last_metadata");
        if (lastMetadata != null) {
            // A restored bundle without a title hides the inner layout, and streamId then stays
            // null, so the check below hides the outer view too.
            if (lastMetadata.getString("stream_title") == null) {
                miniPlayer.setVisibility(GONE);
            } else {
                tvTitle.setText(lastMetadata.getString("stream_title"));
                tvSubtitle.setText(lastMetadata.getString("stream_location"));
                Glide.with(getContext())
                        .load(lastMetadata.getString("stream_artwork_url"))
                        .into(ivArtwork);
                // The stored int ID becomes the string media ID; a bundle lacking stream_id gives
                // getInt's default of 0, so the ID becomes "0".
                streamId = String.valueOf(lastMetadata.getInt("stream_id"));
            }
        }

        // Covers both cases: no saved bundle, and a bundle without a title.
        if (TextUtils.isEmpty(streamId)) {
            setVisibility(GONE);
        }

        tvTitle.setTypeface(TypefaceLoader.createFont(getContext(), "Montserrat-Medium.ttf"));

        // The listener reloads after each close or failed load, so a later pause tap can find an
        // ad ready.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getContext().getString(R.string.fullscreen_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                requestAd();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // FavoriteFragment compares the elapsed time against this stamp before it shows
                // its own interstitial.
                PrefsHelper.putLong("last_time_interstitial_opened", System.currentTimeMillis());
            }
        });
        requestAd();
    }

    // Request for the full screen ad
    private void requestAd() {
        // With ads off nothing new is loaded, so the pause handler has no fresh ad to show.
        if (!App.shouldShowAds()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Requires lastMetadata to be non-null; with no network, the location is replaced by the
     * no-network message.
     */
    public void updateSubtitle() {
        boolean isConnected = AppUtils.isNetworkAvailable(activity);
        if (isConnected) {
            tvSubtitle.setText(lastMetadata.getString("stream_location"));
        } else {
            tvSubtitle.setText(getResources().getString(R.string.no_net_work));
        }

    }


    @OnClick(R.id.layout_mini_player)
    public void openRadioControllerActivity() {
        Intent intent = new Intent(getContext(), RadioControllerActivity.class);
        getContext().startActivity(intent);

    }

    @OnClick(R.id.btn_play)
    void onBtnPlayClicked() {
        // A paused session resumes in place. Any other state, such as stopped or error, restarts
        // the saved station by media ID with lastMetadata as extras, and nothing happens when no
        // station ID is known.
        MediaControllerCompat mediaControllerCompat = MediaControllerCompat
                .getMediaController(activity);
        if (mediaControllerCompat != null) {
            if (mediaControllerCompat.getPlaybackState()
                    .getState() == PlaybackStateCompat.STATE_PAUSED) {
                MediaControllerCompat
                        .getMediaController(activity)
                        .getTransportControls()
                        .play();
            } else {
                if (!TextUtils.isEmpty(streamId)) {
                    MediaControllerCompat
                            .getMediaController(activity)
                            .getTransportControls()
                            .playFromMediaId(streamId, lastMetadata);
                }
            }
        }
    }

    @OnClick(R.id.btn_pause)
    void onBtnPauseClicked() {
        // Pause is sent first, so playback halts before any ad covers the screen; the ad then
        // shows whenever one is loaded and ads are allowed.
        if (MediaControllerCompat.getMediaController(activity) != null) {
            MediaControllerCompat
                    .getMediaController(activity)
                    .getTransportControls()
                    .pause();
        }


        // Show full screen ad
        if (interstitialAd != null
                && interstitialAd.isLoaded()
                && App.shouldShowAds()) {
            interstitialAd.show();
        }

    }

    /**
     * The title comes from METADATA_KEY_DISPLAY_TITLE and the location from
     * METADATA_KEY_DISPLAY_SUBTITLE; METADATA_KEY_TITLE is read separately and used only for the
     * song line below.
     */
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        String GENRE = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        String ARTWORK_URL = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
        String TITLE = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE);
        String LOCATION = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
        String URL = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
        // From here on, the play button restarts this media ID rather than the restored one.
        streamId = mediaId;

        String displaySubtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
        String songTitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
        // A song title gives "Song - Band" for title "Song" and artist "Band", or "Song" with no
        // artist. Without one, the station's display subtitle is shown.
        if (!TextUtils.isEmpty(songTitle)) {
            tvSubtitle.setText(TextUtils.isEmpty(artist) ? songTitle : songTitle + " - " + artist);
        } else {
            tvSubtitle.setText(displaySubtitle);
        }
        tvTitle.setText(TITLE);
        Glide
                .with(getContext())
                .load(ARTWORK_URL)
                .into(ivArtwork);

        // Rebuilt with the same keys as the prefs bundle and FavoriteFragment's extras. The media
        // ID must be a decimal integer string: "42" is stored as 42, while a null or non-numeric
        // ID makes parseInt throw NumberFormatException after the views have already been updated.
        lastMetadata = new Bundle();
        lastMetadata.putString("stream_url", URL);
        lastMetadata.putInt("stream_id", Integer.parseInt(mediaId));
        lastMetadata.putString("stream_title", TITLE);
        lastMetadata.putString("stream_location", LOCATION);
        lastMetadata.putString("stream_genre", GENRE);
        lastMetadata.putString("stream_artwork_url", ARTWORK_URL);
    }

    /**
     * Sets the controls from the state, and every branch leaves exactly one of play and pause
     * visible. With no network the state is ignored: play is shown and the subtitle reads the
     * no-network message.
     */
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        Timber.i("PlaybackState: " + state.getState());
        boolean isConnected = AppUtils.isNetworkAvailable(activity);
        if (!isConnected) {
            btnPause.setVisibility(GONE);
            btnPlay.setVisibility(VISIBLE);
            bufferingProgress.setVisibility(GONE);
            tvSubtitle.setText(getResources().getString(R.string.no_net_work));
        } else {
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    btnPause.setVisibility(VISIBLE);
                    btnPlay.setVisibility(GONE);
                    bufferingProgress.setVisibility(GONE);
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_PAUSED:
                    btnPause.setVisibility(GONE);
                    btnPlay.setVisibility(VISIBLE);
                    bufferingProgress.setVisibility(GONE);
                    break;
                // Buffering shows the spinner together with pause, so the user can pause while the
                // stream is still loading.
                case PlaybackStateCompat.STATE_BUFFERING:
                    bufferingProgress.setVisibility(VISIBLE);
                    btnPlay.setVisibility(GONE);
                    btnPause.setVisibility(VISIBLE);
                    break;
                // Error replaces the subtitle text, which the next onMetadataChanged or
                // updateSubtitle call overwrites.
                case PlaybackStateCompat.STATE_ERROR:
                    btnPause.setVisibility(GONE);
                    btnPlay.setVisibility(VISIBLE);
                    bufferingProgress.setVisibility(GONE);
                    tvSubtitle.setText(R.string.source_error);
                    break;
                // Any other state, such as none or connecting, is handled like paused.
                default:
                    btnPause.setVisibility(GONE);
                    btnPlay.setVisibility(VISIBLE);
                    bufferingProgress.setVisibility(GONE);
                    break;
            }
        }
    }
}
