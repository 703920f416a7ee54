/*
 * Wraps the layout LayoutRes.view_color_palette, whose root must be a HorizontalScrollView, and
 * exposes its one required LinearLayout child under ViewIds.ll_color_container. The inflate
 * overloads build the tree and hand the root to bind. bind looks up that child and throws a
 * NullPointerException naming the id's resource when the child is absent.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class ViewColorPaletteBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout colorContainer;

  private ViewColorPaletteBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout colorContainer) {
    this.rootView = rootView;
    this.colorContainer = colorContainer;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColorPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewColorPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the palette root, and the tree is
    // added to parent afterwards only when that is requested.
    View root = inflater.inflate(LayoutRes.view_color_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewColorPaletteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.ll_color_container;
      LinearLayout colorContainer = (LinearLayout) rootView.findViewById(id);
      if (colorContainer == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a root of the wrong type surfaces as a
      // ClassCastException, not the missing-view message.
      return new ViewColorPaletteBinding((HorizontalScrollView) rootView, colorContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
