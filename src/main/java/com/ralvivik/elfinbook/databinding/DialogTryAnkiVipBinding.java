/*
 * Gives typed access to the dialog_try_anki_vip layout. inflate builds the tree from that layout,
 * and bind collects four required children by id into final fields, throwing at the first absent
 * one. Unlike the not-VIP dialog binding, view_ok is looked up here as a TextView, so the layout
 * must declare it as a TextView or a subclass.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogTryAnkiVipBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView ivAnkiGuide;

  public final ImageView ivClose;

  public final TextView tvAnkiTip;

  public final TextView viewOk;

  private DialogTryAnkiVipBinding(FrameLayout rootView, ImageView ivAnkiGuide, ImageView ivClose,
      TextView tvAnkiTip, TextView viewOk) {
    this.rootView = rootView;
    this.ivAnkiGuide = ivAnkiGuide;
    this.ivClose = ivClose;
    this.tvAnkiTip = tvAnkiTip;
    this.viewOk = viewOk;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogTryAnkiVipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogTryAnkiVipBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_try_anki_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogTryAnkiVipBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_anki_guide;
      ImageView ivAnkiGuide = rootView.findViewById(id);
      if (ivAnkiGuide == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_anki_tip;
      TextView tvAnkiTip = rootView.findViewById(id);
      if (tvAnkiTip == null) {
        break missingId;
      }

      id = R.id.view_ok;
      // The assignment casts the found view to TextView. A view_ok of another type, such as a
      // FrameLayout, throws ClassCastException here and never reaches the null check.
      TextView viewOk = rootView.findViewById(id);
      if (viewOk == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's top element must be a FrameLayout or a
      // subclass. Otherwise bind throws ClassCastException after all four lookups have passed.
      return new DialogTryAnkiVipBinding((FrameLayout) rootView, ivAnkiGuide, ivClose, tvAnkiTip,
          viewOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
