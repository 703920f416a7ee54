/*
 * Offers three actions on one file named in the launching intent: a PDF preview, sending to a
 * friend, and uploading. Each action copies string extras from this intent into a new intent for
 * the next screen, while sending first checks the stored user and may ask for login or a VIP
 * upgrade instead. Results from the send and upload screens are passed to this screen's caller in
 * onActivityResult, which then closes this screen.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.Constants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferencesHelper;
import com.ralvivik.elfinbook.utils.JsonUtils;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.VipInfoActivity;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

public class DocumentMoreActivity extends BaseActivity {

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_document_more_layout);

        // Binding must follow setContentView because the binder looks the ids up in the inflated
        // layout, and initToolbar needs those fields set.
        ButterKnife.bind(this);

        initToolbar();
    }

    private void initToolbar() {
        normalToolbarLeft.setImageResource(R.drawable.top_back);
        // INVISIBLE rather than GONE keeps the right button's space in the layout.
        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);
        normalToolbarTitle.setText(getResString(R.string.send));
    }

    @OnClick(R.id.act_pdf_view)
    public void pdfView() {
        Intent intent = new Intent(DocumentMoreActivity.this, PdfViewActivity.class);
        // Name, type and path are forwarded as they are; an extra missing here is passed on as
        // null.
        intent.putExtra(Constants.EXTRA_FILE_NAME, getIntent().getStringExtra(Constants.EXTRA_FILE_NAME));
        intent.putExtra(Constants.EXTRA_FILE_TYPE, getIntent().getStringExtra(Constants.EXTRA_FILE_TYPE));
        intent.putExtra(Constants.EXTRA_FILE_PATH, getIntent().getStringExtra(Constants.EXTRA_FILE_PATH));
        startActivity(intent);
    }

    @OnClick(R.id.act_send_friend)
    public void sendToFriend() {
        // The user is kept as a JSON string in preferences; when parsing yields null the else
        // branch calls toLogin.
        UserModel userModel = JsonUtils.fromJson(PreferencesHelper.get(this).getUserInfo(), UserModel.class);
        if (userModel != null) {
            // Users below level 1 are asked to upgrade to VIP first
            if (Double.valueOf(userModel.getLevel()) < 1) {
                showVipDialog();
            } else {
                Intent intent = new Intent(DocumentMoreActivity.this, DocSendToFriendActivity.class);
                // These read the "share_file_name" and "share_file_path" extras rather than the
                // Constants keys used by pdfView and upload, so the caller must supply both sets
                // for every action to find the file.
                intent.putExtra("share_file_name", getIntent().getStringExtra("share_file_name"));
                intent.putExtra("share_file_path", getIntent().getStringExtra("share_file_path"));
                // Request code 851 is matched in onActivityResult, which forwards the result only
                // if the send screen also returns 851 with data.
                startActivityForResult(intent, 851);
            }
        } else {
            toLogin();
        }
    }

    @OnClick(R.id.act_send_upload)
    public void upload() {
        Intent intent = new Intent(this, ThirdUploadActivity.class);
        // The upload screen takes the name and path under its own keys, plus the fixed int 53 as
        // "data_type".
        intent.putExtra("data_name", getIntent().getStringExtra(Constants.EXTRA_FILE_NAME));
        intent.putExtra("data_path", getIntent().getStringExtra(Constants.EXTRA_FILE_PATH));
        intent.putExtra("data_type", 53);
        startActivityForResult(intent, 564);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are independent. An 851 result with data is passed up with that data, and
        // a 563 result from any request is passed up without data; either way this screen
        // finishes.
        if (data != null) {
            if (requestCode == 851 && resultCode == 851) {
                setResult(851, data);
                finish();
            }
        }
        if (resultCode == 563) {
            setResult(563);
            finish();
        }
    }

    /**
     * Kept in a field so the listener's onCancel can reach the dialog it belongs to.
     */
    private ConfirmDialog confirmDialog;

    private void showVipDialog() {
        confirmDialog = new ConfirmDialog(this, R.style.Dialog, 18,
                getResString(R.string.vip_tips_upload),
                getResString(R.string.act_search_cancle),
                getResString(R.string.vip_tips_msg),
                new ConfirmDialog.OnDialogListener() {
                    @Override
                    public void onConfirm(String msg) {
                        // Confirming opens VipInfoActivity without dismissing the dialog; only
                        // cancel dismisses it.
                        startActivity(new Intent(DocumentMoreActivity.this, VipInfoActivity.class));
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog.show();
    }
}
