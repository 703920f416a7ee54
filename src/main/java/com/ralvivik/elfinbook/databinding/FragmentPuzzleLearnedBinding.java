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
 * Binding for fragment_puzzle_learned: the learned phrases list with its empty state.
 */
public final class FragmentPuzzleLearnedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNotLearn;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final RecyclerView rvLearned;

  @NonNull
  public final TextView tvNotLearn;

  @NonNull
  public final TextView tvUserRecord;

  private FragmentPuzzleLearnedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivNotLearn, @NonNull ImageView ivShare, @NonNull RecyclerView rvLearned, @NonNull TextView tvNotLearn, @NonNull TextView tvUserRecord) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivNotLearn = ivNotLearn;
    this.ivShare = ivShare;
    this.rvLearned = rvLearned;
    this.tvNotLearn = tvNotLearn;
    this.tvUserRecord = tvUserRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPuzzleLearnedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPuzzleLearnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_puzzle_learned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPuzzleLearnedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_not_learn;
      ImageView ivNotLearn = rootView.findViewById(id);
      if (ivNotLearn == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.rv_learned;
      RecyclerView rvLearned = rootView.findViewById(id);
      if (rvLearned == null) {
        break missingId;
      }

      id = R.id.tv_not_learn;
      TextView tvNotLearn = rootView.findViewById(id);
      if (tvNotLearn == null) {
        break missingId;
      }

      id = R.id.tv_user_record;
      TextView tvUserRecord = rootView.findViewById(id);
      if (tvUserRecord == null) {
        break missingId;
      }

      return new FragmentPuzzleLearnedBinding((ConstraintLayout) rootView, ivBack, ivNotLearn, ivShare, rvLearned, tvNotLearn, tvUserRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
