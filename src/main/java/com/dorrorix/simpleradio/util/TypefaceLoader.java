/*
 * Loads typefaces from the app's assets. It either returns one from the fonts folder, or swaps one
 * into a static Typeface field by reflection so code reading that field gets the custom font.
 */
package com.dorrorix.simpleradio.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

public class TypefaceLoader {

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface createFont(Context c, String assetPath) {
        // assetPath is relative to assets/fonts, and a new Typeface is created on each call.
        return Typeface.createFromAsset(c.getAssets(), "fonts/" + assetPath);
    }

    // Replaces the static Typeface field named systemFont with a font loaded from the assets
    public static void overrideSystemFont(Context c, String systemFont, String asset) {
        try {
            // Unlike createFont, this path is not prefixed with fonts/.
            final Typeface customFont = Typeface.createFromAsset(c.getAssets(), asset);
            Field field = Typeface.class.getDeclaredField(systemFont);
            field.setAccessible(true);
            field.set(null, customFont);
        } catch (Exception e) {
            // A missing asset or unknown field name is only logged, and the field keeps its old
            // value.
            Log.e("asset:", "Can not set custom font " + asset + " instead of " + systemFont);
        }
    }

}
