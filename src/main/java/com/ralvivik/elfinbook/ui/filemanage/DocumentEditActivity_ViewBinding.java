/*
 * Connects a DocumentEditActivity to its selection layout: eight views go into the activity's
 * fields, and six views get click listeners for select-all, back, save, move, delete and share.
 * Only floder_select_all is both a field and a click target; floder_back is stored as a field with
 * no listener, while floder_edit is clickable and calls back. unbind nulls every field, detaches
 * each listener through the private view fields and throws when run a second time.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class DocumentEditActivity_ViewBinding implements Unbinder {
  private DocumentEditActivity target;

  private View viewFloderSelectAll;

  private View viewFloderEdit;

  private View viewPaperToSave;

  private View viewPaperToMove;

  private View viewPaperToDel;

  private View viewPaperToShare;

  public DocumentEditActivity_ViewBinding(final DocumentEditActivity target, View source) {
    this.target = target;

    View view;
    // floder_back is bound only as an ImageView field; this binding attaches no listener to it.
    target.floderBack = Utils.findRequiredViewAsType(source, R.id.floder_back, "field 'floderBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.floder_select_all, "field 'floderSelectAll' and method 'selectAll'");
    // The select-all view is cast to LinearLayout, and its text is a separate view, selectAllText,
    // bound below.
    target.floderSelectAll = Utils.castView(view, R.id.floder_select_all, "field 'floderSelectAll'", LinearLayout.class);
    viewFloderSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll();
      }
    });
    target.alterFloderName = Utils.findRequiredViewAsType(source, R.id.alter_floder_name, "field 'alterFloderName'", TextView.class);
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
    // Field and id spellings differ here (ivManger for iv_manager); the description carries the
    // field spelling.
    target.ivManger = Utils.findRequiredViewAsType(source, R.id.iv_manager, "field 'ivManger'", ImageView.class);
    target.ivNav_icon_more = Utils.findRequiredViewAsType(source, R.id.iv_nav_icon_more, "field 'ivNav_icon_more'", ImageView.class);
    target.selectAllText = Utils.findRequiredViewAsType(source, R.id.floder_select_all_txt, "field 'selectAllText'", TextView.class);
    // Clicks on floder_edit call back, not a method named for the id.
    view = Utils.findRequiredView(source, R.id.floder_edit, "method 'back'");
    viewFloderEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The four paper_to_ actions each call one activity method and keep their view only for
    // unbind.
    view = Utils.findRequiredView(source, R.id.paper_to_save, "method 'toSave'");
    viewPaperToSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.paper_to_move, "method 'toMove'");
    viewPaperToMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMove();
      }
    });
    view = Utils.findRequiredView(source, R.id.paper_to_del, "method 'toDel'");
    viewPaperToDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDel();
      }
    });
    view = Utils.findRequiredView(source, R.id.paper_to_share, "method 'toShare'");
    viewPaperToShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShare();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentEditActivity target = this.target;
    // A null target means the bindings were already cleared; failing here stops a repeat call from
    // dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floderBack = null;
    target.floderSelectAll = null;
    target.alterFloderName = null;
    target.normalToolbarRightTxt = null;
    target.actRecycleview = null;
    target.ivManger = null;
    target.ivNav_icon_more = null;
    target.selectAllText = null;

    // Detaching listeners drops the anonymous listeners that capture the final target parameter,
    // so the views stop referencing the activity.
    viewFloderSelectAll.setOnClickListener(null);
    viewFloderSelectAll = null;
    viewFloderEdit.setOnClickListener(null);
    viewFloderEdit = null;
    viewPaperToSave.setOnClickListener(null);
    viewPaperToSave = null;
    viewPaperToMove.setOnClickListener(null);
    viewPaperToMove = null;
    viewPaperToDel.setOnClickListener(null);
    viewPaperToDel = null;
    viewPaperToShare.setOnClickListener(null);
    viewPaperToShare = null;
  }
}
