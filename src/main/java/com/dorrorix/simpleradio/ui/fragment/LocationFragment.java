/*
 * Shows radio stations for the country the device is in. Three triggers run locationTask: the Play
 * services client connecting after onStart, a connectivity change, and a local GpsAvailable
 * broadcast. locationTask chooses between the no-network text, the location-settings panel and a
 * last-location lookup. A found location is reverse-geocoded to a country name, searched in an
 * Algolia index, filtered to exact country matches and shown below a native-ad header. Taps may
 * show the inherited interstitial first, spaced by a remote-config interval, then play through the
 * activity's media controller; favorite taps post an EventBus event that redraws the list.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.CompletionHandler;
import com.algolia.search.saas.IndexQuery;
import com.algolia.search.saas.Query;
import com.d.a.HeaderAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.GsonBuilder;
import com.dorrorix.simpleradio.adapter.RadioAdapter;
import com.dorrorix.simpleradio.broadcastreceiver.ConnectivityReceiver;
import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.dorrorix.simpleradio.domain.db.DbConstants;
import com.dorrorix.simpleradio.model.streema.RadioItem;
import com.dorrorix.simpleradio.model.streema.SearchResponse;
import com.dorrorix.simpleradio.util.AppUtils;
import com.dorrorix.simpleradio.util.ChannelStore;
import com.dorrorix.simpleradio.util.NativeAdHelper;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.radio.simple.free.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public class LocationFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, RadioAdapter.OnRadioItemClickListener,
		ConnectivityReceiver.ConnectivityListener , EasyPermissions.PermissionCallbacks{
	/**
	 * Built once in onViewCreated, connected in onStart and disconnected in onDestroy.
	 */
	private GoogleApiClient googleApiClient;
	/**
	 * Country from the last geocode, or empty if it failed; read again when the search reply
	 * arrives, to filter hits.
	 */
	private String countryName;
	private RadioAdapter adapter;
	@BindView(R.id.rv_search_result) RecyclerView recyclerView;
	@BindView(R.id.progressbar) ProgressBar loadingProgressBar;
	@BindView(R.id.tv_no_network) TextView tvNoNetwork;
	@BindView(R.id.layout_no_permission) LinearLayout layoutNoPermission;
	@BindView(R.id.layout_location_setting) LinearLayout layoutLocationSettings;
	/**
	 * Raw hits of the last search; only channels is shown and indexed by taps.
	 */
	private List<RadioItem> radioItems;
	/**
	 * The list on screen. The adapter holds this same object, and wrapped positions minus the
	 * header count index it.
	 */
	private List<ChannelData> channels;
	/**
	 * Network and location-service state, first set in onViewCreated and refreshed by the
	 * receivers before locationTask reads them.
	 */
	private boolean isConnected;
	private boolean isGpsAvailable;
	/**
	 * Wraps adapter with one ad header row, so with one header the first station is at position 1
	 * and channels index 0.
	 */
	HeaderAdapter<RadioAdapter> wrappedAdapter;
	private ConnectivityReceiver connectivityReceiver;
	private long locationTimeout = 10 * 1000;
	private long locationInterval = 2 * 1000;
	/**
	 * hasLocationPermission needs both, and both are asked for in one request.
	 */
	private static final String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered in onCreate and unregistered in onDestroy, so favorite events reach this
		// fragment even while its view is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(llm);

		RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setHasFixedSize(true);

		// The same list object goes to the adapter and is refilled in place by each search reply.
		channels = new ArrayList<>();

		adapter = new RadioAdapter(channels, getContext(), this);
		wrappedAdapter = new HeaderAdapter(adapter);

		// Inflated with no parent. The header is added even when ads are off, so the position
		// offset stays the same either way.
		FrameLayout adHeaderLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_header, null);
		if (canShowAds()) {
			NativeAdHelper.loadNativeAd(getContext(), adHeaderLayout);
		}
		wrappedAdapter.addHeader(adHeaderLayout);

		recyclerView.setAdapter(wrappedAdapter);

		// The client field outlives the view, so a recreated view reuses the existing client.
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(getContext())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API).build();
		}

		connectivityReceiver = new ConnectivityReceiver();
		// Paired with the unregister in onDestroyView.
		getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		connectivityReceiver.setListener(this);

		// Each broadcast carries an isGpsAvailable extra and reruns locationTask.
		IntentFilter filter = new IntentFilter("com.dorrorix.simpleradio.GpsAvailable");
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(gpsReceiver, filter);

		// Initial values, so locationTask has state before any receiver callback.
		isGpsAvailable = AppUtils.isGpsEnabled(getContext());
		isConnected = AppUtils.isNetworkAvailable(getContext());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions then calls onPermissionsGranted or onPermissionsDenied and reruns the
		// method marked @AfterPermissionGranted(1001).
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_location;
	}

	@Override
	public void onStart() {
		// connect is asynchronous; onConnected then runs locationTask.
		googleApiClient.connect();
		super.onStart();
	}

	private void searchRadiosNearby(Location location) {
		// Location callbacks can arrive after detach, and without an activity no Geocoder can be
		// built.
		if(getActivity() == null) {
			return;
		}

		loadingProgressBar.setVisibility(View.VISIBLE);

		Client apiClient = new Client("YOUR_APP_ID",
				"YOUR_API_KEY");
		// Reset so that a failed geocode searches with an empty country, not the previous one.
		countryName = "";

		// get country name
		Geocoder gc = new Geocoder(getActivity(), Locale.getDefault());
		try {
			// Blocking lookup of one address. An IOException or an empty result leaves the country
			// empty.
			List<Address> addressList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if(addressList.size() > 0) {
				Address address = addressList.get(0);
				countryName = address.getCountryName();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		List<IndexQuery> requests = new ArrayList<IndexQuery>();

		// One query: the normalized country name as text, first page, at most 40 hits.
		IndexQuery apiReq = new IndexQuery("radios_android_v3", new Query(AppUtils.normalizeCountryName(countryName)).setHitsPerPage(40).setPage(0));
		requests.add(apiReq);

		// List work is done in the callback; the view update is posted to the main looper.
		apiClient.multipleQueriesAsync(requests, Client.MultipleQueriesStrategy.NONE,
				new CompletionHandler() {
					@Override
					public void requestCompleted(JSONObject result, AlgoliaException error) {
						if (error != null) {
							Timber.i(error.getMessage());
							if (loadingProgressBar != null) loadingProgressBar.setVisibility(View.GONE);
						} else {
							String jsonString = result.toString();
							SearchResponse searchResponse = new GsonBuilder().create().fromJson(jsonString, SearchResponse.class);
							// Only the first response is read, matching the single query sent.
							radioItems = searchResponse.responses.get(0).searchItems;

							Timber.i("" + radioItems.size());

							channels.clear();
							// Text search can match other fields, so a hit is kept only when its
							// country, with whitespace removed, equals the normalized device
							// country ignoring case; for example, "United States" and
							// "unitedstates" match.
							for(RadioItem radioItem : radioItems) {
								if (radioItem.city.state.country.name.replaceAll("\\s","")
										.equalsIgnoreCase(AppUtils.normalizeCountryName(countryName).replaceAll("\\s", ""))) {
									channels.add(AppUtils.toChannelData(radioItem));
								}
							}
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									Timber.i("UI thread");

									// The reply can outlive the view, and bound fields are null
									// after unbind.
									if(LocationFragment.this.isDetached() ||
											loadingProgressBar == null ||
											adapter == null ||
											channels == null) {
										return;
									}

									loadingProgressBar.setVisibility(View.GONE);
									adapter.setChannels(channels);
									wrappedAdapter.notifyDataSetChanged();
								}
							});
						}
					}
				});
	}

	private void playChannel(int position) {
		// Removes the header offset before bounds-checking; for example, with one header and 5
		// channels, position 6 gives index 5 and returns without playing.
		if (channels == null || channels.size() == 0 || position - wrappedAdapter.getHeaderCount() >= channels.size()) {
			return;
		}
		ChannelData channel = channels.get(position - wrappedAdapter.getHeaderCount());
		// Recorded as recent before playback starts.
		ChannelStore.markRecent(channel);

		Timber.i("Clicked on " + channel.title);
		Timber.i("url " + channel.streamUrl);

		// Stream details travel as extras to the media session; the channel id doubles as the
		// media id.
		Bundle b = new Bundle();
		b.putString("stream_url", channel.streamUrl);
		b.putInt("stream_id", channel.channelId);
		b.putString("stream_title", channel.title);
		b.putString("stream_location", channel.location);
		b.putString("stream_genre", channel.genre);
		b.putString("stream_artwork_url", channel.artworkUrl);

		// play
		MediaControllerCompat.getMediaController(getActivity()).getTransportControls().playFromMediaId(channel.channelId + "", b);
	}

	@Override
	public void onRadioItemClick(View v, int position) {
		// NO_POSITION means the row is no longer bound, so nothing plays.
		if(position == RecyclerView.NO_POSITION) {
			return;
		}

		// Replaces the base listener so that closing the ad starts this tapped station. It still
		// reloads after a close or a failure, as the base listener did, and records when an ad
		// opens.
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				// Stored in preferences so the spacing holds across restarts.
				PrefsHelper.putLong("last_time_interstitial_opened", System.currentTimeMillis());
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				loadInterstitialAd();
				playChannel(position);

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				loadInterstitialAd();
			}
		});

		// 0 when no ad has ever opened, so the first loaded ad shows at once.
		long timeWhenInterstitialOpened = PrefsHelper.getLong("last_time_interstitial_opened", 0L);
		// Shown only when an ad is loaded and at least full_screen_ad_interval seconds have
		// passed; for example, with an interval of 120 and the last ad opened 90 s ago, 90 < 120,
		// so the station plays without an ad.
		if(interstitialAd != null && interstitialAd.isLoaded()
				&& (System.currentTimeMillis() - timeWhenInterstitialOpened) / 1000
				>= com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("full_screen_ad_interval")) {
			//show
			interstitialAd.show();
		} else {
			// Plays at once, and starts a load if none is ready so a later tap can show one.
			playChannel(position);
			if(!interstitialAd.isLoaded()) {
				loadInterstitialAd();
			}
		}
	}

	@Override
	public void onRadioFavoriteClick(View v, int position) {
		if(position == RecyclerView.NO_POSITION) {
			return;
		}

		// Same header offset as playChannel.
		ChannelData channel = channels.get(position - wrappedAdapter.getHeaderCount());
		ChannelStore.toggleFavorite(channel);

		// Notify subscribers that the favorites changed
		EventBus.getDefault().post(new DbConstants());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateFavoriteIcon(DbConstants dbConstants) {
		// Re-sets the same list so favorite icons redraw through the wrapper.
		adapter.setChannels(channels);
		wrappedAdapter.notifyDataSetChanged();
	}

	// The receivers are registered with each view in onViewCreated, so they leave with it.
	@Override
	public void onDestroyView() {
		getContext().unregisterReceiver(connectivityReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(gpsReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Counterparts of the connect in onStart and the EventBus register in onCreate.
		googleApiClient.disconnect();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * A field initializer, so the receiver exists before onViewCreated registers it.
	 */
	BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as location off.
			isGpsAvailable = intent.getBooleanExtra("isGpsAvailable", false);
			Timber.i("isGpsAvailable: " + isGpsAvailable);
			locationTask();
		}
	};

	private boolean hasLocationPermission() {
		return EasyPermissions.hasPermissions(getContext(), locationPermissions);
	}

	/**
	 * EasyPermissions also calls this once request 1001 is fully granted, so it checks the
	 * permission itself.
	 */
	@AfterPermissionGranted(1001)
	@SuppressLint("MissingPermission")
	public void locationTask() {
		if (hasLocationPermission()) {
			// Being offline takes priority over location state: the list is emptied and only the
			// no-network text shows.
			if(!isConnected) {
				adapter.setChannels(new ArrayList<>());
				wrappedAdapter.notifyDataSetChanged();
				tvNoNetwork.setVisibility(View.VISIBLE);
				layoutLocationSettings.setVisibility(View.GONE);
			} else if(isGpsAvailable) {
				tvNoNetwork.setVisibility(View.GONE);
				layoutLocationSettings.setVisibility(View.GONE);

				// Last known fix from the fused provider. A null result shows nothing and leaves
				// the progress bar as it was.
				LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation()
						.addOnSuccessListener(new OnSuccessListener<Location>() {
							@Override
							public void onSuccess(Location location) {
								if (location != null) {
									Timber.i("Location: " + location);
									searchRadiosNearby(location);
								}
							}
						})
						.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(@NonNull Exception e) {
								e.printStackTrace();
							}
						});
			} else {
				// Location services off: empty list, and the settings panel with its button.
				adapter.setChannels(new ArrayList<>());
				wrappedAdapter.notifyDataSetChanged();
				layoutLocationSettings.setVisibility(View.VISIBLE);
				tvNoNetwork.setVisibility(View.GONE);
				loadingProgressBar.setVisibility(View.GONE);
			}
		} else {
			// No permission: the grant panel replaces the other messages.
			layoutNoPermission.setVisibility(View.VISIBLE);
			layoutLocationSettings.setVisibility(View.GONE);
			tvNoNetwork.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.btn_grant_permission)
	public void grantLocationPermission() {
		// Request code 1001 ties the result back to locationTask through @AfterPermissionGranted.
		EasyPermissions.requestPermissions(this, getString(R.string.location_permission_explain), 1001, locationPermissions);
	}

	@OnClick(R.id.btn_settings_location)
	public void openLocationSetting() {
		// Request code 0 is not checked in this class; a later GpsAvailable broadcast is what
		// reruns locationTask.
		startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		layoutNoPermission.setVisibility(View.GONE);

		// Reads the service state fresh rather than isGpsAvailable. FusedLocationApi needs
		// googleApiClient connected, and a null location does nothing.
		if (AppUtils.isGpsEnabled(getContext())) {
			// Use the last known location
			Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
			if (currentLocation != null) {
				searchRadiosNearby(currentLocation);
			}
		} else {
			Toast.makeText(getContext(), "Enable location", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

	}

	@Override
	public void onConnectivityChanged() {
		// Refreshes the cached flag before locationTask reads it.
		isConnected = AppUtils.isNetworkAvailable(getContext());
		Timber.i("onConnectivityChanged");
		locationTask();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Timber.i("onGPSConnected");
		locationTask();
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}
}
