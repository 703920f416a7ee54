/*
 * Butter Knife view binder for HomeFolderFragment. bind finds the required act_recycleview view in
 * the source, failing with the quoted field description if it is absent, and casts it into
 * actRecycleview. unbind nulls that field again.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvivik.elfinbook.R;

public class HomeFolderFragment$$ViewBinder<T extends HomeFolderFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'");
    target.actRecycleview = finder.castView(view, R.id.act_recycleview, "field 'actRecycleview'");
  }

  @Override public void unbind(T target) {
    target.actRecycleview = null;
  }
}
