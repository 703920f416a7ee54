/*
 * Defines callbacks for a dialog's create, view-created, state-restore and state-save steps. The
 * dialog and view callbacks also receive the CloudDialog fragment and its Dialog along with the
 * platform data.
 */
package com.ralvivik.elfinbook.ui.dialog.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

public interface DialogLifecycleListener {
    void onDialogCreated(CloudDialog fragment, Dialog dialog);
    void onViewCreated(CloudDialog fragment, Dialog dialog, View view);
    void onCreate(Bundle savedInstanceState);
    void onViewStateRestored(CloudDialog fragment, Dialog dialog, View view, Bundle savedInstanceState, Bundle arguments);
    void onSaveInstanceState(Bundle outState);
}
