/*
 * Drives SearchActivity as MainActivity starts it, with a media controller callback recording
 * every playback state so the tests can prove one tap starts playback once. Helpers open the
 * started screen, type a query and wait out the spinner, lay out a list to reach its rows, read
 * station names, tap views, and query or seed ChannelData rows. The tests cover search results
 * with the mini player and the player screen it opens, the recent list opened from the Favorites
 * button, and the offline message until a connectivity broadcast arrives.
 */
package com.dorrorix.simpleradio;

import static com.dorrorix.simpleradio.PlaybackTest.BUFFERING;
import static com.dorrorix.simpleradio.PlaybackTest.PAUSED;
import static com.dorrorix.simpleradio.PlaybackTest.PLAYING;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.dorrorix.simpleradio.ui.activity.MainActivity;
import com.dorrorix.simpleradio.ui.activity.RadioControllerActivity;
import com.dorrorix.simpleradio.ui.activity.SearchActivity;
import com.dorrorix.simpleradio.util.ChannelStore;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.radio.simple.free.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Search screen and its mini player: one tap plays once, and the screens follow the state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})
public class SearchTest {

	private Application app;
	private MainActivity main;
	private SearchActivity search;
	// Filled by the callback in openStarted in arrival order; tests compare the whole list, so an
	// extra replay or a missed state fails them.
	private final List<Integer> states = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.start(app);
		// With slowStreams, the assertions below expect a tapped station to report BUFFERING and
		// to reach PLAYING only after PlaybackTest.advance.
		PlaybackTest.slowStreams();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
	}

	/** Opens the screen that Main started (toolbar search or the Favorites tab's button). */
	private void openStarted() {
		// Uses the intent MainActivity queued instead of a new one, so the screen starts as Main
		// asked for it, and fails if Main started some other screen.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		Host.idle();
		// Registered only after setup, so states is empty until the test's own taps.
		MediaControllerCompat.getMediaController(search).registerCallback(new MediaControllerCompat.Callback() {
			@Override
			public void onPlaybackStateChanged(PlaybackStateCompat state) {
				states.add(state.getState());
			}
		});
	}

	private void type(String query) throws InterruptedException {
		Toolbar toolbar = search.findViewById(R.id.toolbar);
		((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
		for (int i = 0; i < 300 && search.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE; i++) {
			Host.idle();
			Thread.sleep(10);
		}
		Host.idle();
	}

	/** The row at an adapter position (the ad header is row 0), laid out. */
	private View row(int list, int position) {
		RecyclerView rv = search.findViewById(list);
		// An exact 1080 × 1920 measure and layout make the RecyclerView bind its visible holders;
		// without it findViewHolderForAdapterPosition has no holder to return.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 1920);
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	private List<String> names(int list) {
		List<String> names = new ArrayList<>();
		// Starts at 1 to skip the header row, so only station rows are named.
		for (int i = 1; i < ((RecyclerView) search.findViewById(list)).getAdapter().getItemCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	private static void tap(View view) {
		view.performClick();
		Host.idle();
	}

	private View mini(int id) {
		return search.findViewById(R.id.layout_mini_player).findViewById(id);
	}

	static boolean favorite(int id) {
		// True only if a row for that channel exists with IsFavorite set.
		return new Select().from(ChannelData.class).where("ChannelId = ?", id).where("IsFavorite = ?", true).exists();
	}

	private static void listened(int id, String title) throws InterruptedException {
		ChannelData channel = new ChannelData();
		channel.channelId = id;
		channel.title = title;
		channel.streamUrl = "http://streams.example.com/" + id + "/live.mp3";
		// Each call records one recent station; the pause keeps AddedAt values apart so the
		// newest-first order of the recent list is fixed.
		ChannelStore.markRecent(channel);
		Thread.sleep(5); // AddedAt is in milliseconds of the real clock
	}

	@Test
	public void oneTapOnAResultPlaysItOnceAndTheMiniPlayerFollows() throws Exception {
		shadowOf(main).clickMenuItem(R.id.action_search);
		openStarted();
		type("united states");
		// The query matches stations 101 and 102; row 1 holds 101, so its heart marks 101, and row
		// 2 then plays 102.
		assertEquals(asList("FM 88.5 • Harbor Jazz", "AM 1010 • Prairie Talk"), names(R.id.rv_search_result));
		tap(row(R.id.rv_search_result, 1).findViewById(R.id.iv_favorite));
		assertTrue(favorite(101));

		tap(row(R.id.rv_search_result, 2));
		// A single BUFFERING: the tap started playback once, and the mini player shows that
		// station while buffering.
		assertEquals(asList(BUFFERING), states);
		assertEquals(View.VISIBLE, search.findViewById(R.id.layout_mini_player).getVisibility());
		assertEquals("AM 1010 • Prairie Talk", ((TextView) mini(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, mini(R.id.buffering_progress).getVisibility());
		// last_metadata carries the chosen station's artwork URL, so the stored bundle follows the
		// tap.
		assertEquals("http://logos.example.com/102/150.png", PrefsHelper.getBundle("last_metadata").getString("stream_artwork_url"));
		PlaybackTest.advance();
		assertEquals(asList(BUFFERING, PLAYING), states);
		assertEquals(View.VISIBLE, mini(R.id.btn_pause).getVisibility());
		tap(mini(R.id.btn_pause));
		assertEquals(asList(BUFFERING, PLAYING, PAUSED), states);
		assertEquals(View.VISIBLE, mini(R.id.btn_play).getVisibility());
		tap(mini(R.id.btn_play));
		assertEquals(asList(BUFFERING, PLAYING, PAUSED, PLAYING), states);

		// A query with no match lists nothing; clearing the query brings back the recent list, now
		// holding the station just played.
		type("zzzz");
		assertEquals(asList(), names(R.id.rv_search_result));
		type("");
		assertEquals(View.VISIBLE, search.findViewById(R.id.rv_recent).getVisibility());
		assertEquals(asList("AM 1010 • Prairie Talk"), names(R.id.rv_recent));

		// The mini player opens the player screen on the playing station, without playing it again.
		tap(search.findViewById(R.id.layout_mini_player));
		// Opening the player must add no state: the count stays at 4, and the pause button shows
		// because the station is already playing.
		RadioControllerActivity player = Robolectric.buildActivity(RadioControllerActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		Host.idle();
		assertEquals("AM 1010 • Prairie Talk", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals("Austin, TX, United States", ((TextView) player.findViewById(R.id.tv_subtitle)).getText().toString());
		assertEquals("News Talk", ((TextView) player.findViewById(R.id.tv_genre)).getText().toString());
		assertEquals(View.VISIBLE, player.findViewById(R.id.btn_pause).getVisibility());
		assertEquals(4, states.size());
	}

	@Test
	public void recentStationsFromTheFavoritesButton() throws Exception {
		// 107 is added after 103, so it is listed first; playing 103 from row 2 moves 103 to the
		// top, which puts 107 in row 2 for the heart tap.
		listened(103, "FM 97.1 • Rhein Klassik");
		listened(107, "DAB 12B • Thames Indie");
		tap(main.findViewById(R.id.btn_favorite));
		openStarted();
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_recent).getVisibility());
		assertEquals(asList("DAB 12B • Thames Indie", "FM 97.1 • Rhein Klassik"), names(R.id.rv_recent));

		tap(row(R.id.rv_recent, 2));
		assertEquals(asList(BUFFERING), states);
		assertEquals("FM 97.1 • Rhein Klassik", ((TextView) mini(R.id.tv_title)).getText().toString());
		assertEquals(asList("FM 97.1 • Rhein Klassik", "DAB 12B • Thames Indie"), names(R.id.rv_recent));
		tap(row(R.id.rv_recent, 2).findViewById(R.id.iv_favorite));
		assertTrue(favorite(107));
	}

	@Test
	public void offlineShowsTheMessageAndSearchesNothing() throws Exception {
		listened(104, "FM 101.3 • Radio Lumiere");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network before the screen opens: the message shows, recent stations are hidden
		// and typing yields no visible results.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(main).clickMenuItem(R.id.action_search);
		openStarted();
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_network).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.rv_recent).getVisibility());
		type("jazz");
		assertEquals(View.GONE, search.findViewById(R.id.rv_search_result).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_network).getVisibility());

		// The connected network is followed by a CONNECTIVITY_ACTION broadcast, delivered on idle,
		// and the screen then hides the message and shows recent stations again.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.idle();
		assertEquals(View.GONE, search.findViewById(R.id.tv_no_network).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.rv_recent).getVisibility());
		assertEquals(asList("FM 101.3 • Radio Lumiere"), names(R.id.rv_recent));
	}
}
