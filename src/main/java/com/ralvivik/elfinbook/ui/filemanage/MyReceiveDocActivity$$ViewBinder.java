/*
 * Binds MyReceiveDocActivity's layout views to its fields and wires five click targets to its
 * methods, all in one pass over the source view; unbind later clears the seven stored field
 * references. Every lookup is required, so bind can only succeed once the activity's content view
 * holding all these ids is in place.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class MyReceiveDocActivity$$ViewBinder<T extends MyReceiveDocActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView looks up an id in source and, being required, fails if the id is absent.
   * castView then casts the view to the field's declared type, so changing a widget's type in the
   * layout breaks binding here. The quoted description only labels the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'");
    target.actRecycleview = finder.castView(view, R.id.act_recycleview, "field 'actRecycleview'");
    // The back button is both a stored field and a click target, so the one lookup feeds both the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener drops rapid repeat taps, so back() is not fired twice by one quick
    // double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    view = finder.findRequiredView(source, R.id.manage_view, "field 'manageView'");
    target.manageView = finder.castView(view, R.id.manage_view, "field 'manageView'");
    view = finder.findRequiredView(source, R.id.no_data_tips, "field 'noDataTips'");
    target.noDataTips = finder.castView(view, R.id.no_data_tips, "field 'noDataTips'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    // The remaining four ids are click targets only: the activity keeps no field for them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'manage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.manage();
        }
      });
    view = finder.findRequiredView(source, R.id.to_merge, "method 'merge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.merge();
        }
      });
    view = finder.findRequiredView(source, R.id.to_move, "method 'move'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.move();
        }
      });
    view = finder.findRequiredView(source, R.id.to_del, "method 'del'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.del();
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.actRecycleview = null;
    target.normalToolbarLeft = null;
    target.normalToolbarRightTxt = null;
    target.manageView = null;
    target.noDataTips = null;
    target.noData = null;
  }
}
