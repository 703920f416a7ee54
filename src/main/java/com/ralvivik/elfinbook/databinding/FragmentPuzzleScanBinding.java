/*
 * Gives typed, non-null references to the seventeen child views of the fragment_puzzle_scan layout
 * and to its FrameLayout root. Either inflate overload builds the layout and hands its root to
 * bind. bind finds each child by id in a fixed order and, when all are found, passes them to the
 * private constructor. The first id that finds no view ends the lookup with a NullPointerException
 * naming that resource, so a binding never exists with a null field.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.puzzleWord.view.PuzzleCameraMaskView;

/**
 * Binding for fragment_puzzle_scan: the camera preview under the scan frame, the phrase, hint, miss count and the round-end buttons.
 */
public final class FragmentPuzzleScanBinding implements ViewBinding {
  /**
   * The inflated or bound root, cast to FrameLayout in bind; kept private and handed out through
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewView pvViewFinder;

  @NonNull
  public final PuzzleCameraMaskView animationView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final ImageView ivSpeak;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayBtn;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final ImageView ivOutline;

  @NonNull
  public final TextView tvPhrase;

  @NonNull
  public final TextView tvPhonetic;

  @NonNull
  public final TextView tvStory;

  @NonNull
  public final TextView tvOcr;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvMiss;

  @NonNull
  public final TextView tvHint;

  private FragmentPuzzleScanBinding(@NonNull FrameLayout rootView, @NonNull PreviewView pvViewFinder, @NonNull PuzzleCameraMaskView animationView, @NonNull ImageView ivBack, @NonNull ImageView ivTip, @NonNull ImageView ivSpeak, @NonNull ImageView ivPlay, @NonNull ImageView ivPlayBtn, @NonNull ImageView ivNext, @NonNull ImageView ivOk, @NonNull ImageView ivOutline, @NonNull TextView tvPhrase, @NonNull TextView tvPhonetic, @NonNull TextView tvStory, @NonNull TextView tvOcr, @NonNull TextView tvError, @NonNull TextView tvMiss, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.pvViewFinder = pvViewFinder;
    this.animationView = animationView;
    this.ivBack = ivBack;
    this.ivTip = ivTip;
    this.ivSpeak = ivSpeak;
    this.ivPlay = ivPlay;
    this.ivPlayBtn = ivPlayBtn;
    this.ivNext = ivNext;
    this.ivOk = ivOk;
    this.ivOutline = ivOutline;
    this.tvPhrase = tvPhrase;
    this.tvPhonetic = tvPhonetic;
    this.tvStory = tvStory;
    this.tvOcr = tvOcr;
    this.tvError = tvError;
    this.tvMiss = tvMiss;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPuzzleScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is inflated without layout params from any parent
    // and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPuzzleScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's layout params, and attaching is
    // always done separately below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_puzzle_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentPuzzleScanBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that found no view.
    int id;
    // Labelled block: each failed lookup breaks out of it to the error path below, and the return
    // at its end is reached only when all seventeen views were found.
    missingId: {
      id = R.id.pv_view_finder;
      // findViewById casts to the variable's type, so a view under this id whose class is not a
      // PreviewView throws ClassCastException instead of reaching the null check.
      PreviewView pvViewFinder = rootView.findViewById(id);
      if (pvViewFinder == null) {
        break missingId;
      }

      id = R.id.animation_view;
      PuzzleCameraMaskView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      ImageView ivSpeak = rootView.findViewById(id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_play_btn;
      ImageView ivPlayBtn = rootView.findViewById(id);
      if (ivPlayBtn == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      ImageView ivOk = rootView.findViewById(id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.iv_outline;
      ImageView ivOutline = rootView.findViewById(id);
      if (ivOutline == null) {
        break missingId;
      }

      id = R.id.tv_phrase;
      TextView tvPhrase = rootView.findViewById(id);
      if (tvPhrase == null) {
        break missingId;
      }

      id = R.id.tv_phonetic;
      TextView tvPhonetic = rootView.findViewById(id);
      if (tvPhonetic == null) {
        break missingId;
      }

      id = R.id.tv_story;
      TextView tvStory = rootView.findViewById(id);
      if (tvStory == null) {
        break missingId;
      }

      id = R.id.tv_ocr;
      TextView tvOcr = rootView.findViewById(id);
      if (tvOcr == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_miss;
      TextView tvMiss = rootView.findViewById(id);
      if (tvMiss == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; passing a view of another
      // type here fails with ClassCastException.
      return new FragmentPuzzleScanBinding((FrameLayout) rootView, pvViewFinder, animationView, ivBack, ivTip, ivSpeak, ivPlay, ivPlayBtn, ivNext, ivOk, ivOutline, tvPhrase, tvPhonetic, tvStory, tvOcr, tvError, tvMiss, tvHint);
    }
    // getResourceName gives the full package:type/entry name, so a lookup that stops at tv_hint
    // yields a name ending in id/tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first view not found is reported; the ids after it are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
