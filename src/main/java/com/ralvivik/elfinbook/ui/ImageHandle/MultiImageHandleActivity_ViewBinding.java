/*
 * Wires MultiImageHandleActivity to its layout through ButterKnife. The constructor resolves each
 * id under source and assigns typed views to the activity: the crop view, the photo counter text,
 * the loading panel and the magnifier. It routes clicks on the back, original, recovery, previous,
 * next and delete views to activity methods. unbind clears those fields and listeners in one pass.
 * The six private view fields keep each clicked view reachable so its listener can be removed,
 * even when the activity has no field for that view.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;
import com.ralvivik.elfinbook.ui.Widgets.MagnifierView;

public class MultiImageHandleActivity_ViewBinding implements Unbinder {
  private MultiImageHandleActivity target;

  private View viewNormalToolbarLeft;

  private View viewIcOriginal;

  private View viewIcRecovery;

  private View viewBefore;

  private View viewNext;

  private View viewIcDeleltes;

  /**
   * source is the root searched for every id; a missing id or a view of the wrong class throws, so
   * the layout must contain all twelve ids used below.
   */
  public MultiImageHandleActivity_ViewBinding(final MultiImageHandleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.cropImage = Utils.findRequiredViewAsType(source, R.id.crop_image, "field 'cropImage'", CropImageView.class);
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    target.phptoNum = Utils.findRequiredViewAsType(source, R.id.phpto_num, "field 'phptoNum'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    // icOriginal is both a field and a click target, so the one looked-up view is cast to
    // ImageView for the activity and also kept in viewIcOriginal for unbind.
    view = Utils.findRequiredView(source, R.id.ic_original, "field 'icOriginal' and method 'toOriginal'");
    target.icOriginal = Utils.castView(view, R.id.ic_original, "field 'icOriginal'", ImageView.class);
    viewIcOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOriginal();
      }
    });
    target.magnifierView = Utils.findRequiredViewAsType(source, R.id.magnifier_view, "field 'magnifierView'", MagnifierView.class);
    // The view with id ic_recovery calls toFinish, not a recovery method; that pairing of id and
    // handler exists only here.
    view = Utils.findRequiredView(source, R.id.ic_recovery, "method 'toFinish'");
    viewIcRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.before, "method 'before'");
    viewBefore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.before();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_deleltes, "method 'deletes'");
    viewIcDeleltes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletes();
      }
    });
  }

  @Override
  public void unbind() {
    MultiImageHandleActivity target = this.target;
    // A second call throws because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to views of the layout it was bound to.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.cropImage = null;
    target.normalToolbarRightTxt = null;
    target.phptoNum = null;
    target.loading = null;
    target.icOriginal = null;
    target.magnifierView = null;

    // Each listener holds the activity; detaching it before dropping the private reference removes
    // that link from view to activity.
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewIcOriginal.setOnClickListener(null);
    viewIcOriginal = null;
    viewIcRecovery.setOnClickListener(null);
    viewIcRecovery = null;
    viewBefore.setOnClickListener(null);
    viewBefore = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewIcDeleltes.setOnClickListener(null);
    viewIcDeleltes = null;
  }
}
