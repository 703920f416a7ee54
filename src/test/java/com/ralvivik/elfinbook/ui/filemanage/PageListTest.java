package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.scanner.ImagesProcessActivity;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.base.share.ShareDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageListTest extends DocumentSteps {
    /** The screens of one test are not left to the next. */
    @After
    public void close() {
        StartPath.close();
    }

    /** Both pages selected in the page list are shared together, then the second is moved into a new document. */
    @Test
    public void selectedPagesShareAndMove() throws Exception {
        // an app on the device that takes several shared images
        IntentFilter images = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        images.addDataType("image/*");
        ComponentName photos = new ComponentName("org.example.photos", "org.example.photos.Receive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(photos);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(photos, images);
        MainActivity home = home();
        FragmentActivity pages = (FragmentActivity) importLetters(home);
        waitFor(() -> laidOut(pages.findViewById(R.id.act_recycleview)).getChildCount() == 2);
        // The bars' icons carry their words in their tap areas: Back, Manage, More at the top, Sort and Add at the bottom.
        int[] icons = {R.id.iv_back, R.id.btn_manage, R.id.btn_more, R.id.doc_to_sort, R.id.doc_to_add};
        int[] words = {R.string.Back, R.string.Manage, R.string.More, R.string.Sort, R.string.Add};
        for (int i = 0; i < icons.length; i++)
            assertTrue(pages.getString(words[i]), inWindow(pages.findViewById(icons[i])).contains(inWindow(find(pages.getWindow().getDecorView(), pages.getString(words[i])))));
        List<String> ids = letters().getSubPapers().stream().map(Paper::getPaperId).collect(Collectors.toList());
        pages.findViewById(R.id.btn_manage).performClick();
        idle();
        pages.findViewById(R.id.tv_sel_all).performClick();
        idle();
        pages.findViewById(R.id.paper_to_share).performClick();
        clickable(dialog(pages).findViewById(R.id.cl_export_image)).performClick();
        waitFor(() -> pages.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        ShareDialogFragment sheet = (ShareDialogFragment) pages.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        assertNotNull("the share sheet", sheet);
        assertEquals("the sheet shares both pages", 2,
                sheet.requireArguments().getStringArrayList(ShareDialogFragment.Companion.getKeyFilePath()).size());
        assertEquals("the sheet lists the app", 1, ((RecyclerView) sheet.getDialog().findViewById(R.id.rv_components)).getAdapter().getItemCount());

        sheet.getDialog().findViewById(R.id.iv_close).performClick();
        idle();
        // sharing images leaves the selection; at a user's pace (the manage button drops a second tap
        // within 0.7 s) the second page alone is selected
        pass(800);
        pages.findViewById(R.id.btn_manage).performClick();
        idle();
        ViewGroup list = laidOut(pages.findViewById(R.id.act_recycleview));
        list.getChildAt(1).performClick();
        idle();
        Activity move = StartPath.clickThrough(pages.findViewById(R.id.paper_to_move));
        assertTrue(String.valueOf(move), move instanceof MoveToFolderActivity);
        move.findViewById(R.id.btn_move).performClick();
        clickText(dialog((FragmentActivity) move), move.getString(R.string.OK));
        waitFor(move::isFinishing);
        Intent request = shadowOf(pages).getNextStartedActivityForResult().intent;
        shadowOf(pages).receiveResult(request, shadowOf(move).getResultCode(), shadowOf(move).getResultIntent());
        assertTrue("the second page is in a new document", DocumentStore.getInstance().getDocumentMap().values().stream()
                .anyMatch(d -> !"Letters".equals(d.getDocName()) && d.getSubPapers().stream().map(Paper::getPaperId).collect(Collectors.toList()).equals(ids.subList(1, 2))));
        // the page left is selected alone: one tap reads Selected(1)
        waitFor(() -> laidOut(list).getChildCount() == 1);
        list.getChildAt(0).performClick();
        idle();
        assertEquals(pages.getString(R.string.Selected) + "(1)", text(pages, R.id.tv_title));
    }

    /** A finger on the bottom bar's Add, once the list has loaded, opens the scanner. */
    @Test
    public void addOpensTheScanner() throws Exception {
        Activity pages = importLetters(home());
        waitFor(() -> laidOut(pages.findViewById(R.id.act_recycleview)).getChildCount() == 2);
        Rect add = inWindow(pages.findViewById(R.id.doc_to_add));
        tap(pages.getWindow().getDecorView(), add.centerX(), add.centerY());
        Intent next = StartPath.settle(pages.getApplication(), System.currentTimeMillis() + 5000);
        assertEquals(ImagesProcessActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
