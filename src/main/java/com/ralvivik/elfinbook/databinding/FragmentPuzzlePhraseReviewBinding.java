/*
 * Binds the fragment_puzzle_phrase_review layout to typed fields. inflate builds the view tree
 * from the layout and hands its root to bind. bind looks up each required child by id and passes
 * all twelve to the private constructor. The object then holds the root and twelve child views,
 * each assigned once and never null, so callers reach views through fields instead of repeated
 * findViewById calls. A layout lacking any of these ids fails inside bind, with an exception
 * naming the first missing id, rather than at the view's first use.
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

/**
 * Binding for fragment_puzzle_phrase_review: a learned phrase shown again for review.
 */
public final class FragmentPuzzlePhraseReviewBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind obtains it by casting the view it was given,
   * so the layout's root element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPhonetic;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivContinue;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final ImageView ivQuit;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvPhonetic;

  @NonNull
  public final TextView tvPhrase;

  @NonNull
  public final TextView tvPhraseName;

  @NonNull
  public final TextView tvQuit;

  /**
   * Only bind calls this, and only after every lookup returned a view, which is what keeps the
   * NonNull marks on the fields true.
   */
  private FragmentPuzzlePhraseReviewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clPhonetic, @NonNull ImageView ivBack, @NonNull ImageView ivContinue, @NonNull ImageView ivImage, @NonNull ImageView ivMask, @NonNull ImageView ivQuit, @NonNull TextView tvCheck, @NonNull TextView tvContinue, @NonNull TextView tvPhonetic, @NonNull TextView tvPhrase, @NonNull TextView tvPhraseName, @NonNull TextView tvQuit) {
    this.rootView = rootView;
    this.clPhonetic = clPhonetic;
    this.ivBack = ivBack;
    this.ivContinue = ivContinue;
    this.ivImage = ivImage;
    this.ivMask = ivMask;
    this.ivQuit = ivQuit;
    this.tvCheck = tvCheck;
    this.tvContinue = tvContinue;
    this.tvPhonetic = tvPhonetic;
    this.tvPhrase = tvPhrase;
    this.tvPhraseName = tvPhraseName;
    this.tvQuit = tvQuit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPuzzlePhraseReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached; the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPuzzlePhraseReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the inflater returns the layout's
    // own root rather than parent, while parent still supplies layout params for it. Attaching is
    // then done by addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_puzzle_phrase_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPuzzlePhraseReviewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup returns null, the break leaves the
    // labeled block with id still set to that view's id, and the message below names it.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, so if both iv_mask and tv_quit are
      // absent only iv_mask is reported.
      id = R.id.cl_phonetic;
      ConstraintLayout clPhonetic = rootView.findViewById(id);
      if (clPhonetic == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_continue;
      ImageView ivContinue = rootView.findViewById(id);
      if (ivContinue == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      ImageView ivMask = rootView.findViewById(id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.iv_quit;
      ImageView ivQuit = rootView.findViewById(id);
      if (ivQuit == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = rootView.findViewById(id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_phonetic;
      TextView tvPhonetic = rootView.findViewById(id);
      if (tvPhonetic == null) {
        break missingId;
      }

      id = R.id.tv_phrase;
      TextView tvPhrase = rootView.findViewById(id);
      if (tvPhrase == null) {
        break missingId;
      }

      id = R.id.tv_phrase_name;
      TextView tvPhraseName = rootView.findViewById(id);
      if (tvPhraseName == null) {
        break missingId;
      }

      id = R.id.tv_quit;
      TextView tvQuit = rootView.findViewById(id);
      if (tvQuit == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. The cast still throws
      // ClassCastException if the view given to bind is not a ConstraintLayout.
      return new FragmentPuzzlePhraseReviewBinding((ConstraintLayout) rootView, clPhonetic, ivBack, ivContinue, ivImage, ivMask, ivQuit, tvCheck, tvContinue, tvPhonetic, tvPhrase, tvPhraseName, tvQuit);
    }
    // getResourceName gives the full package:type/entry name, so a missing iv_mask yields a
    // message ending in id/iv_mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
