/*
 * Binds the fragment_about layout to typed fields: a logo, a header image, the app name, version
 * texts, and a set of link-style texts separated by divider views. inflate inflates the layout and
 * passes the root to bind, which resolves fifteen child views in a fixed order. An instance exists
 * only once every lookup has returned a view. All fields are final and public except root, which
 * callers read through getRoot.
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
import com.ralvivik.elfinbook.ui.Widgets.RoundImage.RoundedImageView;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Declared as the project's RoundedImageView, so the iv_logo view in the layout must be that
   * class or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivLogo;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRecommendToFriends;

  @NonNull
  public final TextView tvToRate;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVipAgreement;

  /**
   * Plain View used as a divider. The four split fields are typed only as View, so any view type
   * in the layout satisfies them.
   */
  @NonNull
  public final View vBottomSplitOne;

  @NonNull
  public final View vBottomSplitTwo;

  @NonNull
  public final View vSplitOne;

  @NonNull
  public final View vSplitTwo;

  /**
   * Takes the root plus fifteen children; it is private so bind is the only way in, which keeps
   * every field non-null.
   */
  private FragmentAboutBinding(@NonNull ConstraintLayout root, @NonNull RoundedImageView ivLogo,
      @NonNull ImageView ivTopBg, @NonNull TextView tvAgreement, @NonNull TextView tvAppName,
      @NonNull TextView tvNewVersion, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvRecommendToFriends, @NonNull TextView tvToRate,
      @NonNull TextView tvUpgrade, @NonNull TextView tvVersion, @NonNull TextView tvVipAgreement,
      @NonNull View vBottomSplitOne, @NonNull View vBottomSplitTwo, @NonNull View vSplitOne,
      @NonNull View vSplitTwo) {
    this.root = root;
    this.ivLogo = ivLogo;
    this.ivTopBg = ivTopBg;
    this.tvAgreement = tvAgreement;
    this.tvAppName = tvAppName;
    this.tvNewVersion = tvNewVersion;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRecommendToFriends = tvRecommendToFriends;
    this.tvToRate = tvToRate;
    this.tvUpgrade = tvUpgrade;
    this.tvVersion = tvVersion;
    this.tvVipAgreement = tvVipAgreement;
    this.vBottomSplitOne = vBottomSplitOne;
    this.vBottomSplitTwo = vBottomSplitTwo;
    this.vSplitOne = vSplitOne;
    this.vSplitTwo = vSplitTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false and attaching is handled below; with attachToParent true, a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups follow the field order, from iv_logo first to v_split_two last.
    missingId: {
      id = R.id.iv_logo;
      RoundedImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_new_version;
      TextView tvNewVersion = rootView.findViewById(id);
      if (tvNewVersion == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_recommend_to_friends;
      TextView tvRecommendToFriends = rootView.findViewById(id);
      if (tvRecommendToFriends == null) {
        break missingId;
      }

      id = R.id.tv_to_rate;
      TextView tvToRate = rootView.findViewById(id);
      if (tvToRate == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = rootView.findViewById(id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_vip_agreement;
      TextView tvVipAgreement = rootView.findViewById(id);
      if (tvVipAgreement == null) {
        break missingId;
      }

      // The divider lookups come after the text lookups; since they are typed only as View, they
      // fail only when the ID is absent.
      id = R.id.v_bottom_split_one;
      View vBottomSplitOne = rootView.findViewById(id);
      if (vBottomSplitOne == null) {
        break missingId;
      }

      id = R.id.v_bottom_split_two;
      View vBottomSplitTwo = rootView.findViewById(id);
      if (vBottomSplitTwo == null) {
        break missingId;
      }

      id = R.id.v_split_one;
      View vSplitOne = rootView.findViewById(id);
      if (vSplitOne == null) {
        break missingId;
      }

      id = R.id.v_split_two;
      View vSplitTwo = rootView.findViewById(id);
      if (vSplitTwo == null) {
        break missingId;
      }

      // All fifteen lookups passed; the root cast needs the top element of fragment_about to be a
      // ConstraintLayout.
      return new FragmentAboutBinding((ConstraintLayout) rootView, ivLogo, ivTopBg, tvAgreement,
          tvAppName, tvNewVersion, tvPrivacyPolicy, tvRecommendToFriends, tvToRate, tvUpgrade,
          tvVersion, tvVipAgreement, vBottomSplitOne, vBottomSplitTwo, vSplitOne, vSplitTwo);
    }
    // getResourceName gives the package:type/entry form, for example
    // com.ralvivik.elfinbook:id/v_split_two.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so the message names exactly one view: the first one missing in
    // lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
