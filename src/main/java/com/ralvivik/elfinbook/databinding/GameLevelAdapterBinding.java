/*
 * Gives typed access to the views of the game_level_adapter layout, including a RecyclerView for
 * its word list. The inflate overloads build that layout and pass its root to bind. bind takes
 * containerLayout straight from the root, looks up the other six ids in order, throws naming the
 * first one missing, and otherwise constructs the binding.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

/**
 * Only bind creates instances, so the public fields of a returned binding are never null.
 */
public final class GameLevelAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind casts the root into this field, so containerLayout and getRoot
   * return the same view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final RecyclerView rvWords;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdate;

  private GameLevelAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ImageView ivLock,
      @NonNull LinearLayout llBg, @NonNull RecyclerView rvWords, @NonNull TextView tvNum,
      @NonNull TextView tvTitle, @NonNull TextView tvUpdate) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.ivLock = ivLock;
    this.llBg = llBg;
    this.rvWords = rvWords;
    this.tvNum = tvNum;
    this.tvTitle = tvTitle;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameLevelAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params until it is added to one, for
    // example by a list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameLevelAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A parent only supplies layout params, and attaching is done by
    // addView below, so bind always receives the item's own root.
    View root = inflater.inflate(R.layout.game_level_adapter, parent, false);
    // A null parent with attachToParent true fails at addView, so one must be given in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameLevelAdapterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // This cast runs before any id is set or looked up. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, not the missing-view error.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.iv_lock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ll_bg;
      LinearLayout llBg = rootView.findViewById(id);
      if (llBg == null) {
        break missingId;
      }

      id = R.id.rv_words;
      // Found as a RecyclerView; this binding only stores it and does not attach an adapter or a
      // layout manager.
      RecyclerView rvWords = rootView.findViewById(id);
      if (rvWords == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as containerLayout, which is
      // why the two always match.
      return new GameLevelAdapterBinding((ConstraintLayout) rootView, containerLayout, ivLock,
          llBg, rvWords, tvNum, tvTitle, tvUpdate);
    }
    // Reached only by a break. For example, a tree without tv_num breaks after that lookup, and
    // the message names its package:id/tv_num resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
