package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralvivik.backend.Backend;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.account.SimpleUserManager;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.user.view.VipProductRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The VIP page from the personal center shows the benefits; buying stays unpaid and the user stays non-VIP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void benefitsShownAndBuyingStaysUnpaid() throws Exception {
        Backend.Account joe = backend().register("joe@example.com", "secret77");
        Activity vip = click(row(logIn("joe@example.com", "secret77"), 1));
        waitFor(() -> text(root(vip), "10 GB more") != null);
        assertNotNull(text(root(vip), "Photos to text"));
        // The member header (avatar, name, state) sits at the top, over the products and benefits.
        assertTrue("header on top", inWindow(vip.findViewById(R.id.tv_nickname)).bottom <= inWindow(vip.findViewById(R.id.rv_container)).top);
        // The top bar's back button reads Back; the upgrade guide's close icon has its word under it.
        assertEquals("Back", texts(vip.findViewById(R.id.normal_toolbar_left)).trim());
        assertTrue("Close under its icon", under(text(root(vip), vip.getString(R.string.Close)), vip.findViewById(R.id.iv_close)));

        // The products: the auto-renewing ones (type 3) first, then the one-time ones; three fit the list's width.
        VipProductRecyclerView products = find(root(vip), VipProductRecyclerView.class);
        assertTrue("third product on screen", inWindow(products.getChildAt(2)).right <= inWindow(products).right);
        assertTrue("pay button's height", vip.findViewById(R.id.btn_pay).getHeight() >= 40 * vip.getResources().getDisplayMetrics().density);
        click(row(products, 2));
        click(vip.findViewById(R.id.btn_pay));
        click(tap(vip, vip.getString(R.string.ContinuePay)));
        click(tap(vip, "PayPal"));
        waitFor(() -> !backend().orders().isEmpty());
        assertTrue(backend().orders().containsValue("unpaid"));
        pass(2000);
        assertEquals(0, joe.vip);
        assertFalse(SimpleUserManager.getOrCreate(vip).getCurrentUser().isVip());
    }
}
