// Stand-in for the Algolia Android client's CompletionHandler: receives the
// search answer or the error.
package com.algolia.search.saas;

import org.json.JSONObject;

public interface CompletionHandler {
    void requestCompleted(JSONObject content, AlgoliaException error);
}
