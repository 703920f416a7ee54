/*
 * Gives typed access to the nine required views of the fragment_new_user_protocol layout: a
 * Guideline, an ImageView, a ScrollView and six TextViews. Every path goes through bind, which
 * looks the views up one by one while keeping the current ID, and leaves the labeled block on the
 * first null. The constructor runs only when all nine are present. Otherwise the kept ID is
 * resolved to its resource name and thrown in a NullPointerException.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class FragmentNewUserProtocolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper, yet it is looked up and required like any visible
   * child, so removing guide_line from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvDisagree;

  @NonNull
  public final TextView tvDisagreeForView;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTipsContent;

  @NonNull
  public final TextView tvWelcome;

  private FragmentNewUserProtocolBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine, @NonNull ImageView ivLogo, @NonNull ScrollView svContent,
      @NonNull TextView tvAgree, @NonNull TextView tvDisagree, @NonNull TextView tvDisagreeForView,
      @NonNull TextView tvTips, @NonNull TextView tvTipsContent, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.ivLogo = ivLogo;
    this.svContent = svContent;
    this.tvAgree = tvAgree;
    this.tvDisagree = tvDisagree;
    this.tvDisagreeForView = tvDisagreeForView;
    this.tvTips = tvTips;
    this.tvTipsContent = tvTipsContent;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewUserProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewUserProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root. Adding to parent is done by
    // hand below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_user_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewUserProtocolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error message: the first absent ID in this sequence is the one
      // named. For example, a layout lacking both tv_tips and tv_welcome reports tv_tips.
      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = rootView.findViewById(id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_disagree;
      TextView tvDisagree = rootView.findViewById(id);
      if (tvDisagree == null) {
        break missingId;
      }

      id = R.id.tv_disagree_for_view;
      TextView tvDisagreeForView = rootView.findViewById(id);
      if (tvDisagreeForView == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_tips_content;
      TextView tvTipsContent = rootView.findViewById(id);
      if (tvTipsContent == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = rootView.findViewById(id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The cast happens only after all nine lookups, so a rootView that is not a ConstraintLayout
      // fails here with ClassCastException rather than with the missing-ID message.
      return new FragmentNewUserProtocolBinding((ConstraintLayout) rootView, guideLine, ivLogo,
          svContent, tvAgree, tvDisagree, tvDisagreeForView, tvTips, tvTipsContent, tvWelcome);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
