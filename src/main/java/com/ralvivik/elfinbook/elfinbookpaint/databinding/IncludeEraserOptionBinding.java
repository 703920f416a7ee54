/*
 * Binds the eraser options layout: a ConstraintLayout root holding an erase-whole ImageView, eight
 * RoundEraserSizeView size choices, a SwitchCompat and its TextView label. The inflate overloads
 * inflate the layout and call bind. bind checks each child in a fixed order and either builds the
 * binding or throws a NullPointerException naming the first missing id. Callers reach each view
 * through the public final fields, which are set once in the constructor and never change.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundEraserSizeView;

public final class IncludeEraserOptionBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * This is the same object as root, because bind passes the cast root view in for both.
   */
  public final ConstraintLayout layout;

  public final ImageView eraseWhole;

  /**
   * roundSize0 through roundSize7 are filled from the ids round_size_0 through round_size_7, index
   * for index.
   */
  public final RoundEraserSizeView roundSize0;

  public final RoundEraserSizeView roundSize1;

  public final RoundEraserSizeView roundSize2;

  public final RoundEraserSizeView roundSize3;

  public final RoundEraserSizeView roundSize4;

  public final RoundEraserSizeView roundSize5;

  public final RoundEraserSizeView roundSize6;

  public final RoundEraserSizeView roundSize7;

  public final SwitchCompat eraseWholeSwitch;

  public final TextView eraseWholeLabel;

  private IncludeEraserOptionBinding(ConstraintLayout root,
      ConstraintLayout layout, ImageView eraseWhole,
      RoundEraserSizeView roundSize0, RoundEraserSizeView roundSize1,
      RoundEraserSizeView roundSize2, RoundEraserSizeView roundSize3,
      RoundEraserSizeView roundSize4, RoundEraserSizeView roundSize5,
      RoundEraserSizeView roundSize6, RoundEraserSizeView roundSize7,
      SwitchCompat eraseWholeSwitch, TextView eraseWholeLabel) {
    this.root = root;
    this.layout = layout;
    this.eraseWhole = eraseWhole;
    this.roundSize0 = roundSize0;
    this.roundSize1 = roundSize1;
    this.roundSize2 = roundSize2;
    this.roundSize3 = roundSize3;
    this.roundSize4 = roundSize4;
    this.roundSize5 = roundSize5;
    this.roundSize6 = roundSize6;
    this.roundSize7 = roundSize7;
    this.eraseWholeSwitch = eraseWholeSwitch;
    this.eraseWholeLabel = eraseWholeLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  public static IncludeEraserOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludeEraserOptionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params can be generated. The view is added by hand
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.include_eraser_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IncludeEraserOptionBinding bind(View rootView) {
    // On a missing view, breaks out and reports the id that failed.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than with the missing-view error.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = ViewIds.iv_erase_whole;
      ImageView eraseWhole = rootView.findViewById(id);
      if (eraseWhole == null) {
        break missingId;
      }

      // The lookups stop at the first null. If round_size_3 and round_size_6 are both absent, id
      // still holds round_size_3, and only that name is reported.
      id = ViewIds.round_size_0;
      RoundEraserSizeView roundSize0 = rootView.findViewById(id);
      if (roundSize0 == null) {
        break missingId;
      }

      id = ViewIds.round_size_1;
      RoundEraserSizeView roundSize1 = rootView.findViewById(id);
      if (roundSize1 == null) {
        break missingId;
      }

      id = ViewIds.round_size_2;
      RoundEraserSizeView roundSize2 = rootView.findViewById(id);
      if (roundSize2 == null) {
        break missingId;
      }

      id = ViewIds.round_size_3;
      RoundEraserSizeView roundSize3 = rootView.findViewById(id);
      if (roundSize3 == null) {
        break missingId;
      }

      id = ViewIds.round_size_4;
      RoundEraserSizeView roundSize4 = rootView.findViewById(id);
      if (roundSize4 == null) {
        break missingId;
      }

      id = ViewIds.round_size_5;
      RoundEraserSizeView roundSize5 = rootView.findViewById(id);
      if (roundSize5 == null) {
        break missingId;
      }

      id = ViewIds.round_size_6;
      RoundEraserSizeView roundSize6 = rootView.findViewById(id);
      if (roundSize6 == null) {
        break missingId;
      }

      id = ViewIds.round_size_7;
      RoundEraserSizeView roundSize7 = rootView.findViewById(id);
      if (roundSize7 == null) {
        break missingId;
      }

      id = ViewIds.switch_erase_whole;
      SwitchCompat eraseWholeSwitch = rootView.findViewById(id);
      if (eraseWholeSwitch == null) {
        break missingId;
      }

      id = ViewIds.tv_erase_whole;
      TextView eraseWholeLabel = rootView.findViewById(id);
      if (eraseWholeLabel == null) {
        break missingId;
      }

      return new IncludeEraserOptionBinding((ConstraintLayout) rootView, layout, eraseWhole,
          roundSize0, roundSize1, roundSize2, roundSize3, roundSize4, roundSize5, roundSize6,
          roundSize7, eraseWholeSwitch, eraseWholeLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. If
    // the id has no resource name, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
