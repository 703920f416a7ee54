/*
 * Binds VipInfoActivity's views and click handlers from a view hierarchy. bind looks up each
 * required view by resource id and casts it into the matching target field. Four views also get a
 * debouncing click listener that forwards to back, useCode, buyMonth or buyYear. unbind clears the
 * eight view fields but leaves the listeners on the views, so bind must run before any field is
 * read.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class VipInfoActivity$$ViewBinder<T extends VipInfoActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing from source, so
        // a layout without this id stops binding at once instead of leaving a null field.
        view = (View) finder.findRequiredView(
                source, R.id.normal_toolbar_left,
                "field 'normalToolbarLeft' and method 'back'");
        // The single lookup result serves both the field assignment and the 'back' listener below,
        // so both refer to the same view instance.
        target.normalToolbarLeft =
                finder.castView(view, R.id.normal_toolbar_left,
                        "field 'normalToolbarLeft'");
        // A debouncing listener drops a quick second tap, so back() is not called twice for one
        // double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });

        // Views that only need a field and have no handler are found and cast in one nested
        // expression.
        target.normalToolbarTitle = finder.castView((View) finder.findRequiredView(
                source, R.id.normal_toolbar_title,
                "field 'normalToolbarTitle'"),
                R.id.normal_toolbar_title,
                "field 'normalToolbarTitle'");

        view = (View) finder.findRequiredView(source,
                R.id.normal_toolbar_right_txt_btn,
                "field 'normalToolbarRightTxtBtn' and method 'useCode'");
        target.normalToolbarRightTxtBtn = finder.castView(view,
                R.id.normal_toolbar_right_txt_btn,
                "field 'normalToolbarRightTxtBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.useCode();
            }
        });

        target.vipInfo = finder.castView((View) finder.findRequiredView(
                source, R.id.vip_info, "field 'vipInfo'"),
                R.id.vip_info,
                "field 'vipInfo'");

        target.vipTime = finder.castView((View) finder.findRequiredView(
                source, R.id.vip_time, "field 'vipTime'"),
                R.id.vip_time,
                "field 'vipTime'");

        target.normalToolbarRightTxt = finder.castView((View) finder.findRequiredView(
                source, R.id.normal_toolbar_right_txt,
                "field 'normalToolbarRightTxt'"),
                R.id.normal_toolbar_right_txt,
                "field 'normalToolbarRightTxt'");

        target.normalToolbarLeftTxt = finder.castView((View) finder.findRequiredView(
                source, R.id.normal_toolbar_left_txt,
                "field 'normalToolbarLeftTxt'"),
                R.id.normal_toolbar_left_txt,
                "field 'normalToolbarLeftTxt'");

        target.normalToolbarRight = finder.castView((View) finder.findRequiredView(
                source, R.id.normal_toolbar_right,
                "field 'normalToolbarRight'"),
                R.id.normal_toolbar_right,
                "field 'normalToolbarRight'");

        // buy_month and buy_year are looked up only to attach handlers; no field keeps them, which
        // is why unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.buy_month,
                "method 'buyMonth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buyMonth();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.buy_year,
                "method 'buyYear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buyYear();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the target from holding the views after unbind; any later
        // access to these fields would see null.
        target.normalToolbarLeft = null;
        target.normalToolbarTitle = null;
        target.normalToolbarRightTxtBtn = null;
        target.vipInfo = null;
        target.vipTime = null;
        target.normalToolbarRightTxt = null;
        target.normalToolbarLeftTxt = null;
        target.normalToolbarRight = null;

    }
}
