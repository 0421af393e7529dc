/*
 * Glide request builder whose chained calls keep returning AppRequestBuilder, so callers can still
 * reach setPlaceholder after apply, load or clone. Each override delegates to a public Typed
 * method that calls the base and casts the result. The casts hold because the base returns this
 * same builder or a clone of it, and a clone keeps the runtime class. Builders can be constructed
 * only from this package, as AppRequestManager does.
 */
package com.dorrorix.simpleradio.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * The custom {@link com.bumptech.glide.RequestBuilder} that we want to use for methods in
 * {@link com.dorrorix.simpleradio.common.AppRequestManager}.
 *
 * @param <TranscodeType> The type of resource this builder should attempt to return.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {
    @Override
    public AppRequestBuilder<TranscodeType> apply(RequestOptions options) {
        return applyOptionsTyped(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return loadIntegerTyped(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object object) {
        return loadObjectTyped(object);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        return loadStringTyped(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return copyInternal();
    }

    /**
     * Package-private; AppRequestManager.createRequestBuilder calls it with its own glide and
     * context, and passes itself as the manager.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                              Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Applies the placeholder to the options, turning them into AppRequestOptions if needed.
    public AppRequestBuilder<TranscodeType> setPlaceholder(int resourceId) {
        if (getMutableOptions() instanceof AppRequestOptions) {
            // The result is assigned back so the builder holds whichever options instance the call
            // returns.
            requestOptions = ((AppRequestOptions) getMutableOptions()).setPlaceholderResOpts(resourceId);
        } else {
            // Plain RequestOptions are first copied into a fresh AppRequestOptions, keeping
            // earlier settings such as a centerCrop, and then the placeholder is added.
            requestOptions = new AppRequestOptions()
                    .applyOptionsOpts(requestOptions).setPlaceholderResOpts(resourceId);
        }

        return this;
    }

    /// FORWARDED METHODS **///

    public AppRequestBuilder<TranscodeType> applyOptionsTyped(RequestOptions options) {
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    public AppRequestBuilder<TranscodeType> loadObjectTyped(Object object) {
        return (AppRequestBuilder<TranscodeType>) super.load(object);
    }

    public AppRequestBuilder<TranscodeType> loadStringTyped(String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    public AppRequestBuilder<TranscodeType> loadIntegerTyped(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    public AppRequestBuilder<TranscodeType> copyInternal() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

}
