/*
 * Two move flows driven from the home screen. In the first, a document is moved into a folder
 * chosen in the move screens, then looked up in that folder's documents in DocumentStore. In the
 * second, both pages of one imported document are moved into the other, and the page order of the
 * resulting four-page document is checked. After each test, StartPath.close runs.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.stream.Collectors;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoveTest extends DocumentSteps {
    /** The screens of one test are not left to the next. */
    @After
    public void close() {
        StartPath.close();
    }

    /** "Move" in a document's sheet, a folder chosen in the move screen: the document is filed there. */
    @Test
    public void moveDocumentIntoFolder() throws Exception {
        MainActivity home = home();
        // The folder has to exist before the move screen is opened, or it would not be listed
        // there.
        createFolder(home, "Trips");
        importLetters(home);
        backHome(home);
        View row = row(home, "Letters");
        // The under helper checks that the word More lies beneath the row's icon.
        assertTrue("More under the row's icon", under(find(row, home.getString(R.string.More)), row.findViewById(R.id.iv_more)));
        row.findViewById(R.id.iv_more).performClick();
        View sheet = dialog(home);
        assertTrue("Close under the sheet's icon", under(find(sheet, home.getString(R.string.Close)), sheet.findViewById(R.id.iv_close)));
        // clickThrough returns the activity that the click started, which the next line requires
        // to be the move screen.
        Activity move = StartPath.clickThrough(sheetRow(sheet, home.getString(R.string.Move)));
        assertTrue(move instanceof MoveToFolderActivity);
        assertTrue("Back under its icon", under(find(move.findViewById(R.id.include_toolbar), move.getString(R.string.Back)), move.findViewById(R.id.normal_toolbar_left)));
        // The list is laid out before the search, so its rows exist as views when find walks them.
        waitFor(() -> find(laidOut(move.findViewById(R.id.act_recycleview)), "Trips") != null);
        // Choosing a folder opens a further MoveToFolderActivity, this time for that folder. Its
        // move button files the document there once the dialog's OK confirms it.
        Activity trips = StartPath.clickThrough(sheetRow(move.findViewById(R.id.act_recycleview), "Trips"));
        assertTrue(trips instanceof MoveToFolderActivity);
        trips.findViewById(R.id.btn_move).performClick();
        clickText(dialog((FragmentActivity) trips), trips.getString(R.string.OK));
        // get() throws if no subfolder is named Trips, which fails the test.
        Folder folder = DocumentStore.getInstance().getRootFolder().getSubFolder().stream()
                .filter(f -> "Trips".equals(f.getFolderName())).findFirst().get();
        // getSubDoc() is checked for null before contains is called on it.
        waitFor(() -> folder.getSubDoc() != null && folder.getSubDoc().contains(letters()));
        assertTrue(folder.getSubDoc().contains(letters()));
        // The move screen is left finishing once the move has been made.
        assertTrue(trips.isFinishing());
    }

    /** Both pages of a document moved, in the move screen, into the other document follow its pages: 1, 2, 3, 4. */
    @Test
    public void movePagesIntoExistingDocument() throws Exception {
        // The document is imported twice. Only the second import's return value, the pages screen
        // of the copy just made, is kept, so the test has two documents of two pages each.
        MainActivity home = home();
        importLetters(home);
        backHome(home);
        FragmentActivity pages = (FragmentActivity) importLetters(home);
        ViewGroup list = pages.findViewById(R.id.act_recycleview);
        // Both page rows must be laid out before manage mode, because the clicks below use child 0
        // and child 1.
        waitFor(() -> laidOut(list).getChildCount() == 2);
        pages.findViewById(R.id.btn_manage).performClick();
        // idle() between clicks lets each click's queued work run before the next one.
        idle();
        list.getChildAt(0).performClick();
        idle();
        list.getChildAt(1).performClick();
        idle();
        // moving every page asks first
        pages.findViewById(R.id.paper_to_move).performClick();
        // The OK in the confirmation dialog opens the move screen that lists the target documents.
        Activity move = StartPath.clickThrough(clickable(find(dialog(pages), pages.getString(R.string.OK))));
        ViewGroup docs = move.findViewById(R.id.act_recycleview);
        waitFor(() -> find(laidOut(docs), "Letters") != null);
        // the row of the first document: the source's row is dimmed
        for (int i = 0; i < docs.getChildCount(); i++) {
            // Only rows that have a document icon are considered, and one is clicked only if the
            // icon's parent is fully opaque. The dimmed source row is therefore skipped and only
            // the other document is chosen.
            View icon = docs.getChildAt(i).findViewById(R.id.item_document_icon);
            if (icon != null && ((View) icon.getParent()).getAlpha() == 1f) docs.getChildAt(i).performClick();
        }
        clickText(dialog((FragmentActivity) move), move.getString(R.string.OK));
        waitFor(move::isFinishing);
        // Two pages plus the two moved in make four, so the target is the only document with four
        // pages; get() fails the test if none has.
        Document target = DocumentStore.getInstance().getDocumentMap().values().stream().filter(d -> d.getSubPaperSize() == 4).findFirst().get();
        // The target kept its pages 1 and 2, so the moved pages must come next as 3 and 4.
        assertEquals(Arrays.asList(1, 2, 3, 4), target.getSubPapers().stream().map(Paper::getSortIndex).collect(Collectors.toList()));
    }
}
