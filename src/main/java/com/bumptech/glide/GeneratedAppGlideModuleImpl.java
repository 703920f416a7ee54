package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralvivik.elfinbook.network.glide.ElfinBookAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes from the app's @GlideModule (ElfinBookAppGlideModule),
 * written by hand: Glide loads this class by name, applies the module and builds the app's
 * AppRequestManager for every request.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ElfinBookAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ElfinBookAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
