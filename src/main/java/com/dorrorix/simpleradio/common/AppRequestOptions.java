/*
 * Glide request options that stay AppRequestOptions through chained calls. Each overridden setter
 * forwards to a final typed method that calls the base setter and casts its result. The overrides
 * still declare RequestOptions, while the typed methods expose the subclass to callers such as
 * AppRequestBuilder and AppRequestManager. The casts hold because the base setters return this
 * instance or a clone of it, and a clone keeps the runtime class. The class is final, so no
 * subclass can change the forwarding.
 */
package com.dorrorix.simpleradio.common;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;

/**
 * The custom set of {@link com.bumptech.glide.request.RequestOptions} that we want to use for methods in
 * {@link com.dorrorix.simpleradio.common.AppRequestBuilder}.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public AppRequestOptions clone() {
        return copyInternal();
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return setSizeMultiplierOpts(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int placeholderId) {
        return setPlaceholderResOpts(placeholderId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return setOverrideSizeOpts(width, height);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return setDownsampleOpts(downsampleStrategy);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return setOptionOpts(option, value);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return setTransformationOpts(transformation);
    }

    @Override
    public RequestOptions apply(RequestOptions options) {
        return applyOptionsOpts(options);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return setPriorityOpts(priority);
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean useCache) {
        return setUseCacheOpts(useCache);
    }

    @Override
    public RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategyOpts(diskCacheStrategy);
    }

    @Override
    public RequestOptions format(DecodeFormat format) {
        return setDecodeFormatOpts(format);
    }

    @Override
    public RequestOptions decode(Class<?> resourceClass) {
        return setResourceClassOpts(resourceClass);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean flag) {
        return setSkipMemoryCacheOpts(flag);
    }

    @Override
    public RequestOptions centerCrop() {
        return centerCropInternal();
    }

    @Override
    public RequestOptions centerInside() {
        return centerInsideInternal();
    }

    @Override
    public RequestOptions fitCenter() {
        return fitCenterInternal();
    }

    @Override
    public RequestOptions circleCrop() {
        return circleCropInternal();
    }

    @Override
    public RequestOptions dontAnimate() {
        return dontAnimateInternal();
    }

    // Typed variants that return this class.

    public final AppRequestOptions setSizeMultiplierOpts(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final AppRequestOptions setUseCacheOpts(boolean useCache) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(useCache);
    }

    public final AppRequestOptions setDiskCacheStrategyOpts(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    public final AppRequestOptions setPriorityOpts(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    public final AppRequestOptions setSkipMemoryCacheOpts(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    public final AppRequestOptions setOverrideSizeOpts(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    public final AppRequestOptions setPlaceholderResOpts(int placeholderId) {
        return (AppRequestOptions) super.placeholder(placeholderId);
    }

    public final AppRequestOptions setDecodeFormatOpts(DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    public final AppRequestOptions copyInternal() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * T ties value to the option's type. The raw override set(Option, Object) above passes values through
     * without that check.
     */
    public final <T> AppRequestOptions setOptionOpts(Option<T> option, T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    public final AppRequestOptions setResourceClassOpts(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    public final AppRequestOptions setDownsampleOpts(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    public final AppRequestOptions centerCropInternal() {
        return (AppRequestOptions) super.centerCrop();
    }

    public final AppRequestOptions centerInsideInternal() {
        return (AppRequestOptions) super.centerInside();
    }

    public final AppRequestOptions fitCenterInternal() {
        return (AppRequestOptions) super.fitCenter();
    }

    /**
     * Only Bitmap transformations are accepted here, although the raw override transform(Transformation)
     * forwards any Transformation.
     */
    public final AppRequestOptions setTransformationOpts(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    public final AppRequestOptions applyOptionsOpts(RequestOptions other) {
        // Example: new AppRequestOptions().applyOptionsOpts(plain) returns the new instance
        // carrying the transformations and sizes of plain.
        return (AppRequestOptions) super.apply(other);
    }

    public final AppRequestOptions circleCropInternal() {
        return (AppRequestOptions) super.circleCrop();
    }

    public final AppRequestOptions dontAnimateInternal() {
        return (AppRequestOptions) super.dontAnimate();
    }
}
