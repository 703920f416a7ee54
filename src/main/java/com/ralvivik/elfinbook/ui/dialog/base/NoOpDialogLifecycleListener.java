/*
 * Implements every DialogLifecycleListener callback with an empty body. DialogConfig uses it as
 * its default, so a config whose builder sets no listener still holds a non-null one.
 */
package com.ralvivik.elfinbook.ui.dialog.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

public class NoOpDialogLifecycleListener implements DialogLifecycleListener {

    /**
     * The class is not final, so a subclass can override only the callbacks it needs and inherit
     * empty bodies for the rest.
     */
    @Override
    public void onDialogCreated(CloudDialog fragment, Dialog dialog) {
    }

    @Override
    public void onViewCreated(CloudDialog fragment, Dialog dialog, View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onViewStateRestored(CloudDialog fragment, Dialog dialog, View view, Bundle savedInstanceState, Bundle arguments) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
