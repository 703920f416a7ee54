/*
 * Binds the two TextViews of act_send_to_pc_layout, ip and tips, under a CoordinatorLayout root.
 * inflate builds the tree and hands it to bind, which returns a binding only when both IDs
 * resolve.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActSendToPcLayoutBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final TextView ip;

  public final TextView tips;

  private ActSendToPcLayoutBinding(CoordinatorLayout rootView, TextView ip, TextView tips) {
    this.rootView = rootView;
    this.ip = ip;
    this.tips = tips;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActSendToPcLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActSendToPcLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_send_to_pc_layout, parent, false);
    // Adding here rather than inside inflate keeps root pointing at the layout itself; with a null
    // parent this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActSendToPcLayoutBinding bind(View rootView) {
    int id;
    // Checks act_send_to_pc_ip before act_send_to_pc_tips, so if both are missing the exception
    // reports the ip ID.
    missingId: {
      id = R.id.act_send_to_pc_ip;
      TextView ip = rootView.findViewById(id);
      if (ip == null) {
        break missingId;
      }

      id = R.id.act_send_to_pc_tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws.
      return new ActSendToPcLayoutBinding((CoordinatorLayout) rootView, ip, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
