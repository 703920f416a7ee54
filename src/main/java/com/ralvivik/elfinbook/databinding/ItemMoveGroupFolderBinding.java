/*
 * Exposes the SquareFrameLayout root and five child views of the item_move_group_folder layout as
 * typed fields; inflate inflates the layout and passes it to bind, the only caller of the private
 * constructor.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.filemanage.view.SquareFrameLayout;

public final class ItemMoveGroupFolderBinding implements ViewBinding {
  /**
   * The view bind received, narrowed to SquareFrameLayout; getRoot returns it with that type, so
   * callers need no cast.
   */
  @NonNull
  private final SquareFrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView moveFolderName;

  @NonNull
  public final TextView tvNum;

  private ItemMoveGroupFolderBinding(@NonNull SquareFrameLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivMore, @NonNull ImageView ivTop, @NonNull TextView moveFolderName,
      @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivMore = ivMore;
    this.ivTop = ivTop;
    this.moveFolderName = moveFolderName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoveGroupFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent means the root's layout_* attributes produce no layout params and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoveGroupFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params here; addView below does the attaching and
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_move_group_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoveGroupFolderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.iv_icon;
      // findViewById searches rootView itself and its descendants and returns the first match, so
      // a second view with the iv_icon id further along the tree is never reached.
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.move_folder_name;
      TextView moveFolderName = rootView.findViewById(id);
      if (moveFolderName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      // Runs only when no lookup broke out; a root of any class other than SquareFrameLayout makes
      // the cast throw ClassCastException.
      return new ItemMoveGroupFolderBinding((SquareFrameLayout) rootView, ivIcon, ivMore, ivTop,
          moveFolderName, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
