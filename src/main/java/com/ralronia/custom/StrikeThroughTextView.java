/*
 * All three constructors end in initView, so the text is struck through whether the view is built
 * in code or inflated from XML.
 */
package com.ralronia.custom;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view whose text is drawn struck through, as for an old price.
 */
public class StrikeThroughTextView extends TextView {

    public StrikeThroughTextView(Context context) {
        super(context);
        initView();
    }

    public StrikeThroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StrikeThroughTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // OR keeps the paint flags already set; setting only the strike flag would clear the
        // others.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
