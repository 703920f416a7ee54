/*
 * Binds the view_holder_effect_item layout: an image, two icons and a progress bar in a
 * ConstraintLayout root. inflate creates the tree and can attach it to a parent. bind resolves the
 * four children by id in a fixed order, returning a holder or throwing for the first one missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class ViewHolderEffectItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ImageView needCheck;

  /**
   * findViewById's generic result is cast to this type at assignment, so a different view class
   * under iv_pic throws ClassCastException.
   */
  public final QMUIRadiusImageView2 pic;

  public final ImageView retry;

  public final ProgressBar processing;

  private ViewHolderEffectItemBinding(ConstraintLayout root, ImageView needCheck,
      QMUIRadiusImageView2 pic, ImageView retry, ProgressBar processing) {
    this.root = root;
    this.needCheck = needCheck;
    this.pic = pic;
    this.retry = retry;
    this.processing = processing;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ViewHolderEffectItemBinding inflate(LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  public static ViewHolderEffectItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_effect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewHolderEffectItemBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The order is iv_need_check, iv_pic, iv_retry, pb_processing; lookups after the first missing
    // one never run.
    missingId: {
      id = R.id.iv_need_check;
      ImageView needCheck = rootView.findViewById(id);
      if (needCheck == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      QMUIRadiusImageView2 pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.iv_retry;
      ImageView retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.pb_processing;
      ProgressBar processing = rootView.findViewById(id);
      if (processing == null) {
        break missingId;
      }

      return new ViewHolderEffectItemBinding((ConstraintLayout) rootView, needCheck, pic, retry,
          processing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a tree lacking only pb_processing passes three lookups, then throws with
    // R.id.pb_processing's resource name, and no holder is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
