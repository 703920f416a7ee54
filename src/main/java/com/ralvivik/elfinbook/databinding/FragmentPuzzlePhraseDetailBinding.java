package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ralvivik.elfinbook.R;

/**
 * Binding for fragment_puzzle_phrase_detail: a phrase with its picture, phonetic, letters and progress.
 */
public final class FragmentPuzzlePhraseDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPhonetic;

  @NonNull
  public final ConstraintLayout clWords;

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
  public final ImageView ivTip;

  @NonNull
  public final ImageView ivTip2;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvWords;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvChs;

  @NonNull
  public final TextView tvChs3;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvPhonetic;

  @NonNull
  public final TextView tvPhrase;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvQuit;

  private FragmentPuzzlePhraseDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clPhonetic, @NonNull ConstraintLayout clWords, @NonNull ImageView ivBack, @NonNull ImageView ivContinue, @NonNull ImageView ivImage, @NonNull ImageView ivMask, @NonNull ImageView ivQuit, @NonNull ImageView ivTip, @NonNull ImageView ivTip2, @NonNull ImageView ivVoice, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvWords, @NonNull TextView tvCheck, @NonNull TextView tvChs, @NonNull TextView tvChs3, @NonNull TextView tvContinue, @NonNull TextView tvCountdown, @NonNull TextView tvLevel, @NonNull TextView tvPhonetic, @NonNull TextView tvPhrase, @NonNull TextView tvProgress, @NonNull TextView tvQuit) {
    this.rootView = rootView;
    this.clPhonetic = clPhonetic;
    this.clWords = clWords;
    this.ivBack = ivBack;
    this.ivContinue = ivContinue;
    this.ivImage = ivImage;
    this.ivMask = ivMask;
    this.ivQuit = ivQuit;
    this.ivTip = ivTip;
    this.ivTip2 = ivTip2;
    this.ivVoice = ivVoice;
    this.progressBar = progressBar;
    this.rvWords = rvWords;
    this.tvCheck = tvCheck;
    this.tvChs = tvChs;
    this.tvChs3 = tvChs3;
    this.tvContinue = tvContinue;
    this.tvCountdown = tvCountdown;
    this.tvLevel = tvLevel;
    this.tvPhonetic = tvPhonetic;
    this.tvPhrase = tvPhrase;
    this.tvProgress = tvProgress;
    this.tvQuit = tvQuit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPuzzlePhraseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPuzzlePhraseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_puzzle_phrase_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPuzzlePhraseDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_phonetic;
      ConstraintLayout clPhonetic = rootView.findViewById(id);
      if (clPhonetic == null) {
        break missingId;
      }

      id = R.id.cl_words;
      ConstraintLayout clWords = rootView.findViewById(id);
      if (clWords == null) {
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

      id = R.id.iv_tip;
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.iv_tip2;
      ImageView ivTip2 = rootView.findViewById(id);
      if (ivTip2 == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_words;
      RecyclerView rvWords = rootView.findViewById(id);
      if (rvWords == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = rootView.findViewById(id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_chs;
      TextView tvChs = rootView.findViewById(id);
      if (tvChs == null) {
        break missingId;
      }

      id = R.id.tv_chs3;
      TextView tvChs3 = rootView.findViewById(id);
      if (tvChs3 == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = rootView.findViewById(id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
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

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_quit;
      TextView tvQuit = rootView.findViewById(id);
      if (tvQuit == null) {
        break missingId;
      }

      return new FragmentPuzzlePhraseDetailBinding((ConstraintLayout) rootView, clPhonetic, clWords, ivBack, ivContinue, ivImage, ivMask, ivQuit, ivTip, ivTip2, ivVoice, progressBar, rvWords, tvCheck, tvChs, tvChs3, tvContinue, tvCountdown, tvLevel, tvPhonetic, tvPhrase, tvProgress, tvQuit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
