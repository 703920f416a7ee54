/*
 * Binds the VIP guide card layout: a QMUIRoundButton, a RoundedImageView and a TextView held as
 * final fields on a ConstraintLayout root. inflate builds the tree, and bind resolves the three
 * ids in order, throwing a NullPointerException that names the first id it cannot find.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.RoundImage.RoundedImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class ViewHolderVipGuideCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnAction;

  @NonNull
  public final RoundedImageView rivBg;

  @NonNull
  public final TextView tvHint;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private ViewHolderVipGuideCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnAction, @NonNull RoundedImageView rivBg,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.rivBg = rivBg;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderVipGuideCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderVipGuideCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns this card's root rather than parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.view_holder_vip_guide_card, parent, false);
    // A true flag requires a non-null parent; addView throws otherwise.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderVipGuideCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.btn_action;
      QMUIRoundButton btnAction = (QMUIRoundButton) rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.riv_bg;
      // The cast fails with ClassCastException if the view under riv_bg is not this
      // RoundedImageView type.
      RoundedImageView rivBg = (RoundedImageView) rootView.findViewById(id);
      if (rivBg == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = (TextView) rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root must be a ConstraintLayout or the cast
      // throws.
      return new ViewHolderVipGuideCardBinding((ConstraintLayout) rootView, btnAction, rivBg,
          tvHint);
    }
    // The message uses the full resource name, not the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
