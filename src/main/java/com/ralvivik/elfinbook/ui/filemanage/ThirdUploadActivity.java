/*
 * First step of sending a document to Evernote. It reads the name, path and type from the intent
 * and closes with an error message when the path is empty. For type 52 it shows the size of the
 * file at that path. For type 53 it collects the page image paths stored in Realm for that
 * document, builds a watermarked PDF with PdfUtils, then points dataPath at the PDF and shows its
 * size. The upload button hands the current values to ThirUpload2Activity, and a 563 result from
 * it closes this screen as well.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.Constants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.model.DocPage;
import com.ralvivik.elfinbook.util.BitmapUtils;
import com.ralvivik.elfinbook.util.DensityUtils;
import com.ralvivik.elfinbook.util.FileSizeUtils;
import com.ralvivik.elfinbook.util.PdfUtils;
import com.ralvivik.elfinbook.util.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

public class ThirdUploadActivity extends BaseActivity {

    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;

    @Bind(R.id.third_name)
    TextView thirdName;

    @Bind(R.id.third_size)
    TextView thirdSize;

    private String dataName;
    /**
     * Filled only by showFileInfo or the PDF success callback. Until then toUpload forwards it
     * unset.
     */
    private String dataSize;
    private String dataPath;
    private int dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_third_upload_layout);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        normalToolbarLeft.setImageResource(R.drawable.top_back);
        normalToolbarTitle.setText(loadString(R.string.third_evernote_upload_title));
        dataName = getIntent().getStringExtra("data_name");
        dataPath = getIntent().getStringExtra("data_path");
        // Defaults to 53, the PDF path, when the intent has no "data_type" extra.
        dataType = getIntent().getIntExtra("data_type",53);

        if (StringUtils.isEmpty(dataPath)) {
            showMessage(loadString(R.string.data_error));
            finish();
            // finish does not end the method, so this return keeps showFileInfo from running with
            // an empty path.
            return;
        }
        showFileInfo();
    }

    @OnClick(R.id.to_upload)
    public void toUpload() {
        Intent intent = new Intent(this,ThirUpload2Activity.class);
        intent.putExtra("data_size",dataSize);
        intent.putExtra("data_name",dataName);
        intent.putExtra("data_path",dataPath);
        // The int type is forwarded here; ThirUpload2Activity turns it into a column string before
        // its own upload step.
        intent.putExtra("data_type",dataType);
        startActivityForResult(intent,564);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    private void showFileInfo() {
        thirdName.setText(dataName);

        // 52: paper file, 53: PDF built from the document's pages
        switch (dataType) {
            case 52:
                File file = new File(dataPath);
                // If the file is missing, dataSize stays unset and the size label keeps its layout
                // text.
                if (file.exists()) {
                    dataSize = FileSizeUtils.format(file.length());
                    thirdSize.setText(String.format(loadString(R.string.paper_file_size),dataSize));
                }
                break;
            case 53:
                createPdf(dataPath);
                break;
            default:
                break;
        }
    }

    /**
     * path is matched against the parentDoc.path field of DocPage records, so it identifies a
     * stored document rather than a file to read.
     */
    private void createPdf(String path) {
        showLoading();
        showMessage(StringUtils.getResString(this,R.string.create_pdf_doing));
        final ArrayList<String> paths = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        realm.b();
        RealmResults<DocPage> docPages = realm.where(DocPage.class).a("parentDoc.path", path).a("index");
        realm.c();
        for (DocPage page : docPages) {
            // Null pages are skipped, so the list holds only real page paths in the order the
            // query returns them.
            if (page != null) {
                paths.add(page.getPath());
            }
        }
        // The page paths are copied into plain strings before close, because Realm objects cannot
        // be read after their instance is closed.
        realm.close();

        Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.ic_senior_watermark);
        // Each side of the watermark is divided by 18 with integer division before
        // DensityUtils.dpToPx is applied. For example, a side of 360 pixels becomes 20, and a side
        // under 18 becomes 0.
        final Bitmap thumbWatermark = ThumbnailUtils.extractThumbnail(watermark, DensityUtils.dpToPx(this, watermark.getWidth() / 18), DensityUtils.dpToPx(this, watermark.getHeight() / 18));
        File file = new File(Constants.ROOT_DIR + File.separator + "share_pdf");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The same fixed PDF path is used for every document this screen handles.
        final String pdfPath = Constants.ROOT_DIR + File.separator + "share_pdf.pdf";
        PdfUtils.create(this, pdfPath, BitmapUtils.process(thumbWatermark), paths, new PdfUtils.PdfCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                File file = new File(pdfPath);
                if (file.exists()) {
                    dataSize = FileSizeUtils.format(file.length());
                    thirdSize.setText(String.format(loadString(R.string.paper_file_size),dataSize));
                    // After this point toUpload forwards the PDF path and its size instead of the
                    // document path.
                    dataPath = pdfPath;
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                // On failure dataPath still holds the document path and no size is shown.
                showMessage(StringUtils.getResString(ThirdUploadActivity.this,R.string.create_pdf_fail));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 563) {
            // As in ThirUpload2Activity, a 563 result is passed up and this screen closes; other
            // results leave it open.
            setResult(563);
            finish();
        }
    }
}
