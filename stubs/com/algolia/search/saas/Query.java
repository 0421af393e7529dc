// Stand-in for the Algolia Android client's Query: the query text, the hits per page (20 unless
// set) and the page, counted from 0.
package com.algolia.search.saas;

public class Query {

    final String text;
    int hitsPerPage = 20;
    int page;

    public Query(String text) {
        this.text = text;
    }

    public Query setHitsPerPage(int hitsPerPage) {
        this.hitsPerPage = hitsPerPage;
        return this;
    }

    public Query setPage(int page) {
        this.page = page;
        return this;
    }
}
