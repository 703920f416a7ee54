/*
 * Binds SearchActivity's annotated view fields by id from a source view, wires the cancel view to
 * back(), and undoes all of it in unbind. Each lookup goes through a Utils.findRequired call, so a
 * missing view fails at bind time with a message naming the field. unbind can run only once: it
 * nulls target first, so a second call throws IllegalStateException.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.ClearEditText;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;
    private View cancelView;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
        target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'back'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        this.cancelView = view;
        // DebouncingOnClickListener passes taps to doClick, which calls back() to finish the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
        target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noDataTips = Utils.findRequiredViewAsType(source, R.id.no_data_tips, "field 'noDataTips'", TextView.class);
    }

    @Override
    public void unbind() {
        final SearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mEtSearch = null;
        target.mIvSetting = null;
        target.mTvCancel = null;
        target.actRecycleview = null;
        target.noData = null;
        target.noDataTips = null;
        // Keeping the cancel view lets its click listener be removed, so the view no longer refers
        // to the activity.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }
}
