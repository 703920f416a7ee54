package com.ralvivik.elfinbook.imager.views;

import com.airbnb.epoxy.OnModelClickListener;

public interface ImageThumbnailModelBuilder {

    ImageThumbnailModelBuilder setModelId(CharSequence modelId);

    ImageThumbnailModelBuilder setThumbnail(String thumbnail);

    ImageThumbnailModelBuilder setSelected(boolean selected);

    /**
     * Passing null clears the click handler. Otherwise the listener is wrapped to receive the
     * model and view.
     */
    ImageThumbnailModelBuilder setItemClickListener(OnModelClickListener<ImageThumbnailEpoxyModel, ImageThumbnail> itemClickListener);

}
