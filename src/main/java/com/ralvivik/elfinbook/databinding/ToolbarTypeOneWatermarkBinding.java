/*
 * Binds the views of the toolbar_type_one_watermark layout into one object with a typed public
 * field for each. The inflate overloads inflate the layout, attach it to a parent if requested,
 * and hand the result to bind. bind looks up ten children by ID in a fixed order, then builds the
 * binding with the root cast to LinearLayout. If any lookup returns null, bind throws a
 * NullPointerException naming the first missing ID, so a binding exists only when all ten views
 * are present.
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

public final class ToolbarTypeOneWatermarkBinding implements ViewBinding {
  /**
   * Root view of the inflated layout, returned by getRoot; its type rests on the cast in bind.
   */
  private final LinearLayout root;

  /**
   * Each public field is final and set once in the constructor from a lookup that bind has already
   * checked for null.
   */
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
   * Private so that only bind, after checking all ten lookups, can create an instance.
   */
  private ToolbarTypeOneWatermarkBinding(LinearLayout rootView, ImageView normalToolbarAdd,
      ImageView normalToolbarLeft, LinearLayout normalToolbarLeftBtn, TextView normalToolbarLeftTxt,
      LinearLayout normalToolbarLeftTxtBtn, ImageView normalToolbarRight,
      TextView normalToolbarRightTxt, LinearLayout normalToolbarRightTxtBtn,
      TextView normalToolbarTitle, Toolbar toolbar) {
    this.root = rootView;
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

  public static ToolbarTypeOneWatermarkBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is created without layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static ToolbarTypeOneWatermarkBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only to build matching layout params; the false flag defers attaching
    // to the addView below. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.toolbar_type_one_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarTypeOneWatermarkBinding bind(View rootView) {
    // Updated before every lookup so that it names the view that came back null when control
    // leaves the block early.
    int id;
    // Control reaches the code after this labeled block only through a break, because a full run
    // returns from inside it. Moving a lookup changes which ID is reported when more than one is
    // missing.
    missingId: {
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

      // A root that is not a LinearLayout makes this cast throw ClassCastException even after all
      // lookups succeed.
      return new ToolbarTypeOneWatermarkBinding((LinearLayout) rootView, normalToolbarAdd,
          normalToolbarLeft, normalToolbarLeftBtn, normalToolbarLeftTxt, normalToolbarLeftTxtBtn,
          normalToolbarRight, normalToolbarRightTxt, normalToolbarRightTxtBtn, normalToolbarTitle,
          toolbar);
    }
    // Turns the failing numeric ID into a readable resource name. For example, an absent title
    // view leaves id at R.id.normal_toolbar_title, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
