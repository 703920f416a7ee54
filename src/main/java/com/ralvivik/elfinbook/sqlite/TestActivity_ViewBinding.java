/*
 * Binds six buttons of a TestActivity layout to that activity using Butter Knife helpers. For each
 * id the constructor looks up a required view in the source view, stores three of them in the
 * activity's button fields, and attaches a debounced click listener that calls the matching
 * activity method. The views are also kept in this object's own fields so that unbind can detach
 * every listener after clearing the activity's references. unbind works once per binding; a second
 * call throws IllegalStateException.
 */
package com.ralvivik.elfinbook.sqlite;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that bindings were already cleared.
   */
  private TestActivity target;

  private View btnAddView;

  private View btnDeleteView;

  private View btnUpdateView;

  private View btnQueryView;

  private View btnSendView;

  private View btnPicView;

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, quoting the description string
    // in its message.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'add'");
    target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
    btnAddView = view;
    // The debouncing listener suppresses rapid repeat taps so add is not fired twice by one quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_del' and method 'delete'");
    target.btn_del = Utils.castView(view, R.id.btn_delete, "field 'btn_del'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'update'");
    target.btn_update = Utils.castView(view, R.id.btn_update, "field 'btn_update'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    // The query, send and pic buttons are bound only to methods, with no activity field, so unbind
    // has nothing to null for them on the target.
    view = Utils.findRequiredView(source, R.id.btn_query, "method 'query'");
    btnQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'senddate'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.senddate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pic, "method 'pickImage'");
    btnPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickImage();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading into a local and nulling the field before any other work makes a repeated call hit
    // the guard instead of touching released views.
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_add = null;
    target.btn_del = null;
    target.btn_update = null;

    // Listeners are removed so the views no longer hold anonymous classes that call into the
    // released activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    btnQueryView.setOnClickListener(null);
    btnQueryView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnPicView.setOnClickListener(null);
    btnPicView = null;
  }
}
