/*
 * Wraps the include_split_screen_tip layout, a FrameLayout around one TextView. inflate creates it
 * and calls bind, which uses the root as tipLayout and looks up the text by id. If the text is
 * missing, bind throws a NullPointerException naming its id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class IncludeSplitScreenTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout tipLayout;

  @NonNull
  public final TextView tipText;

  private IncludeSplitScreenTipBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tipLayout, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSplitScreenTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSplitScreenTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.include_split_screen_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSplitScreenTipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // tipLayout is the root itself, so it is the same object getRoot returns, and this step
      // cannot take the missing-view path.
      FrameLayout tipLayout = (FrameLayout) rootView;

      id = R.id.tv_split_screen_tip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // The root is stored both as the binding root and as tipLayout.
      return new IncludeSplitScreenTipBinding((FrameLayout) rootView, tipLayout, tipText);
    }
    // Only a missing tv_split_screen_tip leads here, since it is the only lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
