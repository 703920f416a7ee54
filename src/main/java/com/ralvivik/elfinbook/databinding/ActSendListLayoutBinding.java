/*
 * Binds the three child views of act_send_list_layout, two TextViews and an ImageView, under a
 * LinearLayout root. inflate produces the tree, and bind checks the three IDs in turn, then either
 * returns a complete instance or throws naming the first one missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActSendListLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView areaCode;

  public final ImageView phoneCut;

  public final TextView phoneNum;

  private ActSendListLayoutBinding(LinearLayout rootView, TextView areaCode, ImageView phoneCut,
      TextView phoneNum) {
    this.rootView = rootView;
    this.areaCode = areaCode;
    this.phoneCut = phoneCut;
    this.phoneNum = phoneNum;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActSendListLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActSendListLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here; adding to it happens below, so the
    // returned root stays the inflated layout.
    View root = inflater.inflate(R.layout.act_send_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById also matches the root itself and searches all descendants, so these views may be
   * nested at any depth.
   */
  public static ActSendListLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.send_list_area_code;
      TextView areaCode = rootView.findViewById(id);
      if (areaCode == null) {
        break missingId;
      }

      id = R.id.send_list_phone_cut;
      ImageView phoneCut = rootView.findViewById(id);
      if (phoneCut == null) {
        break missingId;
      }

      id = R.id.send_list_phone_num;
      TextView phoneNum = rootView.findViewById(id);
      if (phoneNum == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the LinearLayout cast fails with
      // ClassCastException if bind is handed a different root type.
      return new ActSendListLayoutBinding((LinearLayout) rootView, areaCode, phoneCut, phoneNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
