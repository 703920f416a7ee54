/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so the binding's root is
 * that parent and not a new view. inflate adds the layout's views to the parent, and bind then
 * finds the icon and title inside it.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

import java.util.Objects;

public final class FullScreenMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private FullScreenMessageBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException whose message is "parent", because this inflate
    // always attaches into it.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent. bind then searches parent, so getRoot
    // returns the caller's own ViewGroup.
    inflater.inflate(R.layout.full_screen_message, parent);
    return bind(parent);
  }

  @NonNull
  public static FullScreenMessageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any view type that contains both ids is
      // accepted.
      return new FullScreenMessageBinding(rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
