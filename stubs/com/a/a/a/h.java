// Stand-in for the Algolia Android client's IndexQuery (obfuscated com.a.a.a.h): a query aimed at one index.
package com.a.a.a;

public class h {

    final String indexName;
    final i query;

    public h(String indexName, i query) {
        this.indexName = indexName;
        this.query = query;
    }
}
