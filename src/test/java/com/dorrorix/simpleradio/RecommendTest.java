package com.dorrorix.simpleradio;

import static com.dorrorix.simpleradio.FavoritesTest.fragment;
import static com.dorrorix.simpleradio.FavoritesTest.playing;
import static com.dorrorix.simpleradio.FavoritesTest.row;
import static com.dorrorix.simpleradio.FavoritesTest.stored;
import static com.dorrorix.simpleradio.FavoritesTest.titles;
import static com.dorrorix.simpleradio.LocationTest.await;
import static com.dorrorix.simpleradio.LocationTest.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorix.simpleradio.ui.activity.MainActivity;
import com.dorrorix.simpleradio.ui.fragment.FavoriteFragment;
import com.dorrorix.simpleradio.ui.fragment.RecommendFragment;
import com.radio.simple.free.R;
import com.streema.RecommendationServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 20 (RecommendFragment, which no screen adds: the test adds it to MainActivity, a radio screen
 * with a media controller) and job 18 for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})
public class RecommendTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.start(RuntimeEnvironment.getApplication());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(RecommendationServer.start()));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private View open() {
		RecommendFragment recommend = new RecommendFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommend).commitNow();
		return recommend.getView();
	}

	@Test
	public void listsRecommendationsTapPlaysHeartToggles() throws Exception {
		RecyclerView list = open().findViewById(R.id.rv_search_result);
		List<String> titles = await(list, 7);
		assertEquals("FM 88.5 • Harbor Jazz", titles.get(0));
		assertEquals("DAB 12B • Thames Indie", titles.get(6));

		row(list, 6).performClick();
		Host.idle();
		assertEquals("107", playing(activity));
		assertTrue(stored(107).isListened);

		RecyclerView favorites = fragment(activity, FavoriteFragment.class).getView().findViewById(R.id.recycler_view);
		row(list, 1).findViewById(R.id.iv_favorite).performClick();
		Host.idle();
		assertTrue(stored(102).isFavorite);
		assertEquals(Arrays.asList("AM 1010 • Prairie Talk"), titles(favorites));
		row(list, 1).findViewById(R.id.iv_favorite).performClick();
		Host.idle();
		assertFalse(stored(102).isFavorite);
		assertEquals(Arrays.asList(), titles(favorites));
	}

	@Test
	public void offlineShowsMessageAndConnectivityChangesReload() throws Exception {
		online(false);
		View view = open();
		RecyclerView list = view.findViewById(R.id.rv_search_result);
		assertEquals(View.VISIBLE, view.findViewById(R.id.tv_no_network).getVisibility());
		assertEquals(Arrays.asList(), titles(list));

		online(true);
		assertEquals(7, await(list, 7).size());
		assertEquals(View.GONE, view.findViewById(R.id.tv_no_network).getVisibility());
		online(false);
		Host.idle();
		assertEquals(Arrays.asList(), titles(list));
		assertEquals(View.VISIBLE, view.findViewById(R.id.tv_no_network).getVisibility());
	}
}
