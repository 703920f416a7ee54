/*
 * Binds the view_holder_effect_preview layout, whose QMUIRoundFrameLayout root is exposed twice:
 * as the private root and as the public layout field. bind looks up the image and the name label
 * by id and throws for the first one missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.RoundImage.RoundedImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;

public final class ViewHolderEffectPreviewBinding implements ViewBinding {
  private final QMUIRoundFrameLayout root;

  /**
   * Same object as root; bind takes it from the root cast, not from a lookup.
   */
  public final QMUIRoundFrameLayout layout;

  public final RoundedImageView preview;

  public final TextView effectName;

  private ViewHolderEffectPreviewBinding(QMUIRoundFrameLayout root,
      QMUIRoundFrameLayout layout, RoundedImageView preview, TextView effectName) {
    this.root = root;
    this.layout = layout;
    this.preview = preview;
    this.effectName = effectName;
  }

  @Override
  public QMUIRoundFrameLayout getRoot() {
    return root;
  }

  public static ViewHolderEffectPreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewHolderEffectPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_effect_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewHolderEffectPreviewBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // This cast comes before any id is set, so a root of another type throws ClassCastException
      // at once rather than the missing-view error.
      QMUIRoundFrameLayout layout = (QMUIRoundFrameLayout) rootView;

      id = R.id.iv_preview;
      RoundedImageView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tv_effect_name;
      TextView effectName = rootView.findViewById(id);
      if (effectName == null) {
        break missingId;
      }

      // This second cast repeats the one that produced layout, so both fields refer to rootView.
      return new ViewHolderEffectPreviewBinding((QMUIRoundFrameLayout) rootView, layout, preview,
          effectName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only iv_preview or tv_effect_name can be named here, since the root itself is never looked
    // up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
