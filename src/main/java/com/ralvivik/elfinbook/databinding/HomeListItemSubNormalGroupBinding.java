/*
 * Collects typed references to the eleven child views of the home_list_item_sub_normal_group
 * layout, including a ConstraintLayout container and a SmoothCheckBox, so a list row can be filled
 * and toggled without repeated lookups. An inflate overload creates the view tree and forwards it
 * to bind. bind searches for each id in turn and stops at the first absent one, then turns that id
 * into a resource name for a NullPointerException. Only when all eleven lookups return views does
 * bind construct the holder. getRoot returns the outer FrameLayout, which stays separate from the
 * inner container.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.RoundImage.RoundedImageView;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;

public final class HomeListItemSubNormalGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundedImageView itemDocumentIcon;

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
  public final SmoothCheckBox listCheckBox;

  @NonNull
  public final TextView numText;

  /**
   * Reachable only from bind, so each argument has passed a null check before being stored in
   * these final fields.
   */
  private HomeListItemSubNormalGroupBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RoundedImageView itemDocumentIcon,
      @NonNull TextView itemDocumentName, @NonNull TextView itemDocumentPath,
      @NonNull ImageView moreIcon, @NonNull ImageView pdfIcon, @NonNull ImageView stateIcon,
      @NonNull ImageView secondStateIcon, @NonNull ImageView topIcon,
      @NonNull SmoothCheckBox listCheckBox, @NonNull TextView numText) {
    this.rootView = rootView;
    this.container = container;
    this.itemDocumentIcon = itemDocumentIcon;
    this.itemDocumentName = itemDocumentName;
    this.itemDocumentPath = itemDocumentPath;
    this.moreIcon = moreIcon;
    this.pdfIcon = pdfIcon;
    this.stateIcon = stateIcon;
    this.secondStateIcon = secondStateIcon;
    this.topIcon = topIcon;
    this.listCheckBox = listCheckBox;
    this.numText = numText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListItemSubNormalGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params, and the returned root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListItemSubNormalGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so attachment happens only through the explicit addView below,
    // and only when asked. With attachToParent true, a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.home_list_item_sub_normal_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListItemSubNormalGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_container;
      // The order of these lookups decides which id is reported when several are missing: if both
      // cl_container and tv_num are absent, only cl_container appears in the exception.
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.item_document_icon;
      RoundedImageView itemDocumentIcon = rootView.findViewById(id);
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

      id = R.id.list_check;
      // Typed as the app's own SmoothCheckBox; a view with this id of any other class would fail
      // the assignment with a ClassCastException instead of returning null.
      SmoothCheckBox listCheckBox = rootView.findViewById(id);
      if (listCheckBox == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView numText = rootView.findViewById(id);
      if (numText == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a layout with a different outermost type would throw here
      // even after all lookups succeeded.
      return new HomeListItemSubNormalGroupBinding((FrameLayout) rootView, container,
          itemDocumentIcon, itemDocumentName, itemDocumentPath, moreIcon, pdfIcon, stateIcon,
          secondStateIcon, topIcon, listCheckBox, numText);
    }
    // id is still the value set just before the failed lookup, so the message names exactly that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
