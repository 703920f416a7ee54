/*
 * Gives typed access to a filter panel laid out by special_effect_filter_layout, holding three
 * AppCompatSeekBar views for hue, luminance and saturation under a LinearLayout root. inflate ends
 * in bind, which checks the root's type first, then looks up the three bars in order and throws on
 * the first id it can't find.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class SpecialEffectFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, so it and getRoot() return one object.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatSeekBar seekHue;

  @NonNull
  public final AppCompatSeekBar seekLuminance;

  @NonNull
  public final AppCompatSeekBar seekSaturation;

  private SpecialEffectFilterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull AppCompatSeekBar seekHue,
      @NonNull AppCompatSeekBar seekLuminance, @NonNull AppCompatSeekBar seekSaturation) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.seekHue = seekHue;
    this.seekLuminance = seekLuminance;
    this.seekSaturation = seekSaturation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialEffectFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialEffectFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is only attached by addView when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.special_effect_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialEffectFilterLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Casting before any lookup means a root of another type fails with ClassCastException even
      // when every seek bar exists, and no id is reported.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.seek_hue;
      AppCompatSeekBar seekHue = rootView.findViewById(id);
      if (seekHue == null) {
        break missingId;
      }

      id = R.id.seek_luminance;
      AppCompatSeekBar seekLuminance = rootView.findViewById(id);
      if (seekLuminance == null) {
        break missingId;
      }

      id = R.id.seek_saturation;
      AppCompatSeekBar seekSaturation = rootView.findViewById(id);
      if (seekSaturation == null) {
        break missingId;
      }

      return new SpecialEffectFilterLayoutBinding((LinearLayout) rootView, rootLayout, seekHue,
          seekLuminance, seekSaturation);
    }
    // Here id names the bar that broke out; for a layout lacking only seek_saturation, hue and
    // luminance are found first and the message ends with the resource name for seek_saturation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
