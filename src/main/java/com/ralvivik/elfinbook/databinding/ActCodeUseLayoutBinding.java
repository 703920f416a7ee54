/*
 * Binds a CoordinatorLayout-rooted layout that holds a QMUIRoundButton, an EditText, a
 * LinearLayout, three TextViews, two plain Views and an included toolbar. The toolbar is wrapped
 * in a nested ToolbarTypeNewBinding. The inflate overloads create the view tree, and bind turns a
 * root into a binding. bind resolves every id in order, and the first id it cannot find ends it
 * with a NullPointerException.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class ActCodeUseLayoutBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final QMUIRoundButton btnScan;

    public final EditText codeInput;

    public final ToolbarTypeNewBinding toolbar;

    public final LinearLayout llInputContainer;

    public final TextView tvOr;

    public final TextView tvScanTip;

    public final TextView useCodeOk;

    public final View vSplitBottom;

    public final View vSplitInput;

    private ActCodeUseLayoutBinding(CoordinatorLayout rootView,
            QMUIRoundButton btnScan, EditText codeInput,
            ToolbarTypeNewBinding toolbar, LinearLayout llInputContainer,
            TextView tvOr, TextView tvScanTip, TextView useCodeOk,
            View vSplitBottom, View vSplitInput) {
        this.rootView = rootView;
        this.btnScan = btnScan;
        this.codeInput = codeInput;
        this.toolbar = toolbar;
        this.llInputContainer = llInputContainer;
        this.tvOr = tvOr;
        this.tvScanTip = tvScanTip;
        this.useCodeOk = useCodeOk;
        this.vSplitBottom = vSplitBottom;
        this.vSplitInput = vSplitInput;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent; the caller must place the returned root itself.
     */
    public static ActCodeUseLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActCodeUseLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Building params against the parent without attaching keeps the return value the layout
        // root. The separate addView below does the attaching.
        View root = inflater.inflate(R.layout.act_code_use_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order is btn_scan, code_input, include_toolbar, ll_input_container, tv_or,
     * tv_scan_tip, use_code_ok, v_split_bottom, then v_split_input. If both code_input and
     * use_code_ok are missing, the message names code_input. A typed local throws
     * ClassCastException when the view with that id has a different type.
     */
    public static ActCodeUseLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.btn_scan;
            QMUIRoundButton btnScan = rootView.findViewById(id);
            if (btnScan == null) {
                break missingId;
            }

            id = R.id.code_input;
            EditText codeInput = rootView.findViewById(id);
            if (codeInput == null) {
                break missingId;
            }

            // The toolbar is found through the include tag's id and bound by
            // ToolbarTypeNewBinding.bind. Anything that nested bind throws is not caught here.
            id = R.id.include_toolbar;
            View includeToolbar = rootView.findViewById(id);
            if (includeToolbar == null) {
                break missingId;
            }
            ToolbarTypeNewBinding toolbar = ToolbarTypeNewBinding.bind(includeToolbar);

            id = R.id.ll_input_container;
            LinearLayout llInputContainer = rootView.findViewById(id);
            if (llInputContainer == null) {
                break missingId;
            }

            id = R.id.tv_or;
            TextView tvOr = rootView.findViewById(id);
            if (tvOr == null) {
                break missingId;
            }

            id = R.id.tv_scan_tip;
            TextView tvScanTip = rootView.findViewById(id);
            if (tvScanTip == null) {
                break missingId;
            }

            id = R.id.use_code_ok;
            TextView useCodeOk = rootView.findViewById(id);
            if (useCodeOk == null) {
                break missingId;
            }

            // The two separator lookups keep the plain View type, so any view type with these ids
            // passes. Only their absence fails.
            id = R.id.v_split_bottom;
            View vSplitBottom = rootView.findViewById(id);
            if (vSplitBottom == null) {
                break missingId;
            }

            id = R.id.v_split_input;
            View vSplitInput = rootView.findViewById(id);
            if (vSplitInput == null) {
                break missingId;
            }

            // Reached only when all nine lookups are non-null. The root must still be a
            // CoordinatorLayout, or the cast throws ClassCastException.
            return new ActCodeUseLayoutBinding((CoordinatorLayout) rootView, btnScan, codeInput,
                    toolbar, llInputContainer, tvOr, tvScanTip, useCodeOk, vSplitBottom,
                    vSplitInput);
        }
        // The message carries the full resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
