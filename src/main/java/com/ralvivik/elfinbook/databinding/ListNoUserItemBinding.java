/*
 * Wraps the list_no_user_item view tree, whose root is a LinearLayout, and exposes its list_num
 * TextView. Callers inflate the layout through either overload, or hand an existing view to bind.
 * Either way, bind checks for the child before building the object.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ListNoUserItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView listNum;

  private ListNoUserItemBinding(LinearLayout rootView, TextView listNum) {
    this.rootView = rootView;
    this.listNum = listNum;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListNoUserItemBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  public static ListNoUserItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_no_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListNoUserItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.list_num;
      TextView listNum = rootView.findViewById(id);
      if (listNum == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when list_num
      // is present.
      return new ListNoUserItemBinding((LinearLayout) rootView, listNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
