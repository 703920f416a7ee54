package com.ralvivik.elfinbook.ui.filemanage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.AppConstants;
import com.ralvivik.backend.Backend;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.sync.SyncIntentService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Part D: the SQLite store's tree, the home library and the screens it opens, and sync. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** Store rules: a folder and its document are written to SQLite, renamed, read back; unsynced until pushed. */
    @Test
    public void storeKeepsTreeAndSyncStatus() throws Exception {
        DocumentStore store = load();
        Folder trips = newFolder("Holidays");
        String docId = store.createDocumentSync("Receipts", trips.getFolderId());
        assertFalse(store.isSynced(trips.getFolderId(), 1));
        store.renameFolderAsync(trips, "Journeys");
        Folder again = load().getFolderById(trips.getFolderId());
        assertEquals("Journeys", again.getFolderName());
        assertTrue(store.getRootFolder().getSubFolder().contains(again));
        assertEquals(docId, again.getSubDoc().get(0).getDocId());
    }

    /** D1, D2: home lists root folders and documents; tapping a folder opens it with its contents. */
    @Test
    public void homeListsRootAndOpensFolder() throws Exception {
        DocumentStore store = load();
        store.createDocumentSync("Receipts", newFolder("Trips").getFolderId());
        store.createDocumentSync("Notes", null);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = home.findViewById(R.id.rv_content_container);
        waitFor(() -> find(list, "Notes") != null);
        assertNotNull(find(list, "Trips"));
        assertNull(find(list, "Receipts"));
        Activity folder = open(home, "Trips", FolderActivity.class);
        waitFor(() -> find(folder.getWindow().getDecorView(), "Receipts") != null);
        assertFalse(folder.isFinishing());
        assertNotNull(find(folder.getWindow().getDecorView(), "Receipts"));
    }

    /** D3: Rename in a folder's sheet changes the home list and the store. */
    @Test
    public void renameFolderFromSheet() throws Exception {
        Folder bills = newFolder("Bills");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = home.findViewById(R.id.rv_content_container);
        waitFor(() -> find(list, "Bills") != null);
        home.showFolderActionSheet(bills);
        clickText(dialog(home), home.getString(R.string.Rename));
        waitFor(() -> dialog(home).findViewById(R.id.btn_ok) != null);
        ((TextView) dialog(home).findViewById(R.id.et_alert_name)).setText("Invoices");
        dialog(home).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> find(list, "Invoices") != null);
        assertNotNull(find(list, "Invoices"));
        assertEquals("Invoices", load().getFolderById(bills.getFolderId()).getFolderName());
    }

    /** D6: a document opened from home shows its name and one tile per page. */
    @Test
    public void homeOpensDocumentPages() throws Exception {
        DocumentStore store = load();
        String docId = store.createDocumentSync("Letters", null);
        store.createBlankPaper(docId, 0, 40, 60);
        store.createBlankPaper(docId, 1, 40, 60);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(home.findViewById(R.id.rv_content_container), "Letters") != null);
        Activity pages = open(home, "Letters", DocumentListActivity.class);
        RecyclerView grid = pages.findViewById(R.id.act_recycleview);
        waitFor(() -> grid.getChildCount() == 2);
        assertFalse(pages.isFinishing());
        assertNotNull(find(pages.getWindow().getDecorView(), "Letters"));
        assertEquals(2, grid.getChildCount());
    }

    /** D12: the document sheet's detail row opens the file info with name and page count. */
    @Test
    public void documentSheetShowsFileInfo() throws Exception {
        DocumentStore store = load();
        String docId = store.createDocumentSync("Folio", null);
        store.createBlankPaper(docId, 0, 40, 60);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showDocumentActionSheet(store.getDocumentById(docId), "home");
        clickText(dialog(home), home.getString(R.string.DetailInformation));
        Intent info = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(FileInfoActivity.class, info).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Folio") != null);
        assertNotNull(find(screen.getWindow().getDecorView(), "Folio"));
        assertNotNull(find(screen.getWindow().getDecorView(), "1"));
    }

    /** D15: typing a name in search lists the matching document, wherever it is kept. */
    @Test
    public void searchFindsDocumentByName() throws Exception {
        load().createDocumentSync("Warranty card", newFolder("Box").getFolderId());
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("Warranty");
        View results = search.findViewById(R.id.act_recycleview);
        waitFor(() -> find(results, "Warranty card") != null);
        assertTrue(find(results, "Warranty card").isShown());
        assertNull(find(results, "Box"));
    }

    /** D18: a sync request pushes a new local folder to the backend and marks it synced. */
    @Test
    public void syncPushesNewFolder() throws Exception {
        Backend.Account account = BackendServer.get().backend().register("sync@example.org", "secret1");
        PreferManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo("{\"uid\":\""
                + account.uid + "\",\"access_token\":\"" + account.accessToken + "\"}");
        Folder folder = newFolder("Cloud shelf");
        SyncIntentService.startSync(RuntimeEnvironment.getApplication(), true);
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(SyncIntentService.class, sync).create().handleIntent();
        try {
            assertTrue(BackendServer.get().backend().sync().rows(account, "folder").toString().contains("Cloud shelf"));
            assertTrue(load().isSynced(folder.getFolderId(), 1));
        } finally {
            PreferManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo("");
        }
    }

    /** D20: restoring from the bin, the user opens a folder and restores there; its id goes back. */
    @Test
    public void recoverIntoChosenFolder() throws Exception {
        Folder archive = newFolder("Archive");
        Intent start = new Intent().putStringArrayListExtra(AppConstants.selectedPathKey,
                new ArrayList<>(Arrays.asList("binned-doc")));
        Activity root = Robolectric.buildActivity(RecoverToFolderActivity.class, start).setup().get();
        waitFor(() -> find(root.findViewById(R.id.act_recycleview), "Archive") != null);
        FragmentActivity inner = (FragmentActivity) open(root, "Archive", RecoverToFolderActivity.class);
        inner.findViewById(R.id.btn_move).performClick();
        clickText(dialog(inner), inner.getString(R.string.OK));
        assertEquals(36, shadowOf(inner).getResultCode());
        assertEquals(archive.getFolderId(),
                shadowOf(inner).getResultIntent().getStringExtra(AppConstants.desPathKey));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static DocumentStore load() throws InterruptedException {
        boolean[] loaded = new boolean[1];
        DocumentStore.getInstance().loadDatabase(false, f -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        return DocumentStore.getInstance();
    }

    static Folder newFolder(String name) throws InterruptedException {
        DocumentStore store = load();
        int[] done = new int[1];
        store.createFolderAsync(name, store.getRootFolder(), () -> done[0]++, () -> done[0]++);
        waitFor(() -> done[0] == 2);
        for (Folder f : store.getFolderMap().values()) if (name.equals(f.getFolderName())) return f;
        throw new AssertionError("folder not created: " + name);
    }

    /** Taps the row showing the text and starts the Activity that tap asks for. */
    static Activity open(Activity from, String text, Class<? extends Activity> expected) throws Exception {
        clickText(from.getWindow().getDecorView(), text);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Clicks the nearest clickable view around the text, as a tap on it would. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
                    found[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            return found[0] != null;
        });
        return found[0];
    }
}
