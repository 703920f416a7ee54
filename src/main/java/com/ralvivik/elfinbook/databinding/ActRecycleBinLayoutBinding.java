/*
 * Binds the recycle-bin screen layout, whose root is a LinearLayout, to typed fields for its list,
 * empty text, refresh layout, no-network area and an included toolbar. inflate builds the tree
 * from R.layout.act_recycle_bin_layout and calls bind. bind looks up each view by ID, and for the
 * toolbar it calls ToolbarRecycleBinBinding.bind on the included view, so this binding holds a
 * nested binding rather than a raw toolbar view. A missing ID leads to a NullPointerException
 * naming it.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ralvivik.elfinbook.R;

public final class ActRecycleBinLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyTxt;

  /**
   * A nested binding for the included toolbar layout, so the toolbar's own child views are reached
   * through this field's fields.
   */
  @NonNull
  public final ToolbarRecycleBinBinding toolbar;

  @NonNull
  public final ImageView noWifiImage;

  @NonNull
  public final TwinklingRefreshLayout refreshLayout;

  @NonNull
  public final TextView restoreOk;

  /**
   * Filled from R.id.rl_no_network_wrapper; the field name drops the rl_ prefix.
   */
  @NonNull
  public final RelativeLayout noNetworkWrapper;

  private ActRecycleBinLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView emptyTxt,
      @NonNull ToolbarRecycleBinBinding toolbar, @NonNull ImageView noWifiImage,
      @NonNull TwinklingRefreshLayout refreshLayout, @NonNull TextView restoreOk,
      @NonNull RelativeLayout noNetworkWrapper) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.emptyTxt = emptyTxt;
    this.toolbar = toolbar;
    this.noWifiImage = noWifiImage;
    this.refreshLayout = refreshLayout;
    this.restoreOk = restoreOk;
    this.noNetworkWrapper = noNetworkWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActRecycleBinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActRecycleBinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout's root is returned, and attaching is done below only on
    // request.
    View root = inflater.inflate(R.layout.act_recycle_bin_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActRecycleBinLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, control leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // Uses the ID act_recycleview for the recyclerView field; the two names differ.
      id = R.id.act_recycleview;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_txt;
      TextView emptyTxt = rootView.findViewById(id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // Kept as a plain View because it is only handed to the nested binding's bind.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind checks the toolbar's own children and throws its own exception if one is
      // missing, before the lookups that follow here run.
      ToolbarRecycleBinBinding binding_toolbar = ToolbarRecycleBinBinding.bind(toolbar);

      id = R.id.no_wifi_image;
      ImageView noWifiImage = rootView.findViewById(id);
      if (noWifiImage == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      TwinklingRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.restore_ok;
      TextView restoreOk = rootView.findViewById(id);
      if (restoreOk == null) {
        break missingId;
      }

      id = R.id.rl_no_network_wrapper;
      RelativeLayout noNetworkWrapper = rootView.findViewById(id);
      if (noNetworkWrapper == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw toolbar view, and casts the root to LinearLayout,
      // which fails if the root is of another type.
      return new ActRecycleBinLayoutBinding((LinearLayout) rootView, recyclerView, emptyTxt,
          binding_toolbar, noWifiImage, refreshLayout, restoreOk, noNetworkWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
