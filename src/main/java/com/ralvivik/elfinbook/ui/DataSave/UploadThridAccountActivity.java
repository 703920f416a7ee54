/*
 * Shows which Evernote account is linked, or a prompt when none is, and lets the user start
 * authorization. onCreate calls initView, which calls loadUserInfo. loadUserInfo fetches a User
 * inside an Observable and updates the username and status labels in two Action1 callbacks, one
 * for success and one for error. everNote starts authorization, and a_ reloads the user info after
 * a success. The latest Subscription is kept in a field and unsubscribed in onDestroy, so no
 * callback reaches the views after the screen is destroyed.
 */
package com.ralvivik.elfinbook.ui.DataSave;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.login.EvernoteLoginFragment;
import com.evernote.edam.type.User;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UploadThridAccountActivity extends BaseActivity implements EvernoteLoginFragment.a {
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.evernote_username)
    TextView evernoteUsername;
    @Bind(R.id.evernote_status)
    TextView evernoteStatus;
    /**
     * This field is set inside the Observable's body. The success callback uses its own parameter
     * of the same name, not this field.
     */
    private User user;

    /**
     * Each call to loadUserInfo replaces this with the new subscription.
     */
    private Subscription subscription;

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before loadUserInfo has run.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_third_account_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        normalToolbarLeft.setImageResource(R.drawable.top_back);
        normalToolbarTitle.setText(getResString(R.string.third_upload_playform));
        loadUserInfo();
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    private void loadUserInfo() {

        // The Observable emits exactly one User through onNext or one error through onError; it
        // never calls onCompleted.
        subscription = Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                try {
                    user = EvernoteSession.a().c().a().a();
                    subscriber.onNext(user);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This error reaches the Throwable action below, which shows the authorization
                    // prompt.
                    subscriber.onError(e);
                }
            }
        })
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(
                        new Action1<User>() {
                            @Override
                            public void call(User user) {
                                // Even when a user was fetched, the name is shown only if this
                                // session check passes; otherwise the labels show the failure
                                // text.
                                if (EvernoteSession.a().h()) {
                                    String info = user.toString();
                                    // The name is cut from user.toString() ("User(id:1, username:name,
                                    // email:...") from just past "username:" to the comma after it.
                                    // If either index falls outside the string, the label keeps its
                                    // previous text.
                                    if (info.contains("username:")) {
                                        // 9 is the length of "username:". For "User(id:1,
                                        // username:ann, email:x)", indexOf gives 11, so m is 20
                                        // and the next comma is at 23; substring(20, 23) is "ann".
                                        int m = info.indexOf("username:") + 9;
                                        int p = info.indexOf(",", m);
                                        // m > 0 always holds once "username:" is found. The p > 0
                                        // test rejects indexOf's -1 when no comma follows the
                                        // name.
                                        if (m > 0 && m < info.length() && p > 0 && p < info.length()) {
                                            String username = info.substring(m, p);
                                            evernoteUsername.setText(username);
                                            // The status line is hidden once a name is shown.
                                            evernoteStatus.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    evernoteStatus.setVisibility(View.VISIBLE);
                                    evernoteUsername.setText(getResString(R.string.thid_evernote_tips));
                                    evernoteStatus.setText(getResString(R.string.thid_evernote_fail));

                                }

                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed fetch shows the authorization prompt text, unlike the
                                // failure text shown when the session check fails.
                                evernoteStatus.setVisibility(View.VISIBLE);
                                evernoteUsername.setText(getResString(R.string.thid_evernote_tips));
                                evernoteStatus.setText(getResString(R.string.thid_evernote_auth));
                                LogUtils.log("---", throwable.toString());
                            }
                        }
                );
    }

    @OnClick(R.id.thir_account_oauth)
    public void everNote() {
        // Exceptions from starting authorization are logged and shown as a toast. The outcome arrives later through
        // a_.
        try {
            //申请权限
            EvernoteSession.a().a(this);
        } catch (Exception e) {
            // The exception is only logged and shown as a toast; the screen keeps its current
            // labels.
            LogUtils.log("---", e.toString());
            showToast(getResString(R.string.thid_evernote_fail));
        }

    }

    @Override
    public void a_(boolean isSuccess) {
        // On success, loadUserInfo runs again so the labels show the newly linked account, and the
        // subscription field is replaced.
        if (isSuccess) {
            showToast(getResString(R.string.thid_evernote_ok));
            loadUserInfo();
        } else {
            showToast(getResString(R.string.thid_evernote_fail));
        }
    }
}
