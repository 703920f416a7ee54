/*
 * Declares the chainable setters for an image cell model: image, index, mask flag, click listener
 * and model id. Each setter returns the builder.
 */
package com.ralvivik.elfinbook.imager.views;

import com.airbnb.epoxy.OnModelClickListener;
import com.ralvivik.elfinbook.imager.entity.Image;

/**
 * Builder-style setters for {@link ImageItemEpoxyModel}.
 */
public interface ImageItemModelBuilder {

    /**
     * The listener receives the concrete ImageItemEpoxyModel and its holder, not just the clicked
     * view.
     */
    ImageItemModelBuilder setOnImageClickListener(OnModelClickListener<ImageItemEpoxyModel, ImageItemModel.ImageItemHolder> listener);

    ImageItemModelBuilder setModelId(CharSequence modelId);

    ImageItemModelBuilder setIndex(int index);

    ImageItemModelBuilder setShowMask(boolean showMask);

    ImageItemModelBuilder setImage(Image image);
}
