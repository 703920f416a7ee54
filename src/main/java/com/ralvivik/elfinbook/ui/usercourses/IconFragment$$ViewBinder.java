/*
 * Binds IconFragment's spalsh_bg view. bind finds it as a required view and casts it into the
 * target's spalshBg field, and unbind sets that field back to null so the fragment stops holding
 * the view.
 */
package com.ralvivik.elfinbook.ui.usercourses;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralvivik.elfinbook.R;

public class IconFragment$$ViewBinder<T extends IconFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.spalsh_bg, "field 'spalshBg'");
        target.spalshBg = finder.castView(view, R.id.spalsh_bg, "field 'spalshBg'");
    }

    @Override public void unbind(T target) {
        target.spalshBg = null;
    }
}
