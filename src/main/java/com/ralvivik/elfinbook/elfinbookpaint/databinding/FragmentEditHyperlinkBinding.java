/*
 * Binds the hyperlink editing layout: an OK button, address and display-text inputs, and a back
 * icon under a LinearLayout root. inflate builds the tree and delegates to bind. bind checks
 * btn_ok, et_address, et_display_text and iv_back in that order and throws on the first one
 * missing, naming it by resource name. The root is cast only when the binding is built, after all
 * four lookups succeed.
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

public final class FragmentEditHyperlinkBinding implements ViewBinding {
  private final LinearLayout root;

  public final Button okButton;

  public final EditText addressInput;

  public final EditText displayTextInput;

  public final ImageView backIcon;

  private FragmentEditHyperlinkBinding(LinearLayout root, Button okButton, EditText addressInput,
      EditText displayTextInput, ImageView backIcon) {
    this.root = root;
    this.okButton = okButton;
    this.addressInput = addressInput;
    this.displayTextInput = displayTextInput;
    this.backIcon = backIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentEditHyperlinkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is attached by hand after inflation, so parent must be non-null when attachToParent
   * is true.
   */
  public static FragmentEditHyperlinkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_edit_hyperlink, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEditHyperlinkBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.btn_ok;
      // If btn_ok exists but is not a Button, the implicit cast at this assignment throws
      // ClassCastException rather than reporting a missing view.
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = ViewIds.et_address;
      EditText addressInput = rootView.findViewById(id);
      if (addressInput == null) {
        break missingId;
      }

      id = ViewIds.et_display_text;
      EditText displayTextInput = rootView.findViewById(id);
      if (displayTextInput == null) {
        break missingId;
      }

      id = ViewIds.iv_back;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException even though every
      // child was found.
      return new FragmentEditHyperlinkBinding((LinearLayout) rootView, okButton, addressInput,
          displayTextInput, backIcon);
    }
    // Example: with btn_ok and et_address present but et_display_text absent, id is
    // et_display_text when the block is left, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
