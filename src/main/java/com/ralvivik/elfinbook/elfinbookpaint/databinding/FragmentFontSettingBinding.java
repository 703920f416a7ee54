/*
 * Binds the font setting layout: a LinearLayout root with one RecyclerView. bind requires
 * rv_container and throws, naming it, when it is absent.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class FragmentFontSettingBinding implements ViewBinding {
  private final LinearLayout root;

  public final RecyclerView recyclerView;

  private FragmentFontSettingBinding(LinearLayout root, RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentFontSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is attached manually after inflation, so parent must be non-null when attachToParent
   * is true.
   */
  public static FragmentFontSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_font_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFontSettingBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.rv_container;
      // A view with rv_container that is not a RecyclerView throws ClassCastException at this
      // assignment.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing rv_container is reported
      // before a wrong root type.
      return new FragmentFontSettingBinding((LinearLayout) rootView, recyclerView);
    }
    // Reached only when rv_container is missing, so the message always names that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
