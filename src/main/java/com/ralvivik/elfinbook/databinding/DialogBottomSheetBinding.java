/*
 * Binds the dialog_bottom_sheet layout, whose root is a LimitScreenHeightLinearLayout holding a
 * RecyclerView and a ViewStub for a header. inflate and bind follow one path: inflate creates and
 * optionally attaches the tree, then bind finds both children by ID and wraps them in the holder,
 * throwing if either is absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.dialog.LimitScreenHeightLinearLayout;

public final class DialogBottomSheetBinding implements ViewBinding {
  private final LimitScreenHeightLinearLayout rootView;

  public final RecyclerView rvContainer;

  /**
   * Refers to the stub itself; once the stub is inflated it removes itself from the tree, so this
   * field then no longer points at a shown view.
   */
  public final ViewStub vsHeader;

  private DialogBottomSheetBinding(LimitScreenHeightLinearLayout rootView,
      RecyclerView rvContainer, ViewStub vsHeader) {
    this.rootView = rootView;
    this.rvContainer = rvContainer;
    this.vsHeader = vsHeader;
  }

  @Override
  public LimitScreenHeightLinearLayout getRoot() {
    return rootView;
  }

  public static DialogBottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBottomSheetBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.rv_container;
      RecyclerView rvContainer = rootView.findViewById(id);
      if (rvContainer == null) {
        break missingId;
      }

      id = R.id.vs_header;
      ViewStub vsHeader = rootView.findViewById(id);
      if (vsHeader == null) {
        break missingId;
      }

      // The root is cast to the custom layout class, so binding a tree whose root is some other
      // view type throws ClassCastException.
      return new DialogBottomSheetBinding((LimitScreenHeightLinearLayout) rootView, rvContainer,
          vsHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
