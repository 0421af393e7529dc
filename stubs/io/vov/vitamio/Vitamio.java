// Stand-in for Vitamio's library loader: the stand-in MediaPlayer plays through Android's own player,
// so there are no native libraries to unpack and the library is always ready.
package io.vov.vitamio;

import android.content.Context;

public final class Vitamio {

    private Vitamio() {
    }

    public static boolean isInitialized(Context context) {
        return true;
    }
}
