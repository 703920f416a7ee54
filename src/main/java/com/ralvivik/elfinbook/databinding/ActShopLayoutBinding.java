/*
 * Binds act_shop_layout, whose CoordinatorLayout root holds an included toolbar and a
 * SwipyRefreshLayout. bind resolves the include first and wraps it in ToolbarTypeNewBinding, then
 * finds the swipe layout. It returns both together with the root, or throws naming the first
 * missing ID.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.ralvivik.elfinbook.R;

public final class ActShopLayoutBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * The included toolbar, exposed as its own binding object rather than as a bare View.
   */
  public final ToolbarTypeNewBinding toolbar;

  public final SwipyRefreshLayout swipeRefresh;

  private ActShopLayoutBinding(CoordinatorLayout rootView, ToolbarTypeNewBinding toolbar,
      SwipyRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActShopLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActShopLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_shop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActShopLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // The include tag's ID is looked up on this tree; the toolbar's inner views are left to
      // ToolbarTypeNewBinding.bind.
      id = R.id.include_toolbar;
      View include_toolbar = rootView.findViewById(id);
      if (include_toolbar == null) {
        break missingId;
      }
      // Runs before the shop_swipe check, so the nested binding is built even when bind goes on to
      // throw for a missing swipe layout.
      ToolbarTypeNewBinding toolbar = ToolbarTypeNewBinding.bind(include_toolbar);

      id = R.id.shop_swipe;
      SwipyRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new ActShopLayoutBinding((CoordinatorLayout) rootView, toolbar, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
