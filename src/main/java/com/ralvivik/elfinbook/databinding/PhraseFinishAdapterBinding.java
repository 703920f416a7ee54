/*
 * Binds phrase_finish_adapter: a ConstraintLayout root and one TextView, tvText. Unlike the
 * phrase_adapter binding it has no containerLayout field, so the root is reached only through
 * getRoot.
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

public final class PhraseFinishAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvText;

  private PhraseFinishAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhraseFinishAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhraseFinishAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.phrase_finish_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhraseFinishAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_text is also the id used by the phrase_adapter binding. findViewById searches only
      // under the root passed to bind, so each binding finds the view in its own layout.
      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      return new PhraseFinishAdapterBinding((ConstraintLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
