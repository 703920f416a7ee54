/*
 * Wraps the ocr_result_txt view tree under a ConstraintLayout root and exposes eight child views:
 * a LinearLayout, six TextViews and one plain View. Both inflate overloads end in bind, which also
 * serves existing views. bind looks up the children in field order, stops at the first missing one
 * and names it in the exception. A returned binding therefore has all eight references set.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class OcrResultTxtBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout shareBar;

  public final TextView shareToDingding;

  public final TextView shareToMore;

  public final TextView shareToQq;

  public final TextView shareToWechat;

  /**
   * Declared as plain View, so any view type with the spar id satisfies the lookup. The other
   * fields require their exact declared type.
   */
  public final View spar;

  public final TextView title;

  public final TextView tvExportTxt;

  private OcrResultTxtBinding(ConstraintLayout rootView, LinearLayout shareBar,
      TextView shareToDingding, TextView shareToMore, TextView shareToQq, TextView shareToWechat,
      View spar, TextView title, TextView tvExportTxt) {
    this.rootView = rootView;
    this.shareBar = shareBar;
    this.shareToDingding = shareToDingding;
    this.shareToMore = shareToMore;
    this.shareToQq = shareToQq;
    this.shareToWechat = shareToWechat;
    this.spar = spar;
    this.title = title;
    this.tvExportTxt = tvExportTxt;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OcrResultTxtBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OcrResultTxtBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached; addView below attaches it only on request.
    View root = inflater.inflate(R.layout.ocr_result_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eight lookups run in sequence, and each failure leaves through the same break. For example, if
   * share_bar, share_to_dingding and share_to_more are found but share_to_qq is not, id holds
   * R.id.share_to_qq. The exception names it, and share_to_wechat, spar, title and tv_export_txt
   * are never searched.
   */
  public static OcrResultTxtBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.share_bar;
      LinearLayout shareBar = rootView.findViewById(id);
      if (shareBar == null) {
        break missingId;
      }

      id = R.id.share_to_dingding;
      TextView shareToDingding = rootView.findViewById(id);
      if (shareToDingding == null) {
        break missingId;
      }

      id = R.id.share_to_more;
      TextView shareToMore = rootView.findViewById(id);
      if (shareToMore == null) {
        break missingId;
      }

      id = R.id.share_to_qq;
      TextView shareToQq = rootView.findViewById(id);
      if (shareToQq == null) {
        break missingId;
      }

      id = R.id.share_to_wechat;
      TextView shareToWechat = rootView.findViewById(id);
      if (shareToWechat == null) {
        break missingId;
      }

      id = R.id.spar;
      View spar = rootView.findViewById(id);
      if (spar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_export_txt;
      TextView tvExportTxt = rootView.findViewById(id);
      if (tvExportTxt == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root cast is the last check that can
      // fail.
      return new OcrResultTxtBinding((ConstraintLayout) rootView, shareBar, shareToDingding,
          shareToMore, shareToQq, shareToWechat, spar, title, tvExportTxt);
    }
    // Because id was updated before each lookup, this names the first child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
