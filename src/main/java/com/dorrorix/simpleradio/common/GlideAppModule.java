/*
 * Glide application module whose applyOptions defers to the base, leaving the GlideBuilder's
 * defaults unchanged.
 */
package com.dorrorix.simpleradio.common;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public class GlideAppModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
