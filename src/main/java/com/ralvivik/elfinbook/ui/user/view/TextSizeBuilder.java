/*
 * Fluent setter contract for text size and colour, keyed by a CharSequence id.
 */
package com.ralvivik.elfinbook.ui.user.view;

public interface TextSizeBuilder {

    public abstract TextSizeBuilder setTextSize(float textSize);

    public abstract TextSizeBuilder setTextColor(int textColor);

    public abstract TextSizeBuilder id(java.lang.CharSequence key);

}
