/*
 * Static fields link the three shadows. Session records the session's callback, handler and latest
 * metadata; Controller records every new controller and gives it that metadata; Transport posts
 * transport calls to the recorded callback on the recorded handler. start() has to run at the
 * start of each test, before any activity connects, because it resets this state and binds the
 * service. playStore() binds PlayBilling, a billing stub inside the test, for screens that ask for
 * prices.
 */
package com.dorrorix.simpleradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserServiceCompat;

import butterknife.internal.DebouncingOnClickListener;

import com.dorrorix.simpleradio.service.RadioStreamingService;
import com.dorrorix.simpleradio.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part that Android would do and Robolectric does not: binds the media browser to
 * RadioStreamingService, gives every stream URL media info for MediaPlayer, and carries calls
 * between MediaController and MediaSession (Android's media session service). Used by the start and
 * the tests with {@code @Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})}.
 */
public final class Host {

	/**
	 * Set by Session.setCallback and null until then; Transport drops calls while it is null.
	 */
	private static MediaSession.Callback callback;
	/**
	 * If the session gives no handler, the main looper's is used, so posted calls run at
	 * Host.idle().
	 */
	private static Handler handler;
	/**
	 * The latest session metadata, given to controllers built after it was set so they do not
	 * start empty.
	 */
	private static MediaMetadata metadata;
	/**
	 * Every controller built since the last reset; the list is never pruned, so controllers of
	 * earlier screens in the same test still get metadata.
	 */
	private static final List<Controller> controllers = new ArrayList<>();

	private Host() {
	}

	/** Does the host's part for the app and returns the created service. */
	public static RadioStreamingService start(Application app) {
		// As in a new process: nothing of an earlier test's session, PrefsHelper's cached preferences
		// (of the earlier test's application), EventBus subscribers or ButterKnife's click switch is carried over.
		Session.reset();
		// With defaultInstance cleared, EventBus.getDefault builds a new bus.
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		ReflectionHelpers.setStaticField(PrefsHelper.class, "prefs", null);
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
		// A live stream plays for an hour of media time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
		// The service is created directly rather than started, and its onBind binder for the media
		// browser interface is handed to every bindService for this component, which is how
		// MediaBrowserCompat.connect reaches it.
		RadioStreamingService service = Robolectric.buildService(RadioStreamingService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioStreamingService.class),
				service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
		return service;
	}

	/**
	 * Binds Google Play's billing service as it answers an app with no purchases: prices, and a
	 * refused sale. Returns the products the app asked to buy.
	 */
	public static List<String> playStore(Application app) {
		PlayBilling store = new PlayBilling();
		// Matched by action and package, so only binds aimed at the Play billing service get the
		// stub.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		// The same list the stub fills, so products asked for later in the test show up in it.
		return store.asked;
	}

	/** Runs what is posted on the main looper, as Android would between calls. */
	public static void idle() {
		// Runs only the main-looper tasks that are due; asynchronous work needs its own wait, as
		// CampaignTest's price loop does.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Implements(MediaSession.class)
	public static class Session extends ShadowMediaSession {
		@RealObject
		private MediaSession realSession;

		@Implementation
		protected void setCallback(MediaSession.Callback cb, Handler h) {
			// Recorded before passing on, so Transport can reach the callback; the real method
			// still gets the original handler, even when it is null.
			callback = cb;
			handler = h != null ? h : new Handler(Looper.getMainLooper());
			Shadow.directlyOn(realSession, MediaSession.class, "setCallback",
					ClassParameter.from(MediaSession.Callback.class, cb), ClassParameter.from(Handler.class, h));
		}

		@Implementation
		protected void setMetadata(MediaMetadata m) {
			// Kept so that controllers built later start with this metadata.
			metadata = m;
			Shadow.directlyOn(realSession, MediaSession.class, "setMetadata", ClassParameter.from(MediaMetadata.class, m));
			// Iterates over a copy, so a controller built during a callback does not break the
			// loop; each controller stores the metadata and then notifies its callbacks, so
			// callbacks registered on the controller see the change.
			for (Controller controller : new ArrayList<>(controllers)) {
				controller.setMetadata(m);
				controller.executeOnMetadataChanged(m);
			}
		}

		@Resetter
		public static void reset() {
			// Clears Robolectric's own session state first, then this class's static fields.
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
			// Every controller is recorded so that later session metadata reaches it.
			controllers.add(this);
			// A controller built after metadata was set starts with it, as it would when reading a
			// real session.
			if (metadata != null) {
				setMetadata(metadata);
			}
		}
	}

	@Implements(MediaController.TransportControls.class)
	public static class Transport extends ShadowTransportControls {
		private static void post(Runnable call) {
			// Calls made before a callback is set are dropped; posting them keeps them
			// asynchronous, so tests have to idle before they see the effect.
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
			// super records the call in Robolectric's shadow before it is sent on to the session.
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

	/** Google Play's billing service as it answers an app with no purchases: prices, and a refused sale. */
	private static class PlayBilling extends IInAppBillingService.Stub {
		/**
		 * Each product passed to getBuyIntent, in the order asked.
		 */
		private final List<String> asked = new ArrayList<>();

		@Override
		public int isBillingSupported(int version, String pkg, String type) {
			// 0 is the success code, so billing counts as supported.
			return 0;
		}

		@Override
		public Bundle getSkuDetails(int version, String pkg, String type, Bundle skus) {
			// Prices are in micros: ids ending in _full get 3,990,000, which is 3.99, and every
			// other id gets 1,990,000, which is 1.99.
			ArrayList<String> details = new ArrayList<>();
			for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
				details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"title\":\"Remove ads\",\"price_currency_code\":\"USD\","
						+ "\"price_amount_micros\":" + (sku.endsWith("_full") ? 3990000 : 1990000) + "}");
			}
			Bundle answer = response(0);
			answer.putStringArrayList("DETAILS_LIST", details);
			return answer;
		}

		@Override
		public Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) {
			asked.add(sku);
			return response(3); // billing unavailable: nothing is sold
		}

		@Override
		public Bundle getPurchases(int version, String pkg, String type, String token) {
			// Empty purchase and signature lists: the app owns nothing.
			Bundle answer = response(0);
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
			return answer;
		}

		@Override
		public int consumePurchase(int version, String pkg, String token) {
			// Every consume is refused with code 3.
			return 3;
		}

		@Override
		public int stub(int version, String pkg, String type) {
			return 3;
		}

		@Override
		public Bundle getBuyIntentToReplaceSkus(int version, String pkg, List<String> old, String sku, String type, String payload) {
			return response(3);
		}

		@Override
		public Bundle getBuyIntentExtraParams(int version, String pkg, String sku, String type, String payload, Bundle extra) {
			return response(3);
		}

		@Override
		public Bundle getPurchaseHistory(int version, String pkg, String type, String token, Bundle extra) {
			// The history is the same empty answer as the current purchases.
			return getPurchases(version, pkg, type, token);
		}

		@Override
		public int isBillingSupportedExtraParams(int version, String pkg, String type, Bundle extra) {
			return 3;
		}

		/**
		 * Holds only RESPONSE_CODE; the successful answers add their lists to it.
		 */
		private static Bundle response(int code) {
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", code);
			return answer;
		}
	}
}
