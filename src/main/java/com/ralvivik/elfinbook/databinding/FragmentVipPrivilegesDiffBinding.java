/*
 * Binds the fragment_vip_privileges_diff layout to four views: a back image, a title, a ViewPager2
 * and an IOSIndicator. inflate builds the tree and calls bind. bind returns an object only when
 * all four ids are present under a ConstraintLayout root; otherwise it throws NullPointerException
 * naming the first missing id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.widget.IOSIndicator;

public final class FragmentVipPrivilegesDiffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IOSIndicator iiIndicator;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * A ViewPager2 shows no pages until a caller sets its adapter; this binding only holds the
   * reference.
   */
  @NonNull
  public final ViewPager2 vp2Privileges;

  /**
   * Private, so the only way to get an instance is through bind or inflate.
   */
  private FragmentVipPrivilegesDiffBinding(@NonNull ConstraintLayout rootView,
      @NonNull IOSIndicator iiIndicator, @NonNull ImageView ivBack, @NonNull TextView tvTitle,
      @NonNull ViewPager2 vp2Privileges) {
    this.rootView = rootView;
    this.iiIndicator = iiIndicator;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.vp2Privileges = vp2Privileges;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipPrivilegesDiffBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout params unset until it is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipPrivilegesDiffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and the addView below does the attaching, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_vip_privileges_diff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipPrivilegesDiffBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Example: if vp2_privileges is missing, the three earlier lookups succeed and the break
    // leaves id at R.id.vp2_privileges.
    missingId: {
      id = R.id.ii_indicator;
      IOSIndicator iiIndicator = rootView.findViewById(id);
      if (iiIndicator == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vp2_privileges;
      ViewPager2 vp2Privileges = rootView.findViewById(id);
      if (vp2Privileges == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentVipPrivilegesDiffBinding((ConstraintLayout) rootView, iiIndicator, ivBack,
          tvTitle, vp2Privileges);
    }
    // Reached only after a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
