// Stand-in for Fabric (obfuscated io.a.a.a.c): a(context, kits...) is Fabric.with; the kits need no setup
// here, so it only logs which ones were given.
package io.a.a.a;

import android.content.Context;
import android.util.Log;

public final class c {

    private c() {
    }

    public static void a(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit " + kit.getClass().getName());
        }
    }
}
