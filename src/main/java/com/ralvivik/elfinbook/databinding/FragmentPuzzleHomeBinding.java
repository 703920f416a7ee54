/*
 * Binds the fragment_puzzle_home layout, exposing twelve child views: two ConstraintLayouts, four
 * ImageViews, a RecyclerView and five TextViews. Both inflate overloads inflate the layout and
 * hand its root to bind. bind checks each ID in a fixed order and builds the immutable holder only
 * when all are present; otherwise it names the first missing ID in a NullPointerException. A
 * successful bind always yields a holder whose fields are all non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

/**
 * Every field is final and set only by the private constructor, so a holder's view references
 * cannot be swapped after bind returns it.
 */
public final class FragmentPuzzleHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required by bind like every other field. Deleting cl_today_learn from the layout turns every
   * bind call into a NullPointerException.
   */
  @NonNull
  public final ConstraintLayout clTodayLearn;

  @NonNull
  public final ConstraintLayout clTotalLearn;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final ImageView ivRanking;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final RecyclerView rvLevel;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvRanking;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalNum;

  /**
   * Callable only from bind, which passes views it has already checked for null. The constructor
   * itself stores the arguments without checks.
   */
  private FragmentPuzzleHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTodayLearn, @NonNull ConstraintLayout clTotalLearn,
      @NonNull ImageView ivBack, @NonNull ImageView ivProfilePicture,
      @NonNull ImageView ivRanking, @NonNull ImageView ivRecord, @NonNull RecyclerView rvLevel,
      @NonNull TextView tvNickname, @NonNull TextView tvRanking, @NonNull TextView tvTitle,
      @NonNull TextView tvTotal, @NonNull TextView tvTotalNum) {
    this.rootView = rootView;
    this.clTodayLearn = clTodayLearn;
    this.clTotalLearn = clTotalLearn;
    this.ivBack = ivBack;
    this.ivProfilePicture = ivProfilePicture;
    this.ivRanking = ivRanking;
    this.ivRecord = ivRecord;
    this.rvLevel = rvLevel;
    this.tvNickname = tvNickname;
    this.tvRanking = tvRanking;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.tvTotalNum = tvTotalNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPuzzleHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPuzzleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root, but attaching stays false so the returned
    // view is the layout root and bind can search it. The root is added to parent afterwards only
    // when asked, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_puzzle_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths validate here, so a missing ID throws even when the root has just been
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains all twelve IDs, because findViewById searches the
   * view itself and its descendants. The view itself must also be a ConstraintLayout for the final
   * cast.
   */
  @NonNull
  public static FragmentPuzzleHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it holds exactly the ID whose view was
      // null. For example, with iv_back missing, the checks of cl_today_learn and cl_total_learn
      // pass, id becomes R.id.iv_back, and the break leaves the block with that value.
      id = R.id.cl_today_learn;
      ConstraintLayout clTodayLearn = rootView.findViewById(id);
      if (clTodayLearn == null) {
        break missingId;
      }

      id = R.id.cl_total_learn;
      ConstraintLayout clTotalLearn = rootView.findViewById(id);
      if (clTotalLearn == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_profile_picture;
      ImageView ivProfilePicture = rootView.findViewById(id);
      if (ivProfilePicture == null) {
        break missingId;
      }

      id = R.id.iv_ranking;
      ImageView ivRanking = rootView.findViewById(id);
      if (ivRanking == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = rootView.findViewById(id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.rv_level;
      RecyclerView rvLevel = rootView.findViewById(id);
      if (rvLevel == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      TextView tvRanking = rootView.findViewById(id);
      if (tvRanking == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_num;
      TextView tvTotalNum = rootView.findViewById(id);
      if (tvTotalNum == null) {
        break missingId;
      }

      // Only reached after all twelve lookups succeed. The unchecked cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentPuzzleHomeBinding((ConstraintLayout) rootView, clTodayLearn, clTotalLearn,
          ivBack, ivProfilePicture, ivRanking, ivRecord, rvLevel, tvNickname, tvRanking, tvTitle,
          tvTotal, tvTotalNum);
    }
    // Resolves the failing ID to its package:type/entry name so the thrown message identifies the
    // layout entry, for example one ending in id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
