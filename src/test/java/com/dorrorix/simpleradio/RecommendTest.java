/*
 * Drives RecommendFragment inside a MainActivity built by Robolectric, with the JDK's HTTP proxy
 * properties pointed at a local server so the fragment's requests reach RecommendationServer or,
 * in the failure test, a socket that answers one error. Each test adds a fresh fragment with
 * open(), then reads and taps rows, checks stored station flags, the player and the Favorites
 * list, or switches connectivity with online and watches the no-network message. The proxy is set
 * before the activity is built, and tearDown clears both properties so later test classes don't
 * send traffic through it.
 */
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
 * RecommendFragment, which no screen adds: the test adds it to MainActivity, a radio screen with a
 * media controller; and connectivity changes that reach it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})
public class RecommendTest {

	private MainActivity activity;
	private RecommendFragment recommend;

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

	// commitNow adds the fragment at once, so its view exists when this returns; each call
	// replaces the recommend field, and the detach and attach steps later act on that latest
	// instance.
	private View open() {
		recommend = new RecommendFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommend).commitNow();
		return recommend.getView();
	}

	@Test
	public void listsRecommendationsTapPlaysHeartToggles() throws Exception {
		RecyclerView list = open().findViewById(R.id.rv_search_result);
		// Seven titles are expected; the first and last are checked by their shown text, band and
		// dial, then a bullet and the name.
		List<String> titles = await(list, 7);
		assertEquals("FM 88.5 • Harbor Jazz", titles.get(0));
		assertEquals("DAB 12B • Thames Indie", titles.get(6));

		// Row 6 is the seventh recommendation; one tap must start it in the player and mark its
		// stored row as listened.
		row(list, 6).performClick();
		Host.idle();
		assertEquals("107", playing(activity));
		assertTrue(stored(107).isListened);

		// The Favorites list comes from the FavoriteFragment MainActivity already holds, so the
		// heart on row 1 must reach it without reopening anything; the second tap must clear both
		// the stored flag and that list.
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
		// Connectivity is off before the fragment is added, so its first load must show the
		// message and leave the list empty.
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

		// The view made again (as from the back stack) subscribes and listens anew.
		activity.getSupportFragmentManager().beginTransaction().detach(recommend).commitNow();
		// Attach builds a new view, so the list is looked up again through recommend.getView();
		// the old list reference belongs to the discarded view.
		activity.getSupportFragmentManager().beginTransaction().attach(recommend).commitNow();
		online(true);
		assertEquals(7, await(recommend.getView().findViewById(R.id.rv_search_result), 7).size());
	}

	@Test
	public void failedLoadStopsTheSpinnerAndShowsTheMessage() throws Exception {
		// The server first answers an error with no body, then is not there at all.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Port 0 with backlog 1 binds any free loopback port; the thread serves a single
		// connection, reads up to the blank line that ends the headers and answers 500 with an
		// empty body.
		new Thread(() -> {
			try (Socket client = server.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
				while (!request.readLine().isEmpty()) {
					// the request's headers
				}
				client.getOutputStream().write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
						.getBytes(StandardCharsets.US_ASCII));
			} catch (IOException ignored) {
				// closed before a request came
			}
		}).start();
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
		// Attempt 0 gets the 500 reply; after server.close() attempt 1 finds nothing listening, so
		// both an error answer and a refused connection must stop the spinner.
		for (int attempt = 0; attempt < 2; attempt++) {
			View view = open();
			// The load ends on another thread, so this polls up to 500 × 10 ms, about five
			// seconds, before requiring the spinner gone and the message shown.
			for (int i = 0; i < 500 && view.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE; i++) {
				Host.idle();
				Thread.sleep(10);
			}
			assertEquals(View.GONE, view.findViewById(R.id.progressbar).getVisibility());
			assertEquals(View.VISIBLE, view.findViewById(R.id.tv_no_network).getVisibility());
			server.close();
		}
	}
}
