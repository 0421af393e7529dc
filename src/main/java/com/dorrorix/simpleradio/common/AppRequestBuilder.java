package com.dorrorix.simpleradio.common;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g.e;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

/**
 * The custom {@link com.bumptech.glide.k} that we want to use for methods in
 * {@link com.dorrorix.simpleradio.common.AppRequestManager}.
 *
 * @param <TranscodeType> The type of resource this builder should attempt to return.
 */
public class AppRequestBuilder<TranscodeType> extends k<TranscodeType>
        implements Cloneable {
    /**
     * The overrides forward to the typed methods below, which call super and cast, so chained
     * calls keep returning AppRequestBuilder.
     */
    @Override
    public k a(e options) {
        return applyOptionsTyped(options);
    }

    @Override
    public k a(Integer resourceId) {
        return loadIntegerTyped(resourceId);
    }

    @Override
    public k a(Object object) {
        return loadObjectTyped(object);
    }

    @Override
    public k a(String string) {
        return loadStringTyped(string);
    }

    @Override
    public k b() {
        return copyInternal();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyInternal();
    }

    /**
     * Package-private, so only classes in this package, such as AppRequestManager, create
     * builders.
     */
    AppRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass,
                              Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Applies the placeholder to the options, turning them into AppRequestOptions if needed.
    public AppRequestBuilder<TranscodeType> setPlaceholder(int resourceId) {
        // Options that are already AppRequestOptions take the placeholder directly. Anything else
        // is first copied into new AppRequestOptions, so the stored options never stay another
        // class. Returns this for chaining.
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).setPlaceholderResOpts(resourceId);
        } else {
            b = new AppRequestOptions()
                    .applyOptionsOpts(b).setPlaceholderResOpts(resourceId);
        }

        return this;
    }

    /// FORWARDED METHODS **///

    public AppRequestBuilder<TranscodeType> applyOptionsTyped(e options) {
        // These calls must go to super. Calling the overrides would forward straight back here and
        // recurse.
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    public AppRequestBuilder<TranscodeType> loadObjectTyped(Object object) {
        return (AppRequestBuilder<TranscodeType>) super.a(object);
    }

    public AppRequestBuilder<TranscodeType> loadStringTyped(String string) {
        return (AppRequestBuilder<TranscodeType>) super.a(string);
    }

    public AppRequestBuilder<TranscodeType> loadIntegerTyped(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    public AppRequestBuilder<TranscodeType> copyInternal() {
        return (AppRequestBuilder<TranscodeType>) super.b();
    }

}
