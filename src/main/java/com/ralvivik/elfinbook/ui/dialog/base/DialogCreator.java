/*
 * Defines the callback that builds the Dialog from a context, saved state and arguments.
 */
package com.ralvivik.elfinbook.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public interface DialogCreator {
    Dialog create(Context context, Bundle savedInstanceState, Bundle arguments);
}
