/*
 * Attaches the views of a CodeUseActivity layout to its fields and detaches them again, in the
 * form ButterKnife generates for that activity. bind looks up each required view by id in the
 * source, casts it to the field's type and stores it on the target. The back-arrow view also gets
 * a click listener that calls target.back(). unbind sets the same six fields to null, so it
 * belongs after bind.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class CodeUseActivity$$ViewBinder<T extends CodeUseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back-arrow view is kept in a local because it is needed twice: once for the field and
    // once to attach the click listener.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarRight = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right, "field 'normalToolbarRight'"), R.id.normal_toolbar_right, "field 'normalToolbarRight'");
    target.codeInput = finder.castView(finder.findRequiredView(source, R.id.code_input, "field 'codeInput'"), R.id.code_input, "field 'codeInput'");
    target.mBtnScan = finder.castView(finder.findRequiredView(source, R.id.btn_scan, "field 'mBtnScan'"), R.id.btn_scan, "field 'mBtnScan'");
    target.mTvConfirm = finder.castView(finder.findRequiredView(source, R.id.use_code_ok, "field 'mTvConfirm'"), R.id.use_code_ok, "field 'mTvConfirm'");
  }

  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRight = null;
    target.codeInput = null;
    target.mBtnScan = null;
    target.mTvConfirm = null;
  }
}
