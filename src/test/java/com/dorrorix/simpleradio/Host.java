package com.dorrorix.simpleradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserServiceCompat;

import com.dorrorix.simpleradio.service.RadioStreamingService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowTransportControls;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part that Android would do and Robolectric does not: binds the media browser to
 * RadioStreamingService, gives every stream URL media info for MediaPlayer, and carries calls
 * between MediaController and MediaSession (Android's media session service). Used by the start and
 * the tests with {@code @Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})}.
 */
public final class Host {

	private static MediaSession.Callback callback;
	private static Handler handler;
	private static MediaMetadata metadata;
	private static final List<Controller> controllers = new ArrayList<>();

	private Host() {
	}

	/** Does the host's part for the app and returns the created service. */
	public static RadioStreamingService start(Application app) {
		// A live stream plays for an hour of media time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
		RadioStreamingService service = Robolectric.buildService(RadioStreamingService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioStreamingService.class),
				service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
		return service;
	}

	/** Runs what is posted on the main looper, as Android would between calls. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Implements(MediaSession.class)
	public static class Session extends ShadowMediaSession {
		@RealObject
		private MediaSession realSession;

		@Implementation
		protected void setCallback(MediaSession.Callback cb, Handler h) {
			callback = cb;
			handler = h != null ? h : new Handler(Looper.getMainLooper());
			Shadow.directlyOn(realSession, MediaSession.class, "setCallback",
					ClassParameter.from(MediaSession.Callback.class, cb), ClassParameter.from(Handler.class, h));
		}

		@Implementation
		protected void setMetadata(MediaMetadata m) {
			metadata = m;
			Shadow.directlyOn(realSession, MediaSession.class, "setMetadata", ClassParameter.from(MediaMetadata.class, m));
			for (Controller controller : new ArrayList<>(controllers)) {
				controller.setMetadata(m);
				controller.executeOnMetadataChanged(m);
			}
		}

		@Resetter
		public static void reset() {
			ShadowMediaSession.reset();
			callback = null;
			handler = null;
			metadata = null;
			controllers.clear();
		}
	}

	@Implements(MediaController.class)
	public static class Controller extends ShadowMediaController {
		@Implementation
		@Override
		protected void __constructor__(android.content.Context context, MediaSession.Token token) {
			super.__constructor__(context, token);
			controllers.add(this);
			if (metadata != null) {
				setMetadata(metadata);
			}
		}
	}

	@Implements(MediaController.TransportControls.class)
	public static class Transport extends ShadowTransportControls {
		private static void post(Runnable call) {
			if (callback != null) {
				handler.post(call);
			}
		}

		@Implementation
		protected void playFromMediaId(String mediaId, Bundle extras) {
			post(() -> callback.onPlayFromMediaId(mediaId, extras));
		}

		@Implementation
		@Override
		protected void play() {
			super.play();
			post(() -> callback.onPlay());
		}

		@Implementation
		@Override
		protected void pause() {
			super.pause();
			post(() -> callback.onPause());
		}

		@Implementation
		@Override
		protected void stop() {
			super.stop();
			post(() -> callback.onStop());
		}
	}
}
