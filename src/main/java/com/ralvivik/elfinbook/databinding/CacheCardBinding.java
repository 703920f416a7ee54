/*
 * Gives typed access to the cache card's action button, tip, title and usage labels, and split
 * line. Unlike the other layouts here, inflate adds the layout's content straight into the given
 * parent. bind then treats that parent as the root, so getRoot returns the parent rather than a
 * new view.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Objects;

public final class CacheCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final QMUIRoundButton btnAction;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsage;

  @NonNull
  public final View vSplit;

  private CacheCardBinding(@NonNull View rootView, @NonNull QMUIRoundButton btnAction,
      @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull TextView tvUsage,
      @NonNull View vSplit) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvUsage = tvUsage;
    this.vSplit = vSplit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CacheCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the content is added to it and it is the view bind searches. A
    // null parent fails here with the message parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent, so the lookups below find
    // the card's views among parent's descendants. If parent already holds views with these IDs,
    // findViewById may return those instead.
    inflater.inflate(R.layout.cache_card, parent);
    return bind(parent);
  }

  @NonNull
  public static CacheCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_action;
      QMUIRoundButton btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_usage;
      TextView tvUsage = rootView.findViewById(id);
      if (tvUsage == null) {
        break missingId;
      }

      id = R.id.v_split;
      View vSplit = rootView.findViewById(id);
      if (vSplit == null) {
        break missingId;
      }

      // No cast is made, so any View type works as the root.
      return new CacheCardBinding(rootView, btnAction, tvTip, tvTitle, tvUsage, vSplit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
