/*
 * Builds a PDF from a document's page images, shows it in a PDFView, and lets the user share it or
 * go to a membership screen. onCreate reads the document name, PDF path and document path from the
 * intent. Each onResume rebuilds the PDF through generatePdf and sets the right toolbar label from
 * the stored user's level. generatePdf collects the page image paths from a Realm result keyed by
 * docPath, scales a watermark bitmap and passes both to PdfCreator. Its onSuccess callback loads
 * the file into the viewer, and onFailure clears pdfPath.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.DocPage;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.util.BitmapUtil;
import com.ralvivik.elfinbook.util.DensityUtil;
import com.ralvivik.elfinbook.util.FileSharer;
import com.ralvivik.elfinbook.util.JsonUtils;
import com.ralvivik.elfinbook.util.LogUtils;
import com.ralvivik.elfinbook.util.PdfCreator;
import com.ralvivik.elfinbook.util.StringUtils;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.VipInfoActivity;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

public class PdfViewActivity extends BaseActivity {
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.pdfview)
    PDFView pdfview;
    @Bind(R.id.pdf_index)
    TextView pdfIndex;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @Bind(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;

    private String pdfPath;
    private String docName;
    private String docPath;
    private UserModel user;
    private ArrayList<DocPage> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pdf_view_layout);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        docName = getIntent().getStringExtra(AppConstants.EXTRA_DOC_NAME);
        pdfPath = getIntent().getStringExtra(AppConstants.EXTRA_PDF_PATH);
        docPath = getIntent().getStringExtra(AppConstants.EXTRA_DOC_PATH);
        normalToolbarTitle.setText(docName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The PDF is rebuilt on every resume, so coming back from VipInfoActivity or a login
        // screen regenerates the file and refreshes the label.
        generatePdf();
        user = JsonUtils.fromJson(SessionStore.getInstance(PdfViewActivity.this).getUserJson(), UserModel.class);
        if (user != null) {
            // A level of 1 or more shows the share label; a level of 0, or no stored user, shows
            // the remove-logo label. clearWaterImage applies the same threshold.
            if (Double.valueOf(user.getLevel()) >= 1) {
                normalToolbarRightTxt.setText(getResString(R.string.doc_detail_share));
            } else {
                normalToolbarRightTxt.setText(getResString(R.string.to_remove_pdf_logo));
            }
        } else {
            normalToolbarRightTxt.setText(getResString(R.string.to_remove_pdf_logo));
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void clearWaterImage() {
        // The session JSON is parsed again at click time instead of reusing the user field, so the
        // decision follows the currently stored session.
        UserModel model = JsonUtils.fromJson(SessionStore.getInstance(PdfViewActivity.this).getUserJson(), UserModel.class);
        if (model != null) {
            if (Double.valueOf(model.getLevel()) >= 1) {
                LogUtils.log("------", pdfPath);
                FileSharer.share(pdfPath, PdfViewActivity.this);
            } else {
                startActivity(new Intent(PdfViewActivity.this, VipInfoActivity.class));
            }
        } else {
            // A missing or unparsable user JSON leads to login rather than to the VIP screen.
            toLogin();
        }
    }

    /**
     * Writes the counter as "page/pageCount" using the values the viewer passes, for example
     * "3/10".
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            pdfIndex.setText(page + "/" + pageCount);
        }
    };

    /**
     * 合成pdf文件
     */
    private void generatePdf() {
        // Clearing first stops repeated resumes from appending the same pages again.
        pages.clear();
        showLoading();
        Realm realm = Realm.n();
        realm.b();
        RealmResults<DocPage> result = realm.b(DocPage.class).a("parentDoc.path", docPath).a("index");
        // The results are copied into the activity's own list before this Realm instance is
        // finished with.
        pages.addAll(result);
        realm.c();
        showMessage(StringUtils.getString(PdfViewActivity.this, R.string.create_pdf_doing));
        ArrayList<String> paths = new ArrayList<>();
        // Null entries are skipped, and paths keeps the same order as the Realm result.
        for (DocPage page : pages) {
            if (page != null) {
                paths.add(page.getImagePath());
            }
        }
        // Closing happens after the loop, so every getImagePath call is made while the Realm is
        // still open.
        realm.close();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_senior_watermark);
        // The thumbnail size starts as the source size divided by 18 with integer division, which
        // dpToPx then scales. For example, a source 360 pixels wide gives 20 before scaling.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, DensityUtil.dpToPx(PdfViewActivity.this, bitmap.getWidth() / 18), DensityUtil
                .dpToPx(PdfViewActivity.this, bitmap.getHeight() / 18));
        File pdfDir = new File(AppConstants.PDF_DIR);
        // mkdir creates only PDF_DIR itself, so its parent directory must already exist.
        if (!pdfDir.exists()) {
            pdfDir.mkdir();
        }
        // Without a document name, a timestamped name is used, so repeated unnamed builds do not
        // overwrite each other's file.
        if (StringUtils.isEmpty(docName)) {
            docName = "pdf_share_" + System.currentTimeMillis();
        }
        // This replaces the EXTRA_PDF_PATH value read in initViews; sharing always uses the path
        // built here.
        pdfPath = AppConstants.PDF_DIR + File.separator + docName + ".pdf";
        PdfCreator.createPdf(PdfViewActivity.this, pdfPath, BitmapUtil.toBytes(bitmap), paths,
                new PdfCreator.PdfCallback() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                        // Any exception from the viewer is shown as a long toast with the
                        // exception text, instead of crashing the screen.
                        try {
                            pdfview.fromFile(new File(pdfPath))
                                    .defaultPage(1)
                                    .showMinimap(false)
                                    .enableSwipe(true)
                                    .swipeVertical(true)
                                    .onPageChange(pageChangeListener)
                                    .load();
                        } catch (Exception e) {
                            Toast.makeText(PdfViewActivity.this, "pdf预览控件不支持_" + e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        // On failure pdfPath is set to null, so nothing points at a partly written
                        // file.
                        pdfPath = null;
                        showMessage(StringUtils.getString(PdfViewActivity.this, R.string.create_pdf_fail));
                    }
                });
    }
}
