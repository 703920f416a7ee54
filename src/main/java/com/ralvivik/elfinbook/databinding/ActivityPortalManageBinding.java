/*
 * Holds typed references to the portal management layout. The views are a nested toolbar binding,
 * an rl_intro layout with tv_intro and iv_close_intro, six name groups (cat, heart, ice cream,
 * leg, moon, whale) each with an ImageView, LinearLayout and TextView, and one extra LinearLayout.
 * inflate loads the layout and passes its root to bind, which searches for twenty-three ids in a
 * fixed order. The included toolbar view is wrapped in its own binding before the remaining
 * lookups. If every lookup succeeds, the holder is built with the root cast to LinearLayout;
 * otherwise bind throws a NullPointerException naming the first missing id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActivityPortalManageBinding implements ViewBinding {
  /**
   * Returned by getRoot; the only field not found by id, taken directly from the view passed to
   * bind.
   */
  private final LinearLayout rootView;

  /**
   * A binding object, not a View; its views are reached through that binding's own fields.
   */
  public final ToolbarTypeNewBinding includeToolbar;

  public final ImageView ivCloseIntro;

  public final ImageView ivPortalCat;

  public final ImageView ivPortalHeart;

  public final ImageView ivPortalIceCream;

  public final ImageView ivPortalLeg;

  public final ImageView ivPortalMoon;

  public final ImageView ivPortalWhale;

  public final LinearLayout llPortalCat;

  public final LinearLayout llPortalHeart;

  public final LinearLayout llPortalIceCream;

  /**
   * Looked up under its own id, separately from llPortalIceCream, so both ids must exist in the
   * layout.
   */
  public final LinearLayout llPortalIceCreamee;

  public final LinearLayout llPortalLeg;

  public final LinearLayout llPortalMoon;

  public final LinearLayout llPortalWhale;

  public final RelativeLayout rlIntro;

  public final TextView tvIntro;

  public final TextView tvPortalCat;

  public final TextView tvPortalHeart;

  public final TextView tvPortalIceCream;

  public final TextView tvPortalLeg;

  public final TextView tvPortalMoon;

  public final TextView tvPortalWhale;

  /**
   * Parameter order must match the argument list at the end of bind exactly. Many neighbouring
   * parameters share a type, so a swap would still compile but bind the wrong views.
   */
  private ActivityPortalManageBinding(LinearLayout rootView,
      ToolbarTypeNewBinding includeToolbar, ImageView ivCloseIntro,
      ImageView ivPortalCat, ImageView ivPortalHeart,
      ImageView ivPortalIceCream, ImageView ivPortalLeg,
      ImageView ivPortalMoon, ImageView ivPortalWhale,
      LinearLayout llPortalCat, LinearLayout llPortalHeart,
      LinearLayout llPortalIceCream, LinearLayout llPortalIceCreamee,
      LinearLayout llPortalLeg, LinearLayout llPortalMoon,
      LinearLayout llPortalWhale, RelativeLayout rlIntro,
      TextView tvIntro, TextView tvPortalCat, TextView tvPortalHeart,
      TextView tvPortalIceCream, TextView tvPortalLeg,
      TextView tvPortalMoon, TextView tvPortalWhale) {
    this.rootView = rootView;
    this.includeToolbar = includeToolbar;
    this.ivCloseIntro = ivCloseIntro;
    this.ivPortalCat = ivPortalCat;
    this.ivPortalHeart = ivPortalHeart;
    this.ivPortalIceCream = ivPortalIceCream;
    this.ivPortalLeg = ivPortalLeg;
    this.ivPortalMoon = ivPortalMoon;
    this.ivPortalWhale = ivPortalWhale;
    this.llPortalCat = llPortalCat;
    this.llPortalHeart = llPortalHeart;
    this.llPortalIceCream = llPortalIceCream;
    this.llPortalIceCreamee = llPortalIceCreamee;
    this.llPortalLeg = llPortalLeg;
    this.llPortalMoon = llPortalMoon;
    this.llPortalWhale = llPortalWhale;
    this.rlIntro = rlIntro;
    this.tvIntro = tvIntro;
    this.tvPortalCat = tvPortalCat;
    this.tvPortalHeart = tvPortalHeart;
    this.tvPortalIceCream = tvPortalIceCream;
    this.tvPortalLeg = tvPortalLeg;
    this.tvPortalMoon = tvPortalMoon;
    this.tvPortalWhale = tvPortalWhale;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPortalManageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPortalManageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here; adding to it happens under
    // attachToParent, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_portal_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPortalManageBinding bind(View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // Lookups run in field order. With iv_portal_moon and tv_portal_moon both gone, only
    // iv_portal_moon is reported.
    missingId: {
      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The toolbar include is found as a plain View and then passed to
      // ToolbarTypeNewBinding.bind, so the nested binding is created before any of the remaining
      // lookups.
      ToolbarTypeNewBinding binding_includeToolbar = ToolbarTypeNewBinding.bind(includeToolbar);

      id = R.id.iv_close_intro;
      ImageView ivCloseIntro = rootView.findViewById(id);
      if (ivCloseIntro == null) {
        break missingId;
      }

      id = R.id.iv_portal_cat;
      ImageView ivPortalCat = rootView.findViewById(id);
      if (ivPortalCat == null) {
        break missingId;
      }

      id = R.id.iv_portal_heart;
      ImageView ivPortalHeart = rootView.findViewById(id);
      if (ivPortalHeart == null) {
        break missingId;
      }

      id = R.id.iv_portal_ice_cream;
      ImageView ivPortalIceCream = rootView.findViewById(id);
      if (ivPortalIceCream == null) {
        break missingId;
      }

      id = R.id.iv_portal_leg;
      ImageView ivPortalLeg = rootView.findViewById(id);
      if (ivPortalLeg == null) {
        break missingId;
      }

      id = R.id.iv_portal_moon;
      ImageView ivPortalMoon = rootView.findViewById(id);
      if (ivPortalMoon == null) {
        break missingId;
      }

      id = R.id.iv_portal_whale;
      ImageView ivPortalWhale = rootView.findViewById(id);
      if (ivPortalWhale == null) {
        break missingId;
      }

      // findViewById infers its return type from the assignment, so a view of another type under
      // one of these ids throws ClassCastException rather than producing null.
      id = R.id.ll_portal_cat;
      LinearLayout llPortalCat = rootView.findViewById(id);
      if (llPortalCat == null) {
        break missingId;
      }

      id = R.id.ll_portal_heart;
      LinearLayout llPortalHeart = rootView.findViewById(id);
      if (llPortalHeart == null) {
        break missingId;
      }

      id = R.id.ll_portal_ice_cream;
      LinearLayout llPortalIceCream = rootView.findViewById(id);
      if (llPortalIceCream == null) {
        break missingId;
      }

      id = R.id.ll_portal_ice_creamee;
      LinearLayout llPortalIceCreamee = rootView.findViewById(id);
      if (llPortalIceCreamee == null) {
        break missingId;
      }

      id = R.id.ll_portal_leg;
      LinearLayout llPortalLeg = rootView.findViewById(id);
      if (llPortalLeg == null) {
        break missingId;
      }

      id = R.id.ll_portal_moon;
      LinearLayout llPortalMoon = rootView.findViewById(id);
      if (llPortalMoon == null) {
        break missingId;
      }

      id = R.id.ll_portal_whale;
      LinearLayout llPortalWhale = rootView.findViewById(id);
      if (llPortalWhale == null) {
        break missingId;
      }

      // rl_intro must be a RelativeLayout for the same reason, or the assignment throws before the
      // null check.
      id = R.id.rl_intro;
      RelativeLayout rlIntro = rootView.findViewById(id);
      if (rlIntro == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = rootView.findViewById(id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_portal_cat;
      TextView tvPortalCat = rootView.findViewById(id);
      if (tvPortalCat == null) {
        break missingId;
      }

      id = R.id.tv_portal_heart;
      TextView tvPortalHeart = rootView.findViewById(id);
      if (tvPortalHeart == null) {
        break missingId;
      }

      id = R.id.tv_portal_ice_cream;
      TextView tvPortalIceCream = rootView.findViewById(id);
      if (tvPortalIceCream == null) {
        break missingId;
      }

      id = R.id.tv_portal_leg;
      TextView tvPortalLeg = rootView.findViewById(id);
      if (tvPortalLeg == null) {
        break missingId;
      }

      id = R.id.tv_portal_moon;
      TextView tvPortalMoon = rootView.findViewById(id);
      if (tvPortalMoon == null) {
        break missingId;
      }

      id = R.id.tv_portal_whale;
      TextView tvPortalWhale = rootView.findViewById(id);
      if (tvPortalWhale == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all twenty-three lookups pass; a layout with
      // another root type throws ClassCastException here.
      return new ActivityPortalManageBinding((LinearLayout) rootView, binding_includeToolbar,
          ivCloseIntro, ivPortalCat, ivPortalHeart, ivPortalIceCream, ivPortalLeg, ivPortalMoon,
          ivPortalWhale, llPortalCat, llPortalHeart, llPortalIceCream, llPortalIceCreamee,
          llPortalLeg, llPortalMoon, llPortalWhale, rlIntro, tvIntro, tvPortalCat, tvPortalHeart,
          tvPortalIceCream, tvPortalLeg, tvPortalMoon, tvPortalWhale);
    }
    // getResourceName yields the package-qualified name of the id, so the message names the view
    // instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
