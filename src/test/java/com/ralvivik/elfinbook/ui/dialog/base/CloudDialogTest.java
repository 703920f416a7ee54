package com.ralvivik.elfinbook.ui.dialog.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralvivik.elfinbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The app's dialog: built from a layout, filled by its lifecycle listener, closed by dismiss. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudDialogTest {

    @Test
    public void showsLayoutAndHandsViewToListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final View[] bound = new View[1];
        final Bundle[] args = new Bundle[1];
        Bundle arguments = new Bundle();
        arguments.putString("title", "Hello");
        CloudDialog dialog = new CloudDialog.Builder(activity)
                .setLayoutRes(R.layout.dialog_custom_content)
                .setArgs(arguments)
                .setCancelOutside(true)
                .setLifecycleListener(new NoOpDialogLifecycleListener() {
                    @Override
                    public void onViewStateRestored(CloudDialog fragment, Dialog d, View view,
                                                    Bundle savedInstanceState, Bundle a) {
                        bound[0] = view;
                        args[0] = a;
                    }
                })
                .build();
        dialog.show(activity.getSupportFragmentManager(), "cloud");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(bound[0]);
        assertNotNull(bound[0].findViewById(R.id.tv_content));
        assertEquals("Hello", args[0].getString("title"));
        assertTrue(dialog.getDialog().isShowing());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
