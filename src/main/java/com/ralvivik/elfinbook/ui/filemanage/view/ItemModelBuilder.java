/*
 * Chainable setters for a list item's id, click listener, title and layout; each returns the
 * builder.
 */
package com.ralvivik.elfinbook.ui.filemanage.view;

import android.view.View;

public interface ItemModelBuilder {
    ItemModelBuilder setId(CharSequence id);

    ItemModelBuilder setOnClickListener(View.OnClickListener clickListener);

    ItemModelBuilder setTitle(CharSequence title);

    ItemModelBuilder setLayoutRes(int layoutId);
}
