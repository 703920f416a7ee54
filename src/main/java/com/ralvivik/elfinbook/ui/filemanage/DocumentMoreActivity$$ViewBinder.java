/*
 * Connects DocumentMoreActivity's toolbar and action rows to the activity when
 * ButterKnife.bind(this) runs. bind finds each id in source and stores the three toolbar views in
 * the activity's fields. It also attaches debouncing click listeners that call back, pdfView,
 * sendToFriend and upload. unbind clears only those fields and leaves the listeners on their
 * views.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class DocumentMoreActivity$$ViewBinder<T extends DocumentMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // or method in that error, so a layout without this id fails at bind time.
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener drops a second click that lands before the first is handled, so a
    // double tap starts one action, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    target.normalToolbarRightTxtBtn = finder.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    // The three action rows are not kept as fields; only their clicks are routed, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.act_pdf_view, "method 'pdfView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pdfView();
      }
    });
    view = finder.findRequiredView(source, R.id.act_send_friend, "method 'sendToFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendToFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.act_send_upload, "method 'upload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.normalToolbarLeft = null;
    target.normalToolbarRightTxtBtn = null;
  }
}
