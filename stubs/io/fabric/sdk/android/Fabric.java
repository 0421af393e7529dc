// Stand-in for Fabric: with(context, kits...) starts the kits; they need no setup here, so it only logs
// which ones were given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private Fabric() {
    }

    /**
     * Returns nothing, where the real Fabric.with returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit " + kit.getClass().getName());
        }
    }
}
