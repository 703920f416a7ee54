/*
 * Binds the nickname screen's views for AlterNickNameActivity with ButterKnife. bind finds each
 * required view by id, assigns it to the matching target field, and wires debounced clicks to
 * toBack, delEditText and alterName. unbind nulls every field it assigned.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class AlterNickNameActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.User.AlterNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon is both stored and clickable, so one lookup serves the field and the listener.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'toBack'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.alter_name, "field 'alterName'");
    target.alterName = finder.castView(view, R.id.alter_name, "field 'alterName'");
    // The delete view is kept as a field and also triggers delEditText when tapped.
    view = finder.findRequiredView(source, R.id.alter_del, "field 'alterDel' and method 'delEditText'");
    target.alterDel = finder.castView(view, R.id.alter_del, "field 'alterDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    // The right toolbar button is stored and also triggers the rename.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn' and method 'alterName'");
    target.normalToolbarRightTxtBtn = finder.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls the alterName method, which is separate from the alterName field assigned
        // above, because Java keeps field and method names apart.
        target.alterName();
      }
    });
  }

  /**
   * Nulls all six fields that bind assigned; the listeners themselves are left on the views.
   */
  @Override
  public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.alterName = null;
    target.alterDel = null;
    target.normalToolbarRightTxt = null;
    target.normalToolbarRightTxtBtn = null;
  }
}
