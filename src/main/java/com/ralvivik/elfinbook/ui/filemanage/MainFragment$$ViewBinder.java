/*
 * Wires a MainFragment's views and click handlers through ButterKnife's finder. bind looks up each
 * required view by resource id, casts it into the matching target field, and attaches debouncing
 * click listeners that forward to target methods. unbind clears the same fields, so bind must run
 * before any field is read, and the click listeners stay set on the views.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.ItemRemoveRecyclerView;
import com.ralvivik.elfinbook.ui.Widgets.PageControl;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is what ButterKnife reports when no view with this id exists in
        // the source.
        view = (View) finder.findRequiredView(source, R.id.goto_camera, "field 'gotoCamera' and method 'goTakePhoto'");
        target.gotoCamera = finder.castView(view, R.id.goto_camera, "field 'gotoCamera'");
        // The debouncing listener drops rapid repeat taps, so a double tap does not call
        // goTakePhoto twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.goTakePhoto();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.open_gallery, "field 'openGallery' and method 'openGallery'");
        target.openGallery = finder.castView(view, R.id.open_gallery, "field 'openGallery'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.openGallery();
            }
        });
        target.homeNormalList = finder.castView((View) finder.findRequiredView(source, R.id.home_normal_list, "field 'homeNormalList'"), R.id.home_normal_list, "field 'homeNormalList'");
        // noData is kept as a plain View, so no castView step is needed.
        target.noData = (View) finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.homeViewpager = finder.castView((View) finder.findRequiredView(source, R.id.home_viewpager, "field 'homeViewpager'"), R.id.home_viewpager, "field 'homeViewpager'");
        target.pagecontrol = finder.castView((View) finder.findRequiredView(source, R.id.pagecontrol, "field 'pagecontrol'"), R.id.pagecontrol, "field 'pagecontrol'");
        // go_search only gets a click listener; no field holds it, so unbind has nothing to clear
        // for it.
        view = (View) finder.findRequiredView(source, R.id.go_search, "method 'goSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.goSearch();
            }
        });
    }

    /**
     * Nulling these six fields lets the fragment release its views once they are gone.
     */
    @Override public void unbind(T target) {
        target.gotoCamera = null;
        target.openGallery = null;
        target.homeNormalList = null;
        target.noData = null;
        target.homeViewpager = null;
        target.pagecontrol = null;
    }
}
