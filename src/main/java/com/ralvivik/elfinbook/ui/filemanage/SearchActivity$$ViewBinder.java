/*
 * Connects SearchActivity's pager, tab strip, search input and clear button to its fields, and
 * routes clicks on the clear and cancel views to clearInput() and back(). bind must complete
 * before the activity uses those four fields, and unbind sets them to null afterward.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class SearchActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.FileManage.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These three views are only assigned to fields; no click handlers are attached to them here.
    target.actViewpager = finder.castView(finder.findRequiredView(source, R.id.act_viewpager, "field 'actViewpager'"), R.id.act_viewpager, "field 'actViewpager'");
    target.searchTab = finder.castView(finder.findRequiredView(source, R.id.search_tab, "field 'searchTab'"), R.id.search_tab, "field 'searchTab'");
    target.actSearchInput = finder.castView(finder.findRequiredView(source, R.id.act_search_input, "field 'actSearchInput'"), R.id.act_search_input, "field 'actSearchInput'");
    // The clear button is both kept as the cancleDel field and wired to clearInput(), so the
    // activity can also change it directly.
    view = finder.findRequiredView(source, R.id.cancle_del, "field 'cancleDel' and method 'clearInput'");
    target.cancleDel = finder.castView(view, R.id.cancle_del, "field 'cancleDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.clearInput();
      }
    });
    // The cancel view is only wired to back() and is never stored. This is why unbind clears four
    // fields although five views are looked up.
    view = finder.findRequiredView(source, R.id.act_search_cancle, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind remain on their views after these fields are cleared.
    target.actViewpager = null;
    target.searchTab = null;
    target.actSearchInput = null;
    target.cancleDel = null;
  }
}
