/*
 * Binds the LayoutRes.view_new_editor_text layout, a FrameLayout root holding one RichEditText
 * under ViewIds.text. inflate creates the tree and calls bind. bind wraps the root and that child,
 * or throws a NullPointerException naming the resource when the child is absent.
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
import com.ralvivik.elfinbook.newpaint.widget.text.RichEditText;

public final class ViewNewEditorTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child field; the layout must place a RichEditText, or a subclass of it, at
   * ViewIds.text.
   */
  @NonNull
  public final RichEditText text;

  private ViewNewEditorTextBinding(@NonNull FrameLayout rootView, @NonNull RichEditText text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewEditorTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewEditorTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root; it is then added to
    // parent only on request, which needs parent to be non-null.
    View root = inflater.inflate(LayoutRes.view_new_editor_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewEditorTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.text;
      RichEditText text = (RichEditText) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ViewNewEditorTextBinding((FrameLayout) rootView, text);
    }
    // Reached only through the single break above, so id always equals ViewIds.text here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
