/*
 * Assigns IconFragment's ImageView from the inflated view and clears it again on unbind, which can
 * happen only once.
 */
package com.ralvivik.elfinbook.ui.usercourses;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class IconFragment_ViewBinding implements Unbinder {
  private IconFragment target;

  public IconFragment_ViewBinding(IconFragment target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not an ImageView.
    target.spalshBg = Utils.findRequiredViewAsType(source, R.id.spalsh_bg, "field 'spalshBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    IconFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spalshBg = null;
  }
}
