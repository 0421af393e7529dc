/*
 * Drives the Location tab of MainActivity under Robolectric, with a Geocoder shadow that puts
 * every fix in one chosen country. Each test first sets Places.country and the permission,
 * provider and network conditions, then builds the activity, so the tab meets them on its first
 * load. Later changes reach the tab only through the broadcasts that gps and online cause. The
 * station search answers on a background thread, so list assertions go through await, which
 * alternates Host.idle with short real sleeps.
 */
package com.dorrorix.simpleradio;

import static com.dorrorix.simpleradio.FavoritesTest.fragment;
import static com.dorrorix.simpleradio.FavoritesTest.playing;
import static com.dorrorix.simpleradio.FavoritesTest.row;
import static com.dorrorix.simpleradio.FavoritesTest.stored;
import static com.dorrorix.simpleradio.FavoritesTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorix.simpleradio.broadcastreceiver.ConnectivityReceiver;
import com.dorrorix.simpleradio.ui.activity.MainActivity;
import com.dorrorix.simpleradio.ui.fragment.FavoriteFragment;
import com.dorrorix.simpleradio.ui.fragment.LocationFragment;
import com.radio.simple.free.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Location tab, with the GPS receiver and connectivity changes that reach it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class, LocationTest.Places.class})
public class LocationTest {

	// Both location permissions, granted up front by the tests that skip the permission screen;
	// the first test grants them through the request dialog instead.
	private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private Application app;
	private LocationManager locations;

	/** The host's geocoder: every location lies in {@link #country}. */
	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * Static, so it is shared by all tests and outlives each one; every test assigns it before
		 * building the activity, or the previous test's country would be answered.
		 */
		static String country;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setCountryName(country);
			return Collections.singletonList(address);
		}
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.start(app);
		locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// Every test starts with this last known GPS fix in place, whether or not the provider is
		// enabled; its coordinates stay unset because Places ignores them.
		location.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	@Test
	public void grantPermissionThenStationsOfTheCountryPlayAndFavorite() throws Exception {
		Places.country = "United States";
		gps(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		View view = fragment(activity, LocationFragment.class).getView();
		RecyclerView list = view.findViewById(R.id.rv_search_result);
		assertEquals(View.VISIBLE, view.findViewById(R.id.layout_no_permission).getVisibility());
		assertEquals(Arrays.asList(), titles(list));

		view.findViewById(R.id.btn_grant_permission).performClick();
		// The system's permission dialog: the user allows.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		shadowOf(app).grantPermissions(request.requestedPermissions);
		// Granted on the application shadow before the callback is delivered, so a permission
		// check made while handling the result already succeeds; each 0 is
		// PackageManager.PERMISSION_GRANTED, one per requested permission.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
		assertEquals(View.GONE, view.findViewById(R.id.layout_no_permission).getVisibility());
		// await polls until exactly two titles show, since the search result is posted from a
		// background thread.
		assertEquals(Arrays.asList("FM 88.5 • Harbor Jazz", "AM 1010 • Prairie Talk"), await(list, 2));

		// The last station (row 2, under the ad header) plays.
		row(list, 2).performClick();
		Host.idle();
		assertEquals("102", playing(activity));
		assertTrue(stored(102).isListened);

		// The heart reaches the Favorites tab through its EventBus subscriber, both ways.
		RecyclerView favorites = fragment(activity, FavoriteFragment.class).getView().findViewById(R.id.recycler_view);
		// Row 1 is the first station, id 101; the heart toggles its stored isFavorite flag, and
		// the second click below turns it back off.
		row(list, 1).findViewById(R.id.iv_favorite).performClick();
		Host.idle();
		assertTrue(stored(101).isFavorite);
		assertEquals(Arrays.asList("FM 88.5 • Harbor Jazz"), titles(favorites));
		assertTrue(row(list, 1).findViewById(R.id.iv_favorite).isSelected());
		row(list, 1).findViewById(R.id.iv_favorite).performClick();
		Host.idle();
		assertFalse(stored(101).isFavorite);
		assertEquals(Arrays.asList(), titles(favorites));
	}

	@Test
	public void gpsOffShowsSettingsUntilTheReceiverTellsItIsOn() throws Exception {
		Places.country = "Germany";
		shadowOf(app).grantPermissions(PERMISSIONS);
		gps(false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		View view = fragment(activity, LocationFragment.class).getView();
		RecyclerView list = view.findViewById(R.id.rv_search_result);
		assertEquals(View.VISIBLE, view.findViewById(R.id.layout_location_setting).getVisibility());
		view.findViewById(R.id.btn_settings_location).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// Android announces PROVIDERS_CHANGED; the manifest's GpsReceiver passes it on and the tab
		// runs its location task again.
		gps(true);
		Host.idle();
		assertEquals(View.GONE, view.findViewById(R.id.layout_location_setting).getVisibility());
		assertEquals(Arrays.asList("FM 97.1 • Rhein Klassik"), await(list, 1));
	}

	@Test
	public void offlineShowsMessageAndConnectivityChangesReload() throws Exception {
		Places.country = "France";
		shadowOf(app).grantPermissions(PERMISSIONS);
		gps(true);
		// Offline before the activity starts, so the tab's first load already finds no network and
		// lists nothing.
		online(false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		View view = fragment(activity, LocationFragment.class).getView();
		RecyclerView list = view.findViewById(R.id.rv_search_result);
		assertEquals(View.VISIBLE, view.findViewById(R.id.tv_no_network).getVisibility());

		// Connectivity broadcasts reach the tab.
		online(true);
		assertEquals(Arrays.asList("FM 101.3 • Radio Lumiere"), await(list, 1));
		assertEquals(View.GONE, view.findViewById(R.id.tv_no_network).getVisibility());
		// Going offline after a successful load empties the list instead of keeping the old
		// stations.
		online(false);
		Host.idle();
		assertEquals(Arrays.asList(), titles(list));
		assertEquals(View.VISIBLE, view.findViewById(R.id.tv_no_network).getVisibility());

		// The view made again (as from the back stack) leaves no receiver of the old one behind.
		long receivers = connectivityReceivers();
		LocationFragment location = fragment(activity, LocationFragment.class);
		activity.getSupportFragmentManager().beginTransaction().detach(location).commitNow();
		activity.getSupportFragmentManager().beginTransaction().attach(location).commitNow();
		assertEquals(receivers, connectivityReceivers());
	}

	private long connectivityReceivers() {
		return shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof ConnectivityReceiver).count();
	}

	private void gps(boolean on) {
		// Both providers switch together, so the tab cannot fall back to the network provider
		// while GPS is off.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
	}

	/** The host's network, announced as Android does. */
	static void online(boolean on) {
		Application app = RuntimeEnvironment.getApplication();
		// A connected Wi-Fi NetworkInfo when on, and null when off, which is what
		// ConnectivityManager reports with no active network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
		// Setting the shadow only changes what the next query returns; the broadcast is what tells
		// registered receivers, as the system would.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Waits for the answer (searched on a background thread) to list count stations. */
	static List<String> await(RecyclerView list, int count) throws InterruptedException {
		// At most 500 rounds of Host.idle plus a 10 ms real sleep, about five seconds, stopping as
		// soon as the count matches; it returns whatever is shown either way, so the caller's
		// assertEquals reports a timeout.
		for (int n = 0; n < 500 && titles(list).size() != count; n++) {
			Host.idle();
			Thread.sleep(10);
		}
		return titles(list);
	}
}
