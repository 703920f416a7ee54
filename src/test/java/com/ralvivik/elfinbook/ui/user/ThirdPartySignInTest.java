/*
 * A test of third-party sign-in from the sign-up guide on a first start. Agreeing to the terms on
 * the main screen opens SignGuideActivity. Google sign-in is answered first with a network error,
 * which must not crash, then with an account; the next started intent must be the bind screen.
 * WeChat is made to look installed through weChatApp, and its answer is delivered through
 * WXEntryActivity. The resulting bind screen registers by email with a code read from the backend.
 * Its result goes back to the guide, which must end logged in and forward to MainActivity while
 * finishing.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.wxapi.WXEntryActivity;
import com.ralvivik.elfinbook.ui.user.NewRegister.WxBindPhoneOrEmailActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;

/**
 * Google and WeChat sign-in from the sign-up guide (the first start's terms agreed) reach their
 * services; the server asks to bind the new sign-in to a phone or email, an account is bound by
 * email, and the guide's sign-in ends signed in on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void guideSignInIsBoundAndEndsSignedIn() throws Exception {
        // StartPath runs a first start from the target/start-test folder, for up to 60 seconds
        // until MainActivity is current.
        Activity main = new StartPath(new File("target/start-test")).run(60000L, MainActivity.class).current;
        // Agreeing to the terms on the main screen opens the guide.
        Activity guide = click(main.findViewById(R.id.tv_agree));
        assertEquals(SignGuideActivity.class, guide.getClass());
        // The Close text must sit under its icon.
        assertTrue("Close under its icon", under(text(root(guide), guide.getString(R.string.Close)), guide.findViewById(R.id.iv_close)));
        // The user protocol box is ticked before sign-in is tapped.
        click(guide.findViewById(R.id.cb_user_protocol));
        outside.clear();
        click(guide.findViewById(R.id.tv_login_primary));
        // The primary sign-in button records the Google sign-in intent in outside; both answers
        // below reuse it.
        Intent signIn = outside.get(0);
        // A sign-in that fails (no network) answers OK without an account: a tip, no crash.
        shadowOf(guide).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));
        // Google's sign-in answers with the account it signed in.
        GoogleSignInAccount ivy = GoogleSignInAccount.zaa("7", "google-id-token-7", "ivy@example.com",
                null, null, null, null, System.currentTimeMillis() / 1000 + 3600, "7", new HashSet<>());
        // The same recorded intent is answered a second time, now with an account and success
        // status.
        shadowOf(guide).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", ivy).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        // settle waits up to eight seconds for the next started intent; here only its target class
        // is checked, without opening it.
        Intent bindGoogle = StartPath.settle(guide.getApplication(), System.currentTimeMillis() + 8000);
        assertEquals(WxBindPhoneOrEmailActivity.class.getName(), bindGoogle.getComponent().getClassName());

        weChatApp();
        outside.clear();
        // The guide is still on screen after the Google step.
        assertNotNull(text(root(guide), guide.getString(R.string.AlreadyHaveAccount)));
        click(tap(guide, guide.getString(R.string.MoreWays)));
        click(tap(guide, guide.getString(R.string.WechatLogin)));
        // The WeChat login sends its request to WeChat's package.
        assertEquals("com.tencent.mm", outside.get(0).getComponent().getPackageName());

        // WeChat answers the request with an authorization code.
        WXEntryActivity entry = StartPath.open(new Intent(guide, WXEntryActivity.class));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-7";
        entry.onResp(resp);
        // After the code arrives, the next started intent is opened as the bind screen.
        Activity bind = StartPath.open(StartPath.settle(guide.getApplication(), System.currentTimeMillis() + 8000));
        assertEquals(WxBindPhoneOrEmailActivity.class, bind.getClass());

        // Switching mode brings up the email page; the second fragment in the manager is taken as
        // that page.
        click(bind.findViewById(R.id.tv_switch_mode));
        View page = ((FragmentActivity) bind).getSupportFragmentManager().getFragments().get(1).requireView();
        type(page, R.id.et_email, "hal@example.com");
        click(page.findViewById(R.id.tv_send_code));
        // The email code is read from the backend once it has issued one.
        waitFor(() -> backend().lastCode("hal@example.com") != null);
        type(page, R.id.et_verify_code, backend().lastCode("hal@example.com"));
        type(page, R.id.et_password, "secret55");
        ((CheckBox) page.findViewById(R.id.cb_user_agreement)).setChecked(true);
        // Registering binds the new sign-in to the email account and finishes the bind screen.
        click(page.findViewById(R.id.btn_register));
        waitFor(bind::isFinishing);
        // The bind screen's result returns to the guide, which then completes the sign-in.
        returnResult(guide, bind);
        assertTrue(AppConfig.isLogin());
        assertTrue(PreferManager.getInstance(guide).getUserInfo().contains("hal@example.com"));
        // follow opens what the guide started next, which must be the home screen.
        assertEquals(MainActivity.class, follow(guide).getClass());
        assertTrue(guide.isFinishing());
    }

    /** WeChat is installed on the device (its stand-in: the package with WeChat's signature). */
    static void weChatApp() throws Exception {
        // The signature is read from the SDK's private static field, so the installed package
        // carries the signature the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Installing the package makes WeChat appear present on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
