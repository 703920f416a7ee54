/*
 * Acts as a pass-through screen: onCreate first checks the stored account, then inflates its
 * layout, binds views, opens SplashActivity at once and finishes. For a non-anonymous user the
 * check either runs the repository's user init, when AppConfig says login init has not finished,
 * or refreshes user info on the IO executor. Failures in that check are logged and never stop the
 * switch to splash.
 */
package com.ralvivik.elfinbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.account.SimpleUserManager;
import com.ralvivik.elfinbook.network.AppExecutors;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.BottomListController;
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet;
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener;
import com.ralvivik.elfinbook.ui.user.EmptyApiCallback;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.user.repository.UserRepositoryKt;

public class GestureLoginActivity extends BaseActivity implements OnItemClickListener {

    @Override
    public void onItemClick(BottomListController controller, int position, BottomListSheet.Item item) {
    }

    private void goToSplashAndFinish() {
        startSplashActivity();
        finish();
    }

    private static class EmptyUserCallback extends EmptyApiCallback {
    }

    private void syncUserInBackground() {
        // Anonymous users have no account to refresh.
        if (SimpleUserManager.getOrCreate(getApplicationContext()).isAnonymous()) {
            return;
        }

        // The refresh runs on the IO executor so onCreate is not held up by it.
        AppExecutors.INSTANCE.getIoExecutor().execute(() -> {
            UserPresenter presenter = new UserPresenter(new EmptyUserCallback());
            // The presenter is given EmptyUserCallback, which adds nothing to EmptyApiCallback.
            presenter.refreshUserInfo();
        });
    }

    private void checkUserLogin() {
        try {
            if (SimpleUserManager.getOrCreate(getApplicationContext()).isAnonymous()) {
                return;
            }

            // InitActivity sets this flag after its data sync or when it skips the sync; until
            // then the repository does the full init instead of a refresh.
            if (!AppConfig.isLoginInitFinish()) {
                UserRepositoryKt.getUserRepository().initUser();
            } else {
                syncUserInBackground();
            }
        } catch (Exception e) {
            // The exception is only logged, so onCreate still reaches the splash redirect.
            Logger.error("[UserManager]", "Init failed,logout now.", e);
        }
    }

    private void startSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Zero enter and exit animations make the hand-off to splash look instant.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("UserInfo", "onCreate");
        // The account check runs before super.onCreate and before any view exists.
        checkUserLogin();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gesture_login_layout);
        ButterKnife.bind(this);
        // Finishing inside onCreate means this layout is replaced by splash almost at once.
        goToSplashAndFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returning false for every key, back included, leaves further handling to the framework
        // after finish.
        return false;
    }
}
