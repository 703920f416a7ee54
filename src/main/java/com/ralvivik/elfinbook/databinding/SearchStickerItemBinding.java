/*
 * Gives typed, non-null references to the views of one sticker item in search results, whose root
 * is a ConstraintLayout. inflate builds the search_sticker_item layout and passes the root to
 * bind; bind takes itemLayout from the root itself, then finds six children by id and throws
 * naming the first one absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class SearchStickerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind casts the root into this field, so it is the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView download;

  /**
   * 背景
   */
  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivSticker;

  /**
   * 上方的分割线
   */
  @NonNull
  public final View topSplit;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  /**
   * Only bind calls this, after the root cast and all six lookups have succeeded.
   */
  private SearchStickerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView download, @NonNull ImageView ivBg,
      @NonNull ImageView ivSticker, @NonNull View topSplit, @NonNull TextView tvCount,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.download = download;
    this.ivBg = ivBg;
    this.ivSticker = ivSticker;
    this.topSplit = topSplit;
    this.tvCount = tvCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchStickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the sticker root; the parent gets it afterwards
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.search_sticker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchStickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once, before any missing child could be reported.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      // From here on, a failed lookup breaks out of the block with id set to the id that was not
      // found.
      id = R.id.download;
      ImageView download = rootView.findViewById(id);
      if (download == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_sticker;
      ImageView ivSticker = rootView.findViewById(id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.top_split;
      View topSplit = rootView.findViewById(id);
      if (topSplit == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root was already checked by the first cast, so this second cast of the same view
      // cannot fail.
      return new SearchStickerItemBinding((ConstraintLayout) rootView, itemLayout, download, ivBg,
          ivSticker, topSplit, tvCount, tvName);
    }
    // Reached only by a break, so id names the first missing child, e.g. download if that lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
