/*
 * Binds MoveToFolderActivity's layout views into its fields and wires its click handlers. The left
 * toolbar view calls cancle(), and both the right toolbar text and the move_ok view call moveOk().
 * bind must run after the layout exists, because each findRequiredView fails when its id is
 * absent. unbind later releases the stored views.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class MoveToFolderActivity$$ViewBinder<T extends MoveToFolderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_left_txt_btn, "field 'normalToolbarLeftTxtBtn'");
    target.normalToolbarLeftTxtBtn = finder.castView(view, R.id.normal_toolbar_left_txt_btn, "field 'normalToolbarLeftTxtBtn'");
    // The left toolbar view is both stored and given a listener, so its description string names
    // the field and the method for the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'cancle'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap runs cancle() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt' and method 'moveOk'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveOk();
      }
    });
    view = finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'");
    target.actRecycleview = finder.castView(view, R.id.act_recycleview, "field 'actRecycleview'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    // noData is stored as a plain View with no cast, so any widget type under that id is accepted.
    target.noData = view;
    view = finder.findRequiredView(source, R.id.move_folder_txt, "field 'moveFolderTxt'");
    target.moveFolderTxt = finder.castView(view, R.id.move_folder_txt, "field 'moveFolderTxt'");
    view = finder.findRequiredView(source, R.id.no_data_tips, "field 'noDataTips'");
    target.noDataTips = finder.castView(view, R.id.no_data_tips, "field 'noDataTips'");
    // move_ok is bound only to a handler and is never stored, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.move_ok, "method 'moveOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveOk();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.normalToolbarLeftTxtBtn = null;
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxt = null;
    target.actRecycleview = null;
    target.noData = null;
    target.moveFolderTxt = null;
    target.noDataTips = null;
  }
}
