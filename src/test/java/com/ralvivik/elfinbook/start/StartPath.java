package com.ralvivik.elfinbook.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as Android does: the manifest's Application (set up by Robolectric), then the
 * launcher Activity from the manifest, and follows every Activity it starts until nothing new
 * starts. Each screen reached is printed with its visible Fragments and saved as a PNG.
 */
public final class StartPath {

    /** Screens reached, in order: "Activity" or "Activity > Fragment". */
    public final List<String> screens = new ArrayList<>();
    public Activity current;

    private final File outDir;
    private int shot;
    /** Activities started here, closed by close() (static buses would reach them in later tests). */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public StartPath(File outDir) {
        this.outDir = outDir;
        outDir.mkdirs();
        new File(outDir, "start.txt").delete();
    }

    /** The backend stand-in, so the API and web base URLs point at it. */
    public static void startBackend() {
        BackendServer.start();
    }

    public StartPath run(long maxMillis) throws Exception {
        return run(maxMillis, null);
    }

    /** As run(maxMillis), still waiting (within maxMillis) while the screen reached is not an {@code until}. */
    public StartPath run(long maxMillis, Class<? extends Activity> until) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("No launcher activity in the manifest");
        ActivityController<? extends Activity> controller = null;
        long end = System.currentTimeMillis() + maxMillis;
        while (intent != null) {
            log("Start " + intent.getComponent().getClassName());
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            if (controller != null && controller.get().isFinishing()) {
                controller.pause().stop().destroy();
            }
            try {
                controller = Robolectric.buildActivity(cls, intent).setup();
                opened.add(controller);
            } catch (Throwable t) {
                log("Stopped starting " + cls.getName() + ": " + t);
                throw t;
            }
            current = controller.get();
            do {
                intent = settle(app, Math.min(end, System.currentTimeMillis() + 3000));
            } while (intent == null && until != null && !until.isInstance(current) && System.currentTimeMillis() < end);
            report(current);
        }
        return this;
    }

    /**
     * From the launcher to the home screen (MainActivity), as a user starts the app, agreeing to the
     * terms shown on a first start (the sign-up guide that agreeing opens is left unopened).
     */
    public static Activity home() throws Exception {
        Activity main = new StartPath(new File("target/start-test")).run(60000L, MainActivity.class).current;
        View agree = main.findViewById(R.id.tv_agree);
        if (agree != null && agree.isShown()) {
            agree.performClick();
            settle(main.getApplication(), System.currentTimeMillis() + 3000);
        }
        return main;
    }

    /** Starts the Activity that an Intent names, as Android does (created, started, resumed). */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Android destroys the Activities that finished (still resumed here, they would take the app's bus events).
        for (ActivityController<?> c : opened) if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Destroys the Activities started since the last close, newest first (call it after a test). */
    public static void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            try {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("[start] closing " + c.get().getClass().getSimpleName() + ": " + e);
            }
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view as the user does and opens the Activity that the click starts (null if none). */
    public static Activity clickThrough(View view) throws Exception {
        view.performClick();
        Intent next = settle(RuntimeEnvironment.getApplication(), System.currentTimeMillis() + 5000);
        return next == null ? null : open(next);
    }

    /**
     * Lets the main looper and the background work run until an Activity is started or time is up;
     * the looper's clock moves on with the time that passes, so delayed posts run as on a device.
     */
    public static Intent settle(Application app, long end) throws InterruptedException {
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private void report(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        log("Activity: " + activity.getClass().getName());
        screens.add(name);
        save(activity.getWindow().getDecorView(), name);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (!f.isAdded()) continue;
                String fragment = f.getClass().getSimpleName();
                log("  Fragment: " + f.getClass().getName() + (f.isVisible() ? " (visible)" : ""));
                screens.add(name + " > " + fragment);
                Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    save(dialog.getWindow().getDecorView(), name + "-" + fragment);
                }
            }
        }
    }

    /** Printed, and kept in start.txt beside the PNGs (the test run keeps stdout in its report). */
    public void log(String line) throws Exception {
        System.out.println("[start] " + line);
        try (FileWriter out = new FileWriter(new File(outDir, "start.txt"), true)) {
            out.write(line + "\n");
        }
    }

    private void save(View view, String name) throws Exception {
        int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(outDir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        log("  saved " + file.getPath());
    }
}
