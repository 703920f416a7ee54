/*
 * Fills the close icon and the progress bar fields of OriginalPicDownloadingDialog from its
 * layout, and clears them in unbind, which fails if called twice.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ImageProgressBar;

public final class OriginalPicDownloadingDialog_ViewBinding implements Unbinder {
    private OriginalPicDownloadingDialog target;

    public OriginalPicDownloadingDialog_ViewBinding(final OriginalPicDownloadingDialog target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from the layout or the view has another type.
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'",
            ImageProgressBar.class);
    }

    @Override
    public void unbind() {
        OriginalPicDownloadingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mPbProgress = null;
    }
}
