/*
 * Gives typed access to the two arrow ImageViews of layout_view_anki_delete and to its FrameLayout
 * root. inflate builds the layout and passes its root to bind. bind looks up top_arrow, then
 * bottom_arrow, and on the first one not found throws a NullPointerException naming that id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ralvivik.elfinbook.R;

/**
 * Binding for layout_view_anki_delete: the delete bubble of an Anki rectangle with its two arrows.
 */
public final class LayoutViewAnkiDeleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView topArrow;

  @NonNull
  public final ImageView bottomArrow;

  private LayoutViewAnkiDeleteBinding(@NonNull FrameLayout rootView, @NonNull ImageView topArrow, @NonNull ImageView bottomArrow) {
    this.rootView = rootView;
    this.topArrow = topArrow;
    this.bottomArrow = bottomArrow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewAnkiDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewAnkiDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the addView below does that, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_view_anki_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewAnkiDeleteBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here to the error path, with id still naming the view that was not
    // found.
    missingId: {
      id = R.id.top_arrow;
      ImageView topArrow = rootView.findViewById(id);
      if (topArrow == null) {
        break missingId;
      }

      id = R.id.bottom_arrow;
      ImageView bottomArrow = rootView.findViewById(id);
      if (bottomArrow == null) {
        break missingId;
      }

      // Requires the root element to be a FrameLayout, or the cast throws.
      return new LayoutViewAnkiDeleteBinding((FrameLayout) rootView, topArrow, bottomArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
