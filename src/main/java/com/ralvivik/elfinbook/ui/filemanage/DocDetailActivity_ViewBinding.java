/*
 * Connects a DocDetailActivity to its layout: seven views are stored in the activity's fields, and
 * eight clickable views get listeners that forward to activity methods. Each clickable view is
 * also held in a private field so unbind can remove its listener after the activity's fields are
 * nulled. Lookups use ButterKnife's required variants, so binding aborts on the first missing or
 * wrongly typed view.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.PinchImageViewPager;

public class DocDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it and uses that as its already-cleared
   * check.
   */
  private DocDetailActivity target;

  private View viewAlterPaperDel;

  private View viewToRoate;

  private View viewToMore;

  private View viewToOcr;

  private View viewToShare;

  private View viewToDel;

  private View viewFloderBack;

  private View viewFloderEdit;

  public DocDetailActivity_ViewBinding(final DocDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step; a view of another class makes
    // castView throw IllegalStateException rather than a bare ClassCastException.
    target.actViewpager = Utils.findRequiredViewAsType(source, R.id.act_viewpager, "field 'actViewpager'", PinchImageViewPager.class);
    // top and bottom are kept as plain View, so no cast is made and any view type is accepted.
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.alterFloderName = Utils.findRequiredViewAsType(source, R.id.alter_floder_name, "field 'alterFloderName'", TextView.class);
    // One lookup serves both the alterPaperDel field and the clearName listener, and the
    // description names both uses so a failure message shows either.
    view = Utils.findRequiredView(source, R.id.alter_paper_del, "field 'alterPaperDel' and method 'clearName'");
    target.alterPaperDel = Utils.castView(view, R.id.alter_paper_del, "field 'alterPaperDel'", ImageView.class);
    viewAlterPaperDel = view;
    // DebouncingOnClickListener drops clicks that arrive before a re-enable posted to the view
    // after the first click has run, so a quick double tap calls clearName once; the listener
    // holds target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearName();
      }
    });
    target.docIndex = Utils.findRequiredViewAsType(source, R.id.doc_index, "field 'docIndex'", TextView.class);
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_roate, "method 'toRoate'");
    viewToRoate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRoate();
      }
    });
    // The to_more view is wired to toSave, not to a method named after the id.
    view = Utils.findRequiredView(source, R.id.to_more, "method 'toSave'");
    viewToMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_ocr, "method 'toOcr'");
    viewToOcr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOcr();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_share, "method 'toShare'");
    viewToShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_del, "method 'toDel'");
    viewToDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDel();
      }
    });
    view = Utils.findRequiredView(source, R.id.floder_back, "method 'back'");
    viewFloderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.floder_edit, "method 'edit'");
    viewFloderEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.edit();
      }
    });
  }

  /**
   * Must be called at most once; a second call throws because target is already null.
   */
  @Override
  public void unbind() {
    DocDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actViewpager = null;
    target.top = null;
    target.bottom = null;
    target.alterFloderName = null;
    target.alterPaperDel = null;
    target.docIndex = null;
    target.normalToolbarRightTxt = null;

    // Removing each listener breaks the view's link to the anonymous classes that capture target,
    // so the views no longer hold the activity.
    viewAlterPaperDel.setOnClickListener(null);
    viewAlterPaperDel = null;
    viewToRoate.setOnClickListener(null);
    viewToRoate = null;
    viewToMore.setOnClickListener(null);
    viewToMore = null;
    viewToOcr.setOnClickListener(null);
    viewToOcr = null;
    viewToShare.setOnClickListener(null);
    viewToShare = null;
    viewToDel.setOnClickListener(null);
    viewToDel = null;
    viewFloderBack.setOnClickListener(null);
    viewFloderBack = null;
    viewFloderEdit.setOnClickListener(null);
    viewFloderEdit = null;
  }
}
