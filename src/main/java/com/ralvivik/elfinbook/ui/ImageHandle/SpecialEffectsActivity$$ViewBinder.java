/*
 * Connects the views of the activity's layout to the fields of a SpecialEffectsActivity and sends
 * taps on five views to its handler methods. bind finds each id with findRequiredView, casts it to
 * the field's type with castView and stores it in the target, passing a text that names the
 * binding. The five click-only or click-and-field views get a DebouncingOnClickListener whose
 * doClick calls the matching target method. unbind clears the nine stored fields.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.PinchImageView;

/**
 * T is bounded by SpecialEffectsActivity so the binder can assign the activity's package-private
 * fields directly.
 */
public class SpecialEffectsActivity$$ViewBinder<T extends SpecialEffectsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.test_image, "field 'testImage'");
    target.testImage = finder.castView(view, R.id.test_image, "field 'testImage'");
    view = finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'");
    target.actRecycleview = finder.castView(view, R.id.act_recycleview, "field 'actRecycleview'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.seek_hue, "field 'seekHue'");
    target.seekHue = finder.castView(view, R.id.seek_hue, "field 'seekHue'");
    view = finder.findRequiredView(source, R.id.seek_luminance, "field 'seekLuminance'");
    target.seekLuminance = finder.castView(view, R.id.seek_luminance, "field 'seekLuminance'");
    view = finder.findRequiredView(source, R.id.seek_saturation, "field 'seekSaturation'");
    target.seekSaturation = finder.castView(view, R.id.seek_saturation, "field 'seekSaturation'");
    view = finder.findRequiredView(source, R.id.filter_menu, "field 'filterMenu'");
    target.filterMenu = finder.castView(view, R.id.filter_menu, "field 'filterMenu'");
    // close_filter is both a field and a click source, so the found View is stored without
    // castView and the same view then receives the listener.
    view = finder.findRequiredView(source, R.id.close_filter, "field 'closeFilter' and method 'colseFilter'");
    target.closeFilter = view;
    // DebouncingOnClickListener is ButterKnife's listener that ignores taps coming too close
    // together, so rapid taps call the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colseFilter();
      }
    });
    view = finder.findRequiredView(source, R.id.alter_floder_name, "field 'alterFloderName'");
    target.alterFloderName = finder.castView(view, R.id.alter_floder_name, "field 'alterFloderName'");
    // The remaining ids are bound only for clicks; the views are not kept in fields, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.save_ok_btn, "method 'saveImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveImg();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.effect_roate, "method 'toRoate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRoate();
      }
    });
    view = finder.findRequiredView(source, R.id.effect_control, "method 'effectControl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.effectControl();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind only nulls the fields; the click listeners set in bind stay attached to their views.
    target.testImage = null;
    target.actRecycleview = null;
    target.toolbar = null;
    target.seekHue = null;
    target.seekLuminance = null;
    target.seekSaturation = null;
    target.filterMenu = null;
    target.closeFilter = null;
    target.alterFloderName = null;
  }
}
