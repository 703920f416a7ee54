/*
 * Shows OCR text taken from the launching intent's "ocr_data" extra in an editable field and
 * returns the edited text to the caller. onCreate inflates the layout, binds the views and then
 * fills the toolbar and the text box. ok() sends the text back under the same extra key with
 * result code 837, while back() finishes without setting any result.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

public class OcrEditActivity extends BaseActivity {
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.ocr_edit_edittext)
    EditText ocrEditEdittext;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    private String ocrData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ocr_edit_layout);
        // Binding has to come before initViews, because initViews writes to the bound view fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The caller must put the text under the same "ocr_data" key that ok() uses when it
        // returns the edited result.
        ocrData = getIntent().getStringExtra("ocr_data");
        normalToolbarLeft.setImageResource(R.drawable.top_back);
        normalToolbarTitle.setText(getResString(R.string.ocr_result_title));
        normalToolbarRightTxt.setText(getResString(R.string.act_takephoto_take_photo_finish));
        ocrEditEdittext.setText(ocrData);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void ok() {
        // The current contents of the EditText are returned, including any edits the user made,
        // not the original ocrData.
        Intent intent = new Intent();
        intent.putExtra("ocr_data", ocrEditEdittext.getText().toString());
        // The caller has to check for code 837 specifically; this path never sets RESULT_OK.
        setResult(837, intent);
        finish();
    }
}
