/*
 * Binds the table editing layout: an OK button, column and row inputs, and a back icon under a
 * LinearLayout root. bind looks them up in a fixed order (btn_ok, et_cols, et_rows, iv_back) and
 * stops at the first that is missing. The btn_ok and iv_back constants are also used by the
 * hyperlink binding, but each bind searches only the rootView passed to it.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class FragmentEditTableBinding implements ViewBinding {
  private final LinearLayout root;

  public final Button okButton;

  public final EditText colsInput;

  public final EditText rowsInput;

  public final ImageView backIcon;

  private FragmentEditTableBinding(LinearLayout root, Button okButton, EditText colsInput,
      EditText rowsInput, ImageView backIcon) {
    this.root = root;
    this.okButton = okButton;
    this.colsInput = colsInput;
    this.rowsInput = rowsInput;
    this.backIcon = backIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentEditTableBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added by hand after inflation, so parent must be non-null when attachToParent is
   * true.
   */
  public static FragmentEditTableBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_edit_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEditTableBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.btn_ok;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // Columns are looked up before rows, so when both inputs are absent the error names et_cols.
      id = ViewIds.et_cols;
      EditText colsInput = rootView.findViewById(id);
      if (colsInput == null) {
        break missingId;
      }

      id = ViewIds.et_rows;
      EditText rowsInput = rootView.findViewById(id);
      if (rowsInput == null) {
        break missingId;
      }

      id = ViewIds.iv_back;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found; a root that is not a
      // LinearLayout throws ClassCastException here.
      return new FragmentEditTableBinding((LinearLayout) rootView, okButton, colsInput, rowsInput,
          backIcon);
    }
    // Reached only through break, so id is the first of the four constants whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
