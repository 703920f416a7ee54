/*
 * Fills a ListFragment's list, empty-state view and empty-state text from its layout, and nulls
 * them on unbind; no listeners are attached, so only the target needs to be kept.
 */
package com.ralvivik.elfinbook.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
    // noData is taken as a plain View, while the other two are cast and throw
    // IllegalStateException if the layout holds another widget type at that id.
    target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noDataTips = Utils.findRequiredViewAsType(source, R.id.no_data_tips, "field 'noDataTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actRecycleview = null;
    target.noData = null;
    target.noDataTips = null;
  }
}
