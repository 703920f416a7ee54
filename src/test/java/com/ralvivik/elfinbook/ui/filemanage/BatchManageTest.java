package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Part D from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchManageTest extends DocumentSteps {
    /** D4: in batch manage, "select all" then delete takes the documents off the home screen. */
    @Test
    public void selectAllAndDelete() throws Exception {
        MainActivity home = home();
        importLetters(home);
        backHome(home);
        Activity manage = StartPath.clickThrough(home.findViewById(R.id.btn_manage));
        assertTrue(manage instanceof EditFolderActivity);
        waitFor(() -> manage.findViewById(R.id.tv_select) != null && manage.findViewById(R.id.tv_select).hasOnClickListeners());
        manage.findViewById(R.id.tv_select).performClick();
        waitFor(() -> false, 500);
        manage.findViewById(R.id.to_del).performClick();
        View confirm = dialog((androidx.fragment.app.FragmentActivity) manage);
        clickText(confirm, manage.getString(R.string.StillDelete));
        waitFor(() -> DocumentStore.getInstance().getDocumentMap().values().stream().noneMatch(d -> "Letters".equals(d.getDocName())));
        assertTrue(DocumentStore.getInstance().getDocumentMap().values().stream().noneMatch(d -> "Letters".equals(d.getDocName())));
        returnTo(home);
        waitFor(() -> find(list(home), "Letters") == null);
        assertNull(find(list(home), "Letters"));
    }
}
