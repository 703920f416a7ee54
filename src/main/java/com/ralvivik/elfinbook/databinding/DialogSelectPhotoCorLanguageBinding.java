/*
 * Wraps the dialog_select_photo_cor_language layout, whose root is a QMUIRoundLinearLayout
 * containing one RecyclerView. inflate builds the tree and passes it to bind, which finds
 * rv_content, casts the root and returns both in one holder, or throws if rv_content is absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public final class DialogSelectPhotoCorLanguageBinding implements ViewBinding {
  @NonNull
  private final QMUIRoundLinearLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  private DialogSelectPhotoCorLanguageBinding(@NonNull QMUIRoundLinearLayout rootView,
      @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public QMUIRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPhotoCorLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPhotoCorLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select_photo_cor_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectPhotoCorLanguageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      // ClassCastException here if the layout's top view is any other type.
      return new DialogSelectPhotoCorLanguageBinding((QMUIRoundLinearLayout) rootView, rvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of rv_content, the only id checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
