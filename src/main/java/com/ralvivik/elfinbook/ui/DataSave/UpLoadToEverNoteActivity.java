/*
 * Uploads a file described by intent extras as a note, with text the user types, to a notebook the
 * user may pick. initView reads the file's path, name and type and creates the presenter.
 * choiceNote opens the notebook list for a result, and onActivityResult stores the chosen Notebook
 * and shows its name. uploadNow wraps the file in ImageData and passes it to NoteUploadPresenter
 * with an Observer. On the first item, that Observer closes the screen with a result; on error, it
 * shows a toast and stays open.
 */
package com.ralvivik.elfinbook.ui.DataSave;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evernote.edam.type.Notebook;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.ui.FileManage.MyNoteBookListActivity;
import com.ralvivik.elfinbook.ui.FileManage.Presenter.CreateNote.ImageData;
import com.ralvivik.elfinbook.ui.FileManage.Presenter.NoteUploadPresenter;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import rx.Observer;

public class UpLoadToEverNoteActivity extends BaseActivity {
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @Bind(R.id.act_upload_evernote_edit)
    EditText actUploadEvernoteEdit;
    @Bind(R.id.choice_notebook_name)
    TextView choiceNotebookName;

    /**
     * Each of these three fields is null if the caller left out its extra.
     */
    private String dataPath;
    private String dataType;
    private String dataName;

    private NoteUploadPresenter presenter;

    /**
     * This stays null until a notebook comes back from the list screen. uploadNow passes it as it
     * is, so an upload with no notebook chosen passes null.
     */
    private Notebook notebook = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_to_evernote_layout);
        // Binding must come before initView, because initView writes to the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        normalToolbarLeft.setImageResource(R.drawable.top_back);
        normalToolbarTitle.setText(getResString(R.string.third_evernote_upload_title));
        normalToolbarRightTxt.setText(getResString(R.string.upload_now));

        presenter = new NoteUploadPresenter(this);

        dataPath = getIntent().getStringExtra("data_path");
        dataName = getIntent().getStringExtra("data_name");
        dataType = getIntent().getStringExtra("data_type");

        LogUtils.log("---", dataPath);
        LogUtils.log("---", dataName);
        LogUtils.log("---", dataType);
    }

    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void uploadNow() {
        showLoading();
        // The name is trimmed for ImageData but passed untrimmed as the first argument of
        // uploadNote.
        ImageData imageData = new ImageData(dataPath, dataName.trim(), dataType);
        // The note text is read from the edit field when the button is tapped, not stored earlier.
        presenter.uploadNote(dataName, actUploadEvernoteEdit.getText().toString(), imageData, notebook, new Observer<Object>() {
            // Nothing happens here; the loading indicator is hidden only in onNext or onError.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // This falls back to toString when there is no localized message, so the toast
                // always gets some text.
                showToast(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
                LogUtils.log("------", "" + e.toString());
            }

            @Override
            public void onNext(Object o) {
                showToast(getResString(R.string.upload_success));
                hideLoading();
                // Result code 563 goes back to the screen that opened this one, which can compare
                // it to tell that an upload finished.
                setResult(563);
                finish();
            }
        });
    }

    @OnClick(R.id.act_upload_evernote_choice_note)
    public void choiceNote() {
        // The request code is the list activity's own constant, so onActivityResult can match the
        // reply to this request.
        startActivityForResult(new Intent(this, MyNoteBookListActivity.class), MyNoteBookListActivity.requestCode);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled or backed-out pick returns no Intent, so any notebook chosen before is
            // kept.
            if (data == null) {
                return;
            }
            // Both the request code and the result code must equal the list activity's constants;
            // any other result is ignored.
            if (requestCode == MyNoteBookListActivity.requestCode && resultCode == MyNoteBookListActivity.resultCode) {
                // If the cast fails, the catch below swallows the error and the previous notebook
                // stays. A null name shows as the text "null" because of the + "" concatenation.
                notebook = (Notebook) data.getSerializableExtra(MyNoteBookListActivity.noteBookChoiceKey);
                if (notebook != null) {
                    choiceNotebookName.setText(notebook.getName() + "");
                }
            }
        } catch (Exception e) {

        }
    }
}
