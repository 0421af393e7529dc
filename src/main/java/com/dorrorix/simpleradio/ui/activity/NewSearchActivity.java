package com.dorrorix.simpleradio.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a.a.a.d_2;
import com.a.a.a.e_2;
import com.a.a.a.h;
import com.a.a.a.i;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrorix.simpleradio.Secret;
import com.dorrorix.simpleradio.adapter.RadioAdapter;
import com.dorrorix.simpleradio.utils.RadioUtils;
import com.dorrorix.simpleradio.domain.db.ChannelData;
import com.dorrorix.simpleradio.model.streema.RadioItem;
import com.dorrorix.simpleradio.model.streema.SearchResponse;
import com.dorrorix.simpleradio.ui.custom.MiniPlayer;
import com.radio.simple.free.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Search screen that runs a query on every keystroke. Item clicks and long clicks are ignored.
 */
public class NewSearchActivity extends AppCompatActivity implements RadioAdapter.RadioItemClickListener {

    @BindView
    TextInputEditText tfSearch;
    @BindView
    RecyclerView recyclerView;

    @BindView
    MiniPlayer miniPlayer;

    private RadioAdapter adapter;

    private int currentOffset = 0;
    private List<RadioItem> radioItems;
    private List<ChannelData> channels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        ButterKnife.bind(this);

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
                // Each text change starts over at offset 0, which clears the current list.
                search(s.toString(), 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * from == 0 starts a new result set and empties the adapter at once. Any other value continues
     * the current one.
     */
    private void search(String query, int from) {
        this.currentOffset = from;
        if (from == 0) {
            adapter.setData(new ArrayList<>());
        }
        e_2 client = new e_2(Secret.getInstance().getApplicationId(), Secret.getInstance().getApiKey());
        List<h> queries = new ArrayList<>();
        queries.add(new h(Secret.getInstance().getIndexQuery(), new i(query).a(20).b(currentOffset)));
        client.a(queries, e_2.a_2.NONE, (response, error) -> handleSearchResponse(from, response, error));
    }

    /**
     * Only the first response's items are used. When from != 0, items are appended to channels, so
     * a from == 0 search must have completed first or channels is still null.
     */
    private void handleSearchResponse(int from, JSONObject response, d_2 error) {
        if (error != null) {
            f.a.a_2.a(error);
        } else {
            String json = response.toString();
            Gson gson = new GsonBuilder().create();
            f.a.a_2.c("Json: " + json);
            SearchResponse searchResponse = gson.fromJson(json, SearchResponse.class);
            radioItems = searchResponse.responses.get(0).searchItems;
            if (from == 0) {
                channels = new ArrayList<>();
            }
            for (RadioItem item : radioItems) {
                channels.add(RadioUtils.toChannelData(item));
            }
            f.a.a_2.c("Found: " + channels.size() + " radio items");
            // The list is updated through runOnUiThread so the adapter is only touched on the UI
            // thread.
            this.runOnUiThread(() -> updateList(from));
        }
    }

    /**
     * A new search hands channels to the adapter. Later pages only append to channels in place and
     * call notifyDataSetChanged, without passing a new list.
     */
    private void updateList(int from) {
        if (from == 0) {
            adapter.setData(channels);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onItemLongClick(View v, int position) {

    }
}
