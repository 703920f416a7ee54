/*
 * Connects PdfViewActivity's layout views to its six fields and sends clicks on the toolbar back
 * icon and the right-hand button to back() and clearWaterImage(). bind fills every field before
 * the activity's initViews uses them, and unbind sets all six back to null.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class PdfViewActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.FileManage.PdfViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon is needed both as a field and as a click source, so the view is found once and
    // reused for both.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    // The PDF viewer and the page counter text are bound without click handlers; the activity
    // drives them through its page-change listener.
    target.pdfview = finder.castView(finder.findRequiredView(source, R.id.pdfview, "field 'pdfview'"), R.id.pdfview, "field 'pdfview'");
    target.pdfIndex = finder.castView(finder.findRequiredView(source, R.id.pdf_index, "field 'pdfIndex'"), R.id.pdf_index, "field 'pdfIndex'");
    target.normalToolbarRightTxt = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'"), R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    // The right-hand button is the container around normal_toolbar_right_txt. It is stored as a
    // field and also handles clicks, so a tap anywhere on it reaches clearWaterImage().
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn' and method 'clearWaterImage'");
    target.normalToolbarRightTxtBtn = finder.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    // The debouncing listener ignores a second tap that comes before the first has been handled,
    // so sharing or opening the VIP screen is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.clearWaterImage();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here; the listeners remain on the views.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.pdfview = null;
    target.pdfIndex = null;
    target.normalToolbarRightTxt = null;
    target.normalToolbarRightTxtBtn = null;
  }
}
