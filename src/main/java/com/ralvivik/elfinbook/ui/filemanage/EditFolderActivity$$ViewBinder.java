/*
 * Connects EditFolderActivity's toolbar, tab strip, pager and bottom buttons to the activity when
 * ButterKnife.bind(this) runs. bind finds each id in source, stores ten views in the activity's
 * fields, and attaches debouncing click listeners for selectAll, editCancle, toMerge, toMove and
 * toDel. Every id must exist in the layout the activity sets, because initViews uses these fields
 * right after binding. unbind nulls the same ten fields and leaves the listeners attached.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class EditFolderActivity$$ViewBinder<T extends EditFolderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An id absent from source makes findRequiredView throw, with the quoted field or method name
    // in the message.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left_txt, "field 'normalToolbarLeftTxt'");
    target.normalToolbarLeftTxt = finder.castView(view, R.id.normal_toolbar_left_txt, "field 'normalToolbarLeftTxt'");
    // The left text button is kept as a field so the activity can set its visibility, and its
    // click is routed to selectAll.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left_txt_btn, "field 'normalToolbarLeftTxtBtn' and method 'selectAll'");
    target.normalToolbarLeftTxtBtn = finder.castView(view, R.id.normal_toolbar_left_txt_btn, "field 'normalToolbarLeftTxtBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    // The right text button acts as cancel and ends the activity through editCancle.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn' and method 'editCancle'");
    target.normalToolbarRightTxtBtn = finder.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editCancle();
      }
    });
    // castView converts to the field's declared type, TabLayout here and ViewPager next, so a view
    // of another type under this id fails at bind time.
    view = finder.findRequiredView(source, R.id.edit_tab, "field 'editTab'");
    target.editTab = finder.castView(view, R.id.edit_tab, "field 'editTab'");
    view = finder.findRequiredView(source, R.id.act_viewpager, "field 'actViewpager'");
    target.actViewpager = finder.castView(view, R.id.act_viewpager, "field 'actViewpager'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    // toMerge is stored so the activity can enable or disable it per page, and it is also a click
    // target.
    view = finder.findRequiredView(source, R.id.to_merge, "field 'toMerge' and method 'toMerge'");
    target.toMerge = finder.castView(view, R.id.to_merge, "field 'toMerge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMerge();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left_btn, "field 'normalToolbarLeftBtn'");
    target.normalToolbarLeftBtn = finder.castView(view, R.id.normal_toolbar_left_btn, "field 'normalToolbarLeftBtn'");
    // Move and delete are not stored; only their clicks are routed, so unbind has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.to_move, "method 'toMove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMove();
      }
    });
    view = finder.findRequiredView(source, R.id.to_del, "method 'toDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDel();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling these drops the activity's references to the views once the binding is released.
    target.normalToolbarLeftTxt = null;
    target.normalToolbarLeftTxtBtn = null;
    target.normalToolbarRightTxt = null;
    target.normalToolbarRightTxtBtn = null;
    target.editTab = null;
    target.actViewpager = null;
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.toMerge = null;
    target.normalToolbarLeftBtn = null;
  }
}
