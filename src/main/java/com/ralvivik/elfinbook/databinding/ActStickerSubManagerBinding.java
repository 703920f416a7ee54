/*
 * Binds the eight views of act_sticker_sub_manager under a LinearLayout root: two
 * ConstraintLayouts, a plain View, a RecyclerView and four TextViews. inflate creates the tree and
 * hands it to bind, which checks the IDs in order and either returns a complete binding or throws
 * for the first one absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActStickerSubManagerBinding implements ViewBinding {
  /**
   * Private and final: set once in the constructor and read only through getRoot.
   */
  private final LinearLayout rootView;

  public final ConstraintLayout tool;

  public final ConstraintLayout toolBar;

  public final View spar;

  public final RecyclerView sub;

  public final TextView all;

  public final TextView delete;

  public final TextView finish;

  public final TextView tip;

  private ActStickerSubManagerBinding(LinearLayout rootView, ConstraintLayout tool,
      ConstraintLayout toolBar, View spar, RecyclerView sub, TextView all, TextView delete,
      TextView finish, TextView tip) {
    this.rootView = rootView;
    this.tool = tool;
    this.toolBar = toolBar;
    this.spar = spar;
    this.sub = sub;
    this.all = all;
    this.delete = delete;
    this.finish = finish;
    this.tip = tip;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false); with no parent there is nothing to attach to,
   * and the root gets no LayoutParams.
   */
  public static ActStickerSubManagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActStickerSubManagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_sticker_sub_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActStickerSubManagerBinding bind(View rootView) {
    int id;
    // A missing view anywhere in the tree, for example no iv_spar, jumps past every later lookup
    // and the constructor, straight to the exception.
    missingId: {
      id = R.id.cl_tool;
      ConstraintLayout tool = rootView.findViewById(id);
      if (tool == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.iv_spar;
      View spar = rootView.findViewById(id);
      if (spar == null) {
        break missingId;
      }

      id = R.id.rv_sub;
      RecyclerView sub = rootView.findViewById(id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView all = rootView.findViewById(id);
      if (all == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView finish = rootView.findViewById(id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tip = rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      // All eight references plus the root are fixed here for the life of the binding. Because the
      // fields are final, a child later removed or replaced in the tree is still the view this
      // binding refers to.
      return new ActStickerSubManagerBinding((LinearLayout) rootView, tool, toolBar, spar, sub, all,
          delete, finish, tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
