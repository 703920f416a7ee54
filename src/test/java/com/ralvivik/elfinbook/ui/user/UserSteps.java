package com.ralvivik.elfinbook.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.backend.Backend;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.start.StartPath;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the users' tests share: from the program's start to the personal center, and finding, typing, clicking. */
final class UserSteps {
    private UserSteps() {
    }

    static Backend backend() {
        return BackendServer.start().backend();
    }

    /** Launcher -> Splash -> MainActivity (terms agreed) -> avatar -> PersonalCenterActivity. */
    static Activity personalCenter() throws Exception {
        Activity main = StartPath.home();
        return StartPath.clickThrough(main.findViewById(R.id.iv_avatar));
    }

    /** The personal center with a user logged in through the login page. */
    static Activity logIn(String email, String password) throws Exception {
        Activity center = personalCenter();
        Activity login = click(row(center, 0));
        type(root(login), R.id.et_username, email);
        type(root(login), R.id.et_password, password);
        Activity next = click(login.findViewById(R.id.btn_login));
        waitFor(AppConfig::isLogin);
        assertTrue("logged in", AppConfig.isLogin());
        // The app goes on from the login (set-up with progress, then the home screen); from there the
        // user opens the personal center again.
        Activity home = follow(next);
        return click(home.findViewById(R.id.iv_avatar));
    }

    /** Opens each Activity that the last one starts, as Android would, until none starts; returns the last. */
    static Activity follow(Activity from) throws Exception {
        Activity current = from;
        for (Intent next; (next = nextStarted(15000)) != null; ) {
            current = StartPath.open(next);
        }
        return current;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The view showing text (its TextView), scrolling through the lists it may be in. */
    static View text(View root, String text) {
        return find(root, text);
    }

    /** The view a user taps to reach text (in the dialogs showing, else the window): the nearest one up from it that takes clicks. */
    static View tap(Activity activity, String text) {
        View v = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; v == null && i >= 0; i--) {
            if (dialogs.get(i).isShowing()) v = find(dialogs.get(i).getWindow().getDecorView(), text);
        }
        if (v == null) v = find(root(activity), text);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** Lays out every list in a view tree with room for its rows (as scrolling through them would). */
    static void layOutLists(View v) {
        if (v instanceof RecyclerView) row((RecyclerView) v, 0);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) layOutLists(((ViewGroup) v).getChildAt(i));
    }

    /** Row position of the Activity's first list, scrolled to and laid out. */
    static View row(Activity activity, int position) {
        return row(find(root(activity), RecyclerView.class), position);
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The window may have left the list no room: it is given enough to show the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The window of the dialog Fragment shown under tag (null when none shows). */
    static View dialog(Activity activity, String tag) {
        Fragment f = fragment(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** The Fragment under tag in a manager or in any of its Fragments' child managers. */
    static Fragment fragment(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        for (int i = 0; found == null && i < manager.getFragments().size(); i++) {
            Fragment f = manager.getFragments().get(i);
            if (f.isAdded()) found = fragment(f.getChildFragmentManager(), tag);
        }
        return found;
    }

    /** The text of the latest tip (the app shows its toasts as tip dialogs), or of the latest Toast. */
    static String toast() {
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null) return texts(tip.getWindow().getDecorView()).trim();
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }
}
