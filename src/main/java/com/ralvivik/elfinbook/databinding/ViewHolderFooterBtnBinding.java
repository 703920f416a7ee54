/*
 * Binds the view_holder_footer_btn layout, a single round button inside a FrameLayout root,
 * through inflate and bind.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class ViewHolderFooterBtnBinding implements ViewBinding {
  private final FrameLayout root;

  public final QMUIRoundButton actionButton;

  /**
   * Private; bind is the only caller.
   */
  private ViewHolderFooterBtnBinding(FrameLayout root, QMUIRoundButton actionButton) {
    this.root = root;
    this.actionButton = actionButton;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ViewHolderFooterBtnBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating without attaching and then calling addView means the binding's root is always the
   * inflated FrameLayout. attachToParent true needs a non-null parent.
   */
  public static ViewHolderFooterBtnBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_footer_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewHolderFooterBtnBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // With one lookup, the block either returns a holder or breaks with id set to R.id.btn_action.
    missingId: {
      id = R.id.btn_action;
      QMUIRoundButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      return new ViewHolderFooterBtnBinding((FrameLayout) rootView, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The only possible message here names btn_action.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
