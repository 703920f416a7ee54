/*
 * A test that links WeChat and Google to a logged-in account from account management, then unlinks
 * WeChat. For WeChat it checks the outgoing request. It then opens WXEntryActivity directly and
 * hands it a SendAuth.Resp carrying a code. For Google it answers the recorded sign-in intent with
 * an account and success status. The backend's oauth and oauthCodes maps on the account show each
 * link: key 1 for WeChat and key 201 for Google. A second tap on WeChat, confirmed in its dialog,
 * removes key 1.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;

import com.ralvivik.backend.Backend;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.wxapi.WXEntryActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

/** Account management, from my account: link WeChat (its answer through WXEntryActivity) and Google, unlink WeChat. */
@RunWith(RobolectricTestRunner.class)
public class SignInLinkTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void linkAndUnlinkWeChatAndGoogle() throws Exception {
        Backend.Account bea = backend().register("bea@example.com", "secret77");
        Activity account = click(row(logIn("bea@example.com", "secret77"), 0));
        Activity manage = click(tap(account, account.getString(R.string.AccountManage)));

        // WeChat must look installed before the tap, and outside is cleared so that index 0 is the
        // request to WeChat.
        ThirdPartySignInTest.weChatApp();
        outside.clear();
        click(tap(manage, manage.getString(R.string.Wechat)));
        assertEquals("com.tencent.mm", outside.get(0).getComponent().getPackageName());
        // WeChat answers the request with an authorization code.
        WXEntryActivity entry = StartPath.open(new Intent(manage, WXEntryActivity.class));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-8";
        entry.onResp(resp);
        // The link is saved asynchronously, so the test waits for key 1 before checking the code.
        waitFor(() -> bea.oauth.containsKey(1));
        assertEquals("wx-code-8", bea.oauthCodes.get(1));

        outside.clear();
        click(tap(manage, manage.getString(R.string.Google)));
        // Google's sign-in answers with the account it signed in.
        GoogleSignInAccount google = GoogleSignInAccount.zaa("8", "google-id-token-8", "bea@example.com",
                null, null, null, null, System.currentTimeMillis() / 1000 + 3600, "8", new HashSet<>());
        // The result answers the exact intent recorded in outside, with the account and success
        // status as extras.
        shadowOf(manage).receiveResult(outside.get(0), Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", google).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        waitFor(() -> bea.oauth.containsKey(201));
        // For Google the stored code is the ID token.
        assertEquals("google-id-token-8", bea.oauthCodes.get(201));

        // a linked sign-in, tapped again, is unlinked once confirmed
        waitFor(() -> text(root(manage), manage.getString(R.string.Bound)) != null);
        click(tap(manage, manage.getString(R.string.Wechat)));
        waitFor(() -> dialog(manage, "TipUnBoundWeChart") != null);
        click(text(dialog(manage, "TipUnBoundWeChart"), manage.getString(R.string.OK)));
        // After OK, the WeChat entry must disappear from the account's oauth map.
        waitFor(() -> !bea.oauth.containsKey(1));
    }
}
