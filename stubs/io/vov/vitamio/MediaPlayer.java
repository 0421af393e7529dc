// Stand-in for Vitamio's MediaPlayer: the members RadioStreamingService calls, handed on to
// android.media.MediaPlayer, with its callbacks passed back to the Vitamio-style listeners.
package io.vov.vitamio;

import android.content.Context;

import java.io.IOException;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private boolean buffering;

    public MediaPlayer(Context context) {
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                buffering = false;
                listener.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                buffering = false;
                return listener.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(MediaPlayer.this, percent);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    buffering = true;
                } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    buffering = false;
                }
                return listener.onInfo(MediaPlayer.this, what, extra);
            }
        });
    }

    /**
     * Android's player opens the source, so only streams it supports will play, while Vitamio
     * decodes with its own FFmpeg-based libraries.
     */
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
        buffering = true;
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
        buffering = false;
    }

    public void stop() {
        player.stop();
        buffering = false;
    }

    public void reset() {
        player.reset();
        buffering = false;
    }

    public void release() {
        player.release();
        buffering = false;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** True while the stream is being prepared or the player reports buffering. */
    public boolean isBuffering() {
        return buffering;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    /**
     * Vitamio's own audio output is set up by the app on info 704; Android's player sets up its audio
     * output itself and never reports 704, so there is nothing to make here.
     */
    public int audioTrackInit() {
        return 0;
    }

    public void audioInitedOk(long bufferSize) {
    }
}
