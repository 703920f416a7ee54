/*
 * Declares chained setters for an about row: title, version text, arrow visibility and a listener.
 */
package com.ralvivik.elfinbook.ui.user.view;

public interface AboutModelBuilder {
    AboutModelBuilder setTitle(CharSequence title);
    AboutModelBuilder version(String version);
    AboutModelBuilder setShowArrow(boolean show);
    AboutModelBuilder setViewHolder(AboutModel.AboutModelListener holder);
}
