/*
 * Sets EditFragment's recycler, empty view and tip text fields from the inflated layout by id,
 * failing if one is missing, and sets them back to null on unbind.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class EditFragment_ViewBinding implements Unbinder {

    private EditFragment target;

    public EditFragment_ViewBinding(EditFragment target, View source) {
        this.target = target;
        target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'mRvContainer'", RecyclerView.class);
        target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.tvDataTips = Utils.findRequiredViewAsType(source, R.id.no_data_tips, "field 'tvDataTips'", TextView.class);
    }

    @Override
    public void unbind() {
        EditFragment target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRvContainer = null;
        target.noData = null;
        target.tvDataTips = null;
    }

}
