package com.dorrorix.simpleradio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.d.h;
import com.bumptech.glide.d.m;
import com.bumptech.glide.e_2;
import com.bumptech.glide.g.e;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

/**
 * The custom {@link com.bumptech.glide.l} that hands out {@link AppRequestBuilder}s
 * and keeps its options as {@link AppRequestOptions}.
 */
public class AppRequestManager extends l {

    /**
     * Each override routes to a typed method so that callers get AppRequestBuilder back.
     */
    @Override
    public k a(Class resourceClass) {
        return createRequestBuilder(resourceClass);
    }

    @Override
    public k a(Integer resourceId) {
        return loadIntegerRequest(resourceId);
    }

    @Override
    public k a(String string) {
        return loadStringRequest(string);
    }

    @Override
    public k f() {
        return asBitmapRequest();
    }

    @Override
    public k g() {
        return asDrawableRequest();
    }

    public AppRequestManager(e_2 glide, h lifecycle, m treeNode,
                             Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder this manager creates is built here, and that is what makes the
     * AppRequestBuilder casts below valid.
     */
    public <ResourceType> AppRequestBuilder<ResourceType> createRequestBuilder(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    public AppRequestBuilder<Bitmap> asBitmapRequest() {
        // The casts assume the base builds through a(Class) above. A builder made any other way
        // throws ClassCastException.
        return (AppRequestBuilder<Bitmap>) super.f();
    }

    public AppRequestBuilder<Drawable> asDrawableRequest() {
        return (AppRequestBuilder<Drawable>) super.g();
    }

    public AppRequestBuilder<Drawable> loadStringRequest(String string) {
        return (AppRequestBuilder<Drawable>) super.a(string);
    }

    public AppRequestBuilder<Drawable> loadIntegerRequest(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.a(resourceId);
    }

    @Override
    protected void a(e toSet) {
        // Keeps AppRequestOptions as the stored options. Any other options are copied into new
        // AppRequestOptions first.
        if (toSet instanceof AppRequestOptions) {
            super.a(toSet);
        } else {
            super.a(new AppRequestOptions().applyOptionsOpts(toSet));
        }
    }
}
