/*
 * Binds the views of the toolbar_type_new layout into one object with a typed public field for
 * each. The inflate overloads inflate the layout, attach it to a parent if asked, and pass the new
 * view to bind. bind looks up eleven children by ID in a fixed order and hands them, with the root
 * cast to LinearLayout, to the private constructor. If any lookup returns null, bind stops there
 * and throws a NullPointerException naming that resource, so a returned binding never holds a null
 * field.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ToolbarTypeNewBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; bind fills it by casting the view it was
   * given.
   */
  private final LinearLayout root;

  /**
   * Like every public field here, assigned once in the constructor and non-null, because bind
   * checks each lookup before building the binding.
   */
  public final LinearLayout llContainer;

  public final ImageView normalToolbarAdd;

  public final ImageView normalToolbarLeft;

  public final LinearLayout normalToolbarLeftBtn;

  public final TextView normalToolbarLeftTxt;

  public final LinearLayout normalToolbarLeftTxtBtn;

  public final ImageView normalToolbarRight;

  public final TextView normalToolbarRightTxt;

  public final LinearLayout normalToolbarRightTxtBtn;

  public final TextView normalToolbarTitle;

  public final Toolbar toolbar;

  /**
   * Private so instances come only from bind, after every argument has been checked for null.
   */
  private ToolbarTypeNewBinding(LinearLayout rootView, LinearLayout llContainer,
      ImageView normalToolbarAdd, ImageView normalToolbarLeft, LinearLayout normalToolbarLeftBtn,
      TextView normalToolbarLeftTxt, LinearLayout normalToolbarLeftTxtBtn,
      ImageView normalToolbarRight, TextView normalToolbarRightTxt,
      LinearLayout normalToolbarRightTxtBtn, TextView normalToolbarTitle, Toolbar toolbar) {
    this.root = rootView;
    this.llContainer = llContainer;
    this.normalToolbarAdd = normalToolbarAdd;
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
  public LinearLayout getRoot() {
    return root;
  }

  public static ToolbarTypeNewBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for, so the root's
    // layout attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  public static ToolbarTypeNewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater make layout params suited to parent without
    // attaching the view; attaching happens only below, on request. When attachToParent is true,
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.toolbar_type_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarTypeNewBinding bind(View rootView) {
    // Set before each lookup so that, after a break, it still holds the ID whose view was not
    // found.
    int id;
    // A successful lookup falls through to the next one, and the only normal exit is the return at
    // the end of the block. The code after the block therefore runs only on a failed lookup. The
    // lookup order decides which ID is reported when several are missing.
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.normal_toolbar_add;
      ImageView normalToolbarAdd = rootView.findViewById(id);
      if (normalToolbarAdd == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout.
      return new ToolbarTypeNewBinding((LinearLayout) rootView, llContainer, normalToolbarAdd,
          normalToolbarLeft, normalToolbarLeftBtn, normalToolbarLeftTxt, normalToolbarLeftTxtBtn,
          normalToolbarRight, normalToolbarRightTxt, normalToolbarRightTxtBtn, normalToolbarTitle,
          toolbar);
    }
    // Turns the numeric ID into its package-qualified resource name for the message. For example,
    // if the toolbar view is absent, id was last set to R.id.toolbar, and that entry's name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
