/*
 * Shows recommended radio stations fetched over HTTP for the device's language and time zone.
 * onViewCreated registers for favorite events and connectivity changes, then builds the list,
 * loading at once when online; later connectivity changes reload or clear it. The OkHttp callback
 * parses JSON with Gson off the UI thread and posts the result to the main looper, where
 * radioItems and channels are swapped together so taps index both by the same position. Item taps
 * play through the activity's media controller; favorite taps toggle storage and post an EventBus
 * event.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.GsonBuilder;
import com.dorrorix.simpleradio.adapter.RadioAdapter;
import com.dorrorix.simpleradio.broadcastreceiver.ConnectivityReceiver;
import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.dorrorix.simpleradio.domain.db.DbConstants;
import com.dorrorix.simpleradio.model.streema.RadioItem;
import com.dorrorix.simpleradio.model.streema.RecommendResponse;
import com.dorrorix.simpleradio.util.AppUtils;
import com.dorrorix.simpleradio.util.ChannelStore;
import com.radio.simple.free.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class RecommendFragment extends BaseFragment implements RadioAdapter.OnRadioItemClickListener,
		ConnectivityReceiver.ConnectivityListener {
	@BindView(R.id.rv_search_result)
	RecyclerView recyclerView;
	@BindView(R.id.tv_no_network)
	TextView tvNoNetwork;
	@BindView(R.id.progressbar)
	ProgressBar loadingProgressbar;
	/**
	 * No header wrapper here, so adapter positions index channels and radioItems directly.
	 */
	private RadioAdapter adapter;
	/**
	 * Parallel to channels: entry i of each is the same station.
	 */
	private List<RadioItem> radioItems;
	private List<ChannelData> channels;
	/**
	 * Registered on the activity in onViewCreated and unregistered in onDestroyView.
	 */
	ConnectivityReceiver connectivityReceiver;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_recommend;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Registered for each view here and unregistered in onDestroyView, unlike
		// LocationFragment, which ties this to onCreate and onDestroy.
		EventBus.getDefault().register(this);
		connectivityReceiver = new ConnectivityReceiver();
		connectivityReceiver.setListener(this);
		getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		initRecyclerView();
	}

	private void initRecyclerView() {
		LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(llm);
		recyclerView.setHasFixedSize(true);
		RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
		recyclerView.addItemDecoration(itemDecoration);
		// Starts empty until the first reply is posted.
		adapter = new RadioAdapter(new ArrayList<>(), getContext(), this);

		recyclerView.setAdapter(adapter);
		adapter.setListener(this);

		// Offline at start shows only the no-network text; a later connectivity change does the
		// load.
		if (AppUtils.isNetworkAvailable(getContext())) {
			loadRecommendations();
		} else {
			tvNoNetwork.setVisibility(View.VISIBLE);
		}

	}

	private void loadRecommendations() {
		loadingProgressbar.setVisibility(View.VISIBLE);
		// The format fills in the language code and then the time-zone id, for example "en" and
		// "Europe/Paris".
		String url = String.format("http://recommendations.streema.com/api/v1/radios/?compat=android-v3&lang=%s&tz=%s&variation=control",
				Locale.getDefault().getLanguage(), TimeZone.getDefault().getID());
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
		// BASIC logs the request line and the response code and size.
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
		OkHttpClient client = new OkHttpClient.Builder()
				.addInterceptor(loggingInterceptor)
				.build();
		Request request = new Request.Builder().url(url).build();

		// enqueue runs the call and its callbacks off the main thread, hence the posts to the main
		// looper.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Timber.e(e);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Gone from the screen: nothing to show.
						if (!isAdded()) return;
						loadingProgressbar.setVisibility(View.GONE);
						tvNoNetwork.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String jsonString = response.body().string();
				// Gson returns null for an empty body, which the check below turns into a failure.
				RecommendResponse recommendResponse = new GsonBuilder().create().fromJson(jsonString, RecommendResponse.class);
				// An error status or an empty body carries no stations: shown as a failed load.
				if (!response.isSuccessful() || recommendResponse == null || recommendResponse.radioItems == null) {
					// Runs the same failure path; for example, a 500 status logs "No
					// recommendations: HTTP 500" and shows the no-network text.
					onFailure(call, new IOException("No recommendations: HTTP " + response.code()));
					return;
				}
				final List<RadioItem> items = recommendResponse.radioItems;
				// Built off the main thread, so only the finished list is handed over.
				final List<ChannelData> loaded = new ArrayList<>();
				for (RadioItem radioItem : items) {
					loaded.add(AppUtils.toChannelData(radioItem));
				}

				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Gone from the screen: nothing to show.
						if (!isAdded()) return;
						// The lists that taps index change only together with what is shown.
						radioItems = items;
						channels = loaded;
						loadingProgressbar.setVisibility(View.GONE);
						adapter.setChannels(channels);
					}
				});

				// The posted runnable needs only the parsed lists, not the body.
				response.close();

			}
		});

	}

	@Override
	public void onRadioItemClick(View v, int position) {
		// Position indexes both lists directly, since this adapter has no header.
		ChannelStore.markRecent(channels.get(position));
		RadioItem radioItem = radioItems.get(position);
		Timber.i("Clicked on " + radioItem.getTitle());
		Bundle b = new Bundle();
		b.putString("stream_url", radioItem.getStreamUrl());
		// The item's id serves as both stream_id and the media id.
		b.putInt("stream_id", radioItem.id);
		b.putString("stream_title", radioItem.getTitle());
		b.putString("stream_location", radioItem.getLocation());
		b.putString("stream_genre", radioItem.getGenre());
		b.putString("stream_artwork_url", radioItem.getArtworkUrl());

		// play
		MediaControllerCompat.getMediaController(getActivity()).getTransportControls().playFromMediaId(radioItem.id + "", b);
	}

	@Override
	public void onRadioFavoriteClick(View v, int position) {
		ChannelData channel = channels.get(position);
		Timber.i("genre: " + channel.genre);
		ChannelStore.toggleFavorite(channel);

		// Notify subscribers that the favorites changed
		EventBus.getDefault().post(new DbConstants());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateFavoriteIcon(DbConstants dbConstants) {
		// Re-sets the list so favorite icons redraw.
		adapter.setChannels(channels);
	}

	// Both are registered with each view in onViewCreated, so they leave with it.
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		getActivity().unregisterReceiver(connectivityReceiver);
		super.onDestroyView();
	}

	@Override
	public void onConnectivityChanged() {
		// Each return to online reloads from scratch; going offline empties the list and shows the
		// message.
		if (AppUtils.isNetworkAvailable(getContext())) {
			Timber.i("Connected");
			tvNoNetwork.setVisibility(View.GONE);
			loadRecommendations();
		} else {
			Timber.i("Not connected");
			adapter.setChannels(new ArrayList<>());
			tvNoNetwork.setVisibility(View.VISIBLE);
		}
	}
}
