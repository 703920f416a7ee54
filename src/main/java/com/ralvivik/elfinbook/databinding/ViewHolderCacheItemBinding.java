/*
 * Binds the view_holder_cache_item layout, giving direct references to its check box, icon, three
 * text views and split view. inflate creates the tree, and bind resolves each child by id. bind
 * fails with a NullPointerException that names the first id not found, so a built holder never
 * carries a null field.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class ViewHolderCacheItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final SmoothCheckBox checkBox;

  public final QMUIRadiusImageView docIcon;

  public final TextView cacheSize;

  public final TextView docName;

  public final TextView lastUpdateTime;

  /**
   * Typed as a plain View, so any widget with the v_split id satisfies the lookup.
   */
  public final View split;

  private ViewHolderCacheItemBinding(ConstraintLayout root, SmoothCheckBox checkBox,
      QMUIRadiusImageView docIcon, TextView cacheSize, TextView docName,
      TextView lastUpdateTime, View split) {
    this.root = root;
    this.checkBox = checkBox;
    this.docIcon = docIcon;
    this.cacheSize = cacheSize;
    this.docName = docName;
    this.lastUpdateTime = lastUpdateTime;
    this.split = split;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ViewHolderCacheItemBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout attributes produce no LayoutParams until the view is
    // later added somewhere.
    return inflate(inflater, null, false);
  }

  public static ViewHolderCacheItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_cache_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewHolderCacheItemBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The six lookups run in a fixed order, cb_selector first and v_split last, and that order
    // decides which id is reported when several are absent.
    missingId: {
      id = R.id.cb_selector;
      SmoothCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.iv_doc_icon;
      QMUIRadiusImageView docIcon = rootView.findViewById(id);
      if (docIcon == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView cacheSize = rootView.findViewById(id);
      if (cacheSize == null) {
        break missingId;
      }

      id = R.id.tv_doc_name;
      TextView docName = rootView.findViewById(id);
      if (docName == null) {
        break missingId;
      }

      id = R.id.tv_last_update_time;
      TextView lastUpdateTime = rootView.findViewById(id);
      if (lastUpdateTime == null) {
        break missingId;
      }

      id = R.id.v_split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      // The root cast throws ClassCastException, not the missing-view error, if the inflated root
      // is not a ConstraintLayout.
      return new ViewHolderCacheItemBinding((ConstraintLayout) rootView, checkBox, docIcon,
          cacheSize, docName, lastUpdateTime, split);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
