package com.bumptech.glide;

import android.content.Context;

import com.ralvivik.elfinbook.network.glide.ElfinBookAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes from the app's {@code @GlideModule}: Glide looks this
 * class up by name and applies the module's registrations; its request managers are the app's
 * {@link com.ralvivik.elfinbook.network.glide.AppRequestManager}.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ElfinBookAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ElfinBookAppGlideModule();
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
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
