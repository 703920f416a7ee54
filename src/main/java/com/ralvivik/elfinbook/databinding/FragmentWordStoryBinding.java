/*
 * Gives typed access to the views of the fragment_word_story layout. Both inflate overloads
 * inflate that layout and hand the root to bind. bind looks up its six required ids in order,
 * throws naming the first one missing, and otherwise creates the binding through the private
 * constructor. getRoot returns the root, which must be a ConstraintLayout.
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
import com.ralvivik.elfinbook.scanner.views.MusicView;

/**
 * Only bind can create an instance, so every public field is non-null on any binding a caller
 * receives.
 */
public final class FragmentWordStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  /**
   * Resolved from iv_circle_image; it is looked up with its MusicView type, so the view under that
   * id must be of that type.
   */
  @NonNull
  public final MusicView ivCircleImage;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvWordSrc;

  @NonNull
  public final TextView tvWordTranslate;

  /**
   * bind calls this only after all six lookups succeed; the argument order must match that call.
   */
  private FragmentWordStoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull MusicView ivCircleImage, @NonNull ImageView ivClose, @NonNull ImageView ivPlay,
      @NonNull TextView tvWordSrc, @NonNull TextView tvWordTranslate) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivCircleImage = ivCircleImage;
    this.ivClose = ivClose;
    this.ivPlay = ivPlay;
    this.tvWordSrc = tvWordSrc;
    this.tvWordTranslate = tvWordTranslate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is the layout's own root. The parent, if
    // any, only supplies layout params, and the attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_word_story, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordStoryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // A break from this labeled block skips the return and goes to the throw below, with id set to
    // the lookup that failed.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_circle_image;
      MusicView ivCircleImage = rootView.findViewById(id);
      if (ivCircleImage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_word_src;
      TextView tvWordSrc = rootView.findViewById(id);
      if (tvWordSrc == null) {
        break missingId;
      }

      id = R.id.tv_word_translate;
      TextView tvWordTranslate = rootView.findViewById(id);
      if (tvWordTranslate == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root that is not a
      // ConstraintLayout fails with ClassCastException.
      return new FragmentWordStoryBinding((ConstraintLayout) rootView, ivBg, ivCircleImage, ivClose,
          ivPlay, tvWordSrc, tvWordTranslate);
    }
    // For example, a tree without iv_play breaks after that lookup, and the message then ends with
    // its package:id/iv_play resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
