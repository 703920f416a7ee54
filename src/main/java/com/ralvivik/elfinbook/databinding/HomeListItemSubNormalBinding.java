/*
 * Keeps typed references to the nine child views of the home_list_item_sub_normal layout so
 * list-item code can reach them without repeated lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each child by id in a fixed order and constructs the
 * holder only when every lookup succeeds; otherwise it throws a NullPointerException naming the
 * first id that was not found. Fields are final, so the references stay fixed once bind returns,
 * and getRoot hands back the FrameLayout the lookups started from.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class HomeListItemSubNormalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QMUIRadiusImageView itemDocumentIcon;

  @NonNull
  public final TextView itemDocumentName;

  @NonNull
  public final TextView itemDocumentPath;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView pdfIcon;

  @NonNull
  public final ImageView stateIcon;

  @NonNull
  public final ImageView secondStateIcon;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final TextView numText;

  /**
   * Private, so bind is the only route to an instance, and every reference it stores has already
   * been checked for null.
   */
  private HomeListItemSubNormalBinding(@NonNull FrameLayout rootView,
      @NonNull QMUIRadiusImageView itemDocumentIcon, @NonNull TextView itemDocumentName,
      @NonNull TextView itemDocumentPath, @NonNull ImageView moreIcon,
      @NonNull ImageView pdfIcon, @NonNull ImageView stateIcon, @NonNull ImageView secondStateIcon,
      @NonNull ImageView topIcon, @NonNull TextView numText) {
    this.rootView = rootView;
    this.itemDocumentIcon = itemDocumentIcon;
    this.itemDocumentName = itemDocumentName;
    this.itemDocumentPath = itemDocumentPath;
    this.moreIcon = moreIcon;
    this.pdfIcon = pdfIcon;
    this.stateIcon = stateIcon;
    this.secondStateIcon = secondStateIcon;
    this.topIcon = topIcon;
    this.numText = numText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListItemSubNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListItemSubNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches separately below; the parent only supplies layout
    // params here. When attachToParent is true the parent must be non-null, otherwise addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.home_list_item_sub_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListItemSubNormalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_document_icon;
      // findViewById searches the root and all of its descendants and returns null when no view
      // has the id.
      QMUIRadiusImageView itemDocumentIcon = rootView.findViewById(id);
      if (itemDocumentIcon == null) {
        break missingId;
      }

      id = R.id.item_document_name;
      TextView itemDocumentName = rootView.findViewById(id);
      if (itemDocumentName == null) {
        break missingId;
      }

      id = R.id.item_document_path;
      TextView itemDocumentPath = rootView.findViewById(id);
      if (itemDocumentPath == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView moreIcon = rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.iv_pdf_icon;
      ImageView pdfIcon = rootView.findViewById(id);
      if (pdfIcon == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView stateIcon = rootView.findViewById(id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.iv_state2;
      ImageView secondStateIcon = rootView.findViewById(id);
      if (secondStateIcon == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView numText = rootView.findViewById(id);
      if (numText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a FrameLayout.
      return new HomeListItemSubNormalBinding((FrameLayout) rootView, itemDocumentIcon,
          itemDocumentName, itemDocumentPath, moreIcon, pdfIcon, stateIcon, secondStateIcon,
          topIcon, numText);
    }
    // Reached only through a break, when id still holds the id of the failed lookup; a missing
    // item_document_path, for instance, gives a message ending in that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
