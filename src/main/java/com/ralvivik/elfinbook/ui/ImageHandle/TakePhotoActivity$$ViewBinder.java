/*
 * Connects TakePhotoActivity to its layout: bind looks up each required view in the given source
 * by id, stores it in the activity's matching field, and attaches click listeners that forward to
 * the activity's handlers. unbind later clears those fields. bind has to run before any of the
 * activity's code reads the fields, because they stay null until then. The listeners capture
 * target directly, and unbind does not detach them.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

/**
 * T is bounded by TakePhotoActivity so the binder can write the activity's package-visible fields
 * and call its handler methods without casts.
 */
public class TakePhotoActivity$$ViewBinder<T extends TakePhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single View variable is reused for every lookup. Each lookup result is used right away,
    // for the field assignment and any listener, before the next lookup replaces it.
    View view;
    // findRequiredView throws when the id is missing from source, so a layout without any one of
    // these ids fails at bind time. The quoted description names the field or method, and Butter
    // Knife puts it in that error message.
    view = finder.findRequiredView(source, R.id.take_photo_tab, "field 'takePhotoTab'");
    target.takePhotoTab = finder.castView(view, R.id.take_photo_tab, "field 'takePhotoTab'");
    view = finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surfaceView, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.image_border, "field 'imageBorder'");
    target.imageBorder = finder.castView(view, R.id.image_border, "field 'imageBorder'");
    // flash_auto, flash_on and flash_off all call the same controlFlash(View) and pass the clicked
    // view along, so the handler tells the three apart by view id.
    view = finder.findRequiredView(source, R.id.flash_auto, "field 'flashAuto' and method 'controlFlash'");
    target.flashAuto = finder.castView(view, R.id.flash_auto, "field 'flashAuto'");
    // DebouncingOnClickListener drops a click that comes before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap runs doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlFlash(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flash_on, "field 'flashOn' and method 'controlFlash'");
    target.flashOn = finder.castView(view, R.id.flash_on, "field 'flashOn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlFlash(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flash_off, "field 'flashOff' and method 'controlFlash'");
    target.flashOff = finder.castView(view, R.id.flash_off, "field 'flashOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlFlash(p0);
      }
    });
    // The shutter button calls the no-argument takePhoto, so nothing about the clicked view
    // reaches the handler.
    view = finder.findRequiredView(source, R.id.take_photo, "field 'takePhoto' and method 'takePhoto'");
    target.takePhoto = finder.castView(view, R.id.take_photo, "field 'takePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.act_icon_iv, "field 'actIcon'");
    target.actIcon = finder.castView(view, R.id.act_icon_iv, "field 'actIcon'");
    view = finder.findRequiredView(source, R.id.act_num_txt, "field 'actNum'");
    target.actNum = finder.castView(view, R.id.act_num_txt, "field 'actNum'");
    // Tapping the thumbnail container opens the multi-photo handler. The container is both kept in
    // a field and clickable.
    view = finder.findRequiredView(source, R.id.act_photo_container, "field 'actPhotoContainer' and method 'handleMutil'");
    target.actPhotoContainer = finder.castView(view, R.id.act_photo_container, "field 'actPhotoContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMutil();
      }
    });
    view = finder.findRequiredView(source, R.id.take_photo_finish, "field 'takePhotoFinish' and method 'cancle'");
    target.takePhotoFinish = finder.castView(view, R.id.take_photo_finish, "field 'takePhotoFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
    // loading is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = view;
    view = finder.findRequiredView(source, R.id.phpto_num, "field 'phptoNum'");
    target.phptoNum = finder.castView(view, R.id.phpto_num, "field 'phptoNum'");
    view = finder.findRequiredView(source, R.id.take_photo_bar, "field 'takePhotoBar'");
    target.takePhotoBar = finder.castView(view, R.id.take_photo_bar, "field 'takePhotoBar'");
    view = finder.findRequiredView(source, R.id.take_photo_bottom, "field 'takePhotoBottom'");
    target.takePhotoBottom = finder.castView(view, R.id.take_photo_bottom, "field 'takePhotoBottom'");
    view = finder.findRequiredView(source, R.id.materialCircleView, "field 'materialCircleView'");
    target.materialCircleView = finder.castView(view, R.id.materialCircleView, "field 'materialCircleView'");
    view = finder.findRequiredView(source, R.id.flash_layout, "field 'flashLayout'");
    target.flashLayout = finder.castView(view, R.id.flash_layout, "field 'flashLayout'");
    view = finder.findRequiredView(source, R.id.focus_icon, "field 'focusIcon'");
    target.focusIcon = finder.castView(view, R.id.focus_icon, "field 'focusIcon'");
    view = finder.findRequiredView(source, R.id.test1, "field 'test1'");
    target.test1 = finder.castView(view, R.id.test1, "field 'test1'");
    view = finder.findRequiredView(source, R.id.take_pre, "field 'takePre'");
    target.takePre = finder.castView(view, R.id.take_pre, "field 'takePre'");
    view = finder.findRequiredView(source, R.id.voice_control, "field 'voiceControl' and method 'voiceControl'");
    target.voiceControl = finder.castView(view, R.id.voice_control, "field 'voiceControl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceControl();
      }
    });
    // The two mode tabs are looked up only to attach a listener. No field holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.take_photo_tab_one, "method 'toSingleTake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSingleTake();
      }
    });
    view = finder.findRequiredView(source, R.id.take_photo_tab_two, "method 'toMutilTake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMutilTake();
      }
    });
    // flash_ontrol calls the no-argument controlFlash overload, which shows or hides the flash
    // panel instead of choosing a flash mode.
    view = finder.findRequiredView(source, R.id.flash_ontrol, "method 'controlFlash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlFlash();
      }
    });
  }

  /**
   * Only the fields set in bind are nulled. Listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.takePhotoTab = null;
    target.surfaceView = null;
    target.imageBorder = null;
    target.flashAuto = null;
    target.flashOn = null;
    target.flashOff = null;
    target.takePhoto = null;
    target.actIcon = null;
    target.actNum = null;
    target.actPhotoContainer = null;
    target.takePhotoFinish = null;
    target.loading = null;
    target.phptoNum = null;
    target.takePhotoBar = null;
    target.takePhotoBottom = null;
    target.materialCircleView = null;
    target.flashLayout = null;
    target.focusIcon = null;
    target.test1 = null;
    target.takePre = null;
    target.voiceControl = null;
  }
}
