/*
 * Wraps the new_toolbar_special view tree under a LinearLayout root and exposes one TextView and
 * five ImageViews found inside it. Both inflate overloads end in bind, which can also take an
 * existing view. bind looks up each child in field order and constructs the object only after all
 * six are present, so callers can use every field without null checks.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class NewToolbarSpecialBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView alterFloderName;

  public final ImageView alterPaperDel;

  public final ImageView effectControl;

  public final ImageView effectPortal;

  public final ImageView effectRoate;

  public final ImageView normalToolbarLeft;

  private NewToolbarSpecialBinding(LinearLayout rootView, TextView alterFloderName,
      ImageView alterPaperDel, ImageView effectControl, ImageView effectPortal, ImageView effectRoate,
      ImageView normalToolbarLeft) {
    this.rootView = rootView;
    this.alterFloderName = alterFloderName;
    this.alterPaperDel = alterPaperDel;
    this.effectControl = effectControl;
    this.effectPortal = effectPortal;
    this.effectRoate = effectRoate;
    this.normalToolbarLeft = normalToolbarLeft;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NewToolbarSpecialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation passes false so parent only provides layout parameters. addView below does the
   * attaching when attachToParent is true, and then parent must be non-null.
   */
  public static NewToolbarSpecialBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_toolbar_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup overwrites id before it runs, and the first null leaves the block. For example,
   * with alter_floder_name and alter_paper_del found but effect_control missing, the exception
   * names effect_control. effect_portal, effect_roate and normal_toolbar_left are not searched.
   * Each found view is assigned to its declared type, so a view of another type under one of these
   * ids throws ClassCastException instead.
   */
  public static NewToolbarSpecialBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.alter_floder_name;
      TextView alterFloderName = rootView.findViewById(id);
      if (alterFloderName == null) {
        break missingId;
      }

      id = R.id.alter_paper_del;
      ImageView alterPaperDel = rootView.findViewById(id);
      if (alterPaperDel == null) {
        break missingId;
      }

      id = R.id.effect_control;
      ImageView effectControl = rootView.findViewById(id);
      if (effectControl == null) {
        break missingId;
      }

      id = R.id.effect_portal;
      ImageView effectPortal = rootView.findViewById(id);
      if (effectPortal == null) {
        break missingId;
      }

      id = R.id.effect_roate;
      ImageView effectRoate = rootView.findViewById(id);
      if (effectRoate == null) {
        break missingId;
      }

      id = R.id.normal_toolbar_left;
      ImageView normalToolbarLeft = rootView.findViewById(id);
      if (normalToolbarLeft == null) {
        break missingId;
      }

      // Only now is the root cast, so a root that is not a LinearLayout is reported after all
      // children were found.
      return new NewToolbarSpecialBinding((LinearLayout) rootView, alterFloderName, alterPaperDel,
          effectControl, effectPortal, effectRoate, normalToolbarLeft);
    }
    // Resolves the last attempted id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
