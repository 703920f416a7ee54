/*
 * Connects the OCR dialog fragment to its layout: it fills the fragment's two view fields and
 * sends clicks on the cancel and edit views to cancle() and ocrCopy(). unbind undoes all of this
 * exactly once.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class OcrBottomDialogFragment_ViewBinding implements Unbinder {
    private OcrBottomDialogFragment target;

    private View viewOcrCancel;
    private View viewNavIconMore;

    /**
     * Each required lookup fails at once if the layout lacks the id or holds a view of another
     * type. The quoted text names the field or method in that error. The two clickable views are
     * kept so that unbind can detach their listeners.
     */
    public OcrBottomDialogFragment_ViewBinding(final OcrBottomDialogFragment target, View source) {
        this.target = target;

        View view;
        target.ocrContent = Utils.findRequiredViewAsType(source, R.id.ocr_content, "field 'ocrContent'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.ocr_scroll_view, "field 'scrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.ocr_cancle, "method 'cancle'");
        viewOcrCancel = view;
        // Debounced listeners drop a second click that arrives right after one has been handled,
        // which keeps the dialog from starting the edit screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancle();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_nav_icon_more, "method 'ocrCopy'");
        viewNavIconMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ocrCopy();
            }
        });
    }

    @Override
    public void unbind() {
        OcrBottomDialogFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ocrContent = null;
        target.scrollView = null;

        // Listeners are removed so the views stop referring to the fragment after its view is
        // destroyed.
        viewOcrCancel.setOnClickListener(null);
        viewOcrCancel = null;
        viewNavIconMore.setOnClickListener(null);
        viewNavIconMore = null;
    }
}
