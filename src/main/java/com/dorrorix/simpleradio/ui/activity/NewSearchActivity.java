/*
 * Search screen. On every text change it sends one Algolia multi-query and shows the results in a
 * RecyclerView through RadioAdapter. search() records the query and page before sending, so the
 * callback can drop replies for text that has since changed. handleSearchResponse() parses the
 * reply with Gson, turns the first response's items into ChannelData and adds them to the shared
 * channels list. It then posts updateList() to the UI thread, which replaces or refreshes the
 * adapter's contents.
 */
package com.dorrorix.simpleradio.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.IndexQuery;
import com.algolia.search.saas.Query;
import android.support.design.widget.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrorix.simpleradio.Secret;
import com.dorrorix.simpleradio.adapter.RadioAdapter;
import com.dorrorix.simpleradio.util.AppUtils;
import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.dorrorix.simpleradio.model.streema.RadioItem;
import com.dorrorix.simpleradio.model.streema.SearchResponse;
import com.dorrorix.simpleradio.ui.custom.MiniPlayer;
import com.radio.simple.free.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Search screen that runs a query on every keystroke. Item clicks and favorite clicks are ignored.
 */
public class NewSearchActivity extends AppCompatActivity implements RadioAdapter.OnRadioItemClickListener {

    @BindView(R.id.tfSearch)
    TextInputEditText tfSearch;
    @BindView(R.id.recyclerViewRadios)
    RecyclerView recyclerView;

    @BindView(R.id.layout_mini_player)
    MiniPlayer miniPlayer;

    private RadioAdapter adapter;

    /**
     * Passed to setPage, so it counts pages of 20 hits, not single items.
     */
    private int currentOffset = 0;
    /**
     * Holds the latest typed text. The async callback compares against it.
     */
    private String currentQuery;
    private List<RadioItem> radioItems;
    /**
     * Rebuilt for page 0 and appended to for later pages. A later page therefore needs an earlier
     * page-0 reply to have set it.
     */
    private List<ChannelData> channels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        ButterKnife.bind(this);
        miniPlayer.setActivity(this);

        adapter = new RadioAdapter(new ArrayList<>(), this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        tfSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the text starts a fresh search from page 0, including a change
                // that empties the field.
                search(s.toString(), 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void search(String query, int from) {
        this.currentOffset = from;
        this.currentQuery = query;
        if (from == 0) {
            // Clears the visible list at once, so old results don't stay on screen while the new
            // request runs.
            adapter.setChannels(new ArrayList<>());
        }
        // A new Client is built for each search, from the decoded application id and API key.
        Client client = new Client(Secret.getInstance().getApplicationId(), Secret.getInstance().getApiKey());
        List<IndexQuery> queries = new ArrayList<>();
        // Asks for page currentOffset with 20 hits. For example, from = 2 requests hits 41 to 60.
        queries.add(new IndexQuery(Secret.getInstance().getIndexQuery(), new Query(query).setHitsPerPage(20).setPage(currentOffset)));
        // A reply for text that is no longer typed is dropped, whatever order the replies come in.
        client.multipleQueriesAsync(queries, Client.MultipleQueriesStrategy.NONE, (response, error) -> {
            // Each lambda keeps its own query and from, so a matching reply is handled with the
            // page it asked for.
            if (query.equals(currentQuery)) handleSearchResponse(from, response, error);
        });
    }

    /**
     * On error the reply is only logged, and the list stays as search() left it, which is empty
     * for page 0.
     */
    private void handleSearchResponse(int from, JSONObject response, AlgoliaException error) {
        if (error != null) {
            Timber.e(error);
        } else {
            String json = response.toString();
            Gson gson = new GsonBuilder().create();
            Timber.i("Json: " + json);
            SearchResponse searchResponse = gson.fromJson(json, SearchResponse.class);
            // Only the first response is read. If the responses list is empty, get(0) throws
            // IndexOutOfBoundsException.
            radioItems = searchResponse.responses.get(0).searchItems;
            if (from == 0) {
                channels = new ArrayList<>();
            }
            for (RadioItem item : radioItems) {
                channels.add(AppUtils.toChannelData(item));
            }
            Timber.i("Found: " + channels.size() + " radio items");
            // The adapter is updated on the UI thread, whatever thread delivered the callback.
            this.runOnUiThread(() -> updateList(from));
        }
    }

    private void updateList(int from) {
        if (from == 0) {
            // For page 0, the adapter gets the newly built list. For other pages it is only
            // notified.
            adapter.setChannels(channels);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRadioItemClick(View v, int position) {

    }

    @Override
    public void onRadioFavoriteClick(View v, int position) {

    }
}
