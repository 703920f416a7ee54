/*
 * Binds the paper orientation layout, whose LinearLayout root holds a return ImageView and two
 * TextViews for horizontal and vertical. The inflate overloads inflate the layout and hand its
 * root to bind. bind looks up the three children in order and builds the binding, or throws a
 * NullPointerException naming the first id not found.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;

public final class IncludePaperOrientationBinding implements ViewBinding {
  private final LinearLayout root;

  public final ImageView returnButton;

  public final TextView horizontal;

  public final TextView vertical;

  private IncludePaperOrientationBinding(LinearLayout root,
      ImageView returnButton, TextView horizontal, TextView vertical) {
    this.root = root;
    this.returnButton = returnButton;
    this.horizontal = horizontal;
    this.vertical = vertical;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static IncludePaperOrientationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludePaperOrientationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.include_paper_orientation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IncludePaperOrientationBinding bind(View rootView) {
    // On a missing view, breaks out and reports the id that failed.
    int id;
    missingId: {
      // findViewById searches only within rootView's subtree. The iv_return id used here therefore
      // picks this layout's return view, even though the paper options binding looks up the same
      // id in its own layout.
      id = ViewIds.iv_return;
      ImageView returnButton = rootView.findViewById(id);
      if (returnButton == null) {
        break missingId;
      }

      id = ViewIds.tv_horizontal;
      TextView horizontal = rootView.findViewById(id);
      if (horizontal == null) {
        break missingId;
      }

      id = ViewIds.tv_vertical;
      TextView vertical = rootView.findViewById(id);
      if (vertical == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookups, so a root of another type passes every
      // check and then fails with ClassCastException.
      return new IncludePaperOrientationBinding((LinearLayout) rootView, returnButton, horizontal,
          vertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
