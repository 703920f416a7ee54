/*
 * Gives typed access to splash_fg_layout, which holds one ImageView under a LinearLayout root;
 * inflate ends in bind, which finds that image by id or throws.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class SplashFgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView splashBg;

  private SplashFgLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView splashBg) {
    this.rootView = rootView;
    this.splashBg = splashBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView when attachToParent is true, so a null parent is
    // allowed just when it is false.
    View root = inflater.inflate(R.layout.splash_fg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFgLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The looked-up id is spalsh_bg while the field is splashBg, so an error for this view names
      // spalsh_bg.
      id = R.id.spalsh_bg;
      ImageView splashBg = rootView.findViewById(id);
      if (splashBg == null) {
        break missingId;
      }

      // With one required child, the only failures are the lookup above and this root cast, which
      // throws ClassCastException for a non-LinearLayout root.
      return new SplashFgLayoutBinding((LinearLayout) rootView, splashBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
