/*
 * Drives the page viewer from the home screen: a two-page document is imported, its first row
 * opened, and the viewer is checked for swiping, renaming, image sharing, moving a page into a new
 * document and deleting the last page. Each page's picture is checked by drawing the pager's
 * current page into a bitmap (shownPage) and counting its dark pixels (dark), so a blank or
 * repeated page fails. Every step acts on the document as the step before left it, so the steps
 * only hold in this order.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.TabFragmentPagerAdapter;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.base.share.ShareDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageViewerTest extends DocumentSteps {
    /** The viewer's current page once its picture is in, drawn once as the screen draws it. */
    static Bitmap shownPage(ViewPager pager) throws InterruptedException {
        // The pager must already hold a TabFragmentPagerAdapter whose current fragment has a view;
        // the picture inside it is a SubsamplingScaleImageView.
        SubsamplingScaleImageView page = ((TabFragmentPagerAdapter) pager.getAdapter()).getCurrentFragment()
                .requireView().findViewById(R.id.doc_img);
        // Drawing before the image has loaded would give an empty bitmap, so the wait's result is
        // asserted: a load that never finishes fails here rather than in the pixel count.
        assertTrue("the page's picture", waitFor(page::isImageLoaded));
        // The bitmap is the size of the view, so draw reproduces what the screen shows; a view of
        // zero width or height would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(b));
        return b;
    }

    /**
     * Counts pixels whose red channel is below 100 of 255 as dark, e.g. a 10x10 bitmap with 7
     * black pixels gives 7; only red is read, so a pure blue or green pixel counts too.
     */
    static int dark(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++) if (Color.red(b.getPixel(x, y)) < 100) n++;
        return n;
    }

    /** A page tapped in the page list opens the viewer: swipe, rename, share the image, move to a new document, delete. */
    @Test
    public void viewerSwipesRenamesSharesMovesAndDeletes() throws Exception {
        // an app on the device that takes shared images
        IntentFilter images = new IntentFilter(Intent.ACTION_SEND);
        images.addDataType("image/*");
        ComponentName photos = new ComponentName("org.example.photos", "org.example.photos.Receive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(photos);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(photos, images);
        MainActivity home = home();
        Activity pages = importLetters(home);
        waitFor(() -> laidOut(pages.findViewById(R.id.act_recycleview)).getChildCount() == 2);
        // clickThrough taps the first page's row and returns the activity that tap starts.
        FragmentActivity viewer = (FragmentActivity) StartPath.clickThrough(
                laidOut(pages.findViewById(R.id.act_recycleview)).getChildAt(0));
        assertTrue(String.valueOf(viewer), viewer instanceof DocDetailActivity);
        for (int word : new int[]{R.string.Back, R.string.More, R.string.Share, R.string.Recognize, R.string.Handwriting})
            assertNotNull("the bars' word " + viewer.getString(word), find(viewer.getWindow().getDecorView(), viewer.getString(word)));
        TextView index = viewer.findViewById(R.id.doc_index);
        // The index reads current position over total, counted from one: the first of two pages is
        // 1/2.
        assertEquals("1/2", index.getText().toString());
        Bitmap first = shownPage(viewer.findViewById(R.id.vp2_container));
        assertTrue("the page's text is drawn", dark(first) > 100);
        ((ViewPager) viewer.findViewById(R.id.vp2_container)).setCurrentItem(1, false);
        assertEquals("2/2", index.getText().toString());
        Bitmap next = shownPage(viewer.findViewById(R.id.vp2_container));
        // sameAs compares size and every pixel, so the second page must differ from the first as
        // drawn, not just carry ink.
        assertTrue("the next page's text is drawn", dark(next) > 100 && !next.sameAs(first));
        String second = letters().getSubPapers().get(1).getPaperName();
        assertEquals(second, ((TextView) viewer.findViewById(R.id.tv_paper_name)).getText().toString());

        viewer.findViewById(R.id.tv_paper_name).performClick();
        View rename = dialog(viewer);
        ((TextView) rename.findViewById(R.id.et_alert_name)).setText("Back page");
        rename.findViewById(R.id.btn_ok).performClick();
        // The rename reaches the stored page later than the dialog's OK, so the stored name is
        // polled before it is asserted.
        waitFor(() -> "Back page".equals(letters().getSubPapers().get(1).getPaperName()));
        assertEquals("Back page", letters().getSubPapers().get(1).getPaperName());

        idle();
        viewer.findViewById(R.id.to_share).performClick();
        clickText(dialog(viewer), viewer.getString(R.string.ExportImage));
        // The shared file's name follows the new page name: the space becomes an underscore, with
        // share_ in front and .jpg at the end.
        File shared = new File(AppConstants.imageDir, "share_Back_page.jpg");
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        assertTrue("the page image is saved to share", shared.length() > 0);
        assertTrue("the share sheet", viewer.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") instanceof ShareDialogFragment);

        ((ShareDialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment"))
                .getDialog().findViewById(R.id.iv_close).performClick();
        idle();
        click(viewer.findViewById(R.id.iv_more));
        // Move is a row of the More sheet; clickThrough returns the MoveToFolderActivity it
        // starts.
        Activity move = StartPath.clickThrough(sheetRow(dialog(viewer), viewer.getString(R.string.Move)));
        assertTrue(String.valueOf(move), move instanceof MoveToFolderActivity);
        move.findViewById(R.id.btn_move).performClick();
        clickText(dialog((FragmentActivity) move), move.getString(R.string.OK));
        waitFor(move::isFinishing);
        // The finished move screen's result does not reach the viewer on its own, so the viewer's
        // started request is taken and the result handed back through receiveResult.
        Intent request = shadowOf(viewer).getNextStartedActivityForResult().intent;
        shadowOf(viewer).receiveResult(request, shadowOf(move).getResultCode(), shadowOf(move).getResultIntent());
        assertEquals(1, letters().getSubPapers().size());
        // The new document is any document other than Letters that holds exactly one page named
        // Back page.
        assertTrue("the page is in a new document", DocumentStore.getInstance().getDocumentMap().values().stream()
                .anyMatch(d -> d != letters() && d.getSubPapers().size() == 1 && "Back page".equals(d.getSubPapers().get(0).getPaperName())));
        assertEquals("1/1", index.getText().toString());

        idle();
        click(viewer.findViewById(R.id.iv_more)); // at a user's pace: the button drops a second tap within 0.3 s
        sheetRow(dialog(viewer), viewer.getString(R.string.Delete)).performClick();
        clickText(dialog(viewer), viewer.getString(R.string.StillDelete));
        // Deleting the only page left finishes the viewer and removes the Letters document itself.
        waitFor(viewer::isFinishing);
        assertTrue("the last page deleted takes its document", viewer.isFinishing());
        assertFalse(DocumentStore.getInstance().getDocumentMap().values().stream().anyMatch(d -> "Letters".equals(d.getDocName())));
    }
}
