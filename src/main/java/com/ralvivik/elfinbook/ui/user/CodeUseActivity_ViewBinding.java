/*
 * Connects CodeUseActivity to its layout. The constructor looks up each required view by id, casts
 * it and stores it in the activity's field. It also makes the toolbar back icon call back()
 * through a debouncing listener. unbind reverses this by nulling the fields and the listener, and
 * it may be called only once.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class CodeUseActivity_ViewBinding implements Unbinder {
    private CodeUseActivity target;

    private View normalToolbarLeftView;

    public CodeUseActivity_ViewBinding(final CodeUseActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is missing, and the description names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
        target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
        // Kept so unbind can remove the click listener.
        normalToolbarLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
        target.normalToolbarRight = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right, "field 'normalToolbarRight'", ImageView.class);
        target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", EditText.class);
        target.mBtnScan = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'mBtnScan'", QMUIRoundButton.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.use_code_ok, "field 'mTvConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        CodeUseActivity codeUseActivity = this.target;
        // target is null after a first unbind, so a second call reaches the IllegalStateException
        // below.
        if (codeUseActivity != null) {
            this.target = null;
            codeUseActivity.normalToolbarLeft = null;
            codeUseActivity.normalToolbarTitle = null;
            codeUseActivity.normalToolbarRight = null;
            codeUseActivity.codeInput = null;
            codeUseActivity.mBtnScan = null;
            codeUseActivity.mTvConfirm = null;
            this.normalToolbarLeftView.setOnClickListener(null);
            this.normalToolbarLeftView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
