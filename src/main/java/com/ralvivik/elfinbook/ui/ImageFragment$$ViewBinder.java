/*
 * Binds ImageFragment's spalshBg image view by id, failing if the layout lacks it, and clears the
 * field again on unbind.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralvivik.elfinbook.R;

public class ImageFragment$$ViewBinder<T extends ImageFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spalsh_bg, "field 'spalshBg'");
    target.spalshBg = finder.castView(view, R.id.spalsh_bg, "field 'spalshBg'");
  }

  @Override public void unbind(T target) {
    target.spalshBg = null;
  }
}
