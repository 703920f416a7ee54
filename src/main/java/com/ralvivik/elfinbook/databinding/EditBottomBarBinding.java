/*
 * Inflates or wraps the edit_bottom_bar layout and keeps typed references to its LinearLayout root
 * and its three QMUIAlphaLinearLayout children. Both inflate overloads end in bind, which finds
 * each child by id and throws with the missing view's resource name, so a returned instance has
 * every field non-null.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaLinearLayout;

import androidx.viewbinding.ViewBinding;

public final class EditBottomBarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final QMUIAlphaLinearLayout toDel;

  public final QMUIAlphaLinearLayout toMerge;

  public final QMUIAlphaLinearLayout toMove;

  private EditBottomBarBinding(LinearLayout rootView, QMUIAlphaLinearLayout toDel,
      QMUIAlphaLinearLayout toMerge, QMUIAlphaLinearLayout toMove) {
    this.rootView = rootView;
    this.toDel = toDel;
    this.toMerge = toMerge;
    this.toMove = toMove;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditBottomBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false, so parent only supplies layout parameters, then adds the
   * view itself; parent must be non-null when attachToParent is true, or addView throws.
   */
  public static EditBottomBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditBottomBarBinding bind(View rootView) {
    int id;
    // Lookups run in the order del, merge, move. The first null breaks out of the block with id
    // still holding that view's id, which is then turned into a readable resource name for the
    // exception.
    missingId: {
      id = R.id.to_del;
      QMUIAlphaLinearLayout toDel = rootView.findViewById(id);
      if (toDel == null) {
        break missingId;
      }

      id = R.id.to_merge;
      QMUIAlphaLinearLayout toMerge = rootView.findViewById(id);
      if (toMerge == null) {
        break missingId;
      }

      id = R.id.to_move;
      QMUIAlphaLinearLayout toMove = rootView.findViewById(id);
      if (toMove == null) {
        break missingId;
      }

      return new EditBottomBarBinding((LinearLayout) rootView, toDel, toMerge, toMove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
