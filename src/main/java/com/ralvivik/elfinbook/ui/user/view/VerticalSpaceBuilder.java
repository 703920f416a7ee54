package com.ralvivik.elfinbook.ui.user.view;

/**
 * Builder methods of {@link VerticalSpaceModel}: the space's background colour and height.
 */
public interface VerticalSpaceBuilder {
    VerticalSpaceBuilder setBgColor(int bgColor);

    VerticalSpaceBuilder setSpace(float space);

    VerticalSpaceBuilder setId(CharSequence key);
}
