package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Part D from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoveTest extends DocumentSteps {
    /** D3, D5: "Move" in a document's sheet, a folder chosen in the move screen: the document is filed there. */
    @Test
    public void moveDocumentIntoFolder() throws Exception {
        MainActivity home = home();
        createFolder(home, "Trips");
        importLetters(home);
        backHome(home);
        View row = row(home, "Letters");
        assertTrue("More under the row's icon", under(find(row, home.getString(R.string.More)), row.findViewById(R.id.iv_more)));
        row.findViewById(R.id.iv_more).performClick();
        View sheet = dialog(home);
        assertTrue("Close under the sheet's icon", under(find(sheet, home.getString(R.string.Close)), sheet.findViewById(R.id.iv_close)));
        Activity move = StartPath.clickThrough(sheetRow(sheet, home.getString(R.string.Move)));
        assertTrue(move instanceof MoveToFolderActivity);
        assertTrue("Back under its icon", under(find(move.findViewById(R.id.include_toolbar), move.getString(R.string.Back)), move.findViewById(R.id.normal_toolbar_left)));
        waitFor(() -> find(laidOut(move.findViewById(R.id.act_recycleview)), "Trips") != null);
        Activity trips = StartPath.clickThrough(sheetRow(move.findViewById(R.id.act_recycleview), "Trips"));
        assertTrue(trips instanceof MoveToFolderActivity);
        trips.findViewById(R.id.btn_move).performClick();
        clickText(dialog((FragmentActivity) trips), trips.getString(R.string.OK));
        Folder folder = DocumentStore.getInstance().getRootFolder().getSubFolder().stream()
                .filter(f -> "Trips".equals(f.getFolderName())).findFirst().get();
        waitFor(() -> folder.getSubDoc() != null && folder.getSubDoc().contains(letters()));
        assertTrue(folder.getSubDoc().contains(letters()));
        assertTrue(trips.isFinishing());
    }
}
