/*
 * Binds the include_search_bar layout: a ClearEditText search field, a settings icon, a cancel
 * text and a bottom divider view. inflate creates the view tree and hands it to bind. bind finds
 * the four children by id and returns an immutable holder, or throws a NullPointerException naming
 * the first id it could not find.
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
import com.ralvivik.elfinbook.view.ClearEditText;

public final class IncludeSearchBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's ClearEditText, so a view with this id of another class fails the lookup
   * with ClassCastException.
   */
  @NonNull
  public final ClearEditText searchEditText;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final View splitBottomView;

  private IncludeSearchBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText searchEditText, @NonNull ImageView settingIcon,
      @NonNull TextView cancelText, @NonNull View splitBottomView) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
    this.settingIcon = settingIcon;
    this.cancelText = cancelText;
    this.splitBottomView = splitBottomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.include_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSearchBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The search field is looked up first, so it is the one reported if it and later children
      // are all absent.
      id = R.id.et_search;
      ClearEditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView settingIcon = rootView.findViewById(id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.v_split_bottom;
      // Accepted as any View, since only its presence is needed.
      View splitBottomView = rootView.findViewById(id);
      if (splitBottomView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout throws ClassCastException for any other outermost type.
      return new IncludeSearchBarBinding((ConstraintLayout) rootView, searchEditText, settingIcon,
          cancelText, splitBottomView);
    }
    // id still names the failed lookup, giving its full resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
