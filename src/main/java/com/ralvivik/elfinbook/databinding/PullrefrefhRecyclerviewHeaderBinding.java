/*
 * Binds pullrefrefh_recyclerview_header, a LinearLayout root holding an inner LinearLayout,
 * pullRefreshRealityContent, and two TextViews, pullRefreshText and pullRefreshTitle. The inflate
 * overloads feed bind, which requires all three children. The binding is built only when every
 * lookup succeeds, and the first missing view is reported by its resource name.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class PullrefrefhRecyclerviewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root. Unlike the containerLayout fields of other bindings here, it is
   * not the root itself.
   */
  @NonNull
  public final LinearLayout pullRefreshRealityContent;

  @NonNull
  public final TextView pullRefreshText;

  @NonNull
  public final TextView pullRefreshTitle;

  private PullrefrefhRecyclerviewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pullRefreshRealityContent, @NonNull TextView pullRefreshText,
      @NonNull TextView pullRefreshTitle) {
    this.rootView = rootView;
    this.pullRefreshRealityContent = pullRefreshRealityContent;
    this.pullRefreshText = pullRefreshText;
    this.pullRefreshTitle = pullRefreshTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullrefrefhRecyclerviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullrefrefhRecyclerviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams during inflation. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.pullrefrefh_recyclerview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullrefrefhRecyclerviewHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids mix camelCase and underscores, while the field names drop the underscore. For
      // example, the field pullRefreshText maps to the id pullRefresh_text.
      id = R.id.pullRefresh_reality_content;
      LinearLayout pullRefreshRealityContent = rootView.findViewById(id);
      if (pullRefreshRealityContent == null) {
        break missingId;
      }

      id = R.id.pullRefresh_text;
      TextView pullRefreshText = rootView.findViewById(id);
      if (pullRefreshText == null) {
        break missingId;
      }

      id = R.id.pullRefresh_title;
      TextView pullRefreshTitle = rootView.findViewById(id);
      if (pullRefreshTitle == null) {
        break missingId;
      }

      return new PullrefrefhRecyclerviewHeaderBinding((LinearLayout) rootView,
          pullRefreshRealityContent, pullRefreshText, pullRefreshTitle);
    }
    // id still holds the first lookup that returned null, so the message names exactly one missing
    // view even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
