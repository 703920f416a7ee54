/*
 * Connects the views of DocDetailActivity's layout to the activity's fields and click handlers.
 * bind looks up each id in source, stores the view on target (cast to the field's type where
 * needed), and attaches debouncing click listeners that call the activity's action methods. unbind
 * clears only the seven field references. The activity calls ButterKnife.bind right after
 * setContentView, so every field below is set before initViews reads it.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class DocDetailActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.FileManage.DocDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView checks that the view fits the field's declared type.
    view = finder.findRequiredView(source, R.id.act_viewpager, "field 'actViewpager'");
    target.actViewpager = finder.castView(view, R.id.act_viewpager, "field 'actViewpager'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    // top and bottom are plain View fields, so no cast is needed.
    target.top = view;
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = view;
    view = finder.findRequiredView(source, R.id.alter_floder_name, "field 'alterFloderName'");
    target.alterFloderName = finder.castView(view, R.id.alter_floder_name, "field 'alterFloderName'");
    // alter_paper_del is both a field and a click target, which is why its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.alter_paper_del, "field 'alterPaperDel' and method 'clearName'");
    target.alterPaperDel = finder.castView(view, R.id.alter_paper_del, "field 'alterPaperDel'");
    // DebouncingOnClickListener ignores repeat clicks that arrive while an earlier click is still
    // being dispatched, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearName();
      }
    });
    view = finder.findRequiredView(source, R.id.doc_index, "field 'docIndex'");
    target.docIndex = finder.castView(view, R.id.doc_index, "field 'docIndex'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    // From here on, the views are only click targets: no field holds them, so unbind has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.to_roate, "method 'toRoate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRoate();
      }
    });
    // The to_more button is wired to toSave, which opens the page's more-actions screen.
    view = finder.findRequiredView(source, R.id.to_more, "method 'toSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    view = finder.findRequiredView(source, R.id.to_ocr, "method 'toOcr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOcr();
      }
    });
    view = finder.findRequiredView(source, R.id.to_share, "method 'toShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
    view = finder.findRequiredView(source, R.id.to_del, "method 'toDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDel();
      }
    });
    view = finder.findRequiredView(source, R.id.floder_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.floder_edit, "method 'edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are nulled; the click listeners set in bind stay on the views.
    target.actViewpager = null;
    target.top = null;
    target.bottom = null;
    target.alterFloderName = null;
    target.alterPaperDel = null;
    target.docIndex = null;
    target.normalToolbarRightTxt = null;
  }
}
