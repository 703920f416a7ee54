/*
 * Gives typed access to the six buttons of the activity_text layout. A caller gets an instance in
 * one of two ways. It can call inflate, which inflates the layout and hands the result to bind. Or
 * it can call bind directly on a view that was inflated elsewhere. bind looks up each button by id
 * in a fixed order and throws as soon as one is absent, so every field of a returned instance is
 * non-null.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActivityTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnPic;

  @NonNull
  public final Button btnQuery;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final Button btnUpdate;

  private ActivityTextBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd,
      @NonNull Button btnDelete, @NonNull Button btnPic, @NonNull Button btnQuery,
      @NonNull Button btnSend, @NonNull Button btnUpdate) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnDelete = btnDelete;
    this.btnPic = btnPic;
    this.btnQuery = btnQuery;
    this.btnSend = btnSend;
    this.btnUpdate = btnUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the view is not attached and no parent-derived layout params are
   * applied to its root.
   */
  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is done afterwards with addView, which
    // means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextBinding bind(@NonNull View rootView) {
    // Holds the name of the view currently being looked up. A break out of the labelled block
    // leaves it naming the first absent view, which the exception after the block reports.
    String missingId;
    missingId: {
      missingId = "btnAdd";
      Button btnAdd = rootView.findViewById(R.id.btn_add);
      if (btnAdd == null) {
        break missingId;
      }

      missingId = "btnDelete";
      Button btnDelete = rootView.findViewById(R.id.btn_delete);
      if (btnDelete == null) {
        break missingId;
      }

      missingId = "btnPic";
      Button btnPic = rootView.findViewById(R.id.btn_pic);
      if (btnPic == null) {
        break missingId;
      }

      missingId = "btnQuery";
      Button btnQuery = rootView.findViewById(R.id.btn_query);
      if (btnQuery == null) {
        break missingId;
      }

      missingId = "btnSend";
      Button btnSend = rootView.findViewById(R.id.btn_send);
      if (btnSend == null) {
        break missingId;
      }

      missingId = "btnUpdate";
      Button btnUpdate = rootView.findViewById(R.id.btn_update);
      if (btnUpdate == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // root view is not a LinearLayout.
      return new ActivityTextBinding((LinearLayout) rootView, btnAdd, btnDelete, btnPic, btnQuery,
          btnSend, btnUpdate);
    }
    // For example, if btn_add is found but btn_delete is not, the message ends in btnDelete and
    // the later ids are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
