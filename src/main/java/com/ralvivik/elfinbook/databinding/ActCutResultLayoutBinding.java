/*
 * Gives the cut-result screen typed access to its RecyclerView, mask image, bottom LinearLayout,
 * PinchImageView and a text view. The inflate overloads produce the view tree and pass its root to
 * bind. Bind resolves the five children by id in a fixed order and builds the binding only when
 * all of them exist.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.PinchImageView;

public final class ActCutResultLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RecyclerView recyclerView;

  public final ImageView scannerMaskView;

  public final LinearLayout bottomLayout;

  public final PinchImageView primaryImageView;

  public final TextView saveOkButton;

  private ActCutResultLayoutBinding(RelativeLayout rootView, RecyclerView recyclerView,
      ImageView scannerMaskView, LinearLayout bottomLayout, PinchImageView primaryImageView,
      TextView saveOkButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.scannerMaskView = scannerMaskView;
    this.bottomLayout = bottomLayout;
    this.primaryImageView = primaryImageView;
    this.saveOkButton = saveOkButton;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout root's layout_ attributes are not turned into layout
   * parameters and the view stays unattached until the caller adds it somewhere.
   */
  public static ActCutResultLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActCutResultLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_cut_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActCutResultLayoutBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.act_recycleview;
      // findViewById searches rootView and its whole subtree and returns the first match. A view
      // of another class under this id throws ClassCastException at this assignment instead of
      // breaking out.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.iv_scanner_mask;
      ImageView scannerMaskView = rootView.findViewById(id);
      if (scannerMaskView == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.primary_image;
      PinchImageView primaryImageView = rootView.findViewById(id);
      if (primaryImageView == null) {
        break missingId;
      }

      id = R.id.save_ok_btn;
      TextView saveOkButton = rootView.findViewById(id);
      if (saveOkButton == null) {
        break missingId;
      }

      return new ActCutResultLayoutBinding((RelativeLayout) rootView, recyclerView, scannerMaskView,
          bottomLayout, primaryImageView, saveOkButton);
    }
    // Lookup order decides which id is reported. With both ll_bottom and save_ok_btn missing, the
    // block breaks at ll_bottom first, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
