package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The user's steps shared by the document tests (ui.filemanage), from the program's start. One test class
 * a flow, each run in its own JVM: the app's singletons keep the first Application they see.
 */
public abstract class DocumentSteps {
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** Runs what the last step posted (ButterKnife's click debouncing re-enables clicks so). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back on the home screen after the import: the list shows the document; the tip that sync needs an account is closed. */
    static void backHome(MainActivity home) throws Exception {
        returnTo(home);
        waitFor(() -> find(list(home), "Letters") != null);
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                View tip = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                if (find(tip, home.getString(R.string.SyncNeedLoginTip)) != null) tip.findViewById(R.id.iv_close).performClick();
            }
        waitFor(() -> false, 500);
    }

    static MainActivity home() throws Exception {
        return (MainActivity) StartPath.home();
    }

    /** Signs in from the home screen: avatar, the personal center's first row, the password form. */
    public static MainActivity login(MainActivity home, String account, String password) throws Exception {
        Activity center = StartPath.clickThrough(home.findViewById(R.id.iv_avatar));
        androidx.recyclerview.widget.RecyclerView rows = recycler(center.getWindow().getDecorView());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 6000);
        Activity login = StartPath.clickThrough(rows.getLayoutManager().findViewByPosition(0));
        ((TextView) login.findViewById(R.id.et_username)).setText(account);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(com.ralvivik.elfinbook.prefs.AppConfig::isLogin);
        assertTrue("signed in", com.ralvivik.elfinbook.prefs.AppConfig.isLogin());
        // The screens signing in starts (the first sync's progress), until the home screen shows.
        long end = System.currentTimeMillis() + 60000;
        Intent next;
        while ((next = StartPath.settle(home.getApplication(), end)) != null) {
            Activity shown = StartPath.open(next);
            if (shown instanceof MainActivity) home = (MainActivity) shown;
        }
        returnTo(home);
        return home;
    }

    /** The phone is on Wi-Fi (the sync waits for it unless the user allows the mobile network). */
    static void onWifi(android.app.Application app) {
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** A call another device of the account makes to the backend stand-in (signed token); the answer's text. */
    static String deviceCall(com.ralvivik.backend.Backend.Account account, String pathAndQuery, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BackendServer.start().url() + pathAndQuery
                + (pathAndQuery.contains("?") ? "&" : "?") + "device_token=other&token="
                + com.ralvivik.backend.Backend.sign(account.accessToken, System.currentTimeMillis() / 1000)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    static View list(Activity home) {
        return laidOut(home.findViewById(R.id.rv_content_container));
    }

    /** The home list's row that shows the name. */
    static View row(Activity home, String name) {
        View v = find(list(home), name);
        assertNotNull("no row " + name, v);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void createFolder(MainActivity home, String name) throws Exception {
        home.findViewById(R.id.btn_create).performClick();
        View create = dialog(home);
        ((TextView) create.findViewById(R.id.et_alert_name)).setText(name);
        create.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> find(list(home), name) != null);
    }

    /**
     * Writes two page images and a PDF holding them in Download/, then imports it from the home
     * screen's "Import pdf" entry: the tip, the storage permission, the file list, the import.
     * Returns the document's page list, which the import opens.
     */
    public static Activity importLetters(MainActivity home) throws Exception {
        androidx.recyclerview.widget.RecyclerView entries = home.findViewById(R.id.rv_fast);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        return importLetters(home, sheetRow(entries, home.getString(R.string.ImportPDF)));
    }

    /** The same from a screen's "Import pdf" entry (home's, the tool box's). */
    static Activity importLetters(FragmentActivity home, View entry) throws Exception {
        writePdf(new File(Environment.getExternalStorageDirectory(), "Download/Letters.pdf"), "HELLO WORLD", "SECOND PAGE");
        Activity selector = pdfSelector(home, entry);
        clickText(selector.findViewById(R.id.rv_pdf), "Letters.pdf");
        assertTrue(selector.isFinishing());
        return imported(home, selector);
    }

    /** Opens the PDF list from entry: the tip, the storage permission, the file list with Letters.pdf. */
    static Activity pdfSelector(FragmentActivity home, View entry) throws Exception {
        Activity picker = StartPath.clickThrough(entry);
        if (picker == null) picker = StartPath.clickThrough(dialog(home).findViewById(R.id.tv_i_know));
        Activity selector = picker;
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        if (ask != null && ask.isShowing()) ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(selector.findViewById(R.id.rv_pdf), "Letters.pdf") != null);
        return selector;
    }

    /** Hands the finished PDF list's choice to home and opens the document its import opens. */
    static Activity imported(FragmentActivity home, Activity selector) throws Exception {
        shadowOf(home).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        long end = System.currentTimeMillis() + 60000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) next = StartPath.settle(home.getApplication(), end);
        assertNotNull("the import opens the document", next);
        return StartPath.open(next);
    }

    static Document letters() {
        for (Document d : DocumentStore.getInstance().getDocumentMap().values())
            if ("Letters".equals(d.getDocName())) return d;
        throw new AssertionError("no document Letters");
    }

    static void writePdf(File pdf, String... pages) throws Exception {
        pdf.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (String words : pages) {
                File png = new File(pdf.getParentFile(), words.replace(' ', '_') + ".png");
                Bitmap b = Bitmap.createBitmap(800, 1100, Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.WHITE);
                Paint ink = new Paint();
                ink.setTextSize(90);
                ink.setColor(Color.BLACK);
                new Canvas(b).drawText(words, 60, 300, ink);
                try (FileOutputStream out = new FileOutputStream(png)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                PDPage page = new PDPage(new PDRectangle(400, 550));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.drawImage(LosslessFactory.createFromImage(doc, BitmapFactory.decodeFile(png.getPath())), 0, 0, 400, 550);
                }
            }
            doc.save(pdf);
        }
    }

    /**
     * Runs the services the app has started since, as Android does: each IntentService is created
     * and handles its intent on a worker thread while the main looper runs.
     */
    static void runStartedServices(android.app.Application app) throws Exception {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(started.getComponent().getClassName());
            if (!android.app.IntentService.class.isAssignableFrom(cls)) continue;
            android.app.Service service = org.robolectric.Robolectric.buildService(
                    cls.asSubclass(android.app.Service.class), started).create().get();
            Intent work = started;
            Thread worker = new Thread(() -> org.robolectric.util.ReflectionHelpers.callInstanceMethod(service,
                    "onHandleIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, work)));
            worker.start();
            waitFor(() -> !worker.isAlive(), 60000);
            service.onDestroy();
        }
    }

    /** The user comes back to a screen: it is paused, stopped, restarted and resumed. */
    static void returnTo(Activity a) throws InterruptedException {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
            InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
            InstrumentationRegistry.getInstrumentation().callActivityOnStart(a);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        });
        waitFor(() -> false, 1000);
    }

    /** Whether a shown dialog (the app's tips) holds the text. */
    static boolean tip(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return true;
        return false;
    }

    static View shownDialog(androidx.fragment.app.FragmentManager manager) {
        View found = null;
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing())
                found = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            View inner = f.isAdded() ? shownDialog(f.getChildFragmentManager()) : null;
            if (inner != null) found = inner;
        }
        return found;
    }

    /** The row of a list (a bottom sheet's, a screen's) holding the text, scrolled to as the user does. */
    /** The list given the room of a phone's screen (the window may have left it none), laid out. */
    public static ViewGroup laidOut(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        return list;
    }

    static View sheetRow(View sheet, String text) {
        androidx.recyclerview.widget.RecyclerView rows = recycler(sheet);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = find(laidOut(rows), text);
            if (row != null) return clickable(row);
        }
        dump(rows, "ROWS ");
        throw new AssertionError("no row " + text);
    }

    static androidx.recyclerview.widget.RecyclerView recycler(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    static View clickable(View v) {
        assertNotNull(v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) dump(root, "");
        assertNotNull("no " + text, v);
        clickable(v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** The window of the dialog fragment shown last (the screen's, or one of its fragments'). */
    static View dialog(FragmentActivity a) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> (found[0] = shownDialog(a.getSupportFragmentManager())) != null);
        assertNotNull("a dialog", found[0]);
        return found[0];
    }
}
