/*
 * Gives typed access to the payment sheet under a LinearLayout root: the bottom_list_bg container,
 * two divider lines, the pay_to_cancle row, three other pay_to_ rows and a Toolbar. Either inflate
 * path ends in bind, which resolves the eight child views by ID in a set order. It builds the
 * binding only when none of them is null. Otherwise it throws a NullPointerException whose message
 * carries the resource name of the first ID it could not find.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class BottomPayLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomListBg;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout payToAlipay;

  @NonNull
  public final LinearLayout payToCancle;

  @NonNull
  public final LinearLayout payToPaypal;

  @NonNull
  public final LinearLayout payToWechat;

  @NonNull
  public final Toolbar toolbar;

  private BottomPayLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomListBg, @NonNull View line1, @NonNull View line2,
      @NonNull LinearLayout payToAlipay, @NonNull LinearLayout payToCancle,
      @NonNull LinearLayout payToPaypal, @NonNull LinearLayout payToWechat,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomListBg = bottomListBg;
    this.line1 = line1;
    this.line2 = line2;
    this.payToAlipay = payToAlipay;
    this.payToCancle = payToCancle;
    this.payToPaypal = payToPaypal;
    this.payToWechat = payToWechat;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomPayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomPayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params from the
    // parent. Attachment is still left to attachToParent.
    View root = inflater.inflate(R.layout.bottom_pay_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomPayLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out with id still set to the view just searched for. For example,
    // if pay_to_paypal is missing, the four earlier lookups have succeeded and the message ends
    // with pay_to_paypal's resource name, in the package:type/entry form that getResourceName
    // returns.
    missingId: {
      id = R.id.bottom_list_bg;
      LinearLayout bottomListBg = rootView.findViewById(id);
      if (bottomListBg == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.pay_to_alipay;
      LinearLayout payToAlipay = rootView.findViewById(id);
      if (payToAlipay == null) {
        break missingId;
      }

      id = R.id.pay_to_cancle;
      LinearLayout payToCancle = rootView.findViewById(id);
      if (payToCancle == null) {
        break missingId;
      }

      id = R.id.pay_to_paypal;
      LinearLayout payToPaypal = rootView.findViewById(id);
      if (payToPaypal == null) {
        break missingId;
      }

      id = R.id.pay_to_wechat;
      LinearLayout payToWechat = rootView.findViewById(id);
      if (payToWechat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The Toolbar lookup comes last, so a missing toolbar is reported only when every row and
      // line before it was found.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new BottomPayLayoutBinding((LinearLayout) rootView, bottomListBg, line1, line2,
          payToAlipay, payToCancle, payToPaypal, payToWechat, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
