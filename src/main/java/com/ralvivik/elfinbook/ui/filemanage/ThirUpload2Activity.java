/*
 * Second step of sending a file to Evernote. It reads the name, path, size and type from the
 * launching intent, shows the name and a formatted size, and picks a query column from
 * ImageData.QUERY_COLUMNS by type. It then loads the current Evernote user off the main thread and
 * shows either the username or a sign-in prompt. Tapping the account row starts authentication,
 * and a successful login opens UpLoadToEverNoteActivity; the confirm button does the same when a
 * session already exists. Result code 563 from that screen is passed back to this screen's caller,
 * and this screen then closes.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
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
import com.ralvivik.elfinbook.util.LogUtils;
import com.ralvivik.elfinbook.util.NetworkUtils;
import com.ralvivik.elfinbook.ui.DataSave.UpLoadToEverNoteActivity;
import com.ralvivik.elfinbook.ui.FileManage.Presenter.CreateNote.ImageData;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ThirUpload2Activity extends BaseActivity
        implements EvernoteLoginFragment.ResultCallback {

    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;

    @Bind(R.id.evernote_username)
    TextView evernoteUsername;

    @Bind(R.id.evernote_status)
    TextView evernoteStatus;

    @Bind(R.id.third_data_name)
    TextView thirdDataName;

    @Bind(R.id.third_data_size)
    TextView thirdDataSize;

    private String dataName;
    private String dataSize;
    private String dataPath;
    /**
     * Set only for types 52 and 53, and forwarded to the upload screen under the key "data_type"
     * in place of the int type.
     */
    private String dataColumn;

    /**
     * Defaults to 53 when the intent carries no "data_type" extra.
     */
    private int dataType;

    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_third_upload2_layout);
        // Binding must follow setContentView so the views exist, and it must precede setupViews,
        // which writes to the bound fields at once.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        normalToolbarLeft.setImageResource(R.drawable.top_back);
        normalToolbarTitle.setText(loadString(R.string.third_evernote_upload_title));
        normalToolbarRightTxt.setText(loadString(R.string.act_move_to_folder_ok));
        dataName = getIntent().getStringExtra("data_name");
        dataPath = getIntent().getStringExtra("data_path");
        // The size arrives already formatted by the previous screen and is inserted into the size
        // strings unchanged.
        dataSize = getIntent().getStringExtra("data_size");
        dataType = getIntent().getIntExtra("data_type",53);

        thirdDataName.setText(dataName);
        // 52: paper file, 53: PDF file
        switch (dataType) {
            case 52:
                thirdDataSize.setText(String.format(loadString(R.string.paper_file_size),dataSize));
                // The chosen column string is not used on this screen; openUploadNote passes it on
                // to the upload screen.
                dataColumn = ImageData.QUERY_COLUMNS[1];
                break;
            case 53:
                thirdDataSize.setText(String.format(loadString(R.string.pdf_file_size),dataSize));
                dataColumn = ImageData.QUERY_COLUMNS[6];
                break;
            default:
                break;
        }
        // Loading on every open means a session kept from an earlier login shows its username
        // without any tap.
        loadEvernoteUser();
    }

    @OnClick(R.id.third_account_choice)
    public void toUpload() {
        // Authentication starts only when NetworkUtils.isNetworkAvailable() returns true;
        // otherwise the tap does nothing.
        if (NetworkUtils.isNetworkAvailable()) {
            // authenticate(this) reports its outcome through onLoginFinished, which this activity
            // implements as an EvernoteLoginFragment.ResultCallback.
            EvernoteSession.getInstance().authenticate(this);
        }
    }


    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @Override
    public void onLoginFinished(boolean b) {
        if (b) {
            // The user load is asynchronous, so the upload screen opened on the next line can
            // appear before the username is filled in.
            loadEvernoteUser();

            openUploadNote();
        } else {
            showMessage(loadString(R.string.thid_evernote_fail));
        }
    }

    /**
     * 如果用户授过权，打开上传备忘录界面
     */
    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void isOk() {
        // Same condition as toUpload: the upload screen opens only when isNetworkAvailable() is
        // true and the session is logged in.
        if (NetworkUtils.isNetworkAvailable()) {
            if (EvernoteSession.getInstance().isLoggedIn()) {
                openUploadNote();
            } else {
                // A logged-out session gets a prompt to bind Evernote instead of the upload
                // screen.
                showMessage(loadString(R.string.to_bind_evernote));
            }
        }
    }

    private void loadEvernoteUser() {
        // Both the user handler and the error handler end with hideLoading, which closes this
        // loading state.
        showLoading();
        Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                try {
                    // getUser calls the Evernote user store, so it runs on the scheduler given to
                    // subscribeOn. Its result returns through observeOn on the main thread, where
                    // the views can be changed.
                    subscriber.onNext(EvernoteSession.getInstance().getEvernoteClientFactory().getUserStoreClient().getUser());
                } catch (Exception e) {
                    e.printStackTrace();
                    // The error reaches onUserError. No onNext follows it, so onUserLoaded is not
                    // called for that subscription.
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        onUserLoaded(user);
                    }

                    public void onUserLoaded(User user) {
                        // Login state is checked again on the main thread. If the session is
                        // logged out, the fetched user is ignored and the sign-in tips are shown.
                        if (EvernoteSession.getInstance().isLoggedIn()) {
                            // Cut the username out of the text form of the user
                            String user2 = user.toString();
                            // The username is taken from the text form of User, not from a field
                            // accessor. If "username:" is absent, the two views keep whatever they
                            // showed before.
                            if (user2.contains("username:")){
                                // Worked example: "User(id:1, username:abc, email:..." gives start
                                // 20 and end 23, so substring(20, 23) takes "abc".
                                int start = user2.indexOf("username:") + 9;
                                int end = user2.indexOf(",", start);
                                // If no comma follows the name, indexOf returns -1 and fails the
                                // end > 0 test, so nothing is shown and the status view stays as
                                // it was.
                                if (start > 0 && start < user2.length() && end > 0 && end < user2.length()) {
                                    String username = user2.substring(start, end);
                                    evernoteUsername.setText(username);
                                    evernoteStatus.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            evernoteStatus.setVisibility(View.VISIBLE);
                            evernoteUsername.setText(loadString(R.string.thid_evernote_tips));
                            evernoteStatus.setText(loadString(R.string.thid_evernote_fail));
                        }
                        hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onUserError(throwable);
                    }

                    public void onUserError(Throwable error) {
                        // Errors show the thid_evernote_auth message in the status view, while a
                        // logged-out session shows thid_evernote_fail.
                        evernoteStatus.setVisibility(View.VISIBLE);
                        evernoteUsername.setText(loadString(R.string.thid_evernote_tips));
                        evernoteStatus.setText(loadString(R.string.thid_evernote_auth));
                        LogUtils.error("---", error.toString());
                        hideLoading();
                    }
                });
    }

    private void openUploadNote() {
        Intent intent = new Intent(this, UpLoadToEverNoteActivity.class);
        intent.putExtra("data_size", dataSize);
        intent.putExtra("data_name", dataName);
        intent.putExtra("data_path", dataPath);
        // The extra named "data_type" carries the column string chosen in setupViews, not the int
        // type this screen received.
        intent.putExtra("data_type", dataColumn);
        // Request code 564 matches the one ThirdUploadActivity uses when it opens this screen;
        // onActivityResult does not check it.
        startActivityForResult(intent,564);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 563 leaves this screen open, so the user can try the upload again.
        if (resultCode == 563) {
            // Setting 563 before finish lets the caller, which runs the same check, close in turn.
            setResult(563);
            finish();
        }
    }
}
