/*
 * A Robolectric test checks that a logged-in account's cloud space screen shows the space used of
 * the total and a product price, both loaded from the backend started once for the class.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cloud space from my account: the space used of the account's total, and the space on sale. */
@RunWith(RobolectricTestRunner.class)
public class CloudSpaceTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void showsSpaceAndProducts() throws Exception {
        backend().register("lea@example.com", "secret77");
        Activity account = click(row(logIn("lea@example.com", "secret77"), 0));
        Activity cloud = click(tap(account, account.getString(R.string.BuyCloudSpace)));
        // The screen fills in after its requests return, so the test waits for the price before
        // checking both texts; a new account shows 0B used of 500MB.
        waitFor(() -> text(root(cloud), "$29.99") != null);
        assertNotNull(text(root(cloud), "0B/500MB"));
        assertNotNull(text(root(cloud), "$29.99"));
    }
}
