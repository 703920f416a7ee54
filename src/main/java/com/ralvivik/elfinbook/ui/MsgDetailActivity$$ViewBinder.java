/*
 * Connects MsgDetailActivity's view fields and click handlers to its inflated layout. bind() looks
 * up each view by id in the source, casts it to the field's type and stores it on the target.
 * Three views also get click listeners: the back arrow calls back(), and both the content text and
 * the download view call clickDownLoad(). unbind() sets all seven fields back to null, so the
 * activity stops holding those views.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class MsgDetailActivity$$ViewBinder<T extends MsgDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here with an error that
   * quotes the description string, instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarRightTxtBtn = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'"), R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    target.msgDetailTitle = finder.castView(finder.findRequiredView(source, R.id.msg_detail_title, "field 'msgDetailTitle'"), R.id.msg_detail_title, "field 'msgDetailTitle'");
    target.msgDetailDate = finder.castView(finder.findRequiredView(source, R.id.msg_detail_date, "field 'msgDetailDate'"), R.id.msg_detail_date, "field 'msgDetailDate'");
    view = finder.findRequiredView(source, R.id.msg_detail_content, "field 'msgDetailContent' and method 'clickDownLoad'");
    target.msgDetailContent = finder.castView(view, R.id.msg_detail_content, "field 'msgDetailContent'");
    // Tapping the message body starts the same download flow as the dedicated download view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickDownLoad();
      }
    });
    view = finder.findRequiredView(source, R.id.to_download, "field 'toDownload' and method 'clickDownLoad'");
    target.toDownload = finder.castView(view, R.id.to_download, "field 'toDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickDownLoad();
      }
    });
  }

  /**
   * Nulls every field that bind() set, in the same order, so none of the views is kept past
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.msgDetailTitle = null;
    target.msgDetailDate = null;
    target.msgDetailContent = null;
    target.toDownload = null;
  }
}
