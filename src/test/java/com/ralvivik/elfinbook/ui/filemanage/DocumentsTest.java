package com.ralvivik.elfinbook.ui.filemanage;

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
 * Part D from the program's start: folders and documents on the home screen, a document made by
 * importing a PDF of two pages (image files this test writes), and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentsTest {
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** Runs what the last step posted (ButterKnife's click debouncing re-enables clicks so). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** D1, D2: a folder made with the home screen's create button is listed and opens. */
    @Test
    public void createFolderAndOpenIt() throws Exception {
        MainActivity home = home();
        createFolder(home, "Trips");
        View row = find(list(home), "Trips");
        assertNotNull(row);
        Activity folder = StartPath.clickThrough(clickable(row));
        assertTrue(folder instanceof FolderActivity);
        waitFor(() -> find(folder.getWindow().getDecorView(), "Trips") != null);
        assertNotNull(find(folder.getWindow().getDecorView(), "Trips"));
    }

    /** A folder renamed to blanks keeps its name, and the tip says the name is empty. */
    @Test
    public void blankFolderNameIsRefused() throws Exception {
        MainActivity home = home();
        createFolder(home, "Trips");
        ((View) find(list(home), "Trips").getParent()).findViewById(R.id.iv_more).performClick();
        sheetRow(dialog(home), home.getString(R.string.Rename)).performClick();
        View rename = dialog(home);
        ((TextView) rename.findViewById(R.id.et_alert_name)).setText("   ");
        rename.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> tip(home.getString(R.string.TipFileNameEmpty)));
        assertTrue(tip(home.getString(R.string.TipFileNameEmpty)));
        assertNotNull(find(list(home), "Trips"));
        assertTrue(DocumentStore.getInstance().getRootFolder().getSubFolder().stream()
                .anyMatch(f -> "Trips".equals(f.getFolderName())));
    }

    /** D14, D6: a PDF picked on the home screen becomes a document with one page image a page. */
    @Test
    public void importedPdfBecomesDocumentWithItsPages() throws Exception {
        MainActivity home = home();
        Activity pages = importLetters(home);
        assertTrue(pages instanceof DocumentListActivity);
        assertEquals("Letters", ((TextView) pages.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> ((ViewGroup) pages.findViewById(R.id.act_recycleview)).getChildCount() == 2);
        assertEquals(2, ((ViewGroup) pages.findViewById(R.id.act_recycleview)).getChildCount());
        Document doc = letters();
        assertEquals(2, doc.getSubPapers().size());
        waitFor(() -> doc.getSubPapers().stream().allMatch(p -> BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(p)) != null));
        for (Paper p : doc.getSubPapers()) {
            Bitmap image = BitmapFactory.decodeFile(DocumentStore.getInstance().getPaperImagePath(p));
            assertNotNull("page image " + DocumentStore.getInstance().getPaperImagePath(p) + " " + new File(DocumentStore.getInstance().getPaperImagePath(p)).length() + java.util.Arrays.toString(new File(DocumentStore.getInstance().getPaperImagePath(p)).getParentFile().list()), image);
            assertEquals(400f / 550f, image.getWidth() / (float) image.getHeight(), 0.02f);
        }
    }

    /** D15: typing part of a name in search lists that document. */
    @Test
    public void searchFindsDocumentByName() throws Exception {
        MainActivity home = home();
        importLetters(home);
        returnTo(home);
        Activity search = StartPath.clickThrough(home.findViewById(R.id.et_search));
        assertTrue(search instanceof SearchActivity);
        ((TextView) search.findViewById(R.id.et_search)).setText("Lett");
        View results = search.findViewById(R.id.act_recycleview);
        waitFor(() -> find(results, "Letters") != null);
        assertNotNull(find(results, "Letters"));
    }

    /** D3, D12: the document's sheet opens its file info with the name and the page count. */
    @Test
    public void documentSheetOpensFileInfo() throws Exception {
        MainActivity home = home();
        importLetters(home);
        returnTo(home);
        waitFor(() -> find(list(home), "Letters") != null);
        ((View) find(list(home), "Letters").getParent()).findViewById(R.id.iv_more).performClick();
        Activity info = StartPath.clickThrough(sheetRow(dialog(home), home.getString(R.string.DetailInformation)));
        assertTrue(info instanceof FileInfoActivity);
        View screen = info.getWindow().getDecorView();
        waitFor(() -> find(screen, "Letters") != null);
        assertNotNull(find(screen, "Letters"));
        assertNotNull(find(screen, "2"));
    }

    // ---- the user's steps ----

    static MainActivity home() throws Exception {
        return (MainActivity) StartPath.home();
    }

    static View list(Activity home) {
        return home.findViewById(R.id.rv_content_container);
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
    static Activity importLetters(MainActivity home) throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/Letters.pdf");
        writePdf(pdf, "HELLO WORLD", "SECOND PAGE");
        View entry = clickable(find(home.findViewById(R.id.rv_fast), home.getString(R.string.ImportPDF)));
        Activity picker = StartPath.clickThrough(entry);
        if (picker == null) picker = StartPath.clickThrough(dialog(home).findViewById(R.id.tv_i_know));
        Activity selector = picker;
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        if (ask != null && ask.isShowing()) ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(selector.findViewById(R.id.rv_pdf), "Letters.pdf") != null);
        clickText(selector.findViewById(R.id.rv_pdf), "Letters.pdf");
        assertTrue(selector.isFinishing());
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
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

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 15000);
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Whether a shown dialog (the app's tips) holds the text. */
    static boolean tip(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return true;
        return false;
    }

    /** The row of a bottom sheet's list holding the text, scrolled to as the user does. */
    static View sheetRow(View sheet, String text) {
        androidx.recyclerview.widget.RecyclerView rows = sheet.findViewById(R.id.rv_container);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = find(rows, text);
            if (row != null) return clickable(row);
        }
        throw new AssertionError("no row " + text);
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

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The window of the dialog fragment shown last. */
    static View dialog(FragmentActivity a) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing())
                    found[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            return found[0] != null;
        });
        assertNotNull("a dialog", found[0]);
        return found[0];
    }
}
