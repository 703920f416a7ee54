/*
 * Binds fragment_base_vip, a LinearLayout holding a collapsing app bar with a top bar, a
 * RecyclerView container, and three ViewStubs for a header, a footer and a fixed footer. inflate
 * passes the root to bind, which finds the eight children by ID and fails with the resource name
 * of the first one missing. The stubs are held as ViewStub so callers can inflate them when
 * needed. Once a stub is inflated, Android removes it from the hierarchy and its field points at a
 * detached stub, so the inflated view must be taken from the return value of ViewStub.inflate.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.QMUIAppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;

public final class FragmentBaseVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Field names differ from the layout IDs: appBarLayout binds abl_app_bar_layout,
   * collapsingTopBarLayout binds ctbl_container, and topBar binds tb_bar.
   */
  @NonNull
  public final QMUIAppBarLayout appBarLayout;

  @NonNull
  public final QMUICollapsingTopBarLayout collapsingTopBarLayout;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView rvContainer;

  @NonNull
  public final QMUITopBar topBar;

  /**
   * Placeholder whose content is created only when inflate is called on it or it is made visible.
   */
  @NonNull
  public final ViewStub vsFixedFooter;

  @NonNull
  public final ViewStub vsFooter;

  @NonNull
  public final ViewStub vsHeader;

  private FragmentBaseVipBinding(@NonNull LinearLayout root,
      @NonNull QMUIAppBarLayout appBarLayout,
      @NonNull QMUICollapsingTopBarLayout collapsingTopBarLayout, @NonNull LinearLayout llContainer,
      @NonNull RecyclerView rvContainer, @NonNull QMUITopBar topBar,
      @NonNull ViewStub vsFixedFooter, @NonNull ViewStub vsFooter, @NonNull ViewStub vsHeader) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.collapsingTopBarLayout = collapsingTopBarLayout;
    this.llContainer = llContainer;
    this.rvContainer = rvContainer;
    this.topBar = topBar;
    this.vsFixedFooter = vsFixedFooter;
    this.vsFooter = vsFooter;
    this.vsHeader = vsHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBaseVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is done below, so the returned root is the
    // inflated layout and not the parent.
    View root = inflater.inflate(R.layout.fragment_base_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseVipBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Eight lookups run in field order; id keeps the last attempted ID, so a miss reports that ID.
    missingId: {
      id = R.id.abl_app_bar_layout;
      QMUIAppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ctbl_container;
      QMUICollapsingTopBarLayout collapsingTopBarLayout = rootView.findViewById(id);
      if (collapsingTopBarLayout == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rv_container;
      RecyclerView rvContainer = rootView.findViewById(id);
      if (rvContainer == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      QMUITopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.vs_fixed_footer;
      ViewStub vsFixedFooter = rootView.findViewById(id);
      if (vsFixedFooter == null) {
        break missingId;
      }

      id = R.id.vs_footer;
      ViewStub vsFooter = rootView.findViewById(id);
      if (vsFooter == null) {
        break missingId;
      }

      id = R.id.vs_header;
      ViewStub vsHeader = rootView.findViewById(id);
      if (vsHeader == null) {
        break missingId;
      }

      // The root cast requires the top element of fragment_base_vip to be a LinearLayout, or
      // ClassCastException is thrown.
      return new FragmentBaseVipBinding((LinearLayout) rootView, appBarLayout,
          collapsingTopBarLayout, llContainer, rvContainer, topBar, vsFixedFooter, vsFooter,
          vsHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
