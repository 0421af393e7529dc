// Stand-in for the Algolia Android client's AlgoliaException (obfuscated com.a.a.a.d): a failed search.
package com.a.a.a;

public class d extends Exception {

    public d(String message) {
        super(message);
    }
}
