/*
 * Fills the three progress views of PDFProgressDialogFragment from its layout. unbind sets them
 * back to null and throws if the bindings were already cleared.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.MaterialCircleView;

public class PDFProgressDialogFragment_ViewBinding implements Unbinder {
    private PDFProgressDialogFragment target;

    public PDFProgressDialogFragment_ViewBinding(PDFProgressDialogFragment target, View source) {
        this.target = target;

        // Each required lookup fails if the layout lacks the id or the view has another type. The
        // quoted name appears in that error message.
        target.materialCircleView = Utils.findRequiredViewAsType(source, R.id.materialCircleView, "field 'materialCircleView'", MaterialCircleView.class);
        target.phptoNum = Utils.findRequiredViewAsType(source, R.id.phpto_num, "field 'phptoNum'", TextView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PDFProgressDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.materialCircleView = null;
        target.phptoNum = null;
        target.loading = null;
    }
}
