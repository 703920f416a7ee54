/*
 * A test of redeeming a code from the VIP page, reached as row 1 of the personal center after
 * login. The code is tried first while the backend does not know it and must be refused with a
 * toast. After addCoupon registers it, the same tap must open ResultActivity showing the upgrade
 * block. The expiry there must match the backend's expireTimestamp for the account, and vip must
 * be 1.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.backend.Backend;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.zallarix.provider.qrscan.activity.ResultActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A redeem code from the VIP page is refused until it exists; then the result page shows the premium expiry. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void redeemedCodeShowsPremiumUntil() throws Exception {
        Backend.Account kim = backend().register("kim@example.com", "secret77");
        Activity vip = click(row(logIn("kim@example.com", "secret77"), 1));
        // The redeem screen opens from the VIP page's right toolbar.
        Activity redeem = click(vip.findViewById(R.id.normal_toolbar_right));
        type(root(redeem), R.id.code_input, "GIFT-30");
        click(redeem.findViewById(R.id.use_code_ok));
        // The refusal arrives asynchronously, so the toast is polled until it reads the expected
        // text.
        waitFor(() -> toast().equals("This code is invalid or has been used."));
        assertEquals("This code is invalid or has been used.", toast());

        backend().addCoupon("GIFT-30", 30);
        // The code typed earlier is still in the field, so the same tap now succeeds.
        Activity result = click(redeem.findViewById(R.id.use_code_ok));
        assertEquals(ResultActivity.class, result.getClass());
        assertEquals(View.VISIBLE, result.findViewById(R.id.cl_user_upgrade).getVisibility());
        // The expected date is the backend's expiry for this account, formatted as yyyy-MM-dd in
        // the test's default time zone.
        String until = new SimpleDateFormat("yyyy-MM-dd").format(new Date(kim.expireTimestamp));
        assertEquals(until, ((TextView) result.findViewById(R.id.tv_vip_time)).getText().toString());
        assertEquals(1, kim.vip);
    }
}
