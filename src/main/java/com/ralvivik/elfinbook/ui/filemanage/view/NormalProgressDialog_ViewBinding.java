/*
 * Copies three views of the dialog's layout into its fields when constructed and nulls them again
 * on unbind. After that the instance is spent: a second unbind throws instead of doing nothing.
 */
package com.ralvivik.elfinbook.ui.filemanage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ImageProgressBar;

/** ButterKnife's binding for NormalProgressDialog's @BindView fields (dialog_normal_progress). */
public final class NormalProgressDialog_ViewBinding implements Unbinder {
    private NormalProgressDialog target;

    public NormalProgressDialog_ViewBinding(final NormalProgressDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws at binding time if the id is missing or the view has
        // another type, and the quoted field name appears in that error.
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'",
            ImageProgressBar.class);
    }

    @Override
    public void unbind() {
        NormalProgressDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind hits the check above.
        this.target = null;

        target.mTvHint = null;
        target.mIvClose = null;
        target.mPbProgress = null;
    }
}
