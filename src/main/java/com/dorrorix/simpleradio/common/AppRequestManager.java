/*
 * Glide request manager that makes every builder an AppRequestBuilder and keeps its default
 * options as AppRequestOptions. as(Class) constructs the typed builder. asBitmap, asDrawable and
 * load reach that builder through the base, and the typed methods cast it back. setRequestOptions
 * converts any plain options before storing them.
 */
package com.dorrorix.simpleradio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;

/**
 * The custom {@link com.bumptech.glide.RequestManager} that hands out {@link AppRequestBuilder}s
 * and keeps its options as {@link AppRequestOptions}.
 */
public class AppRequestManager extends RequestManager {

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return createRequestBuilder(resourceClass);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Integer resourceId) {
        return loadIntegerRequest(resourceId);
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return loadStringRequest(string);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return asBitmapRequest();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return asDrawableRequest();
    }

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                             Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> AppRequestBuilder<ResourceType> createRequestBuilder(Class<ResourceType> resourceClass) {
        // glide and context are fields of the base manager; each call returns a new builder for
        // the requested resource class.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    public AppRequestBuilder<Bitmap> asBitmapRequest() {
        // The casts assume the base builds through as(Class) above. A builder made any other way
        // throws ClassCastException.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    public AppRequestBuilder<Drawable> asDrawableRequest() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    public AppRequestBuilder<Drawable> loadStringRequest(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    public AppRequestBuilder<Drawable> loadIntegerRequest(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    /**
     * Example: a plain RequestOptions with fitCenter becomes a new AppRequestOptions with
     * fitCenter applied. Options that are already of the typed class pass through unchanged.
     */
    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AppRequestOptions().applyOptionsOpts(toSet));
        }
    }
}
