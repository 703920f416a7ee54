/*
 * Binds phrase_adapter, a ConstraintLayout root with one TextView, and exposes the root both
 * through getRoot and as containerLayout. inflate delegates to bind, which needs only tv_text to
 * be present.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class PhraseAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView; it is cast in bind and stored under two names.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView tvText;

  private PhraseAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhraseAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhraseAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.phrase_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhraseAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast sits inside the labelled block but needs no id check. It throws
      // ClassCastException for a non-ConstraintLayout root before tv_text is searched.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // rootView is cast a second time. Both casts yield the same object, so containerLayout is
      // always the view getRoot returns.
      return new PhraseAdapterBinding((ConstraintLayout) rootView, containerLayout, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
