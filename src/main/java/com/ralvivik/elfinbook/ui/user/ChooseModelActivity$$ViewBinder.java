/*
 * Connects ChooseModelActivity to its layout. The toolbar views and the four check-mark images are
 * stored on the activity, and four option rows get debounced click listeners that call modelAuto,
 * modelEnhance, modelBW and modelSelf. unbind clears the six stored fields after bind.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class ChooseModelActivity$$ViewBinder<T extends ChooseModelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back view is both stored and clickable, so it is found once and the same view is cast
    // and given the listener.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.modelEnhanceImage = finder.castView(finder.findRequiredView(source, R.id.model_enhance_image, "field 'modelEnhanceImage'"), R.id.model_enhance_image, "field 'modelEnhanceImage'");
    target.modelBwImage = finder.castView(finder.findRequiredView(source, R.id.model_bw_image, "field 'modelBwImage'"), R.id.model_bw_image, "field 'modelBwImage'");
    target.modelSlefImage = finder.castView(finder.findRequiredView(source, R.id.model_slef_image, "field 'modelSlefImage'"), R.id.model_slef_image, "field 'modelSlefImage'");
    target.modelAutoImage = finder.castView(finder.findRequiredView(source, R.id.model_auto_image, "field 'modelAutoImage'"), R.id.model_auto_image, "field 'modelAutoImage'");
    // The option rows are looked up only to attach a listener and are never stored on target, so
    // unbind has nothing to clear for them. Each id must still exist in the layout, or
    // findRequiredView fails.
    view = finder.findRequiredView(source, R.id.model_auto, "method 'modelAuto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.modelAuto();
      }
    });
    view = finder.findRequiredView(source, R.id.model_enhance, "method 'modelEnhance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.modelEnhance();
      }
    });
    view = finder.findRequiredView(source, R.id.model_bw, "method 'modelBW'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.modelBW();
      }
    });
    view = finder.findRequiredView(source, R.id.model_slef, "method 'modelSelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.modelSelf();
      }
    });
  }

  /**
   * Clears the six fields that bind stored. The back listener and the four row listeners stay
   * attached to their views.
   */
  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.modelEnhanceImage = null;
    target.modelBwImage = null;
    target.modelSlefImage = null;
    target.modelAutoImage = null;
  }
}
