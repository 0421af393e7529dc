/*
 * Shows the user's recently listened channels from the local database and swaps them for Algolia
 * search results as the user types. Each text change in the toolbar SearchView calls searchRadios.
 * That method clears the result list, sends one async query, and parses the JSON reply with Gson
 * into RadioItem objects and matching ChannelData rows, which it applies on the UI thread. A tap
 * on either list builds a Bundle of stream fields and passes it to the media controller's
 * playFromMediaId; a search tap may first show an interstitial ad. The hasNetwork flag decides
 * whether typing searches at all, and the media callbacks feed the mini player.
 */
package com.dorrorix.simpleradio.ui.activity;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.CompletionHandler;
import com.algolia.search.saas.IndexQuery;
import com.algolia.search.saas.Query;
import com.activeandroid.query.Select;
import com.d.a.HeaderAdapter;
import com.google.gson.GsonBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dorrorix.simpleradio.adapter.RadioAdapter;
import com.dorrorix.simpleradio.adapter.RecentAdapter;
import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.dorrorix.simpleradio.domain.db.DbConstants;
import com.dorrorix.simpleradio.model.streema.RadioItem;
import com.dorrorix.simpleradio.model.streema.SearchResponse;
import com.dorrorix.simpleradio.ui.custom.MiniPlayer;
import com.dorrorix.simpleradio.util.AppUtils;
import com.dorrorix.simpleradio.util.ChannelStore;
import com.dorrorix.simpleradio.util.NativeAdHelper;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.radio.simple.free.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Search screen. It shows recently listened channels until the user types, then live search
 * results. Each list's adapter is wrapped in a HeaderAdapter that is also given its own ad frame.
 */
public class SearchActivity extends BaseRadioActivity implements RadioAdapter.OnRadioItemClickListener, RecentAdapter.OnRecentItemClickListener
{
	@BindView(R.id.rv_search_result)
	RecyclerView rvSearchResult;
	
	@BindView(R.id.rv_recent)
	RecyclerView rvRecent;
	
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	
	@BindView(R.id.progressbar)
	ProgressBar loadingProgressBar;
	
	@BindView(R.id.tv_no_network)
	TextView tvNoNetWork;
	
	@BindView(R.id.tv_recent)
	TextView tvRecent;
	
	@BindView(R.id.rootview)
	RelativeLayout rootView;

	@BindView(R.id.layout_mini_player)
	MiniPlayer miniPlayer;
	
	private RadioAdapter radioAdapter;
	
	private RecentAdapter recentAdapter;
	
	/**
	 * searchItems and searchChannels are parallel lists, because channels is built from items in
	 * order, so one index names the same station in both.
	 */
	private List<RadioItem> searchItems;
	/**
	 * Reloaded from the database in initViews, on empty query text and after a recent tap;
	 * recent-list positions index into it.
	 */
	private List<ChannelData> recentChannels;
	private List<ChannelData> searchChannels;
	
	private SearchView searchView;
	/**
	 * Set in initViews and updated in onConnectivityChanged. While it is false, typing never
	 * starts a search.
	 */
	private boolean hasNetwork;
	private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
	
	private FrameLayout searchAdHeader;
	private FrameLayout recentAdHeader;

	HeaderAdapter<RadioAdapter> searchAdapter;
	private HeaderAdapter<RecentAdapter> recentHeaderAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Binding needs the layout inflated first, so it must follow setContentView.
		ButterKnife.bind(this);
		
		setSupportActionBar(toolbar);

		// getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
		// needed.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		applyToolbarFont(toolbar);
		
		initViews();
	}
	
	private void initViews()
	{
		miniPlayer.setActivity(this);
		
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
		rvSearchResult.setLayoutManager(linearLayoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvSearchResult.getContext(), linearLayoutManager.getOrientation());
		rvSearchResult.addItemDecoration(dividerItemDecoration);
		rvSearchResult.setHasFixedSize(true);
		
		// Starts empty; searchRadios fills it and notifies through the wrapping searchAdapter.
		radioAdapter = new RadioAdapter(new ArrayList<ChannelData>(), getApplicationContext(), this);

		searchAdapter = new HeaderAdapter<RadioAdapter>(radioAdapter);

		// Allocate header view
		searchAdHeader = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.layout_ad_header, null);
		
		// The header frame is added to the list either way; it just stays empty when ads are off.
		if(shouldShowAds()) NativeAdHelper.loadNativeAd(this, searchAdHeader);
		
		searchAdapter.addHeader(searchAdHeader);
		rvSearchResult.setAdapter(searchAdapter);
		// Results stay hidden until the first text change makes them visible.
		rvSearchResult.setVisibility(View.GONE);
		
		LinearLayoutManager recentLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
		rvRecent.setLayoutManager(recentLayoutManager);
		DividerItemDecoration recentDecoration = new DividerItemDecoration(rvRecent.getContext(), linearLayoutManager.getOrientation());
		rvRecent.addItemDecoration(recentDecoration);
		rvRecent.setHasFixedSize(true);

		// Channels flagged as listened, newest AddedAt first; an empty table gives an empty list,
		// which hides the heading below.
		recentChannels = new Select().from(ChannelData.class).where("IsListened = ?", true).orderBy("AddedAt DESC").execute();

		//Show recent radio
		if (recentChannels.size() > 0)
			tvRecent.setVisibility(View.VISIBLE);
		else tvRecent.setVisibility(View.GONE);

		recentAdapter = new RecentAdapter(recentChannels, getApplicationContext(), this);
		recentHeaderAdapter = new HeaderAdapter<RecentAdapter>(recentAdapter);

		//Allocate header view
		recentAdHeader = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.layout_ad_header, null);
		if(shouldShowAds()) NativeAdHelper.loadNativeAd(this, recentAdHeader);
		recentHeaderAdapter.addHeader(recentAdHeader);
		rvRecent.setAdapter(recentHeaderAdapter);

		// Without network the recent list is hidden even when it has rows, and only the no-network
		// text shows.
		hasNetwork = AppUtils.isNetworkAvailable(this);
		
		//Set no network
		if(!hasNetwork)
		{
			tvNoNetWork.setVisibility(View.VISIBLE);
			rvRecent.setVisibility(View.GONE);
			tvRecent.setVisibility(View.GONE);
		}

		firebaseAnalytics.setCurrentScreen(this, "SearchActivity", null);
	}
	
	private void searchRadios(final String keyword)
	{
		// Clearing first means a previous query's hits never stay on screen while the new request
		// runs, or after it fails.
		radioAdapter.setChannels(new ArrayList<ChannelData>());
		searchAdapter.notifyDataSetChanged();
		
		// With ads on, both header frames are reloaded on every search, which means on every
		// keystroke.
		if(shouldShowAds())
		{
			NativeAdHelper.loadNativeAd(this, recentAdHeader);
			NativeAdHelper.loadNativeAd(this, searchAdHeader);
		}

		loadingProgressBar.setVisibility(View.VISIBLE);

		Client client = new Client("YOUR_APP_ID", "YOUR_API_KEY");
		List<IndexQuery> queries = new ArrayList<>();
		// A single query to one index, first page, at most 20 hits.
		queries.add(new IndexQuery("radios_android_v3", new Query(keyword).setHitsPerPage(20).setPage(0)));

		// Views are only touched inside runOnUiThread below, so the handler body itself does no UI
		// work.
		client.multipleQueriesAsync(queries, Client.MultipleQueriesStrategy.NONE, new CompletionHandler()
		{
			@Override
			public void requestCompleted(final JSONObject jsonObject, AlgoliaException error) {
				// On failure only the spinner is hidden; the list stays as cleared above.
				if (error != null) {
					Timber.i(error.getMessage());
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							loadingProgressBar.setVisibility(View.GONE);
						}
					});
				}
				else
				{
					String json = jsonObject.toString();
					SearchResponse response = new GsonBuilder().create().fromJson(json, SearchResponse.class);
					
					// Index 0 is taken because exactly one query was sent; zero hits yield an
					// empty channels list and an empty screen.
					final List<RadioItem> items = response.responses.get(0).searchItems;

					final List<ChannelData> channels = new ArrayList<>();
					for (RadioItem radioItem : items)
					{
						channels.add(AppUtils.toChannelData(radioItem));
					}

					Timber.i("Found: " + channels.size() + " radio items");

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// A reply for text no longer typed is dropped, and the lists that taps
							// index change only together with what is shown.
							if (!keyword.equals(searchView.getQuery().toString())) return;
							searchItems = items;
							searchChannels = channels;
							loadingProgressBar.setVisibility(View.GONE);
							radioAdapter.setChannels(searchChannels);
							searchAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.search_menu, menu);
		MenuItem mi = menu.findItem(R.id.action_search);
		if (mi != null)
		{  //nullcheck
			// A maximum width of Integer.MAX_VALUE lets the search field fill the whole toolbar.
			searchView = (SearchView)mi.getActionView();
			searchView.setMaxWidth( Integer.MAX_VALUE );
		}

		// Seven or fewer recent channels open the search field at once; for example, 0 recents
		// expands it, while 8 leaves it collapsed so the list is visible.
		if (recentChannels.size() <= 7)
		{
			mi.expandActionView();
		}

		// setIconified(false) shows the text field instead of only the icon.
		searchView.setIconified(false);
		searchView.setQueryHint(getString(R.string.search_hint));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
									{
										// Searching already happened on each text change, so
										// submitting only dismisses the keyboard.
										@Override
										public boolean onQueryTextSubmit(String query)
										{
											//Hide keyboard
											AppUtils.hideKeyboard(getApplicationContext(), searchView);
											return true;
										}

										@Override
										public boolean onQueryTextChange(String query)
										{
											// Any change hides the recents, including clearing the
											// text; the block below restores them in that case.
											rvRecent.setVisibility(View.GONE);
											tvRecent.setVisibility(View.GONE);
											
											if(hasNetwork)
											{
												tvNoNetWork.setVisibility(View.GONE);
												rvSearchResult.setVisibility(View.VISIBLE);
												// Runs for the empty string too, so clearing the
												// text still sends a query whose results land in the
												// now hidden list.
												searchRadios(query);
											}
											else
											{
												tvNoNetWork.setVisibility(View.VISIBLE);
												loadingProgressBar.setVisibility(View.GONE);
												rvSearchResult.setVisibility(View.GONE);
											}

											// Example: deleting the last letter of "jazz" gives an
											// empty query, which reloads recents from the
											// database, hides the results and shows the recents
											// again if any exist.
											if(hasNetwork && query.length() == 0)
											{
												recentChannels = new Select().from(ChannelData.class).where("IsListened = ?", true).orderBy("AddedAt DESC").execute();
												recentAdapter.setChannels(recentChannels);
												recentHeaderAdapter.notifyDataSetChanged();
												rvSearchResult.setVisibility(View.GONE);

												if (recentChannels.size() > 0)
												{
													tvRecent.setVisibility(View.VISIBLE);
													rvRecent.setVisibility(View.VISIBLE);
												}
											}

											return true;
										}
									}
		);

		return true;
	}
	
	@Override
	public boolean onSupportNavigateUp()
	{
		onBackPressed();
		return true;
	}

	@Override
	public void onStationMetadataChanged(MediaMetadataCompat metadata)
	{
		miniPlayer.onMetadataChanged(metadata);
		// New station metadata is what makes the mini player appear.
		miniPlayer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTrackMetadataChanged(MediaMetadataCompat metadata)
	{
		Timber.i("onCurrentTrackChanged");
		if (metadata != null) miniPlayer.onMetadataChanged(metadata);
	}

	@Override
	public void onPlaybackStateChanged(PlaybackStateCompat state)
	{
		miniPlayer.onPlaybackStateChanged(state);
	}

	@Override
	public void onControllerReady(MediaControllerCompat controller)
	{
		Timber.i("onSessionConnected");
		MediaMetadataCompat metadata = controller.getMetadata();

		// Controller metadata is null when nothing has played, so the player is only primed when
		// it exists.
		if(metadata != null)
		{
			miniPlayer.onMetadataChanged(metadata);
		}

		MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
		PlaybackStateCompat playbackState = mediaController.getPlaybackState();
		// Pushing the current state lets the mini player reflect playback that was already running
		// when this screen opened.
		miniPlayer.onPlaybackStateChanged(playbackState);
	}

	@Override
	public void onRadioItemClick(View v, final int position)
	{
		// NO_POSITION is reported when the row has no adapter position, so there is nothing to
		// index.
		if(position == RecyclerView.NO_POSITION) return;

		// The listener is replaced on every tap, so onAdClosed plays the position of the latest
		// tap.
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdOpened()
			{
				super.onAdOpened();
				// The stored open time drives the interval check below.
				PrefsHelper.putLong("last_time_interstitial_opened", System.currentTimeMillis());
			}

			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
				//Load a new ad after closing
				loadInterstitialAd();
				// The station starts only once the ad is dismissed.
				playItem(position);
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
				//Load a new ad if failed to load
				loadInterstitialAd();
			}
		});

		// A default of 0 makes the elapsed time huge, so the first tap shows a loaded ad.
		long lastInterstitialOpenedTime = PrefsHelper.getLong("last_time_interstitial_opened", 0L);

		// Elapsed seconds are compared with the remote interval; for example, with an interval of
		// 60 and an ad opened 45 seconds ago, 45 < 60, so the station plays directly.
		if(interstitialAd != null && interstitialAd.isLoaded()
				&& ((System.currentTimeMillis() - lastInterstitialOpenedTime) / 1000) >= FirebaseRemoteConfig.getInstance().getLong("full_screen_ad_interval"))
		{
			interstitialAd.show();
		}
		else
		{
			playItem(position);

			if(!interstitialAd.isLoaded())
			{
				//Load a new ad if not loaded
				loadInterstitialAd();
			}

		}
	}

	/**
	 * Positions come from the wrapping adapter, so searchAdapter.getHeaderCount() is subtracted before
	 * indexing. Both lists must still hold the results that were on screen.
	 */
	private void playItem(final int position)
	{
		AppUtils.hideKeyboard(getApplicationContext(), searchView);
		searchView.clearFocus();

		// Example: with one header row, adapter position 3 maps to list index 2.
		ChannelStore.markRecent(searchChannels.get(position - searchAdapter.getHeaderCount()));

		RadioItem radioItem = searchItems.get(position - searchAdapter.getHeaderCount());
		Bundle bundle = new Bundle();
		bundle.putString("stream_url", radioItem.getStreamUrl());
		bundle.putInt("stream_id", radioItem.id);
		bundle.putString("stream_title", radioItem.getTitle());
		bundle.putString("stream_location", radioItem.getLocation());
		bundle.putString("stream_genre", radioItem.getGenre());
		bundle.putString("stream_artwork_url", radioItem.getArtworkUrl());

		MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
		// The media id is the numeric station id as text; the Bundle carries the fields needed to
		// open the stream and label it.
		mediaController.getTransportControls().playFromMediaId("" + radioItem.id, bundle);
	}
	
	@Override
	public void onRadioFavoriteClick(View v, final int position)
	{
		if(position == RecyclerView.NO_POSITION) return;

		ChannelStore.toggleFavorite(searchChannels.get(position - searchAdapter.getHeaderCount()));
		// Posting a DbConstants instance tells any subscribers that stored channels changed.
		EventBus.getDefault().post(new DbConstants());
	}
	
	@Override
	public void onItemClick(View v, final int position)
	{
		if(position == RecyclerView.NO_POSITION) return;

		AppUtils.hideKeyboard(getApplicationContext(), searchView);
		searchView.clearFocus();

		// Recent positions are offset the same way, using recentHeaderAdapter.getHeaderCount().
		ChannelData data = recentChannels.get(position - recentHeaderAdapter.getHeaderCount());

		// A null entry ends the tap without marking or playing anything.
		if (data == null) return;

		ChannelStore.markRecent(data);

		// Reloading after markRecent lets the list show whatever markRecent stored, in AddedAt
		// order.
		recentChannels = new Select().from(ChannelData.class).where("IsListened = ?", true).orderBy("AddedAt DESC").execute();
		recentAdapter.setChannels(recentChannels);
		recentHeaderAdapter.notifyDataSetChanged();

		Bundle bundle = new Bundle();
		bundle.putString("stream_url", data.streamUrl);
		bundle.putInt("stream_id", data.channelId);
		bundle.putString("stream_title", data.title);
		bundle.putString("stream_location", data.location);
		bundle.putString("stream_genre", data.genre);
		bundle.putString("stream_artwork_url", data.artworkUrl);

		MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
		mediaController.getTransportControls().playFromMediaId("" + data.channelId, bundle);
	}

	@Override
	public void onFavoriteClick(View v, final int position)
	{
		if(position == RecyclerView.NO_POSITION) return;

		// The row is read again by ChannelId, so the toggle flips the stored flag and not a
		// possibly stale list object.
		ChannelData channelData = new Select().from(ChannelData.class)
				.where("ChannelId = ?", recentChannels.get(position - recentHeaderAdapter.getHeaderCount()).channelId)
				.executeSingle();

		channelData.isFavorite = !channelData.isFavorite;
		channelData.save();

		EventBus.getDefault().post(new DbConstants());
	}

	@Override
	public void onConnectivityChanged()
	{
		// The subtitle is refreshed before the flag, on every connectivity change.
		miniPlayer.updateSubtitle();

		hasNetwork = AppUtils.isNetworkAvailable(getApplicationContext());

		if (!hasNetwork)
		{
			tvNoNetWork.setVisibility(View.VISIBLE);
			rvRecent.setVisibility(View.GONE);
			tvRecent.setVisibility(View.GONE);
		}
		else
		{
			tvNoNetWork.setVisibility(View.GONE);
			
			// Recents come back only if any exist; the search result list keeps its current
			// visibility.
			if(recentChannels.size() > 0)
			{
				tvRecent.setVisibility(View.VISIBLE);
				rvRecent.setVisibility(View.VISIBLE);
			}
		}
	}
}
