/*
 * Wraps an inflated item layout and holds direct references to its icon, text and divider views,
 * so callers look each one up once. Both inflate overloads lead into bind. bind resolves every
 * child by id and then either builds the holder or throws, naming the first id it could not find.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ViewHolderOcrLangItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final View split;

  /**
   * Private, so every instance comes from bind, which has already checked that no argument is
   * null.
   */
  private ViewHolderOcrLangItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView endIcon, @NonNull TextView primaryText, @NonNull View split) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.primaryText = primaryText;
    this.split = split;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderOcrLangItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderOcrLangItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than
    // parent, while parent still supplies layout params; attaching is done by hand just after.
    View root = inflater.inflate(R.layout.view_holder_ocr_lang_item, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderOcrLangItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.iv_end_icon;
      ImageView endIcon = (ImageView) rootView.findViewById(id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.tv_primary_text;
      TextView primaryText = (TextView) rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.v_split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      // The root cast only runs after all three lookups succeed; a root that is not a
      // ConstraintLayout then fails with ClassCastException.
      return new ViewHolderOcrLangItemBinding((ConstraintLayout) rootView, endIcon, primaryText,
          split);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
