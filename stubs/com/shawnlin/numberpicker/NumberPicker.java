// Stand-in for ShawnLin013's NumberPicker: Android's NumberPicker, its range taken from the layout's
// np_min / np_max attributes (and np_value), and a value listener that receives this picker.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int value = 0;
        // Attributes are matched by name alone, whatever their namespace, unlike the library,
        // which reads them through its styleable.
        for (int n = 0; n < attrs.getAttributeCount(); n++) {
            String name = attrs.getAttributeName(n);
            if ("np_min".equals(name)) {
                setMinValue(attrs.getAttributeIntValue(n, 0));
            } else if ("np_max".equals(name)) {
                setMaxValue(attrs.getAttributeIntValue(n, 0));
            } else if ("np_value".equals(name)) {
                value = attrs.getAttributeIntValue(n, 0);
            }
        }
        setValue(value);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
