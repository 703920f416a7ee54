/*
 * Gives typed access to the view_text_kit_box layout: a LinearLayout root, four icon ImageViews, a
 * bar LinearLayout and three panels. The panel classes, TextAlignView, TextColorView and
 * TextStyleView, all come from the text.view package. inflate builds the tree and hands it to
 * bind, and bind also accepts a tree inflated elsewhere. bind fills every field from a successful
 * lookup before it constructs the object, and the first missing id ends it with a
 * NullPointerException naming that resource.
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
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextStyleView;

import androidx.viewbinding.ViewBinding;

public final class ViewTextKitBoxBinding implements ViewBinding {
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

  /**
   * Found by its own text_kit_bar id, separately from rootView, although both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout textKitBar;

  @NonNull
  public final TextStyleView textStyleView;

  private ViewTextKitBoxBinding(@NonNull LinearLayout rootView, @NonNull ImageView keyboardIcon,
      @NonNull ImageView textAlignIcon, @NonNull ImageView textColorIcon,
      @NonNull ImageView textStyleIcon, @NonNull TextAlignView textAlignView,
      @NonNull TextColorView textColorView, @NonNull LinearLayout textKitBar,
      @NonNull TextStyleView textStyleView) {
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
  public static ViewTextKitBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextKitBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds layout params from parent without attaching. The root is attached below
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(LayoutRes.view_text_kit_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextKitBoxBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id before looking it up, so a break leaves the failing id in place for
    // the message after the block.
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
      // The three panels are cast to the imported text.view classes. A view under one of these ids
      // with a different class throws ClassCastException rather than being reported as missing.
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

      // Reached only after all eight lookups succeed. The root is cast to LinearLayout here, so a
      // root of another class fails only at this point.
      return new ViewTextKitBoxBinding((LinearLayout) rootView, keyboardIcon, textAlignIcon,
          textColorIcon, textStyleIcon, textAlignView, textColorView, textKitBar, textStyleView);
    }
    // If, say, the four icons exist but text_align_view does not, id still holds text_align_view
    // and the message ends in id/text_align_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
