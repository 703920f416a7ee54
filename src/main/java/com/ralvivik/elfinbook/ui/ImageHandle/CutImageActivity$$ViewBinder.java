/*
 * Connects CutImageActivity to its layout: bind looks up each required view in source and stores
 * five of them in the activity's fields. It also attaches click listeners that call back,
 * recovery, origal and cutOk on the activity. unbind later clears those fields, so it belongs
 * after a bind for the same target. Each lookup's description text names the field or method that
 * needed the view, and the Finder supplies the views from source.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class CutImageActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.ImageHandle.CutImageActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each view that both fills a field and needs a listener, and it is
        // reassigned for each button below.
        View view;
        // findRequiredView fails with the given description when the id is absent from source, so
        // every id used here must exist in the layout.
        view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
        target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls back only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.back();
                    }
                });
        // The result type comes from the cropImage field it is assigned to, so this line needs no
        // explicit cast.
        target.cropImage = finder.castView((View) finder.findRequiredView(source, R.id.crop_image, "field 'cropImage'"), R.id.crop_image, "field 'cropImage'");
        target.ivTest = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_test, "field 'ivTest'"), R.id.iv_test, "field 'ivTest'");
        target.normalToolbarTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        target.normalToolbarRightTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'"), R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
        // The three buttons from here on only get listeners and have no matching fields.
        view = finder.findRequiredView(source, R.id.cut_recovery_btn, "method 'recovery'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.recovery();
                    }
                });
        view = finder.findRequiredView(source, R.id.cut_orignal_btn, "method 'origal'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.origal();
                    }
                });
        view = finder.findRequiredView(source, R.id.cut_ok_btn, "");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.cutOk();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views and still hold the
        // target.
        target.normalToolbarLeft = null;
        target.cropImage = null;
        target.ivTest = null;
        target.normalToolbarTitle = null;
        target.normalToolbarRightTxt = null;
    }
}
