/*
 * Shows the pages of one document as swipeable images and applies every action to the page at the
 * pager's current item. Each onResume rebuilds the page list from Realm, filtered by the document
 * path from the intent and sorted by index, then recreates one fragment per page; paperList and
 * pageFragments are parallel lists indexed by pager position. For a received document
 * (is_receive_doc), renaming, clearing, rotating, sharing and deleting are refused with a toast,
 * and no page-change listener, text handlers or bar-toggle receiver are installed. OCR either
 * shows a page's stored text or sends its bitmap to OcrPresenter, which reports back through the
 * OcrView methods; results appear in an OcrBottomDialogFragment.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.DocPage;
import com.ralvivik.elfinbook.data.DocumentDao;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.adapter.TabPagerAdapter;
import com.ralvivik.elfinbook.utils.FileSharer;
import com.ralvivik.elfinbook.utils.ImageLoader;
import com.ralvivik.elfinbook.utils.JsonUtils;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.FileManage.Presenter.Model.OcrResultModel;
import com.ralvivik.elfinbook.ui.FileManage.Presenter.OcrPresenter;
import com.ralvivik.elfinbook.ui.FileManage.Presenter.OcrView;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.Widgets.OcrPopupWindow;
import com.ralvivik.elfinbook.ui.Widgets.PinchImageViewPager;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

public class DocDetailActivity extends BaseActivity implements OcrBottomDialogFragment.Callback, OcrView {

    @Bind(R.id.act_viewpager)
    PinchImageViewPager actViewpager;
    @Bind(R.id.top)
    View top;
    @Bind(R.id.bottom)
    View bottom;
    @Bind(R.id.alter_floder_name)
    EditText alterFloderName;
    @Bind(R.id.alter_paper_del)
    ImageView alterPaperDel;
    @Bind(R.id.doc_index)
    TextView docIndex;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;

    /**
     * Replaced with a fresh adapter on every loadPapers call.
     */
    private TabPagerAdapter adapter;
    /**
     * Path of the document whose pages are shown. It is read once from the intent and used as the
     * Realm filter, the scope of the rename name check, the delete scope and the edit extra.
     */
    private String docParentPath;
    /**
     * Read once from the intent. Every reload, including the one after a delete, returns to this
     * position rather than to the page the user was viewing.
     */
    private int initialPosition;

    private OcrBottomDialogFragment ocrDialog;
    private OcrResultModel ocrResult;
    private OcrPresenter ocrPresenter;
    private OcrPopupWindow ocrPopup;

    private ConfirmDialog deleteDialog;

    /**
     * paperList and pageFragments are cleared and refilled together, so index i in both matches
     * pager page i.
     */
    private ArrayList<DocPage> paperList = new ArrayList<>();
    private ArrayList<RotateListener> pageFragments = new ArrayList<>();
    /**
     * Kept open while paperList holds DocPage objects read through it. It is replaced in
     * loadPapers and closed in onDestroy.
     */
    private Realm realm;

    /**
     * 标示是否是接收的单据
     */
    private boolean isReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_docdetail_layout);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up renames, edits and deletions made on other screens.
        loadPapers();
    }

    /**
     * Rebuilds the adapter, both lists and the labels from the database, then restores
     * initialPosition.
     */
    private void loadPapers() {
        isReceived = getIntent().getBooleanExtra("is_receive_doc", false);
        adapter = null;
        adapter = new TabPagerAdapter(getSupportFragmentManager(), false);
        paperList.clear();
        pageFragments.clear();
        Realm instance = Realm.getDefaultInstance();
        // The new instance is obtained first; only then is the previous one closed. paperList was
        // already emptied above, so it holds none of the old instance's objects.
        if (realm != null) {
            realm.close();
        }
        realm = instance;
        instance.beginTransaction();
        // Matches pages through their parentDoc link. Ascending index order makes pager position
        // follow page order.
        RealmResults<DocPage> selectData = instance.where(DocPage.class).equalTo("parentDoc.path", docParentPath).findAllSorted("index");
        paperList.addAll(selectData);
        instance.commitTransaction();

        //显示所有页纸
        LogUtils.d("selectData", "" + paperList.size());
        // One ImageFragment per page receives its path, name and parent path as arguments. Because
        // it is added to pageFragments, ImageFragment must implement RotateListener.
        for (int i = 0; i < paperList.size(); i++) {
            ImageFragment imageFragment = new ImageFragment();
            Bundle bundle = new Bundle();
            LogUtils.d("-------", "" + paperList.get(i).getPath());
            bundle.putString(AppConstants.KEY_PATH, paperList.get(i).getPath());
            bundle.putString(AppConstants.KEY_NAME, paperList.get(i).getName());
            bundle.putString(AppConstants.KEY_PARENT_PATH, paperList.get(i).getParentDoc().getPath());
            imageFragment.setArguments(bundle);
            pageFragments.add(imageFragment);
            adapter.addFragment(imageFragment, "" + i);
        }
        actViewpager.setAdapter(adapter);
        // Passing false jumps straight to the page without a scroll animation.
        actViewpager.setCurrentItem(initialPosition, false);
        adapter.notifyDataSetChanged();
        // A document with no pages closes the screen, for example after its last page is deleted.
        // finish does not stop this method, so the index guard below keeps get from reading an
        // empty list.
        if (paperList.size() < 1) {
            finish();
        }
        if (initialPosition < paperList.size()) {
            alterFloderName.setText(paperList.get(initialPosition).getName());
        }
        // Shows a one-based counter; for example, item 0 of 3 pages shows 1/3.
        docIndex.setText((actViewpager.getCurrentItem() + 1) + "/" + paperList.size());
    }

    /**
     * Registered only for documents that were not received; see the end of initViews.
     */
    private BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toggleBars();
        }
    };

    private void initViews() {
        ocrPresenter = new OcrPresenter(this);
        docParentPath = getIntent().getStringExtra(AppConstants.KEY_PATH);
        initialPosition = getIntent().getIntExtra(AppConstants.KEY_POSITION, 0);
        isReceived = getIntent().getBooleanExtra("is_receive_doc", false);
        normalToolbarRightTxt.setText(getString(R.string.home_title_edit));

        if (isReceived) {
            // For received documents, no page-change listener is installed, so the name and
            // counter keep the values loadPapers set while the user swipes.
            alterFloderName.setOnTouchListener(null);
        } else {
            actViewpager.setOnPageChangeListener(new PinchImageViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps the name field and counter in step with the selected page; for
                    // example, page 2 of 5 shows 3/5.
                    alterFloderName.setText(paperList.get(i).getName());
                    docIndex.setText((i + 1) + "/" + paperList.size());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            alterFloderName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The clear button appears only for non-blank text, so whitespace alone hides
                    // it.
                    if (alterFloderName.getText().toString().trim().length() > 0) {
                        alterPaperDel.setVisibility(View.VISIBLE);
                    } else {
                        alterPaperDel.setVisibility(View.GONE);
                    }
                }
            });
            // Pressing Enter renames the current page to the trimmed text in the field.
            alterFloderName.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            String docName = alterFloderName.getText().toString().trim();
                            // Returning false for a rejected name leaves the key event unconsumed.
                            if (StringUtils.isEmpty(docName)) {
                                showToast(StringUtils.getString(DocDetailActivity.this, R.string.alter_name_tips));
                                return false;
                            }
                            // Refuses a name already used under docParentPath; the argument 2 is
                            // passed as given.
                            boolean hasName = DocumentDao.nameExists(docParentPath, docName, 2);
                            if (hasName) {
                                showToast(StringUtils.getString(DocDetailActivity.this, R.string.alter_name_tips_1));
                                return false;
                            }
                            // Only the stored page is renamed; paperList still holds the loaded
                            // object until the next loadPapers.
                            DocPage paper = paperList.get(actViewpager.getCurrentItem());
                            DocumentDao.renamePaper(paper.getPath(), docName, new DocumentDao.DocOpCallback() {
                                @Override
                                public void onSuccess() {
                                    showToast(StringUtils.getString(DocDetailActivity.this, R.string.alter_name_success));
                                }

                                @Override
                                public void onFailure() {
                                    showToast(StringUtils.getString(DocDetailActivity.this, R.string.alter_name_fail));
                                }
                            });
                            // Returning true consumes the Enter key once a rename has been
                            // requested.
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            });
            // Listens for scale_image_action broadcasts to show or hide the bars. onDestroy
            // unregisters under the same not-received condition, so registration and
            // unregistration stay paired.
            IntentFilter filter = new IntentFilter();
            filter.addAction("scale_image_action");
            registerReceiver(toggleReceiver, filter);
            // Left null for received documents, so showOcrResult does nothing for them.
            ocrDialog = new OcrBottomDialogFragment();
        }
    }

    @OnClick(R.id.alter_paper_del)
    public void clearName() {
        if (isReceived) {
            showToast(getResString(R.string.doc_share_handle_tips));
        } else {
            alterFloderName.setText("");
        }
    }

    @OnClick(R.id.to_roate)
    public void toRoate() {
        if (isReceived) {
            showToast(getResString(R.string.doc_share_handle_tips));
        } else {
            // Equivalent to current item < size; the rotation itself is delegated to that page's
            // fragment.
            if (pageFragments.size() >= actViewpager.getCurrentItem() + 1) {
                pageFragments.get(actViewpager.getCurrentItem()).onRotate();
            } else {
                showToast(StringUtils.getString(this, R.string.data_error));
            }
        }
    }

    @OnClick(R.id.to_more)
    public void toSave() {
        // Passes the received flag, path and name, which DocDetailMoreActivity reads back under
        // the same keys.
        DocPage paper = paperList.get(actViewpager.getCurrentItem());
        Intent intent = new Intent(DocDetailActivity.this, DocDetailMoreActivity.class);
        intent.putExtra("is_receive_doc", isReceived);
        intent.putExtra("more_paper_info", paper.getPath());
        intent.putExtra("more_paper_name", paper.getName());
        startActivity(intent);
    }

    @OnClick(R.id.to_ocr)
    public void toOcr() {
        // Dismisses any popup still showing before replacing it, so at most one is open.
        if (ocrPopup != null) {
            ocrPopup.dismiss();
        }
        // canOcr is true only when the current page already has stored OCR text.
        ocrPopup = new OcrPopupWindow(this, canOcr(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ocr_show:
                        // Shows stored text if there is any; otherwise recognizes the page.
                        runOcr();
                        ocrPopup.dismiss();
                        break;
                    // Always sends the page to recognition, even when OCR text is already stored.
                    case R.id.ocr_do:
                        DocPage paper = paperList.get(actViewpager.getCurrentItem());
                        if (paper != null) {
                            Bitmap bitmap = ImageLoader.loadBitmap(DocDetailActivity.this, paper.getPath());
                            if (bitmap != null) {
                                ocrPresenter.recognize(bitmap);
                            } else {
                                showToast(getString(R.string.data_error));
                            }
                        } else {
                            showToast(StringUtils.getString(DocDetailActivity.this, R.string.data_error));
                        }
                        ocrPopup.dismiss();
                        break;
                    case R.id.ocr_cancle:
                        ocrPopup.dismiss();
                        break;
                }
            }
        });
        ocrPopup.show(normalToolbarRightTxt);
    }

    /**
     * True only for a current page with non-empty stored OCR text.
     */
    private boolean canOcr() {
        DocPage paper = paperList.get(actViewpager.getCurrentItem());
        if (paper != null) {
            if (!StringUtils.isEmpty(paper.getOcrText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the stored text when present; otherwise loads the page bitmap and starts recognition,
     * whose result arrives through onOcrResult.
     */
    private void runOcr() {
        DocPage paper = paperList.get(actViewpager.getCurrentItem());
        if (paper != null) {
            String result = paper.getOcrText();
            if (StringUtils.isEmpty(result)) {
                Bitmap bitmap = ImageLoader.loadBitmap(DocDetailActivity.this, paper.getPath());
                if (bitmap != null) {
                    ocrPresenter.recognize(bitmap);
                } else {
                    showToast(getString(R.string.data_error));
                }
            } else {
                showOcrResult(result);
            }
        } else {
            showToast(getResString(R.string.data_error));
        }
    }

    @OnClick(R.id.to_share)
    public void toShare() {
        if (isReceived) {
            showToast(getResString(R.string.doc_share_handle_tips));
        } else {
            DocPage paper = paperList.get(actViewpager.getCurrentItem());
            if (paper != null) {
                Bitmap bitmap = ImageLoader.loadBitmap(this, paper.getPath());
                if (bitmap != null) {
                    // Writes the image under SHARE_DIR with the page name plus .jpg; for example,
                    // a page named Receipt becomes SHARE_DIR/Receipt.jpg.
                    FileSharer.shareImage(bitmap, AppConstants.SHARE_DIR + File.separator + paper.getName() + ".jpg", DocDetailActivity.this);
                } else {
                    showToast(getString(R.string.data_error));
                }
            } else {
                showToast(StringUtils.getString(this, R.string.data_error));
            }
        }
    }

    @OnClick(R.id.to_del)
    public void toDel() {
        if (isReceived) {
            showToast(getResString(R.string.doc_share_handle_tips));
        } else {
            deleteDialog = new ConfirmDialog(DocDetailActivity.this, R.style.Dialog, 18, StringUtils.getString(DocDetailActivity.this, R.string.del_tips), new ConfirmDialog.DialogListener() {
                @Override
                public void onConfirm(String res) {
                    // The dialog is dismissed before deleting, because deletePaper reloads the
                    // whole pager.
                    deleteDialog.dismiss();
                    deletePaper();
                }

                @Override
                public void onCancel() {
                }
            });
            deleteDialog.show();
        }
    }

    @OnClick(R.id.floder_back)
    public void back() {
        finish();
    }

    /**
     * Deletes the current page within docParentPath, then reloads. The reload returns to
     * initialPosition, or closes the screen if no pages remain.
     */
    private void deletePaper() {
        DocPage paper = paperList.get(actViewpager.getCurrentItem());
        if (paper != null) {
            DocumentDao.deletePaper(paper.getPath(), docParentPath);
            loadPapers();
        } else {
            showToast(StringUtils.getString(this, R.string.data_error));
        }
    }

    /**
     * Starts true because both bars are shown when the screen opens; each toggleBars call flips
     * it.
     */
    private boolean barsVisible = true;

    /**
     * Hiding slides the top bar up and the bottom bar down by their own heights; showing moves
     * both back to zero offset.
     */
    private void toggleBars() {
        if (barsVisible) {
            animateBar(top, 0, 0);
            animateBar(bottom, 0, 1);
            barsVisible = false;
        } else {
            animateBar(top, 1, 0);
            animateBar(bottom, 1, 1);
            barsVisible = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration condition in initViews, since the receiver is registered only
        // when isReceived is false.
        if (toggleReceiver != null && !isReceived) {
            unregisterReceiver(toggleReceiver);
        }
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * type 0 hides and type 1 shows; for hiding, i 0 moves up and any other value moves down. For
     * example, a top bar 120 px tall animates translationY to -120.
     */
    private void animateBar(final View view, int type, int i) {
        ObjectAnimator objectAnimator;
        switch (type) {
            case 0:
                objectAnimator = ObjectAnimator.ofFloat(view, "translationY", i == 0 ? -view.getHeight() : view.getHeight());
                objectAnimator.start();
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The view becomes GONE only after the slide ends, so the movement stays
                        // visible.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;
            case 1:
                objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0);
                objectAnimator.start();
                // Made visible at once so the slide back to zero offset can be seen.
                view.setVisibility(View.VISIBLE);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;
        }
    }

    @OnClick(R.id.floder_edit)
    public void edit() {
        // Reads the session user from stored JSON. A null result sends the user to login instead
        // of the editor.
        UserModel user = (UserModel) JsonUtils.fromJson(SessionStore.getInstance(DocDetailActivity.this).getUserJson(), UserModel.class);
        if (user != null) {
            Intent intent = new Intent(DocDetailActivity.this, DocEditActivity.class);
            // The editor receives the current page's path and name plus the document path.
            intent.putExtra("paper_edit_path", paperList.get(actViewpager.getCurrentItem()).getPath());
            intent.putExtra("doc_parent_name", paperList.get(actViewpager.getCurrentItem()).getName());
            intent.putExtra("doc_parent_path", docParentPath);
            startActivity(intent);
        } else {
            toLogin();
        }
    }

    /**
     * Puts the text and the current page's path into the dialog's arguments under ocr_result_tag
     * and ocr_paper_path, then shows the same fragment instance.
     */
    private void showOcrResult(String msg) {
        if (ocrDialog != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ocr_result_tag", msg);
            DocPage paper = paperList.get(actViewpager.getCurrentItem());
            if (paper != null) {
                bundle.putString("ocr_paper_path", paper.getPath());
            }
            ocrDialog.setArguments(bundle);
            ocrDialog.show(getSupportFragmentManager(), OcrBottomDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onError(String msg) {
        // msg is ignored; every error shows the same failure toast.
        showToast(getResString(R.string.ocr_title_faile));
    }

    @Override
    public void onOcrStart() {
        showLoading();
    }

    @Override
    public void onOcrStop() {
        hideLoading();
    }

    @Override
    public void onOcrResult(OcrResultModel ocrModel) {
        handleOcrResult(ocrModel);
    }

    /**
     * Treats errorcode 0 as success and joins each value's itemstring with a trailing newline; for
     * example, items A and B give "A\nB\n". A missing result or any other code shows the failure
     * toast.
     */
    private void handleOcrResult(OcrResultModel ocrModel) {
        LogUtils.d("------", JsonUtils.toJson(ocrModel));
        if (ocrModel.getNameValuePairs() != null) {
            if (ocrModel.getNameValuePairs().getErrorcode() == 0) {
                // Kept only for successful results.
                ocrResult = ocrModel;
                OcrResultModel.NameValuePairsBeanXXX.ItemsBean items = ocrModel.getNameValuePairs().getItems();
                String itemMsg = "";
                if (items != null) {
                    for (OcrResultModel.NameValuePairsBeanXXX.ItemsBean.ValuesBeanX value : items.getValues()) {
                        itemMsg += value.getNameValuePairs().getItemstring() + "\n";
                    }
                }
                showOcrResult(itemMsg);
                return;
            }
            showToast(getResString(R.string.ocr_title_faile));
        } else {
            showToast(getResString(R.string.ocr_title_faile));
        }
    }

    /**
     * Callback from OcrBottomDialogFragment; it dismisses the dialog if one exists.
     */
    @Override
    public void onCancel() {
        if (ocrDialog != null) {
            ocrDialog.dismiss();
        }
    }

    /**
     * Implemented by each page fragment; toRoate calls it on the current page's fragment.
     */
    public interface RotateListener {
        void onRotate();
    }
}
