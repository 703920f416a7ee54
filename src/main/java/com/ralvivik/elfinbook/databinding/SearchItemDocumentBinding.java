/*
 * Gives typed, non-null references to the views of one document row in search results. The row's
 * root is a QMUIAlphaFrameLayout, and its children are a rounded thumbnail, two icons and four
 * text fields. inflate builds the search_item_document layout and passes the root to bind; bind
 * finds the seven children by id in a fixed order and throws on the first one absent.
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
import com.qmuiteam.qmui.alpha.QMUIAlphaFrameLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class SearchItemDocumentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to QMUIAlphaFrameLayout.
   */
  @NonNull
  private final QMUIAlphaFrameLayout rootView;

  @NonNull
  public final QMUIRadiusImageView ivDocThumbnail;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView tvDocName;

  @NonNull
  public final TextView tvFileCount;

  @NonNull
  public final TextView tvLastUpdateTime;

  @NonNull
  public final TextView tvMatched;

  /**
   * Only bind calls this, once all seven lookups have returned views.
   */
  private SearchItemDocumentBinding(@NonNull QMUIAlphaFrameLayout rootView,
      @NonNull QMUIRadiusImageView ivDocThumbnail, @NonNull ImageView ivTop,
      @NonNull ImageView more, @NonNull TextView tvDocName, @NonNull TextView tvFileCount,
      @NonNull TextView tvLastUpdateTime, @NonNull TextView tvMatched) {
    this.rootView = rootView;
    this.ivDocThumbnail = ivDocThumbnail;
    this.ivTop = ivTop;
    this.more = more;
    this.tvDocName = tvDocName;
    this.tvFileCount = tvFileCount;
    this.tvLastUpdateTime = tvLastUpdateTime;
    this.tvMatched = tvMatched;
  }

  @Override
  @NonNull
  public QMUIAlphaFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return the row root; it is added to the parent
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.search_item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sits inside this labelled block; a null ends the block early with id naming
    // that view.
    missingId: {
      id = R.id.iv_doc_thumbnail;
      QMUIRadiusImageView ivDocThumbnail = rootView.findViewById(id);
      if (ivDocThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.tv_doc_name;
      TextView tvDocName = rootView.findViewById(id);
      if (tvDocName == null) {
        break missingId;
      }

      id = R.id.tv_file_count;
      TextView tvFileCount = rootView.findViewById(id);
      if (tvFileCount == null) {
        break missingId;
      }

      id = R.id.tv_last_update_time;
      TextView tvLastUpdateTime = rootView.findViewById(id);
      if (tvLastUpdateTime == null) {
        break missingId;
      }

      id = R.id.tv_matched;
      TextView tvMatched = rootView.findViewById(id);
      if (tvMatched == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new SearchItemDocumentBinding((QMUIAlphaFrameLayout) rootView, ivDocThumbnail, ivTop,
          more, tvDocName, tvFileCount, tvLastUpdateTime, tvMatched);
    }
    // Reached only by a break; e.g. if tv_matched is the only absent view, the other six were
    // found and the message names tv_matched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
