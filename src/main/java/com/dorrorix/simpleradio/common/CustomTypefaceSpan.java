/*
 * Text span that draws and measures with a given Typeface object. When the previous paint style
 * asked for bold or italic and the new face lacks it, the span fakes that style.
 */
package com.dorrorix.simpleradio.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    /**
     * type must be non-null, since applyTypeface reads its style.
     */
    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Example: old BOLD|ITALIC (3) and new NORMAL (0) give fake 3, so both are faked. A new
        // BOLD face gives 3 & ~1 = 2, so only italic is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
