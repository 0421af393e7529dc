/*
 * Glide builds this module once and calls its hooks: applyOptions while configuring the
 * GlideBuilder, and registerComponents once Glide exists. Both hooks, and the manifest-parsing
 * switch, pass straight to the one GlideAppModule held in appGlideModule, so that class holds all
 * of the configuration. The request manager factory is how Glide's RequestManagerRetriever gets an
 * AppRequestManager for each activity, fragment or application context.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.dorrorix.simpleradio.common.AppRequestManager;
import com.dorrorix.simpleradio.common.GlideAppModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for the app's AppGlideModule. Glide loads it by
 * this name; it hands on to GlideAppModule and makes every RequestManager an AppRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideAppModule appGlideModule;

    public GeneratedAppGlideModuleImpl() {
        // Made once with this module, so every hook talks to the same GlideAppModule instance.
        appGlideModule = new GlideAppModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // The empty set skips no module that manifest parsing finds; whether that parsing runs at
        // all is decided by isManifestParsingEnabled.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each call returns a new factory that holds no state; the lifecycle, tree node and
        // context the retriever passes in go unchanged into AppRequestManager.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle,
                                        RequestManagerTreeNode treeNode, Context context) {
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
