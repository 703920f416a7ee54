/*
 * Binds the twelve views of act_sticker_custom_add under a LinearLayout root: two
 * ConstraintLayouts, two ImageViews, a plain View, a RecyclerView and six TextViews. inflate
 * builds the tree and always passes it to bind, and bind can also take a tree inflated by other
 * means. bind resolves the IDs one after another and constructs the binding only once all twelve
 * are found, so fields can be read without null checks. A single absent ID aborts the whole
 * binding.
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

public final class ActStickerCustomAddBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ConstraintLayout tool;

  public final ConstraintLayout toolBar;

  public final ImageView back;

  public final ImageView select;

  /**
   * Typed as plain View, so any widget class under iv_spar passes the lookup without a cast
   * failure.
   */
  public final View spar;

  public final RecyclerView sub;

  public final TextView all;

  public final TextView delete;

  public final TextView finish;

  public final TextView paperName;

  public final TextView save;

  public final TextView tip;

  /**
   * Argument order matches the lookup order in bind. Because several parameters share a type,
   * swapping two of them would still compile but would bind the wrong views.
   */
  private ActStickerCustomAddBinding(LinearLayout rootView, ConstraintLayout tool,
      ConstraintLayout toolBar, ImageView back, ImageView select, View spar, RecyclerView sub,
      TextView all, TextView delete, TextView finish, TextView paperName, TextView save,
      TextView tip) {
    this.rootView = rootView;
    this.tool = tool;
    this.toolBar = toolBar;
    this.back = back;
    this.select = select;
    this.spar = spar;
    this.sub = sub;
    this.all = all;
    this.delete = delete;
    this.finish = finish;
    this.paperName = paperName;
    this.save = save;
    this.tip = tip;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActStickerCustomAddBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActStickerCustomAddBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates act_sticker_custom_add specifically; a tree from another layout passed to bind
    // directly fails at the first ID it lacks.
    View root = inflater.inflate(R.layout.act_sticker_custom_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActStickerCustomAddBinding bind(View rootView) {
    int id;
    // Lookups run from cl_tool to tv_tip. For example, if both iv_back and tv_save are missing,
    // the message names iv_back because it is checked first.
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

      id = R.id.iv_back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView select = rootView.findViewById(id);
      if (select == null) {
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

      id = R.id.tv_paper_name;
      TextView paperName = rootView.findViewById(id);
      if (paperName == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tip = rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      // rootView, already known to be non-null from the lookups, must also be a LinearLayout for
      // this cast to succeed.
      return new ActStickerCustomAddBinding((LinearLayout) rootView, tool, toolBar, back, select,
          spar, sub, all, delete, finish, paperName, save, tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
