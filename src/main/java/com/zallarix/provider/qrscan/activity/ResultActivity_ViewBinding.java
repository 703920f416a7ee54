/*
 * Assigns ResultActivity's two layout fields from the given root view, failing if either is
 * missing. Unbind clears them and can run only once.
 */
package com.zallarix.provider.qrscan.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class ResultActivity_ViewBinding implements Unbinder {
    private ResultActivity target;

    public ResultActivity_ViewBinding(ResultActivity target, View source) {
        this.target = target;

        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
        target.llwebLogin = Utils.findRequiredViewAsType(source, R.id.ll_web_login, "field 'llwebLogin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ResultActivity target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loading = null;
        target.llwebLogin = null;
    }
}
