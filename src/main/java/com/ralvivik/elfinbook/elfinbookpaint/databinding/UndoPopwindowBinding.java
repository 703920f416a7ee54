/*
 * Holds typed references to the views of the layout LayoutRes.undo_popwindow, so callers use
 * fields instead of repeated lookups. Both inflate overloads build the view tree and pass its root
 * to bind, and callers that already have a tree can call bind directly. bind resolves each
 * required child by its ViewIds value and builds the instance only when all six are found. The
 * first child that is missing ends the search with a NullPointerException that names its resource.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class UndoPopwindowBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the same rootView for both this field and container, so the
   * two are one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final LinearLayout redo;

  @NonNull
  public final TextView tvRedo;

  @NonNull
  public final TextView tvUndo;

  @NonNull
  public final LinearLayout undo;

  private UndoPopwindowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRedo,
      @NonNull ImageView ivUndo, @NonNull LinearLayout container, @NonNull LinearLayout redo,
      @NonNull TextView tvRedo, @NonNull TextView tvUndo, @NonNull LinearLayout undo) {
    this.rootView = rootView;
    this.container = container;
    this.ivRedo = ivRedo;
    this.ivUndo = ivUndo;
    this.redo = redo;
    this.tvRedo = tvRedo;
    this.tvUndo = tvUndo;
    this.undo = undo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UndoPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UndoPopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns this layout's own root rather than
    // the parent, and bind needs that root; a given parent still supplies layout params. Attaching
    // is done separately below, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.undo_popwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UndoPopwindowBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block straight to the error path below, with id
    // still holding the identifier that was not found.
    missingId: {
      id = ViewIds.iv_redo;
      ImageView ivRedo = (ImageView) rootView.findViewById(id);
      if (ivRedo == null) {
        break missingId;
      }

      id = ViewIds.iv_undo;
      ImageView ivUndo = (ImageView) rootView.findViewById(id);
      if (ivUndo == null) {
        break missingId;
      }

      // Cast rather than looked up, so this step cannot reach the missing-view path, but a root
      // that is not a LinearLayout throws ClassCastException here after ivRedo and ivUndo were
      // already found.
      LinearLayout container = (LinearLayout) rootView;

      id = ViewIds.redo;
      LinearLayout redo = (LinearLayout) rootView.findViewById(id);
      if (redo == null) {
        break missingId;
      }

      id = ViewIds.tv_redo;
      TextView tvRedo = (TextView) rootView.findViewById(id);
      if (tvRedo == null) {
        break missingId;
      }

      id = ViewIds.tv_undo;
      TextView tvUndo = (TextView) rootView.findViewById(id);
      if (tvUndo == null) {
        break missingId;
      }

      id = ViewIds.undo;
      LinearLayout undo = (LinearLayout) rootView.findViewById(id);
      if (undo == null) {
        break missingId;
      }

      return new UndoPopwindowBinding((LinearLayout) rootView, ivRedo, ivUndo, container, redo,
          tvRedo, tvUndo, undo);
    }
    // Turns the numeric id into its resource name for the message; for example, if only the undo
    // row is absent, the message carries the name behind ViewIds.undo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
