/*
 * Binds the footer_vip_action_bar layout, a ConstraintLayout holding a pay button, an auto-pay
 * text, protocol texts and a state text, to typed fields. inflate delegates to bind, which looks
 * up all seven child views in a fixed order and builds the binding only when every one is found.
 * The fields are final, so one binding keeps the same views for the life of the inflated
 * hierarchy.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class FooterVipActionBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final QMUIRoundButton btnPay;

  @NonNull
  public final TextView cbAutoPay;

  /**
   * A ConstraintLayout Group sets the visibility of every view it references, so hiding it hides
   * those views together instead of toggling each one.
   */
  @NonNull
  public final Group gAction;

  @NonNull
  public final TextView tvAnd;

  @NonNull
  public final TextView tvAutoProtocol;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvState;

  private FooterVipActionBarBinding(@NonNull ConstraintLayout root,
      @NonNull QMUIRoundButton btnPay, @NonNull TextView cbAutoPay, @NonNull Group gAction,
      @NonNull TextView tvAnd, @NonNull TextView tvAutoProtocol, @NonNull TextView tvProtocol,
      @NonNull TextView tvState) {
    this.root = root;
    this.btnPay = btnPay;
    this.cbAutoPay = cbAutoPay;
    this.gAction = gAction;
    this.tvAnd = tvAnd;
    this.tvAutoProtocol = tvAutoProtocol;
    this.tvProtocol = tvProtocol;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FooterVipActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent: the root gets no layout params from a parent and stays detached,
    // for callers that add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterVipActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and the attachToParent flag is handled below, so parent
    // only supplies layout params; it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.footer_vip_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterVipActionBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in field order and stop at the first miss, so if both tv_and and tv_state were
    // absent, the error would name only tv_and.
    missingId: {
      id = R.id.btn_pay;
      QMUIRoundButton btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.cb_auto_pay;
      TextView cbAutoPay = rootView.findViewById(id);
      if (cbAutoPay == null) {
        break missingId;
      }

      id = R.id.g_action;
      Group gAction = rootView.findViewById(id);
      if (gAction == null) {
        break missingId;
      }

      id = R.id.tv_and;
      TextView tvAnd = rootView.findViewById(id);
      if (tvAnd == null) {
        break missingId;
      }

      id = R.id.tv_auto_protocol;
      TextView tvAutoProtocol = rootView.findViewById(id);
      if (tvAutoProtocol == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = rootView.findViewById(id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast requires the layout root to be
      // a ConstraintLayout.
      return new FooterVipActionBarBinding((ConstraintLayout) rootView, btnPay, cbAutoPay, gAction,
          tvAnd, tvAutoProtocol, tvProtocol, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
