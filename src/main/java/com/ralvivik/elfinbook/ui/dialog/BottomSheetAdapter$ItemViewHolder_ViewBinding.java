/*
 * Looks up five child views of an item view by id and stores them in the holder's fields. unbind
 * later clears those fields and drops the holder itself. Each lookup fails, naming the quoted
 * field, when the id is missing or the view has another type.
 */
package com.ralvivik.elfinbook.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class BottomSheetAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private BottomSheetAdapter.ItemViewHolder target;

    public BottomSheetAdapter$ItemViewHolder_ViewBinding(BottomSheetAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent under source or the view is not of
        // the given class; the string only names the field in that error.
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mIvEnd = Utils.findRequiredViewAsType(source, R.id.iv_end_icon, "field 'mIvEnd'", ImageView.class);
        target.mIvStart = Utils.findRequiredViewAsType(source, R.id.iv_start_icon, "field 'mIvStart'", ImageView.class);
        target.mClContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'mClContainer'", ConstraintLayout.class);
        target.mIvVipLimited = Utils.findRequiredViewAsType(source, R.id.iv_vip_limited, "field 'mIvVipLimited'", ImageView.class);
    }

    @Override
    public void unbind() {
        BottomSheetAdapter.ItemViewHolder target = this.target;
        // A second unbind throws, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder let go of its views once unbound.
        target.mTvContent = null;
        target.mIvEnd = null;
        target.mIvStart = null;
        target.mClContainer = null;
        target.mIvVipLimited = null;
    }
}
