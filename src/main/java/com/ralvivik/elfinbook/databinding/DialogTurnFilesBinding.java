/*
 * Maps the dialog_turn_files layout, a ConstraintLayout root with ten required children, onto
 * typed final fields. inflate creates the tree and passes its root to bind. bind checks each of
 * the ten ids in turn and then either builds the binding with all of them or throws, naming the
 * first id it could not find. The constructor sets every field once, so an instance always refers
 * to views from a single inflated tree.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogTurnFilesBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout clExportExcel;

  public final ConstraintLayout clExportWord;

  public final ImageView ivExportExcel;

  public final ImageView ivExportWord;

  public final ImageView ivVipLimited;

  public final RelativeLayout rlExcelLimit;

  /**
   * spar is typed as plain View, so any widget type is accepted under R.id.spar and only its
   * presence is checked.
   */
  public final View spar;

  public final TextView tvExcelLimit;

  public final TextView tvExportExcel;

  public final TextView tvExportWord;

  private DialogTurnFilesBinding(ConstraintLayout rootView, ConstraintLayout clExportExcel,
      ConstraintLayout clExportWord, ImageView ivExportExcel, ImageView ivExportWord,
      ImageView ivVipLimited, RelativeLayout rlExcelLimit, View spar, TextView tvExcelLimit,
      TextView tvExportExcel, TextView tvExportWord) {
    this.rootView = rootView;
    this.clExportExcel = clExportExcel;
    this.clExportWord = clExportWord;
    this.ivExportExcel = ivExportExcel;
    this.ivExportWord = ivExportWord;
    this.ivVipLimited = ivVipLimited;
    this.rlExcelLimit = rlExcelLimit;
    this.spar = spar;
    this.tvExcelLimit = tvExcelLimit;
    this.tvExportExcel = tvExportExcel;
    this.tvExportWord = tvExportWord;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogTurnFilesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogTurnFilesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Attaching happens
    // in the addView call below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_turn_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogTurnFilesBinding bind(View rootView) {
    int id;
    // Lookups run in the order below, so when several ids are missing the exception names the
    // earliest. For example, with both iv_export_word and tv_excel_limit absent, it reports
    // iv_export_word.
    missingId: {
      id = R.id.cl_export_excel;
      ConstraintLayout clExportExcel = rootView.findViewById(id);
      if (clExportExcel == null) {
        break missingId;
      }

      id = R.id.cl_export_word;
      ConstraintLayout clExportWord = rootView.findViewById(id);
      if (clExportWord == null) {
        break missingId;
      }

      id = R.id.iv_export_excel;
      ImageView ivExportExcel = rootView.findViewById(id);
      if (ivExportExcel == null) {
        break missingId;
      }

      id = R.id.iv_export_word;
      ImageView ivExportWord = rootView.findViewById(id);
      if (ivExportWord == null) {
        break missingId;
      }

      id = R.id.iv_vip_limited;
      ImageView ivVipLimited = rootView.findViewById(id);
      if (ivVipLimited == null) {
        break missingId;
      }

      id = R.id.rl_excel_limit;
      RelativeLayout rlExcelLimit = rootView.findViewById(id);
      if (rlExcelLimit == null) {
        break missingId;
      }

      id = R.id.spar;
      View spar = rootView.findViewById(id);
      if (spar == null) {
        break missingId;
      }

      id = R.id.tv_excel_limit;
      TextView tvExcelLimit = rootView.findViewById(id);
      if (tvExcelLimit == null) {
        break missingId;
      }

      id = R.id.tv_export_excel;
      TextView tvExportExcel = rootView.findViewById(id);
      if (tvExportExcel == null) {
        break missingId;
      }

      id = R.id.tv_export_word;
      TextView tvExportWord = rootView.findViewById(id);
      if (tvExportWord == null) {
        break missingId;
      }

      // All ten lookups succeeded at this point. The cast still throws ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new DialogTurnFilesBinding((ConstraintLayout) rootView, clExportExcel, clExportWord,
          ivExportExcel, ivExportWord, ivVipLimited, rlExcelLimit, spar, tvExcelLimit,
          tvExportExcel, tvExportWord);
    }
    // getResourceName turns the int id into its full resource name in the package:id/entry form,
    // so the message shows a readable name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
