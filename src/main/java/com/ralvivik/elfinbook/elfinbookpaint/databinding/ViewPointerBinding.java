/*
 * Binds a FrameLayout root holding a draggable pointer button. inflate creates the tree, adds it
 * to a parent when asked, and calls bind. bind looks up dragButton by ID, reuses the root as
 * pointerContainer, and throws if the button is missing.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.newpaint.view.DragPointerImageView;

public final class ViewPointerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DragPointerImageView dragButton;

  /**
   * This is the same object as rootView, because bind casts the root for it instead of looking up
   * an ID.
   */
  @NonNull
  public final FrameLayout pointerContainer;

  private ViewPointerBinding(@NonNull FrameLayout rootView,
      @NonNull DragPointerImageView dragButton, @NonNull FrameLayout pointerContainer) {
    this.rootView = rootView;
    this.dragButton = dragButton;
    this.pointerContainer = pointerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPointerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ViewPointerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.view_pointer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPointerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = ViewIds.drag_button;
      // drag_button is the only ID that is looked up, so it is the only one that can trigger the
      // missing-view exception.
      DragPointerImageView dragButton = rootView.findViewById(id);
      if (dragButton == null) {
        break missingId;
      }

      // This view has no null check, because it is the root itself. A root that is not a
      // FrameLayout throws ClassCastException here.
      FrameLayout pointerContainer = (FrameLayout) rootView;

      // The root is passed twice, once for getRoot and once as pointerContainer.
      return new ViewPointerBinding((FrameLayout) rootView, dragButton, pointerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
