/*
 * Connects the views of a DocumentListActivity layout to that activity's fields and click methods
 * through ButterKnife. bind looks up each view by id in source, stores some of them in target
 * fields and attaches click listeners that call target methods. unbind later clears the stored
 * fields. bind must run before the activity reads those fields, and once unbind has run they are
 * null.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

/**
 * The bound type T may be DocumentListActivity or any subclass, so the same binder fills inherited
 * fields.
 */
public class DocumentListActivity$$ViewBinder<T extends DocumentListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted text names the field
   * or method in that error, so a layout missing any of these ids stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'");
    target.actRecycleview = finder.castView(view, R.id.act_recycleview, "field 'actRecycleview'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    // This view serves both as a stored field and as the trigger for alterDocName, so the lookup
    // text names both.
    view = finder.findRequiredView(source, R.id.alter_floder_name, "field 'alterFloderName' and method 'alterDocName'");
    target.alterFloderName = finder.castView(view, R.id.alter_floder_name, "field 'alterFloderName'");
    // The debouncing listener ignores further clicks until the current one has been handled, which
    // prevents double taps from calling alterDocName twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.alterDocName();
      }
    });
    view = finder.findRequiredView(source, R.id.alter_floder_sort_tips, "field 'alterFloderSortTips'");
    target.alterFloderSortTips = finder.castView(view, R.id.alter_floder_sort_tips, "field 'alterFloderSortTips'");
    view = finder.findRequiredView(source, R.id.doc_bar, "field 'docBar'");
    target.docBar = finder.castView(view, R.id.doc_bar, "field 'docBar'");
    // From here on, views only get click listeners and no target field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.doc_to_sort, "method 'toSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSort();
      }
    });
    view = finder.findRequiredView(source, R.id.doc_to_insert, "method 'toInsert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toInsert();
      }
    });
    view = finder.findRequiredView(source, R.id.doc_to_add, "method 'toAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.floder_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.floder_edit, "method 'edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.edit();
      }
    });
    view = finder.findRequiredView(source, R.id.doc_to_share, "method 'toShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toShare();
      }
    });
    view = finder.findRequiredView(source, R.id.doc_to_pdf, "method 'toPdf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPdf();
      }
    });
  }

  /**
   * Only the five stored fields are nulled; the listeners stay on the views and still point at
   * target.
   */
  @Override public void unbind(T target) {
    target.actRecycleview = null;
    target.normalToolbarRightTxt = null;
    target.alterFloderName = null;
    target.alterFloderSortTips = null;
    target.docBar = null;
  }
}
