/*
 * Looks up the crop view by id in the inflated layout and stores it in CutFragment.cutCropImage;
 * binding fails if the view is absent, and unbind sets the field back to null so later code can
 * test it.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;

// Generated code from Butter Knife. Do not modify!
public class CutFragment$$ViewBinder<T extends CutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cut_crop_image, "field 'cutCropImage'");
    target.cutCropImage = finder.castView(view, R.id.cut_crop_image, "field 'cutCropImage'");
  }

  @Override public void unbind(T target) {
    target.cutCropImage = null;
  }
}
