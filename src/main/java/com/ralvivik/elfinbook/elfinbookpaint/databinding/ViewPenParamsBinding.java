/*
 * Binds the pen parameter layout, whose root is a LinearLayout, to nine TextView fields. inflate
 * creates the tree and may add it to a parent. bind then looks up each TextView by ID in a fixed
 * order and either builds the binding or throws, naming the first missing ID. The fields are final
 * and non-null once a binding exists.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class ViewPenParamsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView tvMinus01;

  @NonNull
  public final TextView tvMinus1;

  @NonNull
  public final TextView tvMinus10;

  @NonNull
  public final TextView tvPlus01;

  @NonNull
  public final TextView tvPlus1;

  @NonNull
  public final TextView tvPlus10;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvValue;

  /**
   * Private, so bind is the only path to an instance. The argument order must match the call in
   * bind.
   */
  private ViewPenParamsBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull TextView tvMinus01, @NonNull TextView tvMinus1, @NonNull TextView tvMinus10,
      @NonNull TextView tvPlus01, @NonNull TextView tvPlus1, @NonNull TextView tvPlus10,
      @NonNull TextView tvReset, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.description = description;
    this.tvMinus01 = tvMinus01;
    this.tvMinus1 = tvMinus1;
    this.tvMinus10 = tvMinus10;
    this.tvPlus01 = tvPlus01;
    this.tvPlus1 = tvPlus1;
    this.tvPlus10 = tvPlus10;
    this.tvReset = tvReset;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPenParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ViewPenParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from it. The add
    // happens only on the next line, and only when asked.
    View root = inflater.inflate(LayoutRes.view_pen_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPenParamsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block and goes to the throw. A successful pass ends in
    // the return inside the block.
    missingId: {
      id = ViewIds.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      // The tv_* IDs are read in this order: minus 0.1, 1, 10, then plus 0.1, 1, 10, then reset
      // and value. With several missing, the earliest in that order is the one reported.
      id = ViewIds.tv_minus_0_1;
      TextView tvMinus01 = rootView.findViewById(id);
      if (tvMinus01 == null) {
        break missingId;
      }

      id = ViewIds.tv_minus_1;
      TextView tvMinus1 = rootView.findViewById(id);
      if (tvMinus1 == null) {
        break missingId;
      }

      id = ViewIds.tv_minus_10;
      TextView tvMinus10 = rootView.findViewById(id);
      if (tvMinus10 == null) {
        break missingId;
      }

      id = ViewIds.tv_plus_0_1;
      TextView tvPlus01 = rootView.findViewById(id);
      if (tvPlus01 == null) {
        break missingId;
      }

      id = ViewIds.tv_plus_1;
      TextView tvPlus1 = rootView.findViewById(id);
      if (tvPlus1 == null) {
        break missingId;
      }

      id = ViewIds.tv_plus_10;
      TextView tvPlus10 = rootView.findViewById(id);
      if (tvPlus10 == null) {
        break missingId;
      }

      id = ViewIds.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = ViewIds.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // Each TextView here has been checked as non-null. A root that is not a LinearLayout fails
      // this cast with ClassCastException.
      return new ViewPenParamsBinding((LinearLayout) rootView, description, tvMinus01, tvMinus1,
          tvMinus10, tvPlus01, tvPlus1, tvPlus10, tvReset, tvValue);
    }
    // id still holds the last ID that was tried, so its resource name identifies the missing view
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
