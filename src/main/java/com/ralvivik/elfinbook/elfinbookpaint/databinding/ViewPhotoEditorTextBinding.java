/*
 * Binds a FrameLayout root to the RichEditText it contains. inflate creates the tree, adds it to a
 * parent when asked, and calls bind. bind either returns the binding or throws when the text view
 * is absent.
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
import com.ralvivik.elfinbook.elfinbookpaint.text.RichEditText;

public final class ViewPhotoEditorTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RichEditText text;

  private ViewPhotoEditorTextBinding(@NonNull FrameLayout rootView, @NonNull RichEditText text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoEditorTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ViewPhotoEditorTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.view_photo_editor_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhotoEditorTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = ViewIds.text;
      // If a view with this ID exists but is not a RichEditText, the assignment throws
      // ClassCastException instead of breaking out.
      RichEditText text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast.
      return new ViewPhotoEditorTextBinding((FrameLayout) rootView, text);
    }
    // This only runs when the single lookup failed, so the message always names the text ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
