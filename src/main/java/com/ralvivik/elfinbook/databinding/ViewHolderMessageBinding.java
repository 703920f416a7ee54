/*
 * Binds the view_holder_message layout: a card container, an image, four text views, an action
 * icon, a Group and two plain views, all under a ConstraintLayout root. inflate creates the tree
 * and can add it to a parent; bind then resolves all ten children by id in a fixed order. A holder
 * is built only after every lookup succeeds, so none of its fields is null. Otherwise a
 * NullPointerException names the first id not found.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.RoundImage.RoundedImageView;

public final class ViewHolderMessageBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final CardView container;

  /**
   * Group is a View subclass in ConstraintLayout, so findViewById returns it like the other
   * children.
   */
  public final Group actionBar;

  public final ImageView action;

  public final RoundedImageView image;

  public final TextView content;

  public final TextView subTitle;

  public final TextView timestamp;

  public final TextView title;

  /**
   * bridge and split are plain Views; any view class under their ids satisfies the lookup.
   */
  public final View bridge;

  public final View split;

  private ViewHolderMessageBinding(ConstraintLayout root, CardView container,
      Group actionBar, ImageView action, RoundedImageView image,
      TextView content, TextView subTitle, TextView timestamp, TextView title,
      View bridge, View split) {
    this.root = root;
    this.container = container;
    this.actionBar = actionBar;
    this.action = action;
    this.image = image;
    this.content = content;
    this.subTitle = subTitle;
    this.timestamp = timestamp;
    this.title = title;
    this.bridge = bridge;
    this.split = split;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Delegates with a null parent and no attach, leaving the caller to add the root later if
   * needed.
   */
  public static ViewHolderMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewHolderMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewHolderMessageBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Ten lookups, cv_container first and v_split last; lookups after a missing view are skipped.
    missingId: {
      id = R.id.cv_container;
      CardView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.g_action_bar;
      Group actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.iv_action;
      ImageView action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = R.id.riv_image;
      RoundedImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_subTitle;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      TextView timestamp = rootView.findViewById(id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.v_bridge;
      View bridge = rootView.findViewById(id);
      if (bridge == null) {
        break missingId;
      }

      id = R.id.v_split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      // Reached only if all ten were found; the ConstraintLayout cast can still throw
      // ClassCastException for another root type.
      return new ViewHolderMessageBinding((ConstraintLayout) rootView, container, actionBar,
          action, image, content, subTitle, timestamp, title, bridge, split);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if cv_container through tv_content exist but tv_subTitle does not, the break comes
    // on the sixth lookup and the message names tv_subTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
