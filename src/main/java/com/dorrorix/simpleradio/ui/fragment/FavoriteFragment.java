/*
 * Lists the channels marked favorite in the local database, newest added first, below an ad header
 * and a promo header, and shows an instruction panel when the list is empty. A row tap plays that
 * channel through the activity's media controller, first showing the inherited interstitial when
 * one is loaded and enough seconds have passed since the last one opened. A favorite tap toggles
 * the channel, reloads the list and posts a DbConstants event. The fragment is registered on
 * EventBus from onCreate to onDestroy and reloads the ordered list whenever that event arrives.
 * channels is shared by all handlers and is always indexed after subtracting the header count.
 */
package com.dorrorix.simpleradio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.d.a.HeaderAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralronia.app.CampaignApplication;
import com.ralronia.custom.CampaignPromoView;
import com.dorrorix.simpleradio.adapter.RadioAdapter;
import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.dorrorix.simpleradio.domain.db.DbConstants;
import com.dorrorix.simpleradio.ui.activity.SearchActivity;
import com.dorrorix.simpleradio.util.ChannelStore;
import com.dorrorix.simpleradio.util.NativeAdHelper;
import com.dorrorix.simpleradio.util.PrefsHelper;
import com.radio.simple.free.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class FavoriteFragment extends BaseFragment implements RadioAdapter.OnRadioItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_instruction)
    RelativeLayout layoutIntruction;
    @BindView(R.id.tv_favorite_instruction)
    TextView tvInstruction;
    @BindView(R.id.btn_favorite)
    Button btnFavorite;
    private RadioAdapter adapter;
    /**
     * Wraps adapter and is the adapter attached to the RecyclerView, so change notifications go to
     * it.
     */
    HeaderAdapter<RadioAdapter> headerAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_favorite;
    }

    /**
     * Current favorites as last read from the database; each reload replaces this list and hands
     * it to adapter.
     */
    private List<ChannelData> channels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not change with the item count, so content
        // updates skip a full relayout.
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                layoutManager.getOrientation()
        );
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(dividerItemDecoration);

        channels = new Select().from(ChannelData.class)
                .where("IsFavorite = ?", true)
                .orderBy("AddedAt DESC")
                .execute();
        adapter = new RadioAdapter(channels, getContext(), this);
        adapter.setListener(this);

        // Positions reported to the click callbacks belong to this wrapping adapter, so lookups
        // into channels subtract headerAdapter.getHeaderCount() first.
        headerAdapter = new HeaderAdapter<>(adapter);

        // Setup promo view
        CampaignPromoView promoView = (CampaignPromoView) LayoutInflater.from(getContext()).inflate(R.layout.promo_view, null);
        // The hosting activity must implement CampaignPromoView.PromoCallback, or this cast throws
        // ClassCastException.
        promoView.setCallback((CampaignPromoView.PromoCallback) getActivity());
        // The promo is hidden when there is no campaign config or its campaign has expired.
        if (CampaignApplication.fetchCampaignConfig() == null || CampaignApplication.fetchCampaignConfig().isCampaignExpired()) {
            promoView.setVisibility(View.GONE);
        }

        // Setup ad view
        FrameLayout layoutAd = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_header, null);
        // The ad header is added even when ads are off; in that case it is simply left without a
        // loaded native ad.
        if (canShowAds()) {
            NativeAdHelper.loadNativeAd(getContext(), layoutAd);
        }
        // Header order is ad first, then promo.
        headerAdapter.addHeader(layoutAd);
        headerAdapter.addHeader(promoView);

        recyclerView.setAdapter(headerAdapter);

        // The instruction panel shows only for an empty list; the same check follows every reload.
        if (channels.size() == 0) {
            layoutIntruction.setVisibility(View.VISIBLE);
        } else {
            layoutIntruction.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRadioItemClick(View v, final int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // The listener is replaced on each tap, so closing the ad plays the channel from the
        // latest tap, captured as position.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                PrefsHelper.putLong("last_time_interstitial_opened", System.currentTimeMillis());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd();
                playChannel(position);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                loadInterstitialAd();
            }
        });

        // Defaults to 0 when no ad has ever opened, so the first check passes; MiniPlayer also
        // writes this stamp.
        long lastAdOpenedTime = PrefsHelper.getLong("last_time_interstitial_opened", 0L);
        // Elapsed milliseconds are truncated to whole seconds. For example, with a
        // full_screen_ad_interval of 120 and the last ad opened 90 seconds ago, 90 >= 120 fails
        // and the channel plays at once; at 150 seconds the ad shows and playback waits for
        // onAdClosed.
        if (interstitialAd != null
                && interstitialAd.isLoaded()
                && (System.currentTimeMillis() - lastAdOpenedTime) / 1000 >= FirebaseRemoteConfig.getInstance().getLong("full_screen_ad_interval")) {
            interstitialAd.show();
        } else {
            playChannel(position);
            // An ad that is loaded but held back by the interval is kept for a later tap.
            if (!interstitialAd.isLoaded()) {
                loadInterstitialAd();
            }
        }
    }

    /**
     * position is a position in the wrapping adapter; for example, with a header count of 2,
     * position 2 selects channels.get(0).
     */
    private void playChannel(int position) {
        ChannelData channel = channels.get(position - headerAdapter.getHeaderCount());

        ChannelStore.markRecent(channel);

        Timber.i("Clicked on " + channel.title);
        Timber.i("url " + channel.streamUrl);

        // Extras use the same keys as MiniPlayer's lastMetadata, and the media ID is the channel
        // ID as a decimal string.
        Bundle bundle = new Bundle();
        bundle.putString("stream_url", channel.streamUrl);
        bundle.putInt("stream_id", channel.channelId);
        bundle.putString("stream_title", channel.title);
        bundle.putString("stream_location", channel.location);
        bundle.putString("stream_genre", channel.genre);
        bundle.putString("stream_artwork_url", channel.artworkUrl);
        // Any exception here, including one from a missing media controller, is printed and the
        // tap does nothing.
        try {
            MediaControllerCompat
                    .getMediaController(getActivity())
                    .getTransportControls()
                    .playFromMediaId(channel.channelId + "", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRadioFavoriteClick(View v, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // The index is resolved before the toggle and reload, since the reload replaces channels.
        ChannelData channel = channels.get(position - headerAdapter.getHeaderCount());
        ChannelStore.toggleFavorite(channel);


        // This query has no ordering; the DbConstants event posted below reaches this fragment's
        // own subscriber, which reloads the list in AddedAt order.
        channels = new Select().from(ChannelData.class)
                .where("IsFavorite = ?", true)
                .execute();
        adapter.setChannels(channels);
        headerAdapter.notifyDataSetChanged();
        if (channels.size() == 0) {
            layoutIntruction.setVisibility(View.VISIBLE);
        } else {
            layoutIntruction.setVisibility(View.GONE);
        }

        // Every subscriber registered for DbConstants receives this event.
        EventBus.getDefault().post(new DbConstants());
    }

    /**
     * Delivered on the main thread because it touches views; it repeats the load done in
     * onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFavorite(DbConstants dbConstants) {
        channels = new Select().from(ChannelData.class)
                .where("IsFavorite = ?", true)
                .orderBy("AddedAt DESC")
                .execute();
        adapter.setChannels(channels);
        headerAdapter.notifyDataSetChanged();
        if (channels.size() == 0) {
            layoutIntruction.setVisibility(View.VISIBLE);
        } else {
            layoutIntruction.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_favorite)
    void goToSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
