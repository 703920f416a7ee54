/*
 * Gives typed access to the views of LayoutRes.view_hand_writing_pointer: a FrameLayout root and
 * one DragPointerImageView child found by ViewIds.drag_button. Both inflate overloads route to
 * bind. bind requires that child to exist, otherwise it raises a NullPointerException naming the
 * child's resource.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.DragPointerImageView;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class ViewHandWritingPointerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child that is looked up; the layout must create a DragPointerImageView, or a subclass
   * of it, at this id, or the cast in bind throws.
   */
  @NonNull
  public final DragPointerImageView dragButton;

  /**
   * Same object as the root, exposed under a second name by bind.
   */
  @NonNull
  public final FrameLayout container;

  private ViewHandWritingPointerBinding(@NonNull FrameLayout rootView,
      @NonNull DragPointerImageView dragButton, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.dragButton = dragButton;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHandWritingPointerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree, and the caller attaches getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHandWritingPointerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.view_hand_writing_pointer, parent, false);
    // A true flag requires a non-null parent, because parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHandWritingPointerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.drag_button;
      DragPointerImageView dragButton = (DragPointerImageView) rootView.findViewById(id);
      if (dragButton == null) {
        break missingId;
      }

      // The root is reused as container with no lookup, so only the drag_button check above can
      // lead to the error path.
      FrameLayout container = (FrameLayout) rootView;

      return new ViewHandWritingPointerBinding((FrameLayout) rootView, dragButton, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
