/*
 * Wraps the item_alertbutton layout. inflate builds the view tree and passes it to bind, which
 * finds tvAlert and stores it beside the LinearLayout root, so callers can set the text without
 * looking it up again. Each instance comes from bind, which throws at once when the text view is
 * absent.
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

public final class ItemAlertbuttonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAlert;

  private ItemAlertbuttonBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAlert) {
    this.rootView = rootView;
    this.tvAlert = tvAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertbuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlertbuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand keeps the returned root the inflated LinearLayout; the
    // parent still supplies layout params. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_alertbutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertbuttonBinding bind(@NonNull View rootView) {
    // Finds each required view; a missing one breaks out of the block with its id.
    int id;
    missingId: {
      TextView tvAlert = rootView.findViewById(R.id.tvAlert);
      if (tvAlert == null) {
        id = R.id.tvAlert;
        break missingId;
      }

      return new ItemAlertbuttonBinding((LinearLayout) rootView, tvAlert);
    }
    // Reached only through a break, so id always holds the missing view's id; getResourceName
    // turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
