/*
 * Assigns the spalsh_bg ImageView from the fragment's layout to spalshBg and clears it again on
 * unbind.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class ImageFragment_ViewBinding implements Unbinder {
  private ImageFragment target;

  public ImageFragment_ViewBinding(ImageFragment target, View source) {
    this.target = target;

    target.spalshBg = Utils.findRequiredViewAsType(source, R.id.spalsh_bg, "field 'spalshBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageFragment target = this.target;
    // A second unbind fails here with IllegalStateException instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spalshBg = null;
  }
}
