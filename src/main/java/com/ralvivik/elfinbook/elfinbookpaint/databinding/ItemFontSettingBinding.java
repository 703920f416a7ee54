/*
 * Binds the item_font_setting layout. inflate builds it from LayoutRes.item_font_setting, and bind
 * finds an ImageView and a TextView under a LinearLayout root, constructing the binding only when
 * both are present.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class ItemFontSettingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivSelected;

  public final TextView tvContent;

  private ItemFontSettingBinding(LinearLayout rootView, ImageView ivSelected, TextView tvContent) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.tvContent = tvContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemFontSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the returned view is the new LinearLayout rather than parent,
   * then adds it to parent on request; parent must be non-null when attachToParent is true.
   */
  public static ItemFontSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.item_font_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFontSettingBinding bind(View rootView) {
    // id holds the view id being looked up, so a failed lookup can report it by name.
    int id;
    // iv_selected is checked before tv_content, so if both are missing the exception names
    // iv_selected; any break skips the return and reaches the throw.
    missingId: {
      id = ViewIds.iv_selected;
      ImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      id = ViewIds.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both lookups succeed, so a root of another type
      // surfaces as ClassCastException, not as a missing-view message.
      return new ItemFontSettingBinding((LinearLayout) rootView, ivSelected, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
