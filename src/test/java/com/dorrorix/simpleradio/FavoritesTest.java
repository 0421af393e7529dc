/*
 * Channels are stored through ChannelStore before MainActivity is built. The Favorites list is
 * then read by forcing layout on the RecyclerView at a fixed 480 × 4000 size, so every row has a
 * view holder. Adapter positions count two header rows before the stations, so the first station
 * is row 2. Playback is read through the activity's media controller, and stored flags through
 * direct ActiveAndroid queries by ChannelId.
 */
package com.dorrorix.simpleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.dorrorix.simpleradio.ui.activity.MainActivity;
import com.dorrorix.simpleradio.ui.activity.SearchActivity;
import com.dorrorix.simpleradio.ui.fragment.FavoriteFragment;
import com.dorrorix.simpleradio.util.ChannelStore;
import com.radio.simple.free.R;
import com.ralronia.custom.CampaignPromoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Favorites tab and the ChannelStore upserts it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Session.class, Host.Controller.class, Host.Transport.class})
public class FavoritesTest {

	@Before
	public void setUp() {
		// Resets the session, the EventBus and the preferences cache, so subscribers and state
		// from another test's screens do not act here.
		Host.start(RuntimeEnvironment.getApplication());
	}

	@Test
	public void emptyListShowsInstructionAndOpensSearch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idles so the posted work that loads the favorites runs before the view is read.
		Host.idle();
		View view = fragment(activity, FavoriteFragment.class).getView();
		assertEquals(View.VISIBLE, view.findViewById(R.id.layout_instruction).getVisibility());
		// No titles: header rows have no tv_name, so an empty favorites list gives an empty list.
		assertEquals(Arrays.asList(), titles(view.findViewById(R.id.recycler_view)));
		view.findViewById(R.id.btn_favorite).performClick();
		Host.idle(); // lets ButterKnife's debouncing take clicks again
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void favoritesNewestFirstTapPlaysHeartRemoves() throws Exception {
		// Each favorite is stored at least 5 ms after the one before, so the newest-first list
		// shows them in reverse: Samba Sol, Rhein Klassik, Harbor Jazz.
		favorite(101, "Harbor Jazz");
		favorite(103, "Rhein Klassik");
		favorite(105, "Samba Sol");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		View view = fragment(activity, FavoriteFragment.class).getView();
		RecyclerView list = view.findViewById(R.id.recycler_view);
		assertEquals(View.GONE, view.findViewById(R.id.layout_instruction).getVisibility());
		// Two header rows: the ad frame, then the campaign promo (hidden: no campaign configured).
		View ad = ((ViewGroup) row(list, 0)).getChildAt(0);
		assertTrue(ad instanceof FrameLayout && !(ad instanceof CampaignPromoView));
		View promo = ((ViewGroup) row(list, 1)).getChildAt(0);
		assertTrue(promo instanceof CampaignPromoView);
		assertEquals(View.GONE, promo.getVisibility());
		assertEquals(Arrays.asList("Samba Sol", "Rhein Klassik", "Harbor Jazz"), titles(list));

		// Keeps the play that follows at least a millisecond apart from the last favorite.
		Thread.sleep(5);
		// Row 3 is the second station, Rhein Klassik with id 103, because rows 0 and 1 are the
		// headers.
		row(list, 3).performClick();
		Host.idle();
		// The play reaches the session through the callback Host.Transport posts, so the idle is
		// needed before the media id can be read.
		assertEquals("103", playing(activity));
		// Playing marks the channel as listened and leaves its favorite flag as it was.
		assertTrue(stored(103).isListened);
		assertTrue(stored(103).isFavorite);

		// Unfavoriting Samba Sol: the fragment's own reload is unordered; its EventBus subscriber
		// (onUpdateFavorite) puts the just-played Rhein Klassik first.
		row(list, 2).findViewById(R.id.iv_favorite).performClick();
		// The heart tapped above is on row 2, Samba Sol, the newest favorite; idling lets the
		// reload and the EventBus update run.
		Host.idle();
		assertFalse(stored(105).isFavorite);
		assertEquals(Arrays.asList("Rhein Klassik", "Harbor Jazz"), titles(list));
	}

	@Test
	public void channelStoreUpdatesExistingRowsAndInsertsNewOnes() {
		// A null channel is ignored without an exception and stores nothing, which the row count
		// at the end confirms.
		ChannelStore.toggleFavorite(null);
		ChannelStore.markRecent(channel(101, "Harbor Jazz"));
		ChannelData recent = stored(101);
		assertTrue(recent.isListened);
		assertFalse(recent.isFavorite);
		assertEquals("http://streams.example.com/101", recent.streamUrl);

		// Toggling an existing row changes it in place: the stored title and the listened flag
		// stay, and only isFavorite flips.
		ChannelStore.toggleFavorite(channel(101, "ignored"));
		assertTrue(stored(101).isFavorite);
		assertTrue(stored(101).isListened);
		assertEquals("Harbor Jazz", stored(101).title);
		ChannelStore.toggleFavorite(channel(101, "ignored"));
		assertFalse(stored(101).isFavorite);

		// A channel not yet stored gets a new row that is a favorite and not listened.
		ChannelStore.toggleFavorite(channel(102, "Prairie Talk"));
		assertTrue(stored(102).isFavorite);
		assertFalse(stored(102).isListened);
		// markRecent on a favorite keeps it a favorite.
		ChannelStore.markRecent(channel(102, "ignored"));
		assertTrue(stored(102).isFavorite);
		assertTrue(stored(102).isListened);
		// Exactly two rows, for 101 and 102, so the repeated upserts inserted no duplicates.
		assertEquals(2, new Select().from(ChannelData.class).execute().size());
		assertNull(stored(103));
	}

	static ChannelData channel(int id, String title) {
		ChannelData channel = new ChannelData();
		channel.channelId = id;
		channel.title = title;
		// The stream URL is built from the id, so a test can tell which fields an upsert copied.
		channel.streamUrl = "http://streams.example.com/" + id;
		return channel;
	}

	static void favorite(int id, String title) throws InterruptedException {
		ChannelStore.toggleFavorite(channel(id, title));
		Thread.sleep(5); // AddedAt is in milliseconds
	}

	static ChannelData stored(int id) {
		// Queries the ChannelId column; executeSingle gives null when no row matches, as for 103
		// above.
		return new Select().from(ChannelData.class).where("ChannelId = ?", id).executeSingle();
	}

	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		// Fails the test instead of returning null when no such fragment is attached.
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The row at an adapter position, laid out as the screen shows it. */
	static View row(RecyclerView list, int position) {
		// Measuring and laying out before every lookup creates holders for the rows added since
		// the last layout; 4000 px is tall enough for every row these tests use, and otherwise the
		// holder would be null and the call would throw.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The station titles listed, header rows left out. */
	static List<String> titles(RecyclerView list) {
		List<String> titles = new ArrayList<>();
		for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
			TextView name = row(list, n).findViewById(R.id.tv_name);
			// Header rows have no tv_name, which is how they are left out.
			if (name != null) {
				titles.add(name.getText().toString());
			}
		}
		return titles;
	}

	/** The media id the session plays, or null when it does not play. */
	static String playing(FragmentActivity activity) {
		MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
		PlaybackStateCompat state = controller.getPlaybackState();
		// The media id is read only in STATE_PLAYING, so a paused or stopped session gives null;
		// the controller has to be set, which means the browser must have connected.
		return state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING
				? controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) : null;
	}
}
