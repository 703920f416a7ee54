package com.ralvivik.elfinbook.anki;

import static com.ralvivik.elfinbook.puzzleWord.GameSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import java.io.FileOutputStream;
import java.util.List;

/** The way to a page's Anki card: a VIP user's document with a page marked in yellow, its page viewer. */
final class AnkiSteps {
    private AnkiSteps() {
    }

    /** A white page with two yellow marker strokes, at (60,100)-(300,160) and (200,400)-(520,472). */
    static Bitmap markedPage() {
        int w = 600, h = 800;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            boolean mark = x >= 60 && x < 300 && y >= 100 && y < 160 || x >= 200 && x < 520 && y >= 400 && y < 472;
            px[i] = mark ? 0xFFFFF24D : 0xFFFFFFFF;
        }
        Bitmap page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        page.setPixels(px, 0, w, 0, 0, w, h);
        return page;
    }

    /**
     * A VIP user signs in; the document "Marked" holds the page (the store's own call, as a scan
     * saves it), with anki data when given; the app is started again and the document's page opened
     * in the page viewer. Returns the page id and the viewer.
     */
    static Object[] pageViewer(String account, String anki) throws Exception {
        backend().register(account, "secret66");
        backend().setVip(account, true);
        signIn(account, "secret66");
        DocumentStore store = DocumentStore.getInstance();
        List<String> ids = store.createDocumentWithPaperAsync("Marked", store.getRootFolder().getFolderId(), 0, null, 600f, 800f, anki, null);
        String paperId = ids.get(2);
        try (FileOutputStream out = new FileOutputStream(store.getPaperImagePathById(paperId))) {
            markedPage().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity home = StartPath.home();
        Activity pages = click(row(home.findViewById(R.id.rv_content_container), 0));
        waitFor(() -> row(pages.findViewById(R.id.act_recycleview), 0) != null);
        Activity viewer = click(row(pages.findViewById(R.id.act_recycleview), 0));
        pass(2000);
        return new Object[]{paperId, viewer};
    }

    /** The page viewer's Anki action (the bottom "more" sheet's Anki row); returns the screen it opens. */
    static Activity ankiAction(Activity viewer) throws Exception {
        click(viewer.findViewById(R.id.iv_bottom_more));
        View sheet = ((DialogFragment) ((FragmentActivity) viewer).getSupportFragmentManager()
                .findFragmentByTag("BottomSettingPaper")).getDialog().getWindow().getDecorView();
        return click(row(find(sheet, RecyclerView.class), 2));
    }
}
