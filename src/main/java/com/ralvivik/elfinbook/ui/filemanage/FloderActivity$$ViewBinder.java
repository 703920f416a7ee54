/*
 * Wires FloderActivity's header controls. bind looks each view up by id in the source, stores
 * three of them in the activity's fields, and sets click listeners that call the activity's
 * alterFloderName, backHome, back and edit methods. unbind clears only those three fields, because
 * the back and edit views get listeners but are never kept.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class FloderActivity$$ViewBinder<T extends FloderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alter_floder_name, "field 'alterFloderName' and method 'alterFloderName'");
    target.alterFloderName = finder.castView(view, R.id.alter_floder_name, "field 'alterFloderName'");
    // DebouncingOnClickListener drops a click that comes right after one it has just handled, so a
    // quick double tap calls the method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.alterFloderName();
        }
      });
    view = finder.findRequiredView(source, R.id.floder_back_home, "field 'floderBackHome' and method 'backHome'");
    target.floderBackHome = finder.castView(view, R.id.floder_back_home, "field 'floderBackHome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.backHome();
        }
      });
    // floderBackHome1 is kept only as a field with no click handler; the activity just toggles its
    // visibility.
    view = finder.findRequiredView(source, R.id.floder_back_home1, "field 'floderBackHome1'");
    target.floderBackHome1 = finder.castView(view, R.id.floder_back_home1, "field 'floderBackHome1'");
    view = finder.findRequiredView(source, R.id.floder_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.floder_edit, "method 'edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.edit();
        }
      });
  }

  @Override public void unbind(T target) {
    target.alterFloderName = null;
    target.floderBackHome = null;
    target.floderBackHome1 = null;
  }
}
