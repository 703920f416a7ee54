package com.ralvivik.elfinbook.puzzleWord;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.backend.Backend;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.push.PushReceiver;
import com.ralvivik.elfinbook.start.StartPath;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;

/** Steps the word game's tests share: signing in from the start, the word game's entry, the game's screens, pages. */
public final class GameSteps {
    private GameSteps() {
    }

    public static Backend backend() {
        return BackendServer.start().backend();
    }

    /** A row of a list, laid out as the user scrolls to it. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** From the start: home, avatar, personal center, password login; back on the home screen. */
    public static Activity signIn(String account, String password) throws Exception {
        Activity home = StartPath.home();
        Activity center = click(home.findViewById(R.id.iv_avatar));
        Activity login = click(row(find(center.getWindow().getDecorView(), RecyclerView.class), 0));
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
        waitFor(AppConfig::isLogin);
        assertTrue("signed in", AppConfig.isLogin());
        center.finish();
        pass(300);
        return home;
    }

    /** The word game's entry: a push notification whose page is the game (the router's openWordGame). */
    public static Activity openWordGame(Activity home) throws Exception {
        home.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setClass(home, PushReceiver.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"appUrl\":\"elfinbook://openWordGame\"}"));
        Intent next = StartPath.settle(home.getApplication(), System.currentTimeMillis() + 15000);
        assertNotNull("the push opens a screen", next);
        Activity game = StartPath.open(next);
        waitFor(() -> row(view(game, R.id.rv_level), 0) != null);
        return game;
    }

    /** The game's current screen. */
    public static Fragment screen(Activity game) {
        Fragment host = ((FragmentActivity) game).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static <T extends View> T view(Activity game, int id) {
        return screen(game).requireView().findViewById(id);
    }

    /** Home, first level, its first category: the phrase detail of the next phrase to learn. */
    public static void toFirstCategory(Activity game) throws Exception {
        toFirstCategory(game, 0);
    }

    /** The same from the home's level at row level. */
    public static void toFirstCategory(Activity game, int level) throws Exception {
        click(row(view(game, R.id.rv_level), level));
        waitFor(() -> screen(game) instanceof GameLevelChooseFragment && row(view(game, R.id.rv_level), 0) != null);
        click(row(view(game, R.id.rv_level), 0));
        waitFor(() -> screen(game) instanceof PhraseDetailFragment && !text(game, R.id.tv_phrase).isEmpty());
    }

    /** The camera is shown a page with the word written large inside the scan frame. */
    public static void showCamera(String word) throws Exception {
        Bitmap page = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(0xFFFFFFFF);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setColor(0xFF000000);
        ink.setTextSize(80f);
        ink.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(word, 300, 215, ink);
        File file = new File("target/g-camera-" + word + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("elfinbook.camera.image", file.getPath());
    }

    /** From a phrase (detail or review): the scan round with the word before the camera, until doneId shows. */
    public static void playRound(Activity game, String word, int doneId) throws Exception {
        showCamera(word);
        click(view(game, R.id.tv_check));
        waitFor(() -> screen(game) instanceof PuzzleScanFragment && view(game, doneId).getVisibility() == View.VISIBLE);
    }

    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
