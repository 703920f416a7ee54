/*
 * Chainable setters for one effect option item: image path, name, key, selected state, bound
 * listener, click listener and a resource id; each returns the builder for the next call.
 */
package com.ralvivik.elfinbook.scanner.views;

import android.view.View;

import com.airbnb.epoxy.OnModelBoundListener;

/**
 * Builder for the effect option model.
 */
public interface EffectOptionModelBuilder {
    EffectOptionModelBuilder setImagePath(String previewUrl);

    EffectOptionModelBuilder setName(CharSequence name);

    /**
     * Sets a custom identifier for this model.
     */
    EffectOptionModelBuilder setKey(CharSequence key);

    EffectOptionModelBuilder setSelected(boolean selected);

    EffectOptionModelBuilder setBoundListener(OnModelBoundListener<EffectOptionViewModel, EffectOptionModel.Holder> listener);

    EffectOptionModelBuilder setOnItemClickListener(View.OnClickListener onItemClick);

    /**
     * EffectOptionViewModel stores this value as its placeholder resource id.
     */
    EffectOptionModelBuilder setResId(int resId);
}
