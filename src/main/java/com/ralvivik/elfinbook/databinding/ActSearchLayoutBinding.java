/*
 * Holds typed references to the twelve views of the act_search_layout resource under their
 * RelativeLayout root. Either inflate overload ends in bind, and bind can also wrap a tree
 * inflated elsewhere. bind looks each ID up once, in a fixed order, and either returns a fully
 * populated instance or throws, so no field of a returned binding is null. The instance keeps no
 * other state, and getRoot returns the same root each time.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.ClearEditText;

public final class ActSearchLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RecyclerView actRecycleView;

  public final View bottomSplit;

  public final ConstraintLayout searchBar;

  public final RecyclerView ecodeRecycler;

  public final ClearEditText searchEdit;

  public final ImageView setting;

  public final LinearLayout actRecyclerLayout;

  public final LinearLayout ecodeLayout;

  public final TextView shareTitle;

  public final TextView cancel;

  public final View splitBottom;

  public final View splitTop;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActSearchLayoutBinding(RelativeLayout rootView, RecyclerView actRecycleView,
      View bottomSplit, ConstraintLayout searchBar, RecyclerView ecodeRecycler,
      ClearEditText searchEdit, ImageView setting, LinearLayout actRecyclerLayout,
      LinearLayout ecodeLayout, TextView shareTitle, TextView cancel, View splitBottom,
      View splitTop) {
    this.rootView = rootView;
    this.actRecycleView = actRecycleView;
    this.bottomSplit = bottomSplit;
    this.searchBar = searchBar;
    this.ecodeRecycler = ecodeRecycler;
    this.searchEdit = searchEdit;
    this.setting = setting;
    this.actRecyclerLayout = actRecyclerLayout;
    this.ecodeLayout = ecodeLayout;
    this.shareTitle = shareTitle;
    this.cancel = cancel;
    this.splitBottom = splitBottom;
    this.splitTop = splitTop;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the XML root's layout_ attributes get no LayoutParams from a
   * container.
   */
  public static ActSearchLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActSearchLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what bind needs; attaching is then done by hand. A true attachToParent requires a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.act_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActSearchLayoutBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing ID,
    // which skips the constructor. If several views are absent, only the first in this order is
    // reported; for example, act_recycleview is reported ahead of bottom_split.
    missingId: {
      id = R.id.act_recycleview;
      RecyclerView actRecycleView = rootView.findViewById(id);
      if (actRecycleView == null) {
        break missingId;
      }

      id = R.id.bottom_split;
      View bottomSplit = rootView.findViewById(id);
      if (bottomSplit == null) {
        break missingId;
      }

      id = R.id.cl_search_bar;
      ConstraintLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.ecode_recycler;
      RecyclerView ecodeRecycler = rootView.findViewById(id);
      if (ecodeRecycler == null) {
        break missingId;
      }

      id = R.id.et_search;
      ClearEditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.ll_act_recycler;
      LinearLayout actRecyclerLayout = rootView.findViewById(id);
      if (actRecyclerLayout == null) {
        break missingId;
      }

      id = R.id.ll_ecode;
      LinearLayout ecodeLayout = rootView.findViewById(id);
      if (ecodeLayout == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView shareTitle = rootView.findViewById(id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.v_split_bottom;
      View splitBottom = rootView.findViewById(id);
      if (splitBottom == null) {
        break missingId;
      }

      id = R.id.v_split_top;
      View splitTop = rootView.findViewById(id);
      if (splitTop == null) {
        break missingId;
      }

      // Assumes the root is itself a RelativeLayout; any other root type throws ClassCastException
      // here, and only after every lookup has passed.
      return new ActSearchLayoutBinding((RelativeLayout) rootView, actRecycleView, bottomSplit,
          searchBar, ecodeRecycler, searchEdit, setting, actRecyclerLayout, ecodeLayout,
          shareTitle, cancel, splitBottom, splitTop);
    }
    // Maps the numeric ID back to its package:type/entry name so the exception names the view
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
