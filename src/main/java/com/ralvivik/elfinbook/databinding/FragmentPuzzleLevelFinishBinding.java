package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ralvivik.elfinbook.R;

/**
 * Binding for fragment_puzzle_level_finish: the finished level: its phrases, counts and the next/home/share buttons.
 */
public final class FragmentPuzzleLevelFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAnimation;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final RecyclerView rvPhrase;

  @NonNull
  public final TextView tvAccumulate;

  @NonNull
  public final TextView tvToday;

  private FragmentPuzzleLevelFinishBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAnimation, @NonNull ImageView ivHome, @NonNull ImageView ivNext, @NonNull ImageView ivShare, @NonNull RecyclerView rvPhrase, @NonNull TextView tvAccumulate, @NonNull TextView tvToday) {
    this.rootView = rootView;
    this.ivAnimation = ivAnimation;
    this.ivHome = ivHome;
    this.ivNext = ivNext;
    this.ivShare = ivShare;
    this.rvPhrase = rvPhrase;
    this.tvAccumulate = tvAccumulate;
    this.tvToday = tvToday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPuzzleLevelFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPuzzleLevelFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_puzzle_level_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPuzzleLevelFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_animation;
      ImageView ivAnimation = rootView.findViewById(id);
      if (ivAnimation == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = rootView.findViewById(id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.rv_phrase;
      RecyclerView rvPhrase = rootView.findViewById(id);
      if (rvPhrase == null) {
        break missingId;
      }

      id = R.id.tv_accumulate;
      TextView tvAccumulate = rootView.findViewById(id);
      if (tvAccumulate == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = rootView.findViewById(id);
      if (tvToday == null) {
        break missingId;
      }

      return new FragmentPuzzleLevelFinishBinding((ConstraintLayout) rootView, ivAnimation, ivHome, ivNext, ivShare, rvPhrase, tvAccumulate, tvToday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
