/*
 * A Robolectric test, run with native graphics, covers the country code picker reached from
 * resetting a password by phone. It checks that an empty search shows no Clear, and that touching
 * the side index shows the letter overlay. It also checks that picking Japan puts +81 on the reset
 * screen and that a tap on the top bar's word Back finishes that screen.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The country code picker, from resetting a password by phone: the server's countries in index order, one picked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountryIndexTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void pickedCountryGivesItsCode() throws Exception {
        Activity login = click(row(personalCenter(), 0));
        click(login.findViewById(R.id.tv_forget_password));
        Activity forget = click(tap(login, login.getString(R.string.VerifyPhoneNumber)));
        Activity picker = click(forget.findViewById(R.id.tv_area_code));
        // The country list loads from the backend, so the test waits for a known entry.
        waitFor(() -> text(root(picker), "Japan") != null);
        assertNull("no Clear on an empty search", text(root(picker), picker.getString(R.string.cp_clear_all)));
        // A finger on the side index shows its letter in the overlay.
        View bar = picker.findViewById(R.id.cp_side_index_bar);
        // The press lands at the bar's horizontal middle, 1 pixel from its top, and is released 50
        // ms later at the same point; the overlay is checked while the finger is down.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.cp_overlay).getVisibility());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 1, 0));
        click(tap(picker, "Japan"));
        waitFor(picker::isFinishing);
        // returnResult hands the picker's result back to the reset screen, which then shows the
        // picked code.
        returnResult(forget, picker);
        assertEquals("+81", ((TextView) forget.findViewById(R.id.tv_area_code)).getText().toString());
        // A finger on the top bar's word Back (toolbar_type_new) goes back, as on its icon.
        Rect back = inWindow(text(root(forget), forget.getString(R.string.Back)));
        // The tap goes to the centre of the word's window rectangle, so the word itself must
        // react, not only the icon.
        tap(root(forget), back.exactCenterX(), back.exactCenterY());
        assertTrue(forget.isFinishing());
    }
}
