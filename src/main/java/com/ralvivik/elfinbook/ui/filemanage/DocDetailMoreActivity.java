/*
 * Offers more actions for one page, which DocDetailActivity identifies through the extras
 * more_paper_name, more_paper_info and is_receive_doc. The actions are uploading through
 * ThirdUploadActivity and saving the image to the gallery. Extras are read from getIntent each
 * time rather than stored in fields. A result code of 563 from the upload screen is passed on to
 * this screen's caller, and the screen closes.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.utils.BitmapUtil;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

public class DocDetailMoreActivity extends BaseActivity {

    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_doc_detail_more_layout);
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        normalToolbarLeft.setImageResource(R.drawable.top_back);
        normalToolbarTitle.setText(getResString(R.string.doc_detail_pdf));
    }

    @OnClick(R.id.act_upload)
    public void toUpload() {
        // Forwards the page name and path under ThirdUploadActivity's keys; data_type 52 and
        // request code 564 are passed as given.
        Intent intent = new Intent(DocDetailMoreActivity.this, ThirdUploadActivity.class);
        intent.putExtra("data_name", getIntent().getStringExtra("more_paper_name"));
        intent.putExtra("data_path", getIntent().getStringExtra("more_paper_info"));
        intent.putExtra("data_type", 52);
        startActivityForResult(intent, 564);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.act_save_to_gallery)
    public void toSaveToGallery() {
        // Received documents cannot be saved to the gallery.
        if (getIntent().getBooleanExtra("is_receive_doc", false)) {
            showToast(getResString(R.string.doc_share_handle_tips));
        } else {
            String paperPath = getIntent().getStringExtra("more_paper_info");
            if (!StringUtils.isEmpty(paperPath)) {
                // saveToGallery reports success as a boolean, which picks the toast.
                boolean isSave = BitmapUtil.saveToGallery(paperPath, DocDetailMoreActivity.this);
                if (isSave) {
                    showToast(StringUtils.getString(DocDetailMoreActivity.this, R.string.save_file_success));
                } else {
                    showToast(StringUtils.getString(DocDetailMoreActivity.this, R.string.save_file_fail));
                }
            } else {
                showToast(StringUtils.getString(this, R.string.data_error));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so 563 from any started activity closes this screen
        // with the same result; other results leave it open.
        if (resultCode == 563) {
            setResult(563);
            finish();
        }
    }
}
