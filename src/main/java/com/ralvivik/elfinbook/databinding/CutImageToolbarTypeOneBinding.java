/*
 * Gives typed access to a toolbar layout under a LinearLayout root: left and right icons, left and
 * right text labels, their LinearLayout wrappers, a title and the Toolbar itself. Either inflate
 * path ends in bind, which resolves nine views by ID in order and only then builds the binding. A
 * missing view stops the search and throws a NullPointerException naming that ID.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class CutImageToolbarTypeOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The left side has an icon with its own LinearLayout wrapper and a text label with another
   * wrapper, giving four left-side fields.
   */
  @NonNull
  public final ImageView normalToolbarLeft;

  @NonNull
  public final LinearLayout normalToolbarLeftBtn;

  @NonNull
  public final TextView normalToolbarLeftTxt;

  @NonNull
  public final LinearLayout normalToolbarLeftTxtBtn;

  /**
   * Unlike the left icon, the right icon has no LinearLayout wrapper field; only the right text
   * has one.
   */
  @NonNull
  public final ImageView normalToolbarRight;

  @NonNull
  public final TextView normalToolbarRightTxt;

  @NonNull
  public final LinearLayout normalToolbarRightTxtBtn;

  @NonNull
  public final TextView normalToolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  private CutImageToolbarTypeOneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView normalToolbarLeft, @NonNull LinearLayout normalToolbarLeftBtn,
      @NonNull TextView normalToolbarLeftTxt, @NonNull LinearLayout normalToolbarLeftTxtBtn,
      @NonNull ImageView normalToolbarRight, @NonNull TextView normalToolbarRightTxt,
      @NonNull LinearLayout normalToolbarRightTxtBtn, @NonNull TextView normalToolbarTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.normalToolbarLeft = normalToolbarLeft;
    this.normalToolbarLeftBtn = normalToolbarLeftBtn;
    this.normalToolbarLeftTxt = normalToolbarLeftTxt;
    this.normalToolbarLeftTxtBtn = normalToolbarLeftTxtBtn;
    this.normalToolbarRight = normalToolbarRight;
    this.normalToolbarRightTxt = normalToolbarRightTxt;
    this.normalToolbarRightTxtBtn = normalToolbarRightTxtBtn;
    this.normalToolbarTitle = normalToolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CutImageToolbarTypeOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root has no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CutImageToolbarTypeOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root. The branch below attaches
    // it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cut_image_toolbar_type_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CutImageToolbarTypeOneBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, so a break at any of the nine checks leaves the
    // missing view's ID behind. For example, if normal_toolbar_right_txt is missing, the five
    // lookups before it have passed and the last three are never tried.
    missingId: {
      id = R.id.normal_toolbar_left;
      ImageView normalToolbarLeft = rootView.findViewById(id);
      if (normalToolbarLeft == null) {
        break missingId;
      }

      id = R.id.normal_toolbar_left_btn;
      LinearLayout normalToolbarLeftBtn = rootView.findViewById(id);
      if (normalToolbarLeftBtn == null) {
        break missingId;
      }

      id = R.id.normal_toolbar_left_txt;
      TextView normalToolbarLeftTxt = rootView.findViewById(id);
      if (normalToolbarLeftTxt == null) {
        break missingId;
      }

      id = R.id.normal_toolbar_left_txt_btn;
      LinearLayout normalToolbarLeftTxtBtn = rootView.findViewById(id);
      if (normalToolbarLeftTxtBtn == null) {
        break missingId;
      }

      id = R.id.normal_toolbar_right;
      ImageView normalToolbarRight = rootView.findViewById(id);
      if (normalToolbarRight == null) {
        break missingId;
      }

      id = R.id.normal_toolbar_right_txt;
      TextView normalToolbarRightTxt = rootView.findViewById(id);
      if (normalToolbarRightTxt == null) {
        break missingId;
      }

      id = R.id.normal_toolbar_right_txt_btn;
      LinearLayout normalToolbarRightTxtBtn = rootView.findViewById(id);
      if (normalToolbarRightTxtBtn == null) {
        break missingId;
      }

      id = R.id.normal_toolbar_title;
      TextView normalToolbarTitle = rootView.findViewById(id);
      if (normalToolbarTitle == null) {
        break missingId;
      }

      // The Toolbar is searched last. Its ID is R.id.toolbar, the same ID the payment sheet
      // binding uses, but each binding searches only its own root.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine views exist. The cast then requires a LinearLayout root.
      return new CutImageToolbarTypeOneBinding((LinearLayout) rootView, normalToolbarLeft,
          normalToolbarLeftBtn, normalToolbarLeftTxt, normalToolbarLeftTxtBtn, normalToolbarRight,
          normalToolbarRightTxt, normalToolbarRightTxtBtn, normalToolbarTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
