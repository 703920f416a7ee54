/*
 * Wraps the model_upgrade_permium_group view tree under a ConstraintLayout root, exposing a
 * LinearLayout container and three ViewStub placeholders. Either inflate overload passes the fresh
 * view to bind, which also accepts an existing view. bind requires all four children and fails on
 * the first one it cannot find.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ModelUpgradePermiumGroupBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout llContainer;

  /**
   * These fields keep the ViewStub objects themselves. After a stub is inflated, it is removed
   * from the hierarchy, so the field no longer refers to the view shown in its place.
   */
  public final ViewStub vsFooter;

  public final ViewStub vsUseBarCode;

  public final ViewStub vsUseCode;

  private ModelUpgradePermiumGroupBinding(ConstraintLayout rootView, LinearLayout llContainer,
      ViewStub vsFooter, ViewStub vsUseBarCode, ViewStub vsUseCode) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.vsFooter = vsFooter;
    this.vsUseBarCode = vsUseBarCode;
    this.vsUseCode = vsUseCode;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ModelUpgradePermiumGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelUpgradePermiumGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets false, and attachment is done by hand below, so the view is never added
    // twice.
    View root = inflater.inflate(R.layout.model_upgrade_permium_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of checks is ll_container, vs_footer, vs_use_bar_code, then vs_use_code. For
   * example, if vs_footer is absent, id equals R.id.vs_footer at the break, the exception names
   * it, and the two later stubs are not checked. Because findViewById searches the live tree,
   * calling bind after a stub has been inflated would not find that stub.
   */
  public static ModelUpgradePermiumGroupBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.vs_footer;
      ViewStub vsFooter = rootView.findViewById(id);
      if (vsFooter == null) {
        break missingId;
      }

      id = R.id.vs_use_bar_code;
      ViewStub vsUseBarCode = rootView.findViewById(id);
      if (vsUseBarCode == null) {
        break missingId;
      }

      id = R.id.vs_use_code;
      ViewStub vsUseCode = rootView.findViewById(id);
      if (vsUseCode == null) {
        break missingId;
      }

      return new ModelUpgradePermiumGroupBinding((ConstraintLayout) rootView, llContainer,
          vsFooter, vsUseBarCode, vsUseCode);
    }
    // The name comes from the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
