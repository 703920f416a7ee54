/*
 * Gives typed access to the option rows and two divider lines of the bottom check-way sheet, whose
 * root is a LinearLayout. Inflating builds the tree and forwards its root to bind. bind searches
 * for seven views in a fixed order and returns a binding only if each one exists; otherwise it
 * throws a NullPointerException naming the first ID not found. Callers then read the public final
 * fields, which are set once in the private constructor.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class BottomCheckWayLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomListBg;

  @NonNull
  public final LinearLayout checkByCancle;

  @NonNull
  public final LinearLayout checkByPhone;

  @NonNull
  public final LinearLayout checkByWx;

  @NonNull
  public final LinearLayout checkToEmail;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  private BottomCheckWayLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomListBg, @NonNull LinearLayout checkByCancle,
      @NonNull LinearLayout checkByPhone, @NonNull LinearLayout checkByWx,
      @NonNull LinearLayout checkToEmail, @NonNull View line1, @NonNull View line2) {
    this.rootView = rootView;
    this.bottomListBg = bottomListBg;
    this.checkByCancle = checkByCancle;
    this.checkByPhone = checkByPhone;
    this.checkByWx = checkByWx;
    this.checkToEmail = checkToEmail;
    this.line1 = line1;
    this.line2 = line2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomCheckWayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from any container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomCheckWayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.bottom_check_way_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomCheckWayLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If both check_by_phone and line2 are missing, id is
    // R.id.check_by_phone at the break, so only that one is reported.
    missingId: {
      id = R.id.bottom_list_bg;
      LinearLayout bottomListBg = rootView.findViewById(id);
      if (bottomListBg == null) {
        break missingId;
      }

      id = R.id.check_by_cancle;
      LinearLayout checkByCancle = rootView.findViewById(id);
      if (checkByCancle == null) {
        break missingId;
      }

      id = R.id.check_by_phone;
      LinearLayout checkByPhone = rootView.findViewById(id);
      if (checkByPhone == null) {
        break missingId;
      }

      id = R.id.check_by_wx;
      LinearLayout checkByWx = rootView.findViewById(id);
      if (checkByWx == null) {
        break missingId;
      }

      id = R.id.check_to_email;
      LinearLayout checkToEmail = rootView.findViewById(id);
      if (checkToEmail == null) {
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

      // The root must be a LinearLayout, or this cast throws ClassCastException after all the
      // lookups have passed.
      return new BottomCheckWayLayoutBinding((LinearLayout) rootView, bottomListBg, checkByCancle,
          checkByPhone, checkByWx, checkToEmail, line1, line2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
