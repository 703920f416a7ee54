/*
 * Binds phrase_words_adapter: a ConstraintLayout root, a TextView tvChar and a plain View vWordBg.
 * bind looks up tv_char, then v_word_bg, and stops at the first absent one.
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

public final class PhraseWordsAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvChar;

  /**
   * Typed as View, so the layout may use any view class for v_word_bg, and holders of the binding
   * get only View methods on it.
   */
  @NonNull
  public final View vWordBg;

  private PhraseWordsAdapterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvChar,
      @NonNull View vWordBg) {
    this.rootView = rootView;
    this.tvChar = tvChar;
    this.vWordBg = vWordBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhraseWordsAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhraseWordsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching is left to addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.phrase_words_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhraseWordsAdapterBinding bind(@NonNull View rootView) {
    // Example: with tv_char present and v_word_bg absent, id is R.id.v_word_bg when the block is
    // left, and the message names v_word_bg.
    int id;
    missingId: {
      id = R.id.tv_char;
      TextView tvChar = rootView.findViewById(id);
      if (tvChar == null) {
        break missingId;
      }

      id = R.id.v_word_bg;
      View vWordBg = rootView.findViewById(id);
      if (vWordBg == null) {
        break missingId;
      }

      return new PhraseWordsAdapterBinding((ConstraintLayout) rootView, tvChar, vWordBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
