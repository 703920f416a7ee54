/*
 * Binds the views of a document list screen to fields of DocumentListActivity and routes taps on
 * nine views to its handler methods. The constructor looks up each view by id inside the source
 * view and assigns the typed views to the activity's fields. It also keeps every clickable view in
 * a field of this object. unbind reverses this: it clears the activity's fields and detaches each
 * click listener. It works only once per binding, because it nulls the target first.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class DocumentListActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which marks the binding as
   * cleared.
   */
  private DocumentListActivity target;

  /**
   * Each clickable view is held here so unbind can remove its listener. This includes views such
   * as closeErrorView that have no matching field on the activity.
   */
  private View errorCountView;

  private View sortView;

  private View addView;

  private View closeErrorView;

  private View batchOcrView;

  private View insertView;

  private View manageView;

  private View shareView;

  private View pdfView;

  public DocumentListActivity_ViewBinding(final DocumentListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if no view has this id or the view is not of the given class.
    // The quoted text names the field in that error.
    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
    target.docBar = Utils.findRequiredViewAsType(source, R.id.doc_bar, "field 'docBar'", LinearLayout.class);
    // This view is found as a plain View first because it serves both a field and a click handler.
    // castView then checks its type before it is assigned to the field.
    view = Utils.findRequiredView(source, R.id.tv_error_count, "field 'tvErrorCount' and method 'reSyn'");
    target.tvErrorCount = Utils.castView(view, R.id.tv_error_count, "field 'tvErrorCount'", TextView.class);
    errorCountView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so one double tap does not
    // start reSyn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reSyn();
      }
    });
    target.rlError = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rlError'", RelativeLayout.class);
    target.phptoNum = Utils.findRequiredViewAsType(source, R.id.phpto_num, "field 'phptoNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doc_to_sort, "field 'tvSort' and method 'toSort'");
    target.tvSort = Utils.castView(view, R.id.doc_to_sort, "field 'tvSort'", QMUIAlphaImageButton.class);
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSort();
      }
    });
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doc_to_add, "field 'ivAdd' and method 'toAdd'");
    target.ivAdd = Utils.castView(view, R.id.doc_to_add, "field 'ivAdd'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAdd();
      }
    });
    // Only the click handler is bound for this view. Its reference lives solely in closeErrorView,
    // with no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_close_error, "method 'closeError'");
    closeErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeError();
      }
    });
    view = Utils.findRequiredView(source, R.id.doc_toBatch, "method 'toBatchOcr'");
    batchOcrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBatchOcr();
      }
    });
    view = Utils.findRequiredView(source, R.id.doc_to_insert, "method 'toInsert'");
    insertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toInsert();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_manage, "method 'manageDocument'");
    manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manageDocument();
      }
    });
    view = Utils.findRequiredView(source, R.id.doc_to_share, "method 'toShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.doc_to_pdf, "method 'toPdf'");
    pdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPdf();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is nulled, so its fields can still be
    // cleared below. A second call sees null and throws.
    DocumentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actRecycleview = null;
    target.docBar = null;
    target.tvErrorCount = null;
    target.rlError = null;
    target.phptoNum = null;
    target.tvSort = null;
    target.emptyText = null;
    target.ivAdd = null;

    // Each anonymous listener captures the activity. Removing the listeners stops the view tree
    // from keeping the activity reachable through these click handlers.
    errorCountView.setOnClickListener(null);
    errorCountView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    addView.setOnClickListener(null);
    addView = null;
    closeErrorView.setOnClickListener(null);
    closeErrorView = null;
    batchOcrView.setOnClickListener(null);
    batchOcrView = null;
    insertView.setOnClickListener(null);
    insertView = null;
    manageView.setOnClickListener(null);
    manageView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    pdfView.setOnClickListener(null);
    pdfView = null;
  }
}
