/*
 * Binds the eleven views of act_sticker_manage under a LinearLayout root: three ConstraintLayouts,
 * three ImageViews, a RecyclerView, three TextViews and a plain View. Callers either inflate the
 * layout, which chains straight into bind, or bind a tree they already have. bind visits each ID
 * once, in declaration order, and returns the instance only when every lookup found a view.
 * Otherwise nothing is constructed, and an exception names the first missing ID.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActStickerManageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ConstraintLayout custom;

  public final ConstraintLayout subControl;

  public final ConstraintLayout toolBar;

  public final ImageView back;

  public final ImageView set;

  public final ImageView stick;

  public final RecyclerView sub;

  public final TextView count;

  public final TextView myCollect;

  public final TextView paperName;

  public final View spar;

  /**
   * Receives views already checked by bind; it stores them as given and performs no checks of its
   * own.
   */
  private ActStickerManageBinding(LinearLayout rootView, ConstraintLayout custom,
      ConstraintLayout subControl, ConstraintLayout toolBar, ImageView back, ImageView set,
      ImageView stick, RecyclerView sub, TextView count, TextView myCollect, TextView paperName,
      View spar) {
    this.rootView = rootView;
    this.custom = custom;
    this.subControl = subControl;
    this.toolBar = toolBar;
    this.back = back;
    this.set = set;
    this.stick = stick;
    this.sub = sub;
    this.count = count;
    this.myCollect = myCollect;
    this.paperName = paperName;
    this.spar = spar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActStickerManageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Use this form when the view will live in a known container. Passing parent lets the inflater
   * build LayoutParams for the root from its layout_ attributes, while false keeps the returned
   * view the layout's own root.
   */
  public static ActStickerManageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_sticker_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActStickerManageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cl_custom;
      ConstraintLayout custom = rootView.findViewById(id);
      if (custom == null) {
        break missingId;
      }

      id = R.id.cl_sub_control;
      ConstraintLayout subControl = rootView.findViewById(id);
      if (subControl == null) {
        break missingId;
      }

      // The same cl_tool_bar, iv_back, rv_sub and tv_paper_name IDs are looked up by the other
      // sticker bindings. Each binding searches only the tree it is given, so the shared names do
      // not clash.
      id = R.id.cl_tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_set;
      ImageView set = rootView.findViewById(id);
      if (set == null) {
        break missingId;
      }

      id = R.id.iv_stick;
      ImageView stick = rootView.findViewById(id);
      if (stick == null) {
        break missingId;
      }

      id = R.id.rv_sub;
      RecyclerView sub = rootView.findViewById(id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.tv_my_collect;
      TextView myCollect = rootView.findViewById(id);
      if (myCollect == null) {
        break missingId;
      }

      id = R.id.tv_paper_name;
      TextView paperName = rootView.findViewById(id);
      if (paperName == null) {
        break missingId;
      }

      id = R.id.v_spar;
      View spar = rootView.findViewById(id);
      if (spar == null) {
        break missingId;
      }

      return new ActStickerManageBinding((LinearLayout) rootView, custom, subControl, toolBar,
          back, set, stick, sub, count, myCollect, paperName, spar);
    }
    // Resources are taken from the root view, so the name lookup works without a separate Context
    // argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
