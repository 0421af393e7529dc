// Stand-in for the Algolia Android client's Query (obfuscated com.a.a.a.i): the query text, a(n) the hits
// per page (20 unless set) and b(n) the page, counted from 0.
package com.a.a.a;

public class i {

    final String text;
    int hitsPerPage = 20;
    int page;

    public i(String text) {
        this.text = text;
    }

    public i a(int hitsPerPage) {
        this.hitsPerPage = hitsPerPage;
        return this;
    }

    public i b(int page) {
        this.page = page;
        return this;
    }
}
