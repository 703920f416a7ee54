/*
 * Wraps the include_colors_bar layout: three icon-and-label pairs, each inside a
 * QMUIRoundFrameLayout, and one QMUISlider. inflate creates the view tree and calls bind. bind
 * looks up the ten children one after another and builds the holder only when all are present. A
 * missing child ends the lookups at once, and its id becomes the text of a NullPointerException.
 * All references are final, and getRoot returns the ConstraintLayout the lookups ran against.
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
import com.qmuiteam.qmui.widget.QMUISlider;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;

public final class IncludeColorsBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contrastIcon;

  @NonNull
  public final ImageView lightIcon;

  @NonNull
  public final ImageView saturationIcon;

  @NonNull
  public final QMUIRoundFrameLayout contrastLayout;

  @NonNull
  public final QMUIRoundFrameLayout lightLayout;

  @NonNull
  public final QMUIRoundFrameLayout saturationLayout;

  @NonNull
  public final QMUISlider adjustSlider;

  @NonNull
  public final TextView contrastText;

  @NonNull
  public final TextView lightText;

  @NonNull
  public final TextView saturationText;

  /**
   * Private so that construction happens only after bind has checked all ten views for null.
   */
  private IncludeColorsBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contrastIcon, @NonNull ImageView lightIcon,
      @NonNull ImageView saturationIcon, @NonNull QMUIRoundFrameLayout contrastLayout,
      @NonNull QMUIRoundFrameLayout lightLayout, @NonNull QMUIRoundFrameLayout saturationLayout,
      @NonNull QMUISlider adjustSlider, @NonNull TextView contrastText, @NonNull TextView lightText,
      @NonNull TextView saturationText) {
    this.rootView = rootView;
    this.contrastIcon = contrastIcon;
    this.lightIcon = lightIcon;
    this.saturationIcon = saturationIcon;
    this.contrastLayout = contrastLayout;
    this.lightLayout = lightLayout;
    this.saturationLayout = saturationLayout;
    this.adjustSlider = adjustSlider;
    this.contrastText = contrastText;
    this.lightText = lightText;
    this.saturationText = saturationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeColorsBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeColorsBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; attachment is done separately below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_colors_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeColorsBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run icons first, then the round layouts, slider and texts; this order decides
      // which id is reported when more than one is missing, e.g. iv_light before tv_light.
      id = R.id.iv_contrast;
      ImageView contrastIcon = rootView.findViewById(id);
      if (contrastIcon == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView lightIcon = rootView.findViewById(id);
      if (lightIcon == null) {
        break missingId;
      }

      id = R.id.iv_saturation;
      ImageView saturationIcon = rootView.findViewById(id);
      if (saturationIcon == null) {
        break missingId;
      }

      id = R.id.rlf_contrast;
      QMUIRoundFrameLayout contrastLayout = rootView.findViewById(id);
      if (contrastLayout == null) {
        break missingId;
      }

      id = R.id.rlf_light;
      QMUIRoundFrameLayout lightLayout = rootView.findViewById(id);
      if (lightLayout == null) {
        break missingId;
      }

      id = R.id.rlf_saturation;
      QMUIRoundFrameLayout saturationLayout = rootView.findViewById(id);
      if (saturationLayout == null) {
        break missingId;
      }

      id = R.id.slider_adjust;
      // A view with this id that is not a QMUISlider throws ClassCastException on assignment
      // rather than reaching the missing-view path.
      QMUISlider adjustSlider = rootView.findViewById(id);
      if (adjustSlider == null) {
        break missingId;
      }

      id = R.id.tv_contrast;
      TextView contrastText = rootView.findViewById(id);
      if (contrastText == null) {
        break missingId;
      }

      id = R.id.tv_light;
      TextView lightText = rootView.findViewById(id);
      if (lightText == null) {
        break missingId;
      }

      id = R.id.tv_saturation;
      TextView saturationText = rootView.findViewById(id);
      if (saturationText == null) {
        break missingId;
      }

      // Built only when all ten lookups succeed; the root cast happens here, after the lookups.
      return new IncludeColorsBarBinding((ConstraintLayout) rootView, contrastIcon, lightIcon,
          saturationIcon, contrastLayout, lightLayout, saturationLayout, adjustSlider,
          contrastText, lightText, saturationText);
    }
    // id holds the value from the failed lookup, which getResourceName turns into a readable
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
