/*
 * Loads a Typeface from the fonts folder in assets: "a.ttf" reads fonts/a.ttf, and a missing file
 * makes createFromAsset throw.
 */
package com.dorrorix.simpleradio.common;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    public static Typeface loadFont(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }
}
