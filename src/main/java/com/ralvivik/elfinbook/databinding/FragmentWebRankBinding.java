/*
 * Binds the fragment_web_rank layout to a back image, a Toolbar, a title and a WebView. It follows
 * the same inflate-then-bind path as the other bindings here: bind throws NullPointerException
 * naming the first missing id instead of returning a partial object.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class FragmentWebRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * This is the androidx.appcompat Toolbar. A platform android.widget.Toolbar under the same id
   * would fail the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar tlToolBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * A WebView shows nothing until the caller loads content into it; the binding only hands out the
   * reference.
   */
  @NonNull
  public final WebView webView;

  private FragmentWebRankBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull Toolbar tlToolBar, @NonNull TextView tvTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tlToolBar = tlToolBar;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the parent only supplies layout params. A true attachToParent
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_web_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebRankBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      Toolbar tlToolBar = rootView.findViewById(id);
      if (tlToolBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Unlike the snake_case ids above, this id is R.id.webView, so the layout must use exactly
      // that spelling.
      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout for this cast to succeed.
      return new FragmentWebRankBinding((ConstraintLayout) rootView, ivBack, tlToolBar, tvTitle,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
