/*
 * Plays one internet radio stream in the background and exposes it through a media session, so
 * controllers, the notification and headset buttons can drive it. The session callbacks and the
 * audio focus, becoming-noisy and local stop receivers all act on one shared MediaPlayer field.
 * That field is set to null after a player error, after a failed playUrl and in stopPlayback.
 * playUrl resets the player and prepares it asynchronously, and the prepared listener then starts
 * it and publishes PLAYING. Every state change goes through setPlaybackState, which also picks the
 * allowed actions, and the browser side serves an empty tree.
 */
package com.dorrorix.simpleradio.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorrorix.simpleradio.ui.activity.MainActivity;
import com.dorrorix.simpleradio.util.MediaMetadataBuilder;
import com.dorrorix.simpleradio.util.PrefsHelper;

import logging.core.Logger;
import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RadioStreamingService extends MediaBrowserServiceCompat {

    /**
     * Created in initMediaSession and released last in onDestroy; its token is handed to the
     * browser service so clients can connect.
     */
    private MediaSessionCompat mediaSession;
    /**
     * Kept as a field so the focus listener can send a permanent focus loss through the same
     * onStop path a controller uses.
     */
    private MediaSessionCallback sessionCallback;
    private AudioManager audioManager;
    /**
     * Created in onCreate after the session; onPlayFromMediaId uses it to go to the foreground and
     * onDestroy uses it to end that.
     */
    private MediaNotificationManager notificationManager;
    /**
     * Used only for the first published state; later states come from a fresh builder in
     * setPlaybackState.
     */
    private PlaybackStateCompat.Builder playbackStateBuilder;
    /**
     * The single player shared by every callback and receiver; playUrl recreates it whenever it
     * has been set to null.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        // initMediaSession runs first, so mediaSession and audioManager exist before any player
        // listener, receiver or callback can use them.
        super.onCreate();
        initMediaSession();
        initMediaPlayer();
        registerNoisyReceiver();
        try {
            notificationManager = new MediaNotificationManager(this);

        } catch (RemoteException e) {
            // Creation fails outright rather than leaving notificationManager null, because
            // onPlayFromMediaId and onDestroy call it without a check.
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }
        // The stop action comes through the app-local broadcast manager, not the system; onDestroy
        // unregisters it through the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("action_stop_stream"));
    }

    private void initMediaSession() {
        mediaSession = new MediaSessionCompat(this, "Simple-Radio");

        // Publishing the token lets MediaBrowser clients connect to this session and send commands
        // to it.
        setSessionToken(mediaSession.getSessionToken());
        // These flags route media buttons and transport controls into MediaSessionCallback.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
          | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Before any playback the session offers only play and play/pause.
        playbackStateBuilder = new PlaybackStateCompat.Builder()
          .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY);

        mediaSession.setPlaybackState(playbackStateBuilder.build());
        sessionCallback = new MediaSessionCallback();
        mediaSession.setCallback(sessionCallback);

        Context context = getApplicationContext();

        // Opening the session from outside, for example from the notification, launches
        // MainActivity; FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes its
        // extras.
        PendingIntent sessionIntent = PendingIntent.getActivity(context, 99 /*request code*/,
          new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        mediaSession.setSessionActivity(sessionIntent);
        // Fetched once here because requestFocus, the focus callbacks and onDestroy all use it.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private void initMediaPlayer() {
        // playUrl also calls this method after the player was set to null, so each new instance
        // gets every listener again.
        mediaPlayer = new MediaPlayer(this);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only here, after asynchronous preparation finishes, which turns
                // the BUFFERING state set by playUrl into PLAYING.
                setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                mp.start();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Releasing the player and setting the field to null means the next playUrl builds
                // a fresh player instead of reusing this one.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                setPlaybackState(PlaybackStateCompat.STATE_ERROR);
                return false;
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Buffering progress is only logged; the session stays BUFFERING until onPrepared.
                Logger.log("onBuffering: " + percent);
            }
        });

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Logger.log("onInfo: what=" + what + " --> extra=" + extra);

                // Only info code 704 triggers an action: it initializes the audio track and passes
                // the result back to the player. Every other code is only logged.
                switch (what) {
                    case 704:
                        mp.audioInitedOk(mp.audioTrackInit());
                        break;
                }
                return false;
            }

        });
    }

    /**
     * Asks for lasting focus on the music stream; onPlayFromMediaId returns without playing when
     * this gives false.
     */
    private boolean requestFocus() {
        int result = audioManager.requestAudioFocus(audioFocusListener,
          AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * The same instance is passed to every focus request and abandon call, because the audio
     * manager identifies a focus holder by its listener.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
                    if (mediaPlayer == null)
                        return;
                    else if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                    // Full volume is restored whether or not playback had to restart, which undoes
                    // the 0.3 duck set in the can-duck case.
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // lost focus for an unbounded amount of time: stop playback as a stop request
                    // does, so the session shows STOPPED and focus is abandoned
                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                        sessionCallback.onStop();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // lost focus for a short time, but we have to stop
                    // playback. We don't release the media player because
                    // playback
                    // is likely to resume
                    if (mediaPlayer != null)
                        mediaPlayer.pause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // lost focus for a short time, but it's ok to keep playing
                    // at an attenuated level
                    if (mediaPlayer != null)
                        mediaPlayer.setVolume(0.3f, 0.3f);
                    break;
            }
        }
    };

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root whatever its package or uid, with no extras bundle.
        return new BrowserRoot("media_root_id", null);
    }

    @Override
    public void onLoadChildren(String parentIdString, Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<>()); // Tells the system there are no items to display.
    }

    // Publishes the given state together with the actions available in it.
    private void setPlaybackState(int state) {
        // A new builder each time keeps earlier actions from carrying over: PLAYING offers pause,
        // and every other state offers play.
        PlaybackStateCompat.Builder mStateBuilder = new PlaybackStateCompat.Builder();
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            mStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE);
        } else {
            mStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY);
        }
        // Position -1 marks the position as unknown, which suits a live stream; the playback speed
        // is 0.
        mStateBuilder.setState(state, -1, 0);
        mediaSession.setPlaybackState(mStateBuilder.build());
    }

    /**
     * Pauses when the system says audio is about to move to the loudspeaker, for example when
     * headphones are unplugged. The player object is kept, so onPlay can resume it.
     */
    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                mediaPlayer.pause();
            }
        }
    };

    private void registerNoisyReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Registered with the service context here and unregistered in onDestroy.
        registerReceiver(becomingNoisyReceiver, intentFilter);
    }

    /**
     * Switches the player to a new stream. reset returns it to idle so setDataSource is allowed
     * even during playback, and prepareAsync returns at once while onPrepared starts playback
     * later.
     */
    public void playUrl(String url) {
        try {
            // A player set to null by an error, a failed call or stopPlayback is rebuilt with all
            // its listeners.
            if (mediaPlayer == null) {
                initMediaPlayer();
            }

            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                // Published after prepareAsync; if preparation fails, the error listener replaces
                // it with ERROR.
                setPlaybackState(PlaybackStateCompat.STATE_BUFFERING);
            }
        } catch (IOException e) {
            // A bad data source keeps the player object, so a later playUrl can reset it and try
            // again.
            e.printStackTrace();
            setPlaybackState(PlaybackStateCompat.STATE_ERROR);
        } catch (IllegalStateException e) {
            // A call made in the wrong player state drops the player entirely, and the next
            // playUrl recreates it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            setPlaybackState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    /**
     * Full teardown, used only from onDestroy. STOPPED is published even when there is no player,
     * and an existing player is stopped and released.
     */
    private void stopPlayback() {
        setPlaybackState(PlaybackStateCompat.STATE_STOPPED);

        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered, playback is torn down and focus is abandoned before the
        // session is released last, because stopPlayback still publishes a state on it.
        super.onDestroy();
        Logger.log("Ondestroy");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        notificationManager.stopPlayback();
        stopPlayback();
        audioManager.abandonAudioFocus(audioFocusListener);
        unregisterReceiver(becomingNoisyReceiver);
        mediaSession.release();
    }

    /**
     * Receives transport commands from controllers, the notification and media buttons; each
     * handler works on the shared player and publishes the matching session state.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        // Starts the stream described by the extras.
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);

            // Extras are saved before the focus check, so the last chosen station is remembered
            // even when focus is denied.
            PrefsHelper.putBundle("last_metadata", extras);
            if (requestFocus() == false) return;

            Logger.log("onPlayFromMediaId: " + mediaId);
            // These keys must match the ones the caller puts into the extras; any missing key
            // gives null.
            String streamUrl = extras.getString("stream_url");

            String streamLocation = extras.getString("stream_location");
            String streamTitle = extras.getString("stream_title");
            String streamGenre = extras.getString("stream_genre");
            String streamArtworkUrl = extras.getString("stream_artwork_url");

            logAction("onPlayFromMediaId: " + mediaId + "-> mediaTitle: " + streamTitle);
            // Preparation starts before the metadata is set; onPlay later reads the stream URI
            // back from this metadata to restart a stopped stream.
            playUrl(streamUrl);

            MediaMetadataCompat metaData = MediaMetadataBuilder.buildMediaMetadata(mediaId, streamTitle,
              streamLocation, streamGenre, streamUrl, streamArtworkUrl);

            mediaSession.setMetadata(metaData);
            // The foreground notification is shown as soon as playback is requested, while the
            // state is still BUFFERING.
            notificationManager.startForegroundPlayback();

            // Starting the service explicitly keeps it alive after browser clients unbind; onStop
            // and the stop receiver end that start with stopSelf.
            Intent intent = new Intent(getApplicationContext(), RadioStreamingService.class);
            startService(intent);

            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            Logger.log("requestAudioFocus");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("onPlayFromMediaId", null);

        }

        // Pauses playback.
        @Override
        public void onPause() {
            // Acts only while the player is playing or buffering; otherwise only the superclass
            // runs. Focus is abandoned, so no focus-gain callback will restart the paused player.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.isBuffering())) {
                setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                audioManager.abandonAudioFocus(audioFocusListener);
                mediaPlayer.pause();
                logAction("onPause");
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("onPause", null);
                Logger.log("abandonAudioFocus");
            }
            super.onPause();
        }

        // Resumes playback.
        @Override
        public void onPlay() {
            // Resumes the existing player only. After an error the player is null and nothing
            // happens. A stopped player can't start again, so its stream is prepared anew.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                MediaControllerCompat controller = mediaSession.getController();
                // STOPPED is read from the session, not the player, because onStop keeps the
                // player object; the stream URL comes from the metadata set in onPlayFromMediaId.
                if (controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED) {
                    playUrl(controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
                } else {
                    setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    logAction("onPlay");

                    mediaPlayer.start();
                }
                // Focus is requested after either branch, using the shared listener.
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                Logger.log("requestAudioFocus");
            }
            super.onPlay();
        }

        // Stops playback.
        @Override
        public void onStop() {
            // The player is stopped but kept, so a later onPlay finds a non-null player in the
            // STOPPED state and prepares the stream again through playUrl.
            super.onStop();
            if (mediaPlayer != null) {
                logAction("onStop");

                mediaPlayer.stop();
            }
            // STOPPED is published even without a player; the focus listener's permanent-loss case
            // reuses this whole path.
            setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
            audioManager.abandonAudioFocus(audioFocusListener);
            Logger.log("abandonAudioFocus");
            // Ends the start of onPlayFromMediaId; bound clients keep the service until they leave.
            stopSelf();
        }
    }

    /**
     * Handles the local "action_stop_stream" broadcast registered in onCreate. Like onStop it
     * keeps the player object, but it acts only while playing or buffering and doesn't abandon
     * focus.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.isBuffering())) {
                setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
                mediaPlayer.stop();
                stopSelf();
            }
        }
    };

    // Intentionally does nothing.
    private void logAction(String action) {}

}
