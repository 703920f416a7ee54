/*
 * Gives typed access to the view_text_kit_box_new layout: a LinearLayout root, four icon
 * ImageViews, a bar LinearLayout and three panels. TextAlignView and TextColorView are the
 * text.view classes, while TextStyleView is the class from newpaint.widget.text, and the layout
 * must match each of them under its id. Both inflate overloads end in bind, which resolves all
 * eight children in a fixed order before it constructs the object. bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextAlignView;
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextColorView;
import com.ralvivik.elfinbook.newpaint.widget.text.TextStyleView;

import androidx.viewbinding.ViewBinding;

public final class ViewTextKitBoxNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView keyboardIcon;

  @NonNull
  public final ImageView textAlignIcon;

  @NonNull
  public final ImageView textColorIcon;

  @NonNull
  public final ImageView textStyleIcon;

  @NonNull
  public final TextAlignView textAlignView;

  @NonNull
  public final TextColorView textColorView;

  @NonNull
  public final LinearLayout textKitBar;

  /**
   * Typed as the newpaint.widget.text TextStyleView, so the view under text_style_view must be
   * that class or a subclass of it for the cast in bind to succeed.
   */
  @NonNull
  public final TextStyleView textStyleView;

  private ViewTextKitBoxNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView keyboardIcon, @NonNull ImageView textAlignIcon,
      @NonNull ImageView textColorIcon, @NonNull ImageView textStyleIcon,
      @NonNull TextAlignView textAlignView, @NonNull TextColorView textColorView,
      @NonNull LinearLayout textKitBar, @NonNull TextStyleView textStyleView) {
    this.rootView = rootView;
    this.keyboardIcon = keyboardIcon;
    this.textAlignIcon = textAlignIcon;
    this.textColorIcon = textColorIcon;
    this.textStyleIcon = textStyleIcon;
    this.textAlignView = textAlignView;
    this.textColorView = textColorView;
    this.textKitBar = textKitBar;
    this.textStyleView = textStyleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextKitBoxNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextKitBoxNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps parent available for layout params
    // while attaching only on request. attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutRes.view_text_kit_box_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextKitBoxNewBinding bind(@NonNull View rootView) {
    int id;
    // Every null check breaks out of this labelled block to the single throw after it, where id
    // still names the lookup that failed.
    missingId: {
      id = ViewIds.iv_keyboard;
      ImageView keyboardIcon = rootView.findViewById(id);
      if (keyboardIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_text_align;
      ImageView textAlignIcon = rootView.findViewById(id);
      if (textAlignIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_text_color;
      ImageView textColorIcon = rootView.findViewById(id);
      if (textColorIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_text_style;
      ImageView textStyleIcon = rootView.findViewById(id);
      if (textStyleIcon == null) {
        break missingId;
      }

      id = ViewIds.text_align_view;
      TextAlignView textAlignView = rootView.findViewById(id);
      if (textAlignView == null) {
        break missingId;
      }

      id = ViewIds.text_color_view;
      TextColorView textColorView = rootView.findViewById(id);
      if (textColorView == null) {
        break missingId;
      }

      id = ViewIds.text_kit_bar;
      LinearLayout textKitBar = rootView.findViewById(id);
      if (textKitBar == null) {
        break missingId;
      }

      id = ViewIds.text_style_view;
      TextStyleView textStyleView = rootView.findViewById(id);
      if (textStyleView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root is cast to LinearLayout only at this
      // point.
      return new ViewTextKitBoxNewBinding((LinearLayout) rootView, keyboardIcon, textAlignIcon,
          textColorIcon, textStyleIcon, textAlignView, textColorView, textKitBar, textStyleView);
    }
    // getResourceName yields the package:type/entry form, so a missing iv_text_color gives a
    // message ending in id/iv_text_color.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
