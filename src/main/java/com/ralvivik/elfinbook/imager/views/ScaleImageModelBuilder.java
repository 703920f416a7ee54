/*
 * Declares the chainable setters for a ScaleImage model: model id and image path.
 */
package com.ralvivik.elfinbook.imager.views;

public interface ScaleImageModelBuilder {

    ScaleImageModelBuilder setModelId(CharSequence modelId);

    ScaleImageModelBuilder setImage(String image);

}
