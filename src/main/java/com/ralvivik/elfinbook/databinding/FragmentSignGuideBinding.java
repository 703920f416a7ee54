/*
 * Binds the fragment_sign_guide layout to seven typed views. inflate creates the tree and calls
 * bind, which looks up each id in field order. bind then either builds the object around the
 * ConstraintLayout root or throws NullPointerException naming the first missing id.
 * FragmentSignGuidePadBinding has the same fields, ids and lookup order, and only its layout
 * resource differs. A view that must be reachable in both layouts therefore needs the same id in
 * each.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class FragmentSignGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline draws nothing; it only gives other views a line to constrain against.
   */
  @NonNull
  public final Guideline glSplit;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvSignIn;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBg;

  /**
   * Private, so only bind constructs instances, after every lookup has succeeded.
   */
  private FragmentSignGuideBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline glSplit,
      @NonNull ImageView ivPreview, @NonNull TextView tvSignIn, @NonNull TextView tvSignUp,
      @NonNull TextView tvSkip, @NonNull TextView tvTitle, @NonNull View vBg) {
    this.rootView = rootView;
    this.glSplit = glSplit;
    this.ivPreview = ivPreview;
    this.tvSignIn = tvSignIn;
    this.tvSignUp = tvSignUp;
    this.tvSkip = tvSkip;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sign_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, because it is cast for the constructor call.
   */
  @NonNull
  public static FragmentSignGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Example: if tv_skip is missing, gl_split through tv_sign_up succeed, id is left at
      // R.id.tv_skip, and the break skips tv_title and v_bg.
      id = R.id.gl_split;
      Guideline glSplit = rootView.findViewById(id);
      if (glSplit == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = rootView.findViewById(id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tv_sign_in;
      TextView tvSignIn = rootView.findViewById(id);
      if (tvSignIn == null) {
        break missingId;
      }

      id = R.id.tv_sign_up;
      TextView tvSignUp = rootView.findViewById(id);
      if (tvSignUp == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = rootView.findViewById(id);
      if (vBg == null) {
        break missingId;
      }

      return new FragmentSignGuideBinding((ConstraintLayout) rootView, glSplit, ivPreview, tvSignIn,
          tvSignUp, tvSkip, tvTitle, vBg);
    }
    // Reached only through a break, so id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
