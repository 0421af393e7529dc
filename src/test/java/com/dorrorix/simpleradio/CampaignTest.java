/*
 * Each test publishes a campaign JSON with publish(), restarts the app so its fetch activates that
 * campaign, then builds a screen and idles the main looper before asserting, because the promo and
 * billing answers come through posted work. setUp gives every test a fresh host through
 * Host.start, and unpublish removes the campaign afterwards. Campaign progress is kept in
 * PreferenceHelper keys such as LAST_CAMPAIGN_VERSION and SHOW_PROMO_VIEW, which the assertions
 * read directly.
 */
package com.dorrorix.simpleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorix.simpleradio.ui.activity.DiscountActivity;
import com.dorrorix.simpleradio.ui.activity.MainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigServer;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.ralronia.app.PreferenceHelper;
import com.ralronia.custom.CampaignPromoView;
import com.radio.simple.free.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The campaign promo, the discount screen and push. The test publishes the campaign as the
 * Firebase console would, and plays Google Play's billing service (it never sells) and the push server.
 * Robolectric starts the app before a test can publish, so {@code app.onCreate()} is the app's next start,
 * whose remote-config fetch and activation take the published campaign.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})
public class CampaignTest {

	private Application app;

	@Before
	public void setUp() {
		// Host.start binds the streaming service to this application before any activity tries to
		// connect to it.
		app = RuntimeEnvironment.getApplication();
		Host.start(app);
	}

	@After
	public void unpublish() {
		// Publishing null removes the key; the fetch and activation also clear it from the values
		// the FirebaseRemoteConfig instance has already activated, not only from the server.
		RemoteConfigServer.publish("campaign_configuration", null);
		FirebaseRemoteConfig.getInstance().fetch();
		FirebaseRemoteConfig.getInstance().activateFetched();
	}

	@Test
	public void discountCampaignShowsPromoFollowsBroadcastsAndOpensDiscountScreen() {
		// Type 1 at version 7, with a final day far ahead and no push needed: a running discount
		// campaign.
		publish(1, 7, "31-12-2099", false);
		// This restart fetches and activates the campaign that was just published.
		app.onCreate();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		// The shown campaign's version is recorded, and SHOW_PROMO_VIEW is set so the promo
		// appears.
		assertEquals(7, PreferenceHelper.get("LAST_CAMPAIGN_VERSION", -1));
		assertTrue(PreferenceHelper.get("SHOW_PROMO_VIEW", false));
		CampaignPromoView promo = promo(main.getWindow().getDecorView());
		assertEquals(View.VISIBLE, promo.getVisibility());
		// The 30 in the message is the discount that publish() always sends.
		assertEquals("Get 30% off Simple Radio Premium until 31-12-2099!", text(promo, R.id.tv_message));
		assertEquals("Get discount", text(promo, R.id.btn_action));

		// sendBroadcastSync delivers at once, so the visibility can be checked on the next line
		// without idling.
		LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("ACTION_CLOSE_PROMO_VIEW"));
		assertEquals(View.GONE, promo.getVisibility());
		LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("ACTION_SHOW_PROMO_VIEW"));
		assertEquals(View.VISIBLE, promo.getVisibility());

		promo.findViewById(R.id.btn_action).performClick();
		// The action button starts DiscountActivity from the main screen.
		assertEquals(DiscountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareCampaignOpensNothingAndExpiredCampaignIsHidden() {
		publish(2, 8, null, false); // no final day: it never expires
		app.onCreate();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		CampaignPromoView promo = promo(main.getWindow().getDecorView());
		assertEquals(View.VISIBLE, promo.getVisibility());
		assertEquals(main.getString(R.string.share_firebase_message), text(promo, R.id.tv_message));
		assertEquals(main.getString(R.string.get_promo_code), text(promo, R.id.btn_action));
		promo.findViewById(R.id.btn_action).performClick();
		// A share campaign's button starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());

		// A newer version whose final day is already past: version 9 is still recorded, but the
		// promo stays hidden.
		publish(1, 9, "01-01-2020", false);
		app.onCreate();
		// A new MainActivity, because the first one's promo still reflects the earlier campaign.
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		assertEquals(9, PreferenceHelper.get("LAST_CAMPAIGN_VERSION", -1));
		assertEquals(View.GONE, promo(later.getWindow().getDecorView()).getVisibility());
	}

	@Test
	public void discountScreenShowsPricesFromPlayAndPurchaseStaysUnpaid() throws Exception {
		publish(1, 7, "31-12-2099", false);
		app.onCreate();
		// The billing stub is bound before the discount screen starts, so the screen's price query
		// reaches it.
		Host.playStore(app);
		DiscountActivity discount = Robolectric.buildActivity(DiscountActivity.class).setup().get();
		int theme = ContextCompat.getColor(discount, R.color.colorPrimaryDark);
		assertEquals(theme, ((ColorDrawable) discount.findViewById(R.id.layout_rootview).getBackground()).getColor());
		assertEquals(theme, discount.getWindow().getStatusBarColor());
		assertEquals(R.mipmap.ic_launcher_foreground,
				shadowOf(((ImageView) discount.findViewById(R.id.iv_app_icon)).getDrawable()).getCreatedFromResId());

		TextView purchase = discount.findViewById(R.id.btn_purchase);
		// Prices arrive asynchronously, so the loop idles and waits up to 1000 × 10 ms for the
		// button text to start with "Unlock".
		for (int i = 0; i < 1000 && !purchase.getText().toString().startsWith("Unlock"); i++) {
			Host.idle();
			Thread.sleep(10);
		}
		// 1.99 USD comes from the stub's 1,990,000 micros for the plain product; 3.99 USD comes
		// from 3,990,000 for the original_price_product_id, whose id ends in _full.
		assertEquals("Unlock everything for 1.99 USD", purchase.getText().toString());
		TextView oldPrice = discount.findViewById(R.id.btn_old_price);
		assertEquals("3.99 USD", oldPrice.getText().toString());
		// The old price is struck through, which the test checks by its paint flag.
		assertNotEquals(0, oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

		// The stub refuses the sale with code 3, so show_ads_pref_key stays true, no toast appears
		// and SHOW_PROMO_VIEW stays true.
		purchase.performClick();
		Host.idle();
		assertTrue(PreferenceHelper.get("show_ads_pref_key", false));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceHelper.get("SHOW_PROMO_VIEW", true));
	}

	@Test
	public void pushRecordsReceivedCampaignAndOpensDiscountScreen() {
		// With no campaign activated a push records and opens nothing, and the promo view stays empty.
		OneSignal.notificationReceived(new OSNotification());
		// With no campaign yet, opening a push starts nothing.
		OneSignal.notificationOpened(new OSNotificationOpenResult());
		assertNull(shadowOf(app).getNextStartedActivity());
		// A promo view built directly with no campaign stays GONE, even after its close icon is
		// given a colour.
		CampaignPromoView none = new CampaignPromoView(app);
		none.setCloseIconColor(R.color.colorPrimary);
		assertEquals(View.GONE, none.getVisibility());

		// true sets only_show_promo_when_receive_notification, so the promo waits for a push.
		publish(1, 7, "31-12-2099", true);
		app.onCreate(); // this start fetches and activates the campaign after its push handlers are set
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		// No push has come yet, so the promo stays hidden although the campaign is active.
		assertEquals(View.GONE, promo(main.getWindow().getDecorView()).getVisibility());

		OneSignal.notificationReceived(new OSNotification());
		// The receive handler stores the push under a key ending in the campaign version, here 7.
		assertTrue(PreferenceHelper.get("received_notification7", false));
		// Only a screen built after the push is checked for the promo.
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		assertEquals(View.VISIBLE, promo(later.getWindow().getDecorView()).getVisibility());

		OneSignal.notificationOpened(new OSNotificationOpenResult());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(DiscountActivity.class.getName(), opened.getComponent().getClassName());
		// FLAG_ACTIVITY_SINGLE_TOP reuses DiscountActivity if it is already on top, so opening the
		// push again does not stack a second copy.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
	}

	private static void publish(int type, int version, String finalDay, boolean onlyAfterPush) {
		// Builds the JSON by hand and leaves campaign_final_day out entirely when finalDay is
		// null. For example, publish(2, 8, null, false) sends campaign_type 2, discount 30,
		// campaign_version 8, app_version_code 22, the _full product id and false.
		RemoteConfigServer.publish("campaign_configuration", "{\"campaign_type\":" + type + ",\"discount\":30,\"campaign_version\":"
				+ version + ",\"app_version_code\":22," + (finalDay == null ? "" : "\"campaign_final_day\":\"" + finalDay + "\",")
				+ "\"original_price_product_id\":\"com.radio.simple.remove_ad_full\","
				+ "\"only_show_promo_when_receive_notification\":" + onlyAfterPush + "}");
	}

	/** The campaign promo view on the screen (the Favorites tab's list header), or null. */
	private static CampaignPromoView promo(View view) {
		// A depth-first search in child order that returns the first promo view found.
		if (view instanceof CampaignPromoView) {
			return (CampaignPromoView) view;
		}
		// The instanceof check sits in the loop condition, so a view that is not a group ends the
		// loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CampaignPromoView found = promo(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(View parent, int id) {
		// Throws NullPointerException if no view has the id, and ClassCastException if that view
		// is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
