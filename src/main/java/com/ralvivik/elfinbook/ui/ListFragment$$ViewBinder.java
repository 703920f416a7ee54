/*
 * Binds ListFragment's list view, empty-state view and tip text view by id, and nulls all three on
 * unbind. Every lookup is required, so list_fragment_layout must contain each id. Because the
 * fields are null after unbind, ListFragment checks noData and noDataTips before it uses them.
 */
package com.ralvivik.elfinbook.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvivik.elfinbook.R;

public class ListFragment$$ViewBinder<T extends ListFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'");
    target.actRecycleview = finder.castView(view, R.id.act_recycleview, "field 'actRecycleview'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = view;
    view = finder.findRequiredView(source, R.id.no_data_tips, "field 'noDataTips'");
    target.noDataTips = finder.castView(view, R.id.no_data_tips, "field 'noDataTips'");
  }

  @Override public void unbind(T target) {
    target.actRecycleview = null;
    target.noData = null;
    target.noDataTips = null;
  }
}
