/*
 * Gives typed, non-null references to the views of one folder row in the recycle bin list. inflate
 * builds the folder row layout and passes its LinearLayout root to bind; bind can also be called
 * on a row that was built elsewhere. bind finds nine children by id in a fixed order and throws on
 * the first one absent, naming its resource. Every child, including the wrapper layout, comes from
 * a lookup, so only the root itself is taken by cast.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.ralvivik.elfinbook.view.InterceptRelativeLayout;

public final class RecycleBinListItemFolderNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDocumentDaysRemaining;

  @NonNull
  public final TextView itemDocumentName;

  @NonNull
  public final SmoothCheckBox itemEditCb;

  @NonNull
  public final ImageView itemEditIcon;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llRestore;

  /**
   * Found as a child by its own id, not taken from the root, so it is a separate view from
   * rootView.
   */
  @NonNull
  public final InterceptRelativeLayout rlWrapper;

  @NonNull
  public final TextView tvNum;

  /**
   * Called only from bind once every lookup has returned a view.
   */
  private RecycleBinListItemFolderNormalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemDocumentDaysRemaining, @NonNull TextView itemDocumentName,
      @NonNull SmoothCheckBox itemEditCb, @NonNull ImageView itemEditIcon,
      @NonNull ImageView ivMore, @NonNull LinearLayout llContainer, @NonNull LinearLayout llRestore,
      @NonNull InterceptRelativeLayout rlWrapper, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.itemDocumentDaysRemaining = itemDocumentDaysRemaining;
    this.itemDocumentName = itemDocumentName;
    this.itemEditCb = itemEditCb;
    this.itemEditIcon = itemEditIcon;
    this.ivMore = ivMore;
    this.llContainer = llContainer;
    this.llRestore = llRestore;
    this.rlWrapper = rlWrapper;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleBinListItemFolderNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleBinListItemFolderNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the row root; the row is added to the
    // parent by hand only when attachToParent is true, and bind always receives the row itself.
    View root = inflater.inflate(R.layout.recycle_bin_list_item_folder_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleBinListItemFolderNormalBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run inside this labelled block; any null exits it with id naming the view that
    // was not found, and falling off the end is impossible because the block ends in a return.
    missingId: {
      id = R.id.item_document_days_remaining;
      TextView itemDocumentDaysRemaining = rootView.findViewById(id);
      if (itemDocumentDaysRemaining == null) {
        break missingId;
      }

      id = R.id.item_document_name;
      TextView itemDocumentName = rootView.findViewById(id);
      if (itemDocumentName == null) {
        break missingId;
      }

      id = R.id.item_edit_cb;
      SmoothCheckBox itemEditCb = rootView.findViewById(id);
      if (itemEditCb == null) {
        break missingId;
      }

      id = R.id.item_edit_icon;
      ImageView itemEditIcon = rootView.findViewById(id);
      if (itemEditIcon == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_restore;
      LinearLayout llRestore = rootView.findViewById(id);
      if (llRestore == null) {
        break missingId;
      }

      id = R.id.rl_wrapper;
      InterceptRelativeLayout rlWrapper = rootView.findViewById(id);
      if (rlWrapper == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      // The cast happens only after all nine lookups succeed, so a root of the wrong type throws
      // ClassCastException here rather than the missing-view error.
      return new RecycleBinListItemFolderNormalBinding((LinearLayout) rootView,
          itemDocumentDaysRemaining, itemDocumentName, itemEditCb, itemEditIcon, ivMore, llContainer,
          llRestore, rlWrapper, tvNum);
    }
    // Turns the failed id into its resource name, e.g. the name for ll_restore when that is the
    // first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
