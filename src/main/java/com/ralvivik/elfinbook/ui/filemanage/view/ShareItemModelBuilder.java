package com.ralvivik.elfinbook.ui.filemanage.view;

import android.view.View;

/**
 * The setters of {@link ShareItemModel_}, as Epoxy's processor declares them for the model.
 */
public interface ShareItemModelBuilder {
  ShareItemModelBuilder id(long id);

  ShareItemModelBuilder id(CharSequence key);

  ShareItemModelBuilder setText(CharSequence text);

  ShareItemModelBuilder icon(int icon);

  ShareItemModelBuilder itemClickListener(View.OnClickListener itemClickListener);
}
