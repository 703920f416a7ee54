/*
 * Connects the views of the inflated edit layout to DocumentEditActivity: bind fills five view
 * fields of the target and attaches click listeners that call its action methods, and unbind
 * clears those fields again. bind has to run before the activity touches any bound field, which is
 * why the activity calls ButterKnife.bind right after setContentView.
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

public class DocumentEditActivity$$ViewBinder<T extends DocumentEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each block finds a view by id, then may cast it into a
    // field and hook a listener on the same view.
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.floder_back, "field 'floderBack'");
    target.floderBack = finder.castView(view, R.id.floder_back, "field 'floderBack'");
    view = finder.findRequiredView(source, R.id.floder_select_all, "field 'floderSelectAll' and method 'selectAll'");
    target.floderSelectAll = finder.castView(view, R.id.floder_select_all, "field 'floderSelectAll'");
    // ButterKnife's debouncing listener drops clicks that arrive while an earlier click is still
    // being handled, so a quick double tap runs selectAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.alter_floder_name, "field 'alterFloderName' and method 'alterDocName'");
    target.alterFloderName = finder.castView(view, R.id.alter_floder_name, "field 'alterFloderName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alterDocName();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    view = finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'");
    target.actRecycleview = finder.castView(view, R.id.act_recycleview, "field 'actRecycleview'");
    // The remaining five ids are only wired to click handlers and kept in no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.floder_edit, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.paper_to_save, "method 'toSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    view = finder.findRequiredView(source, R.id.paper_to_move, "method 'toMove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMove();
      }
    });
    view = finder.findRequiredView(source, R.id.paper_to_del, "method 'toDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDel();
      }
    });
    view = finder.findRequiredView(source, R.id.paper_to_share, "method 'toShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five field references are nulled; the listeners set in bind stay on their views.
    target.floderBack = null;
    target.floderSelectAll = null;
    target.alterFloderName = null;
    target.normalToolbarRightTxt = null;
    target.actRecycleview = null;
  }
}
