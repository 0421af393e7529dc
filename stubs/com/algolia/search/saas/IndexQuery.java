// Stand-in for the Algolia Android client's IndexQuery: a query aimed at one index.
package com.algolia.search.saas;

public class IndexQuery {

    final String indexName;
    final Query query;

    public IndexQuery(String indexName, Query query) {
        this.indexName = indexName;
        this.query = query;
    }
}
