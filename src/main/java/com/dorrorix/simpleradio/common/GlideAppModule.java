package com.dorrorix.simpleradio.common;

import android.content.Context;

import com.bumptech.glide.f_2;

public class GlideAppModule extends com.bumptech.glide.e.a_2 {
    /**
     * Adds nothing of its own and only hands on to the base implementation.
     */
    @Override
    public void a(Context context, f_2 builder) {
        super.a(context, builder);
    }
}
