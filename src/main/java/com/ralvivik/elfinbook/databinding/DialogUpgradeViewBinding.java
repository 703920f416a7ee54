/*
 * Wraps the dialog_upgrade_view layout, whose root is a QMUIRoundFrameLayout from the QMUI
 * library. It holds five typed children, among them a QMUI round button and a project
 * RoundedImageView. inflate builds the tree and hands it to bind. bind requires every child and
 * throws with the resource name of the first one it cannot find.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.RoundImage.RoundedImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;

public final class DialogUpgradeViewBinding implements ViewBinding {
  /**
   * Typed as QMUIRoundFrameLayout, so the value returned by getRoot exposes that class's own
   * methods without a cast.
   */
  private final QMUIRoundFrameLayout rootView;

  public final QMUIRoundButton btnUpgrade;

  public final ImageView ivClose;

  public final RoundedImageView ivTopBg;

  public final TextView tvContent;

  public final TextView tvTitle;

  private DialogUpgradeViewBinding(QMUIRoundFrameLayout rootView, QMUIRoundButton btnUpgrade,
      ImageView ivClose, RoundedImageView ivTopBg, TextView tvContent, TextView tvTitle) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
    this.ivClose = ivClose;
    this.ivTopBg = ivTopBg;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  public QMUIRoundFrameLayout getRoot() {
    return rootView;
  }

  public static DialogUpgradeViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogUpgradeViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView below rather than to the inflater. As a result the returned
    // root is always the inflated view itself and never the parent.
    View root = inflater.inflate(R.layout.dialog_upgrade_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogUpgradeViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_upgrade;
      // The found view is cast to QMUIRoundButton at assignment, so a plain Button under
      // btn_upgrade fails with ClassCastException before the null check.
      QMUIRoundButton btnUpgrade = rootView.findViewById(id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      // ivTopBg must be a RoundedImageView from com.ralvivik.elfinbook.ui.Widgets.RoundImage. A plain
      // ImageView under this id fails the cast.
      RoundedImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast requires the layout's top element to be a QMUIRoundFrameLayout or a subclass.
      return new DialogUpgradeViewBinding((QMUIRoundFrameLayout) rootView, btnUpgrade, ivClose,
          ivTopBg, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
