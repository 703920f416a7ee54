/*
 * Wraps the no_data_layout view tree, whose LinearLayout root is exposed both through getRoot and
 * as container, together with the no_data_tips TextView. Both inflate overloads pass their view to
 * bind. bind also accepts an existing view and throws when the tips view is missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class NoDataLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken by casting the root rather than by an id lookup.
   */
  public final LinearLayout container;

  public final TextView noDataTips;

  private NoDataLayoutBinding(LinearLayout rootView, LinearLayout container, TextView noDataTips) {
    this.rootView = rootView;
    this.container = container;
    this.noDataTips = noDataTips;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NoDataLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NoDataLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation followed by an optional manual addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.no_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NoDataLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException. A null root passes the cast and then fails at findViewById.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.no_data_tips;
      TextView noDataTips = rootView.findViewById(id);
      if (noDataTips == null) {
        break missingId;
      }

      return new NoDataLayoutBinding((LinearLayout) rootView, container, noDataTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
