/*
 * Binds the views of the toolbar_type_one layout into one object with typed public fields. inflate
 * builds the view tree, attaches it to a parent if asked, and calls bind. bind looks up eleven
 * children by ID in a fixed order and also stores the root itself as containerLayout. If any
 * lookup returns null, it stops and throws a NullPointerException naming the first missing ID.
 * Because of this check, every field of a returned binding is non-null.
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

public final class ToolbarTypeOneBinding implements ViewBinding {
  /**
   * Top-level LinearLayout returned by getRoot; it is the same object as containerLayout.
   */
  private final LinearLayout root;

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
   * Not looked up by ID: bind assigns the cast root here, so changes to this field's layout act on
   * the whole toolbar view.
   */
  public final LinearLayout containerLayout;

  /**
   * Typed as plain View because bind requests no narrower type for view_offset.
   */
  public final View viewOffset;

  /**
   * Private so callers must go through bind, which has already checked every argument for null.
   */
  private ToolbarTypeOneBinding(LinearLayout rootView, ImageView normalToolbarAdd,
      ImageView normalToolbarLeft, LinearLayout normalToolbarLeftBtn, TextView normalToolbarLeftTxt,
      LinearLayout normalToolbarLeftTxtBtn, ImageView normalToolbarRight,
      TextView normalToolbarRightTxt, LinearLayout normalToolbarRightTxtBtn,
      TextView normalToolbarTitle, Toolbar toolbar, LinearLayout containerLayout,
      View viewOffset) {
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
    this.containerLayout = containerLayout;
    this.viewOffset = viewOffset;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ToolbarTypeOneBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout attributes have no container
    // to be resolved against.
    return inflate(inflater, null, false);
  }

  public static ToolbarTypeOneBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params. The view is added
    // to parent below only when attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.toolbar_type_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarTypeOneBinding bind(View rootView) {
    // Each lookup sets this first so that the failure path can report exactly which ID produced a
    // null view.
    int id;
    // A break from any check skips the return at the end and lands on the throw below. When
    // several views are absent, the order of lookups decides which one is named.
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

      // The root view itself also serves as the container layout.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // The root assignment above leaves id unchanged, so id is set again here before view_offset
      // is checked. The error therefore names view_offset and not the toolbar ID.
      id = R.id.view_offset;
      View viewOffset = rootView.findViewById(id);
      if (viewOffset == null) {
        break missingId;
      }

      // rootView was already cast once for containerLayout, so this cast cannot fail at this
      // point.
      return new ToolbarTypeOneBinding((LinearLayout) rootView, normalToolbarAdd, normalToolbarLeft,
          normalToolbarLeftBtn, normalToolbarLeftTxt, normalToolbarLeftTxtBtn, normalToolbarRight,
          normalToolbarRightTxt, normalToolbarRightTxtBtn, normalToolbarTitle, toolbar,
          containerLayout, viewOffset);
    }
    // Converts the last ID tried into its resource name. For example, a missing view_offset gives
    // a message ending in that entry's package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
