package com.ralvivik.elfinbook.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;
import com.zallarix.provider.qrscan.activity.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** U10: a redeemed code opens the result page with the new premium expiry date. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void redeemedCodeShowsPremiumUntil() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 2030-01-02 00:00:00 UTC, in seconds as the server sends it.
        ResultActivity.launch(host, new ResultActivity.ResultContent.VipContent(1893542400L));
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());

        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_user_upgrade).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cl_buy_successful).getVisibility());
        String until = ((TextView) page.findViewById(R.id.tv_vip_time)).getText().toString();
        assertTrue(until, until.startsWith("2030-01-0"));

        page.findViewById(R.id.tv_upgrade_confirm).performClick();
        assertTrue(page.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.PremiumUser),
                ((TextView) page.findViewById(R.id.tv_upgrade_title)).getText().toString());
    }
}
