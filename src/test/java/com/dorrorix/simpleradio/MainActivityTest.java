/*
 * Exercises MainActivity and NewSearchActivity end to end under Robolectric: start-up state, the
 * mini player following the media session and connectivity, toolbar and drawer actions, the
 * remote-config update dialog and the search screen. Each test begins with Host.start and builds
 * the activity through startMain, which also runs the main-looper work posted during creation.
 * State the activity must find at start, such as the last played station, is written to
 * PrefsHelper before the build. Remote config values a test publishes are withdrawn in unpublish
 * so they never reach the next test.
 */
package com.dorrorix.simpleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.dorrorix.simpleradio.ui.activity.MainActivity;
import com.dorrorix.simpleradio.ui.activity.NewSearchActivity;
import com.dorrorix.simpleradio.ui.activity.RadioControllerActivity;
import com.dorrorix.simpleradio.ui.activity.SearchActivity;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.evernote.android.job.JobManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigServer;
import com.radio.simple.free.R;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start and the main screen (toolbar, tabs, drawer, mini player),
 * the toolbar menu, the drawer, the update dialog, connectivity, and NewSearchActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})
public class MainActivityTest {

	// The store page that both the rating dialog and the update dialog open.
	private static final String STORE_PAGE = "market://details?id=com.radio.simple.free";
	// The subtitle the mini player shows instead of the station's location while offline.
	private static final String OFFLINE = "No network connection";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.start(app);
	}

	@After
	public void unpublish() {
		// Publishing null withdraws the value, and fetch plus activateFetched make the singleton
		// FirebaseRemoteConfig use the shipped default again; without this, a test that published
		// 23 would show the update dialog in every later test.
		RemoteConfigServer.publish("newest_version_code", null);
		FirebaseRemoteConfig.getInstance().fetch();
		FirebaseRemoteConfig.getInstance().activateFetched();
	}

	@Test
	public void startShowsMainWithTabsDrawerAndNoMiniPlayer() {
		// Host.start alone has already created the database and scheduled no jobs, before any
		// activity exists.
		assertTrue(app.getDatabasePath("simpleradio.db").exists());
		assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
		MainActivity main = startMain();

		Toolbar toolbar = main.findViewById(R.id.toolbar);
		assertEquals("Simple Radio", toolbar.getTitle().toString());
		TabLayout tabs = main.findViewById(R.id.tablayout);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Favorites", tabs.getTabAt(0).getText().toString());
		assertEquals("Location", tabs.getTabAt(1).getText().toString());
		// The shipped remote defaults: rating_dialog_session 1 shows it, newest_version_code 22 no update.
		assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(View.GONE, main.findViewById(R.id.layout_mini_player).getVisibility());
		// The session is connected even with no station, so the controller is ready while the mini
		// player stays hidden.
		assertTrue(MediaControllerCompat.getMediaController(main).isSessionReady());

		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		// The navigation button has no id of its own, so every ImageButton child of the toolbar is
		// clicked to open the drawer.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		// The host's frames: Robolectric draws none, and the drawer slides in from computeScroll.
		for (int i = 0; i < 60; i++) {
			// 60 frames of 16 ms, about one second of looper time, is enough for the drawer to
			// settle; computeScroll moves it one step after each frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		assertEquals(5, ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().size());
	}

	@Test
	public void miniPlayerResumesLastStationAndFollowsTheSession() throws Exception {
		// A saved last station is what makes the mini player visible at start, before anything has
		// played.
		PrefsHelper.putBundle("last_metadata", station(101, "Harbor Jazz", "Boston, United States"));
		MainActivity main = startMain();
		View mini = main.findViewById(R.id.layout_mini_player);
		assertEquals(View.VISIBLE, mini.getVisibility());
		assertEquals("Harbor Jazz", text(main, R.id.tv_title));
		assertEquals("Boston, United States", text(main, R.id.tv_subtitle));

		click(mini.findViewById(R.id.btn_play));
		// waitFor because play first buffers and the buttons change only once the session reports
		// its new state.
		waitFor(() -> visible(main, R.id.btn_pause) && !visible(main, R.id.btn_play));
		MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
		assertEquals("101", controller.getMetadata().getDescription().getMediaId());
		click(mini.findViewById(R.id.btn_pause));
		waitFor(() -> visible(main, R.id.btn_play) && !visible(main, R.id.btn_pause));
		assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
		click(mini.findViewById(R.id.btn_play));
		waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);

		// Another station started as the tabs start one: the mini player follows the session.
		controller.getTransportControls().playFromMediaId("102", station(102, "Prairie Talk", "Austin, United States"));
		// The title changes once the session's new metadata reaches the activity, so it is polled
		// rather than read at once.
		waitFor(() -> "Prairie Talk".equals(text(main, R.id.tv_title)));
		assertEquals("Austin, United States", text(main, R.id.tv_subtitle));

		click(mini);
		// A tap on the mini player outside its buttons opens the full player screen.
		assertEquals(RadioControllerActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void connectivityChangesReachTheMiniPlayer() throws Exception {
		PrefsHelper.putBundle("last_metadata", station(103, "Rhein Klassik", "Cologne, Germany"));
		MainActivity main = startMain();
		ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
		// Kept so the same connected network can be restored at the end.
		NetworkInfo online = connectivity.getActiveNetworkInfo();

		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.idle();
		assertEquals(OFFLINE, text(main, R.id.tv_subtitle));
		// Offline overrides the session's state: a playing station still offers play.
		click(main.findViewById(R.id.btn_play));
		// The session does reach PLAYING, yet the offline state wins, so the buttons checked next
		// still offer play.
		waitFor(() -> MediaControllerCompat.getMediaController(main).getPlaybackState().getState()
				== PlaybackStateCompat.STATE_PLAYING);
		assertTrue(visible(main, R.id.btn_play));
		assertFalse(visible(main, R.id.btn_pause));
		assertEquals(OFFLINE, text(main, R.id.tv_subtitle));

		shadowOf(connectivity).setActiveNetworkInfo(online);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.idle();
		// Once online again, the station's location replaces the offline text.
		assertEquals("Cologne, Germany", text(main, R.id.tv_subtitle));
	}

	@Test
	public void removeAdsAsksTheStoreAndSearchOpensSearch() throws Exception {
		// Collects the product ids the activity asks the store for, filling as purchases are
		// started.
		List<String> asked = Host.playStore(app);
		MainActivity main = startMain();
		// billingReady is private and read by reflection; the menu clicks below wait for it so the
		// remove-ad item has a store connection to ask.
		waitFor(() -> ReflectionHelpers.<Boolean>getField(main, "billingReady"));

		shadowOf(main).clickMenuItem(R.id.action_search);
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.action_remove_ad);
		Host.idle();
		// Exactly one purchase asked, for the remove-ad product, and no toast reporting a failure.
		assertEquals(List.of("com.radio.simple.remove_ad"), asked);
		assertNull(ShadowToast.getTextOfLatestToast());
		// The drawer's remove ad buys only while ads are shown, and they are not.
		drawerItem(main, R.id.menu_remove_ad);
		// Still one after the drawer item, so that item asked the store for nothing.
		assertEquals(1, asked.size());
	}

	@Test
	public void drawerRatesSharesAndOpensTheStore() {
		MainActivity main = startMain();
		// Dismisses the rating dialog shown at start, so getLatestDialog below returns the one the
		// drawer opens.
		ShadowDialog.getLatestDialog().dismiss();

		drawerItem(main, R.id.menu_rate);
		RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
		assertTrue(rating.isShowing());
		// Five stars starts the store page and closes the dialog.
		rating.getRatingBarView().setRating(5);
		assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
		assertFalse(rating.isShowing());
		// Without a store app the callback tells so.
		shadowOf(app).checkActivities(true);
		drawerItem(main, R.id.menu_rate);
		((RatingDialog) ShadowDialog.getLatestDialog()).getRatingBarView().setRating(4);
		// With no activity to resolve, the rating of 4 ends in this toast instead of a recorded
		// store intent.
		assertEquals("Couldn't find PlayStore on your device", ShadowToast.getTextOfLatestToast());
		shadowOf(app).checkActivities(false);

		drawerItem(main, R.id.menu_more_apps);
		assertEquals("market://search?q=pub:ExampleStudio", shadowOf(main).getNextStartedActivity().getDataString());

		drawerItem(main, R.id.menu_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent is wrapped in a chooser; the ACTION_SEND intent itself is its
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.radio.simple.free"));

		// Counted first, so the assertions below show the translate item starts no activity and
		// opens no dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		drawerItem(main, R.id.menu_translate);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void updateDialogForANewerRemoteVersionOpensTheStore() {
		// Published as the Firebase console would; the app's next start fetches and activates it.
		RemoteConfigServer.publish("newest_version_code", "23");
		// onCreate runs the application's start again, which is where remote config is fetched and
		// activated, so the published value applies to the activity built next.
		app.onCreate();
		MainActivity main = startMain();
		MaterialDialog update = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		// The positive button opens the store page with ACTION_VIEW.
		update.getActionButton(DialogAction.POSITIVE).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE_PAGE, store.getDataString());
	}

	@Test
	public void newSearchOpensWithItsListAndItsSearchStopsAtSecret() {
		PrefsHelper.putBundle("last_metadata", station(104, "Radio Lumiere", "Lyon, France"));
		// Built directly rather than from MainActivity; its list starts empty while its mini
		// player shows the saved last station.
		NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		RecyclerView list = search.findViewById(R.id.recyclerViewRadios);
		assertEquals(0, list.getAdapter().getItemCount());
		assertEquals("Radio Lumiere", text(search, R.id.tv_title));
		// This screen has no media session: play does nothing.
		click(search.findViewById(R.id.btn_play));

		try {
			((TextView) search.findViewById(R.id.tfSearch)).setText("jazz");
			// Reached only if setting the text ran a search without throwing; fail turns that into
			// a test failure.
			fail("the search ran without the native library secret");
		} catch (LinkageError expected) {
			// Secret's strings live in the native library secret, which is not here: the search stops.
		}
		// The list stays empty after the aborted search.
		assertEquals(0, list.getAdapter().getItemCount());
	}

	private static MainActivity startMain() {
		// Host.idle after setup lets work posted during creation run, such as the dialogs shown at
		// start.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		return main;
	}

	private static Bundle station(int id, String title, String location) {
		// The keys the mini player reads back from last_metadata; the stream URL is built from the
		// id, so each station gets its own.
		Bundle b = new Bundle();
		b.putString("stream_url", "http://streams.example.com/" + id + "/live.mp3");
		b.putInt("stream_id", id);
		b.putString("stream_title", title);
		b.putString("stream_location", location);
		return b;
	}

	/** A tap, then the main looper runs (ButterKnife enables its clicks again from there). */
	private static void click(View view) {
		// finally runs the idle even when the click throws, so no posted work is left pending for
		// the next step.
		try {
			view.performClick();
		} finally {
			Host.idle();
		}
	}

	// performIdentifierAction runs the item as if it were tapped, without opening the drawer
	// first.
	private static void drawerItem(MainActivity main, int id) {
		((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
		Host.idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Lets the host's time pass (and background threads run) until the condition holds. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round advances the main looper 10 ms and sleeps 10 ms of real time for background
		// threads; after at most 300 rounds, about three seconds of each, the final assert fails
		// if the condition still does not hold.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
