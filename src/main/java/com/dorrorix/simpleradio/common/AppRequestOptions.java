package com.dorrorix.simpleradio.common;

import android.graphics.Bitmap;

import com.bumptech.glide.c.d.a.j;
import com.bumptech.glide.c.h;
import com.bumptech.glide.c.i;
import com.bumptech.glide.c.m;
import com.bumptech.glide.g.e;
import com.bumptech.glide.i_2;

/**
 * The custom set of {@link com.bumptech.glide.g.e} that we want to use for methods in
 * {@link com.dorrorix.simpleradio.common.AppRequestBuilder}.
 */
public final class AppRequestOptions extends e implements Cloneable {

    /**
     * Each override hands off to a typed method below, and that method calls super and casts back
     * to AppRequestOptions so chained calls keep this type. The typed methods must call super, not
     * this; calling this would land back in the override and loop forever.
     */
    @Override
    public e a() {
        return copyInternal();
    }

    @Override
    public e a(float sizeMultiplier) {
        return setSizeMultiplierOpts(sizeMultiplier);
    }

    @Override
    public e a(int placeholderId) {
        return setPlaceholderResOpts(placeholderId);
    }

    @Override
    public e a(int width, int height) {
        return setOverrideSizeOpts(width, height);
    }

    @Override
    public e a(j downsampleStrategy) {
        return setDownsampleOpts(downsampleStrategy);
    }

    @Override
    public e a(i option, Object value) {
        return setOptionOpts(option, value);
    }

    @Override
    public e a(m transformation) {
        return setTransformationOpts(transformation);
    }

    @Override
    public e a(e options) {
        return applyOptionsOpts(options);
    }

    @Override
    public e a(i_2 priority) {
        return setPriorityOpts(priority);
    }

    @Override
    public e a(boolean useCache) {
        return setUseCacheOpts(useCache);
    }

    @Override
    public e b(com.bumptech.glide.c.b.i diskCacheStrategy) {
        return setDiskCacheStrategyOpts(diskCacheStrategy);
    }

    @Override
    public e b(h format) {
        return setDecodeFormatOpts(format);
    }

    @Override
    public e b(Class<?> resourceClass) {
        return setResourceClassOpts(resourceClass);
    }

    @Override
    public e b(boolean flag) {
        return setSkipMemoryCacheOpts(flag);
    }

    /**
     * Goes through copyInternal rather than Object.clone, so copies are built the same way as a().
     * The checked exception is never thrown from this body.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyInternal();
    }

    @Override
    public e d() {
        return centerCropInternal();
    }

    @Override
    public e e() {
        return centerInsideInternal();
    }

    @Override
    public e f() {
        return fitCenterInternal();
    }

    @Override
    public e g() {
        return circleCropInternal();
    }

    @Override
    public e h() {
        return dontAnimateInternal();
    }

    // Typed variants that return this class.

    public final AppRequestOptions setSizeMultiplierOpts(float sizeMultiplier) {
        // Each cast holds only while the super call returns this object or another
        // AppRequestOptions.
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    public final AppRequestOptions setUseCacheOpts(boolean useCache) {
        return (AppRequestOptions) super.a(useCache);
    }

    public final AppRequestOptions setDiskCacheStrategyOpts(com.bumptech.glide.c.b.i strategy) {
        return (AppRequestOptions) super.b(strategy);
    }

    public final AppRequestOptions setPriorityOpts(i_2 priority) {
        return (AppRequestOptions) super.a(priority);
    }

    public final AppRequestOptions setSkipMemoryCacheOpts(boolean skipMemoryCache) {
        return (AppRequestOptions) super.b(skipMemoryCache);
    }

    public final AppRequestOptions setOverrideSizeOpts(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    public final AppRequestOptions setPlaceholderResOpts(int placeholderId) {
        return (AppRequestOptions) super.a(placeholderId);
    }

    public final AppRequestOptions setDecodeFormatOpts(h format) {
        return (AppRequestOptions) super.b(format);
    }

    public final AppRequestOptions copyInternal() {
        return (AppRequestOptions) super.a();
    }

    /**
     * T ties value to the option's type. The raw override a(i, Object) above passes values through
     * without that check.
     */
    public final <T> AppRequestOptions setOptionOpts(i<T> option, T value) {
        return (AppRequestOptions) super.a(option, value);
    }

    public final AppRequestOptions setResourceClassOpts(Class<?> resourceClass) {
        return (AppRequestOptions) super.b(resourceClass);
    }

    public final AppRequestOptions setDownsampleOpts(j downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    public final AppRequestOptions centerCropInternal() {
        return (AppRequestOptions) super.d();
    }

    public final AppRequestOptions centerInsideInternal() {
        return (AppRequestOptions) super.e();
    }

    public final AppRequestOptions fitCenterInternal() {
        return (AppRequestOptions) super.f();
    }

    /**
     * Only Bitmap transformations are accepted here, although the raw override a(m) forwards any
     * m.
     */
    public final AppRequestOptions setTransformationOpts(m<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    public final AppRequestOptions applyOptionsOpts(e other) {
        return (AppRequestOptions) super.a(other);
    }

    public final AppRequestOptions circleCropInternal() {
        return (AppRequestOptions) super.g();
    }

    public final AppRequestOptions dontAnimateInternal() {
        return (AppRequestOptions) super.h();
    }
}
