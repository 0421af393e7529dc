// Stand-in for the Algolia Android client: multipleQueriesAsync(queries, strategy, handler) searches,
// on a background thread, the station catalogue shipped as the class path resource /station_catalogue.json
// (stations in the Streema RadioItem shape). A station matches when every word of the query text occurs
// in its name, band, dial, city, state, country or genres; the hit count and page of each query pick the
// slice of matches returned. The handler gets {"results":[{"index":..,"hits":[..],"nbHits":..,"page":..,
// "hitsPerPage":..}]}, one result per query, or an error, on the main thread as the client's completion
// handlers are.
package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Client {

    /** How several queries are run; every query is run in full. */
    public enum MultipleQueriesStrategy {
        NONE
    }

    /**
     * Both arguments are ignored and nothing goes over the network, unlike Algolia's client, which
     * uses them to authenticate its HTTPS requests.
     */
    public Client(String applicationId, String apiKey) {
    }

    public void multipleQueriesAsync(final List<IndexQuery> queries, MultipleQueriesStrategy strategy,
            final CompletionHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject content = null;
                AlgoliaException error = null;
                try {
                    content = search(queries);
                } catch (IOException | JSONException ex) {
                    error = new AlgoliaException(ex.getMessage());
                }
                final JSONObject answer = content;
                final AlgoliaException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.requestCompleted(answer, failure);
                    }
                });
            }
        }, "algolia-search").start();
    }

    private static JSONObject search(List<IndexQuery> queries) throws IOException, JSONException {
        JSONArray stations = new JSONArray(readCatalogue());
        JSONArray results = new JSONArray();
        for (IndexQuery query : queries) {
            List<JSONObject> matches = new ArrayList<>();
            for (int n = 0; n < stations.length(); n++) {
                JSONObject station = stations.getJSONObject(n);
                if (matches(station, query.query.text)) {
                    matches.add(station);
                }
            }
            JSONArray hits = new JSONArray();
            int from = query.query.page * query.query.hitsPerPage;
            for (int n = from; n < matches.size() && n < from + query.query.hitsPerPage; n++) {
                hits.put(matches.get(n));
            }
            // Unlike Algolia's answers, a result here carries no nbPages, query or
            // processingTimeMS.
            results.put(new JSONObject()
                    .put("index", query.indexName)
                    .put("hits", hits)
                    .put("nbHits", matches.size())
                    .put("page", query.query.page)
                    .put("hitsPerPage", query.query.hitsPerPage));
        }
        return new JSONObject().put("results", results);
    }

    private static boolean matches(JSONObject station, String text) {
        StringBuilder fields = new StringBuilder();
        fields.append(station.optString("name")).append(' ')
                .append(station.optString("band")).append(' ')
                .append(station.optString("dial")).append(' ');
        JSONObject city = station.optJSONObject("city");
        if (city != null) {
            fields.append(city.optString("name")).append(' ');
            JSONObject state = city.optJSONObject("state");
            if (state != null) {
                fields.append(state.optString("short_name")).append(' ')
                        .append(state.optString("full_name")).append(' ');
                JSONObject country = state.optJSONObject("country");
                if (country != null) {
                    fields.append(country.optString("name")).append(' ');
                }
            }
        }
        JSONArray genres = station.optJSONArray("genres");
        for (int n = 0; genres != null && n < genres.length(); n++) {
            fields.append(genres.optJSONObject(n).optString("name")).append(' ');
        }
        String haystack = fields.toString().toLowerCase(Locale.ROOT);
        for (String word : (text == null ? "" : text).toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            // Matching here is plain substring containment in any field, with none of the typo
            // tolerance or relevance ranking that Algolia's engine applies.
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The station catalogue (JSON array); the recommendations server stand-in answers from it too. */
    public static String readCatalogue() throws IOException {
        InputStream in = Client.class.getResourceAsStream("/station_catalogue.json");
        if (in == null) {
            throw new IOException("station catalogue not found");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
