/*
 * Covers the word scanner reached from the tools list. The camera is fed a PNG named in a system
 * property, the shutter is held to scan, and the dictionary entry, speech and story screen are
 * checked. dictionary() builds the Room database the scanner reads, before the scanner opens.
 * row() and touch() turn list rows and shutter presses into view events, and engine() completes
 * the speech engine's start so spoken text can be read back. One test aligns a word with the
 * on-screen scan window; the other follows a word from its entry to its story and drives
 * WordSpeaker's rate, pause and resume directly.
 */
package com.ralvivik.elfinbook.scanner;

import static org.junit.Assert.assertTrue;
import static com.ralvivik.elfinbook.start.Views.find;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.destination;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.idle;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.scanner.media.WordSpeaker;
import com.ralvivik.elfinbook.sqlite.dict.StarDictDatabase;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.start.Views;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * The word scanner from the toolbox: with the dictionary in place (as a download leaves
 * it), holding the shutter over a printed word shows its entry, the speaker says the word, and the
 * word's story (from the backend stand-in) opens and is read out; its Close closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordScanTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @After
    public void clear() {
        System.clearProperty("elfinbook.camera.image");
    }

    /** The dictionary where the download unpacks it: the Room table the app reads, a few words, over 28 MB in all. */
    static void dictionary(Activity home) {
        // Room creates the schema from StarDictDatabase on first open, so the stardict table
        // exists before the inserts run.
        StarDictDatabase db = Room.databaseBuilder(home, StarDictDatabase.class, "star_dict.db").build();
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        String[][] words = {{"apple", "aepl", "n. a round fruit"}, {"house", "haus", "n. a building to live in"}};
        for (String[] w : words) sql.execSQL("INSERT INTO stardict (word, phonetic, translation) VALUES (?, ?, ?)", w);
        // The pad table holds one zero-filled blob of 28,500,000 bytes. It only grows the file
        // past the size named above and leaves the word rows unchanged.
        sql.execSQL("CREATE TABLE pad (b BLOB)");
        sql.execSQL("INSERT INTO pad VALUES (zeroblob(28500000))");
        db.close();
    }

    static View row(ViewGroup list, String text) {
        // Measuring and laying out at an exact 1080x2400 makes a RecyclerView bind its rows, so
        // find() can see their text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        View v = find(list, text);
        assertNotNull("no " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, as for a fresh press. The point (10, 10) is in the
        // view's own coordinates, with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /** The speech engine connects (on a device the engine's service answers the binding). */
    static ShadowTextToSpeech engine() {
        // Takes the most recently created TextToSpeech, so call this after the code under test has
        // made the instance it speaks with.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /**
     * Where the preview shows a page's black band (rows 200 to 600) tells where each row of the
     * page shows; the user holds the word in the middle of the scan window, and it is read.
     */
    @Test
    public void aWordHeldInsideTheWindowIsRead() throws Exception {
        Activity home = StartPath.home();
        dictionary(home);
        Bitmap b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        new Canvas(b).drawRect(0, 200, 600, 600, new Paint());
        // The first image is only a black band (a new Paint fills black). It is used to learn how
        // the preview maps page rows to screen rows.
        System.setProperty("elfinbook.camera.image", save(b, new File(home.getCacheDir(), "band.png")));
        Activity scan = StartPath.clickThrough(row(StartPath.clickThrough(row(home.findViewById(R.id.rv_fast),
                home.getString(R.string.AllTools))).findViewById(R.id.rv_util_tools), home.getString(R.string.WordScan)));
        assertTrue("word scanner", waitFor(() -> destination(scan) == R.id.wordScanFragment));
        idle(1000);
        // Answers the permission request the scanner made on opening: it is granted in the shadow,
        // then the result is delivered to the Activity.
        ShadowActivity.PermissionsRequest ask = shadowOf(scan).getLastRequestedPermission();
        shadowOf(scan.getApplication()).grantPermissions(ask.requestedPermissions);
        scan.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle(1500);

        View screen = scan.getWindow().getDecorView(), preview = scan.findViewById(R.id.pv_view_finder);
        View window = scan.findViewById(R.id.fake_scan_window);
        // Sized to the whole window so the preview, drawn at its own origin, fits. Pixel rows in
        // this bitmap are preview rows.
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        int top = 0, bottom;
        while (Color.red(shown.getPixel(20, top)) > 128) top++;
        for (bottom = top; Color.red(shown.getPixel(20, bottom)) < 128; ) bottom++;
        int[] at = new int[2], p = new int[2];
        window.getLocationInWindow(at);
        preview.getLocationInWindow(p);
        // Maps preview rows linearly to page rows, with 400 page rows spanning bottom - top
        // preview rows. For example, a band at preview rows 300..700 and a window middle at
        // preview row 500 give 200 + 200 * 400 / 400 = 400.
        float row = 200 + (at[1] - p[1] + window.getHeight() / 2f - top) * 400 / (bottom - top); // the page's row in the window's middle
        b.eraseColor(Color.WHITE); // the user holds the word there
        Paint ink = new Paint();
        ink.setTextSize(110);
        ink.setAntiAlias(true);
        android.graphics.Rect r = new android.graphics.Rect();
        ink.getTextBounds("apple", 0, 5, r);
        // Text bounds are relative to the baseline origin, so subtracting their centre puts the
        // text box's centre at (300, row). For example, bounds centred at (130, -40) give x 170
        // and baseline row + 40.
        new Canvas(b).drawText("apple", 300 - r.exactCenterX(), row - r.exactCenterY(), ink);
        System.setProperty("elfinbook.camera.image", save(b, new File(home.getCacheDir(), "word.png")));
        idle(500);
        screen.draw(new Canvas(shown));
        // Writes the screen, with the window over the new image, to a file under target for
        // inspection; nothing reads it back.
        save(shown, new File("target/word-scan-window.png"));

        View shutter = scan.findViewById(R.id.iv_take_photo);
        // The press is held while the scan runs and is released only after the entry shows.
        touch(shutter, MotionEvent.ACTION_DOWN);
        assertTrue("the word's entry", waitFor(() -> scan.findViewById(R.id.cl_translate).getVisibility() == View.VISIBLE, 20000));
        touch(shutter, MotionEvent.ACTION_UP);
        assertEquals("apple", ((TextView) scan.findViewById(R.id.tv_src)).getText().toString());
    }

    static String save(Bitmap b, File f) throws Exception {
        // PNG is lossless, so quality 100 has no effect. The caller gets the path to put in the
        // property.
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void aScannedWordShowsItsEntryIsSpokenAndItsStoryOpens() throws Exception {
        Activity home = StartPath.home();
        dictionary(home);
        // Makes the speech shadow report US English as available, so a language check for it
        // succeeds.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        Bitmap b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setTextSize(110);
        ink.setAntiAlias(true);
        // Drawn at a fixed spot; this test does not measure where the scan window falls.
        new Canvas(b).drawText("apple", 160, 370, ink);
        File f = new File(home.getCacheDir(), "word.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("elfinbook.camera.image", f.getPath());

        Activity tools = StartPath.clickThrough(row(home.findViewById(R.id.rv_fast), home.getString(R.string.AllTools)));
        Activity scan = StartPath.clickThrough(row(tools.findViewById(R.id.rv_util_tools), home.getString(R.string.WordScan)));
        assertTrue("word scanner", waitFor(() -> destination(scan) == R.id.wordScanFragment));
        idle(1000);
        ShadowActivity.PermissionsRequest ask = shadowOf(scan).getLastRequestedPermission(); // the user allows the camera
        shadowOf(scan.getApplication()).grantPermissions(ask.requestedPermissions);
        scan.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle(1500);

        View shutter = scan.findViewById(R.id.iv_take_photo);
        touch(shutter, MotionEvent.ACTION_DOWN);
        assertTrue("the word's entry", waitFor(() -> scan.findViewById(R.id.cl_translate).getVisibility() == View.VISIBLE));
        touch(shutter, MotionEvent.ACTION_UP);
        assertEquals("apple", ((TextView) scan.findViewById(R.id.tv_src)).getText().toString());
        // The translation is the stardict row that dictionary() inserted for apple.
        assertEquals("n. a round fruit", ((TextView) scan.findViewById(R.id.tv_translate)).getText().toString());

        scan.findViewById(R.id.iv_speak).performClick();
        // engine() connects the newest TextToSpeech, and its last spoken text must be the word.
        assertEquals("apple", engine().getLastSpokenText());

        TextView story = scan.findViewById(R.id.tv_story);
        assertTrue("the story's link", waitFor(() -> story.getVisibility() == View.VISIBLE));
        idle(500);
        story.performClick();
        assertTrue("the story", waitFor(() -> destination(scan) == R.id.wordStoryFragment && scan.findViewById(R.id.tv_word_src) != null));
        assertEquals("apple", ((TextView) scan.findViewById(R.id.tv_word_src)).getText().toString());
        // engine() is called again to connect the newest TextToSpeech, so a speaker created for
        // the story also gets its init.
        assertEquals("Once there was a word, \"apple\", and everyone who read it remembered it.",
                engine().getLastSpokenText());

        // a finger on the word Close (on its icon) closes the story
        View screen = scan.getWindow().getDecorView();
        android.graphics.Rect close = Views.inWindow(find(screen, home.getString(R.string.Close)));
        // Requires the text's centre to lie inside the close icon's shown rectangle, so the tap at
        // that point lands on the icon.
        assertTrue("the word on the icon", Views.inWindow(Views.shown(scan, R.id.iv_close)).contains(close.centerX(), close.centerY()));
        Views.tap(screen, close.exactCenterX(), close.exactCenterY());
        assertTrue("back to the scanner", waitFor(() -> destination(scan) == R.id.wordScanFragment));

        // a story sped up to 4x, paused after a second and resumed goes on from about 17 characters in (56 ms each at 4x)
        String text = "Once there was a word, \"apple\", and everyone who read it remembered it and told it to a friend the next day.";
        WordSpeaker speaker = (WordSpeaker) WordSpeaker.Companion.getOrCreate(home, text, "apple", 1f, 1f);
        ShadowTextToSpeech tts = engine();
        assertEquals(text, tts.getLastSpokenText());
        speaker.adjustRate(4f);
        speaker.adjustRate(4f); // the same rate again changes nothing
        idle(1000);
        // stopAndRecord then resume must speak only the part not yet read. At about 56 ms per
        // character at 4x, one second covers about 17 characters, and the assertion asks for at
        // least 10 characters to be dropped.
        speaker.stopAndRecord();
        speaker.resume();
        String rest = tts.getLastSpokenText();
        assertTrue("resumed at: " + rest, text.endsWith(rest) && rest.length() <= text.length() - 10);

        // asked for another word's story while it speaks, it reads that story, and again once it is done
        String pear = "A pear fell from the tree.";
        // A second getOrCreate arrives while the first story still has text left. After idling,
        // resume() on the first speaker reads the pear story, so the newer request is the one
        // spoken.
        WordSpeaker.Companion.getOrCreate(home, pear, "pear", 1f, 1f);
        idle(500);
        speaker.resume();
        assertEquals(pear, tts.getLastSpokenText());
        speaker.release();
    }
}
