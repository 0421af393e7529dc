// Stand-in for the Algolia Android client's CompletionHandler (obfuscated com.a.a.a.f): receives the
// search answer or the error.
package com.a.a.a;

import org.json.JSONObject;

public interface f {
    void a(JSONObject content, d error);
}
