/*
 * Shows one stored document's pages in a grid and drives every action on them: opening a page,
 * multi-selection for delete, move, export and long-image export, document settings, link sharing
 * and re-upload of unsynced pages. The document is looked up in DocumentStore by the id in the
 * launch intent and re-read on each resume through reloadDoc, which copies its pages into the list
 * PaperAdapter displays. Exports go through PaperImageViewModel and come back as a LoadState whose
 * request type selects the follow-up in handleExportResult. Share links go through ECodeViewModel
 * and come back with a request code that onEcodeAction dispatches on. Selection lives in two
 * structures kept in step by the selection methods: checkedStates keyed by grid position and
 * selectedPapers in tick order, while upload results from UserPresenter become handler messages
 * counted against totalCount.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.PaperAdapter;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.ECode;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.databinding.ActDocumentDetailLayoutBinding;
import com.ralvivik.elfinbook.databinding.DialogExportSlectedPapersBinding;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.FileExtensionsKt;
import com.ralvivik.elfinbook.extensions.FilterResult;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.extensions.RxExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.network.glide.model.LoadState;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.scanner.ImagesProcessActivity;
import com.ralvivik.elfinbook.service.LocalOcrService;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.threadPool.UploadThreadPool;
import com.ralvivik.elfinbook.tools.BitmapTools;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.EventObserver;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.NetworkUtils;
import com.ralvivik.elfinbook.tools.PaperImageLocator;
import com.ralvivik.elfinbook.tools.PermissionTools;
import com.ralvivik.elfinbook.tools.PortalUtils;
import com.ralvivik.elfinbook.tools.ShareUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.WritingPadLauncher;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.base.data.Resource;
import com.ralvivik.elfinbook.ui.dialog.BottomListController;
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet;
import com.ralvivik.elfinbook.ui.dialog.DialogController;
import com.ralvivik.elfinbook.ui.dialog.DialogStylesKt;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.ElfinCustomDialog;
import com.ralvivik.elfinbook.ui.dialog.FileBottomSheet;
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener;
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog;
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener;
import com.ralvivik.elfinbook.ui.filemanage.view.LinkExpireTimeDialog;
import com.ralvivik.elfinbook.ui.filemanage.view.ShareDocDialog;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodeViewModel;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodeViewModelFactory;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ImageData;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModel;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModelFactory;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfArgs;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfUseCaseWrapper;
import com.ralvivik.elfinbook.ui.user.LoginActivity;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.user.ResetPsdView;
import com.ralvivik.elfinbook.ui.user.ResetPsdViewNotifier;
import com.ralvivik.elfinbook.ui.user.VipActivity;
import com.ralvivik.elfinbook.widget.decoration.ListDividerDecoration;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;


import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Acts as the callback target for the presenter (ResetPsdView), the bottom-list sheets
 * (OnItemClickListener), the code dialog (ElfinCustomDialog.Listener), the share dialog and the
 * link-expiry dialog, so each of those routes its result into a method of this class.
 */
public class DocumentListActivity extends BaseActivity implements ResetPsdView, OnItemClickListener, ElfinCustomDialog.Listener, ShareDocDialog.Callback, LinkExpireTimeDialog.ExpireTimeListener {
    @BindView(R.id.act_recycleview)
    RecyclerView actRecycleview;
    @BindView(R.id.doc_bar)
    LinearLayout docBar;
    @BindView(R.id.empty_txt)
    TextView emptyText;
    @BindView(R.id.doc_to_add)
    ImageView ivAdd;
    @BindView(R.id.phpto_num)
    TextView phptoNum;
    @BindView(R.id.rl_error)
    RelativeLayout rlError;
    @BindView(R.id.tv_error_count)
    TextView tvErrorCount;
    @BindView(R.id.doc_to_sort)
    QMUIAlphaImageButton tvSort;

    /**
     * Name taken from the launch intent and shown as the first title; later titles come from
     * document.getDocName().
     */
    private String docName;
    /**
     * Current snapshot from DocumentStore, replaced by reloadDoc; it stays null until initData
     * finds it, which onResume and onFolderLoaded check before reloading.
     */
    private Document document;
    /**
     * Set by reSyn so that refreshPapers shows the sync-success toast once when no unsynced page
     * remains, then clears it.
     */
    private boolean syncRequested;
    private ActDocumentDetailLayoutBinding binding;
    private UserPresenter presenter;
    private UserModel userModel;
    /**
     * totalCount, successCount and failCount are the tally of one reSyn round: reSyn sets the
     * total and zeroes the others, and the handler zeroes both counters once success plus failure
     * reaches the total.
     */
    private int totalCount;
    private int successCount;
    private int failCount;
    private PaperImageViewModel paperImageViewModel;
    private ECodeViewModel eCodeViewModel;
    /**
     * Set when a search keyword is present during a refresh; onResume then scrolls to
     * searchingPosition, the first page whose isSearching() is true, or 0 when none is.
     */
    private boolean hasSearchingPaper;
    private String searchKeyword;
    int searchingPosition;
    /**
     * True once the page viewer returns RESULT_OK; from then on a refresh that finds no pages
     * closes this screen instead of showing the empty text.
     */
    private boolean receivedResult;
    boolean isPaused;
    private PaperAdapter paperAdapter;
    /**
     * Id from the launch intent's folderPathKey; passed to the page viewer, the writing pad,
     * deletePaper and the update_doc broadcasts.
     */
    private String docId;
    private String parentPath;
    private final String imageMimeType = "web/image/*";
    /**
     * Request codes for startActivityForResult; onActivityResult matches MOVE_REQ_CODE and
     * DOC_REQ_CODE, and the scan flow uses the literal 259.
     */
    private final int DOC_REQ_CODE = 54;
    private final int MOVE_REQ_CODE = 35;
    private final int SORT_REQ_CODE = 260;
    /**
     * Backing list handed to PaperAdapter; refreshPapers clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private final List<Paper> papers = new ArrayList<>();
    /**
     * From the is_receive_doc extra; when true the add, PDF, share and insert buttons return early
     * and the settings sheet's Export item does not open the share dialog.
     */
    private boolean isReceivedDoc = false;
    /**
     * Pages with sync status 1 found by the last refresh; reSyn uploads this list and its size
     * becomes totalCount.
     */
    private final ArrayList<Paper> unsyncedPapers = new ArrayList<>();
    /** Set by onCodeSent, read by the onFailure that ends the same page. */
    private boolean paperUploaded;
    /**
     * Selected pages in the order they were ticked, with at most one entry per paper id;
     * long-image export and exportSelected read this order.
     */
    private final ArrayList<Paper> selectedPapers = new ArrayList<>();
    /**
     * Pick-up-to-25 mode used for long-image export, separate from editMode; entered from launch
     * mode 17 or when a long-image export has more than 25 pages.
     */
    private boolean selectMode = false;
    /**
     * True when select mode was entered because a long-image export had too many pages; Cancel
     * then returns to the normal view instead of finishing.
     */
    private boolean overLimitExport = false;
    // 129: one paper failed to sync, 130: refresh list, 2194: one paper synced
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 129:
                    failCount += 1;
                    // Ends the round once every page has reported: with totalCount 3, messages
                    // success, success, failure give 2 + 1 = 3 here, so the counters reset, the
                    // list reloads with synType 1 and update_doc is broadcast with syn 1.
                    if (failCount + successCount >= totalCount) {
                        dismissLoading();
                        successCount = 0;
                        failCount = 0;
                        // synType 1 makes refreshPapers report pages still unsynced as a toast
                        // instead of reopening the error bar.
                        reloadDoc(1);
                        Intent intent = new Intent();
                        intent.putExtra("docId", docId);
                        intent.putExtra("syn", 1);
                        intent.setAction("update_doc");
                        sendBroadcast(intent);
                    }
                    break;
                case 2194:
                    successCount += 1;
                    // Progress text shows uploaded over total, e.g. 2/3.
                    phptoNum.setText(successCount + "/" + totalCount);
                    // Only an all-success round broadcasts syn 2; a round ending on a success
                    // after an earlier failure falls to the branch below and broadcasts syn 1,
                    // e.g. failure, success, success with totalCount 3 gives 1 + 2 = 3.
                    if (successCount >= totalCount) {
                        dismissLoading();
                        successCount = 0;
                        failCount = 0;
                        reloadDoc(1);
                        Intent intent = new Intent();
                        intent.putExtra("docId", docId);
                        intent.putExtra("syn", 2);
                        intent.setAction("update_doc");
                        sendBroadcast(intent);
                    } else if (failCount != 0) {
                        if (failCount + successCount >= totalCount) {
                            dismissLoading();
                            successCount = 0;
                            failCount = 0;
                            reloadDoc(1);
                            Intent intent = new Intent();
                            intent.putExtra("docId", docId);
                            intent.putExtra("syn", 1);
                            intent.setAction("update_doc");
                            sendBroadcast(intent);
                        }
                    }
                    Log.d("DocumentListActivity", "suceesCount=" + successCount + "errorCount=" + totalCount);
                    break;
                case 130:
                    paperAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Callbacks from PaperAdapter for taps, checkbox changes and long presses on grid items.
     */
    private final PaperAdapter.ItemListener itemListener = new PaperAdapter.ItemListener() {
        @Override
        public void onPaperClick(View view, int position) {
            // DoubleClickGuard with key R.id.ll_bottom and 500 ms decides whether this tap is
            // dropped as a repeat.
            if (DoubleClickGuard.checkFastDoubleClick(R.id.ll_bottom, 500L))
                return;
            Intent intent = new Intent(DocumentListActivity.this, DocDetailActivity.class);
            intent.putExtra(AppConstants.folderPathKey, docId);
            intent.putExtra(AppConstants.parentIdKey, docId);
            intent.putExtra(AppConstants.docPagerIndexKey, position);
            // The launch scan mode is forwarded once and then reset to -1 in this activity's own
            // intent, so later page opens carry -1.
            intent.putExtra(AppConstants.turnModeKey, getIntent().getIntExtra("DATA_KEY:scan_mode", -1));
            getIntent().putExtra("DATA_KEY:scan_mode", -1);
            intent.putExtra("is_receive_doc", getIntent().getBooleanExtra("is_receive_doc", false));
            // The search keyword goes along only when a keyword is set and this position is in
            // AppConfig.selectedIndexes, which onCreate clears whenever a keyword arrives.
            if (!TextUtils.isEmpty(searchKeyword) && AppConfig.selectedIndexes.size() > 0 && AppConfig.selectedIndexes.contains(position))
                intent.putExtra(AppConstants.searchKeyKey, searchKeyword);
            startActivityForResult(intent, DOC_REQ_CODE);
        }

        @Override
        public void onCheckChanged(SmoothCheckBox checkBox, int position) {
            // Flips the position's current checked state; setItemChecked may refuse the check when
            // 25 pages are already selected.
            setItemChecked(position, !checkedStates.get(position));
        }

        @Override
        public void onPaperLongClick(View view, int originPosition) {
            // A long press enters edit mode and ticks the pressed page; while already in edit mode
            // it does nothing.
            if (editMode)
                return;
            toggleEditMode();
            setItemChecked(originPosition, true);
        }
    };
    /**
     * Checked flag per grid position, shared with PaperAdapter; selectAll fills keys 0 to n-1,
     * which getCheckedIndexes relies on when it walks keys by count.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Whether Select All currently means everything is selected; onSelectAllClick passes its
     * negation.
     */
    private boolean allSelected = false;
    /**
     * Page count at the previous refresh; 0 means no refresh yet, so the first load does not
     * scroll to the end.
     */
    private int lastPaperCount = 0;
    /**
     * Holds the unsynced-page count from the last refresh with synType 0.
     */
    private final AtomicInteger errorCount = new AtomicInteger(0);
    private boolean editMode = false;
    /**
     * Created on first use and then reused; handed to every download request of
     * PaperImageViewModel and, when invoked, shows OriginalPicDownloadingDialog.
     */
    private final Lazy<Function0<Unit>> dialogCallback = LazyKt.lazy(() -> createDownloadCallback());

    /**
     * Returns the bitmap of the first page, in document order, that has either a local image path
     * or an image found by findImagePath. A page whose lookup or decode throws is skipped, while a
     * found path that decodes to null ends the search with null. Null also when there is no
     * document or it has no pages.
     */
    private Bitmap getDocThumbnail() {
        if (document == null)
            return null;

        List<Paper> papers = document.getSubPapers();

        if (papers == null || papers.isEmpty())
            return null;

        for (Paper paper : papers) {
            String path = PaperImageLocator.getLocalImagePath(paper);
            try {
                if (path != null)
                    return com.blankj.utilcode.util.ImageUtils.getBitmap(path);

                path = PaperImageLocator.findImagePath(paper.getImagePath());
                if (path != null)
                    return com.blankj.utilcode.util.ImageUtils.getBitmap(path);
            } catch (Throwable e) {
                // try the next paper
            }
        }

        return null;
    }

    /**
     * Opens the page list for docId, or only logs a warning when the document is gone or has no
     * pages; any exception, including the invalid-id one, is caught, printed and shown as a toast.
     * openPicMode 20 forces scanMode 99 and 21 forces 0. For scanMode 0, 1, 4 or 99 the last
     * page's id is sent as the page to open, otherwise viewPaper when given; e.g. openPicMode 20
     * with any scanMode opens the last page.
     */
    public static void launch(Context context, String docId, String viewPaper,
                              int scanMode, int openPicMode) {
        try {
            if (docId == null || TextUtils.isEmpty(docId))
                throw new IllegalArgumentException("Invalid docId.");
            Document doc = DocumentStore.getInstance().getDocumentById(docId);
            if (doc == null || doc.getSubPapers().isEmpty()) {
                Logger.warn("[CreateOrAppendDoc]", "Origin Doc was deleted.");
                return;
            }
            Intent intent = new Intent(context, DocumentListActivity.class);
            intent.putExtra(AppConstants.folderPathKey, docId);
            if (openPicMode == 20) {
                scanMode = 99;
            } else if (openPicMode == 21) {
                scanMode = 0;
            }
            intent.putExtra("DATA_KEY:scan_mode", scanMode);
            intent.putExtra("OPEN_PIC_MODE", openPicMode);
            if (scanMode == 1 || scanMode == 0
                    || scanMode == 99 || scanMode == 4) {
                intent.putExtra("DATA_KEY:view_paper", doc.getSubPapers().get(doc.getSubPaperSize() - 1).getPaperId());
            } else if (viewPaper != null) {
                intent.putExtra("DATA_KEY:view_paper", viewPaper);
            }
            intent.putExtra(AppConstants.folderNameKey, doc.getDocName());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(EApp.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void start(Context context, String docId, int scanMode, int openPicMode) {
        launch(context, docId, null, scanMode, openPicMode);
    }

    /**
     * openPicMode 0 leaves scanMode as given, so openSubPaperId is used only when scanMode is not
     * 0, 1, 4 or 99.
     */
    public static void startWithView(Context context, String docId, String openSubPaperId, int scanMode) {
        launch(context, docId, openSubPaperId, scanMode, 0);
    }

    /**
     * Returns the doc id and scan mode to the calling activity as a RESULT_OK intent instead of
     * starting this screen; unlike launch, an empty id throws to the caller. The last page id is
     * added only for scanMode 0, 1 or 4 (99 is not among them here), and OPEN_PIC_MODE only when
     * it is 28. The activity is returned for chaining, also when the document is gone.
     */
    public static Activity setResultWithDoc(Activity activity, String docId, int scanMode, int openPicMode) {
        if (TextUtils.isEmpty(docId))
            throw new IllegalArgumentException("Invalid docId.");
        Document doc = DocumentStore.getInstance().getDocumentById(docId);
        if (doc == null || doc.getSubPapers().isEmpty()) {
            Logger.warn("[CreateOrAppendDoc]", "Origin Doc was deleted.");
            return activity;
        }
        Intent intent = new Intent().putExtra("DATA_KEY:scan_mode", scanMode);
        intent.putExtra("DATA_KEY:doc_id", docId);
        if (scanMode == 1 || scanMode == 0 || scanMode == 4) {
            intent.putExtra("DATA_KEY:view_paper", doc.getSubPapers().get(doc.getSubPaperSize() - 1).getPaperId());
        }
        if (openPicMode == 28)
            intent.putExtra("OPEN_PIC_MODE", 28);

        activity.setResult(Activity.RESULT_OK, intent);
        return activity;
    }

    /**
     * Starts the move screen for the whole document as a one-element id list; its result code is
     * handled under MOVE_REQ_CODE in onActivityResult, where 37 closes this screen.
     */
    public void moveDocToFolder(String docId, String parentId) {
        if (docId == null) {
            showToast2(StringUtils.getStringRes(this, R.string.YouHaveNotSel));
            return;
        }

        Intent intent = new Intent(this, MoveToFolderActivity.class);
        intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, (Serializable) Arrays.asList(new String[]{docId}));
        intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_DOCUMENT);
        intent.putExtra(AppConstants.folderPathKey, parentId);
        intent.putExtra("OPERATION_FROM", "2");
        startActivityForResult(intent, MOVE_REQ_CODE);
    }

    /**
     * isValid accepts any non-empty text, while onConfirm rejects whitespace-only names with a
     * toast and returns false. An unchanged name returns true without touching the store;
     * otherwise the store is renamed, a sync started and the title updated. from is only an
     * analytics label: 2 from the settings sheet, 3 from tapping the title.
     */
    public void renameDocument(Document doc, String from) {
        if (doc == null)
            return;
        final String oldName = doc.getDocName();
        RenameOrCreateDialog.Companion.showRename(this, getSupportFragmentManager(), doc.getDocName(),
                getString(R.string.FileName), new RenameOrCreateDialog.Callback() {
                    @Override
                    public boolean isValid(CharSequence str) {
                        return !TextUtils.isEmpty(str);
                    }

                    @Override
                    public boolean onConfirm(CharSequence newname) {
                        if (StringUtils.isBlank(newname.toString())) {
                            showToast2(getString(R.string.TipFileNameEmpty));
                            return false;
                        }
                        if (oldName != null && oldName.equals(newname.toString()))
                            return true;
                        TdUtils.trackEventWithLabel("Document_Rename", from);
                        DocumentStore.getInstance().renameDocument(doc, newname.toString());
                        startSync(false);
                        binding.titleText.setText(newname);
                        return true;
                    }
                });
    }

    /**
     * Positions follow the item order built in createDocSettingSheet: 0 stick, 1 export, 2 rename,
     * 3 move, 4 portal, 5 info, 6 delete. Export only records an analytics event here; onItemClick
     * opens the share dialog for it after the sheet is dismissed.
     */
    private void docSettingItem(int pos) {
        Document doc = document;
        if (doc == null) {
            return;
        }
        switch (pos) {
            case 0: {
                TdUtils.trackEventWithLabel("Document_Stick", "2");
                // Toggles: a document with stick 1 is unstuck, any other value makes it stuck. The
                // sync starts 310 ms later through the handler, after the asynchronous update has
                // been requested.
                boolean stick = doc.getStick() != 1;
                DocumentStore.getInstance().setDocumentStickAsync(doc, stick);
                handler.postDelayed(() -> onStickChanged(), 310L);
                break;
            }
            case 1: {
                Map<String, String> map = new HashMap<>();
                map.put("Document_Export", "1");
                TdUtils.trackEvent("Document_Stick", "", map);
                break;
            }
            case 2: {
                renameDocument(doc, "2");
                break;
            }
            case 3: {
                moveDocToFolder(doc.getDocId(), null);
                break;
            }
            case 4: {
                showPortalOptions(doc, "2");
                break;
            }
            case 5: {
                openDocInfo(doc);
                break;
            }
            case 6: {
                showDeleteDocDialog(doc);
                break;
            }
            default:
                break;
        }
    }

    private void onStickChanged() {
        startSync(false);
    }

    private void openDocInfo(Document doc) {
        TdUtils.trackEventWithLabel("Document_Detail", "2");
        FileInfoActivity.launch(this, doc.getInfo(this));
    }

    /**
     * The confirmation text depends on whether every selected page passes isSynced with type 3
     * (recycle-bin tip) or at least one does not. When the selection covers every page the
     * delete-all tip is appended, because deletePapers then deletes the whole document.
     */
    private void deleteSelected() {
        List<Paper> papers = getPapers();
        if (papers.isEmpty()) {
            return;
        }

        List<String> selectedPaperIds = getSelectedPaperIds();
        if (selectedPaperIds.isEmpty()) {
            showToast2(StringUtils.getStringRes(this, R.string.YouHaveNotSel));
            return;
        }

        boolean allCanMove = true;
        for (int i = 0; i < selectedPaperIds.size(); i++) {
            if (!DocumentStore.getInstance().isSynced(selectedPaperIds.get(i), 3)) {
                allCanMove = false;
                break;
            }
        }

        String target = allCanMove
                ? getString(R.string.MoveToRecyleBinTip) : getString(R.string.CannotMoveToRecyleBinTip);

        String finalMessage = selectedPaperIds.size() == papers.size()
                ? target + getLocalizedString(R.string.TipDeleteAllPapers) : target;
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Delete Papers Tip", () -> createDeleteDialog(finalMessage, selectedPaperIds, papers));
    }

    private DialogFragment createDeleteDialog(String message, List<String> selectedPaperIds, List<Paper> papers) {
        return ElfinBookDialogFactory.Factory.createTipDialogInterceptUnLogin(this, getSupportFragmentManager(),
                StringUtils.getStringRes(this, R.string.TipDeleteConfirm), message, v -> onDeleteConfirmed(selectedPaperIds, papers, v), null);
    }

    /**
     * Returns "1" when the ticked pages, in tick order, match the document's first pages position
     * by position, else "0"; e.g. ticking pages 0 then 1 gives "1", ticking 1 then 0 gives "0",
     * and an empty selection gives "1". Used only as an analytics parameter.
     */
    private String isOrderUnchanged() {
        boolean isUnChange = true;
        for (int i = 0; i < selectedPapers.size(); i++) {
            if (!selectedPapers.get(i).getPaperId().equals(getPapers().get(i).getPaperId())) {
                isUnChange = false;
                break;
            }
        }
        return isUnChange ? "1" : "0";
    }

    private void onDeleteConfirmed(List<String> selectedPaperIds, List<Paper> papers, View view) {
        deletePapers(selectedPaperIds, papers);
    }

    private void deletePapers(List<String> selectedPaperIds, List<Paper> papers) {
        TdUtils.trackEventWithLabel("Document_Manage_Delete", null);
        int size = papers.size();
        // Deleting every page removes the whole document
        if (selectedPaperIds.size() >= size) {
            DocumentStore.getInstance().deleteDocument(document, -1);
        } else {
            for (int i = 0; i < selectedPaperIds.size(); i++) {
                DocumentStore.getInstance().deletePaper(selectedPaperIds.get(i), docId, false);
            }
        }

        showToast2(getString(R.string.DeleteSuccess));
        // reloadDoc re-reads the document from the store map and closes the screen when the id no
        // longer resolves there.
        reloadDoc(0);
        startSync(false);
    }

    /**
     * Emptiness is checked on the positions in checkedStates, while the export runs on the
     * selectedPapers field in tick order; request type 4 saves the images to the gallery in
     * handleExportResult.
     */
    private void exportSelected() {
        List<Paper> selectedPapers = getSelectedPapers();
        if (selectedPapers.isEmpty()) {
            showToast2(StringUtils.getStringRes(this, R.string.YouHaveNotSel));
            return;
        }

        doExport(this.selectedPapers, 4, false);
    }

    /**
     * Request types are interpreted by handleExportResult: 1 share as PDF, 2 PDF preview, 3 and 5
     * share images, 4 save to gallery, 6 long image, 7 batch OCR, 8 writing pad. singleDownload is
     * passed to the view model unchanged.
     */
    private void doExport(List<Paper> papers, int requestType, boolean singleDownload) {
        paperImageViewModel.downloadPapers(papers, requestType, singleDownload, dialogCallback.getValue());
    }

    /**
     * Runs on the computation scheduler inside shareMultipleImages; any exception it throws goes
     * to onShareError.
     */
    private Boolean shareSelectedFiles(List<String> paths) throws Exception {
        return ShareUtils.shareMultipleFiles(this, getPageId(), paths);
    }

    private void shareSelectedPapers() {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Share Selected Papers", () -> createExportDialog());
    }

    private void showShareDocDialog() {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Share Document Dialog", () -> createShareDialog());
    }

    /**
     * This activity is the ShareDocDialog.Callback, so the dialog's choices arrive at saveToAlbum,
     * the share and export methods, generateECode and setExpireTime.
     */
    private DialogFragment createShareDialog() {
        return ShareDocDialog.Companion.show(this, getSupportFragmentManager(), document.getDocId(), this);
    }

    /**
     * The order of items here defines the positions docSettingItem switches on, so inserting or
     * reordering an item means changing that switch too. The portal row shows the status icon and
     * the current-portal label only when the document has a non-zero portal type.
     */
    private DialogFragment createDocSettingSheet(Document doc) {
        boolean stick = doc.getStick() == 1;
        List<BottomListSheet.Item> items = new ArrayList<>(4);
        items.add(new BottomListSheet.Item(stick ? R.drawable.file_sheet_icon_top_cancel : R.drawable.file_sheet_icon_top,
                null, getString(stick ? R.string.UnStick : R.string.Stick), DialogStylesKt.defaultTextStyle()));
        items.add(new BottomListSheet.Item(R.drawable.file_tab_icon_share, null, getString(R.string.Export), DialogStylesKt.defaultTextStyle()));
        items.add(new BottomListSheet.Item(R.drawable.file_sheet_icon_rename, null, getString(R.string.Rename), DialogStylesKt.defaultTextStyle()));
        items.add(new BottomListSheet.Item(R.drawable.file_sheet_icon_move, null, getString(R.string.Move)));

        int portalType = doc.getPortalType();
        Integer icon = portalType != 0
                ? PortalUtils.getIcon(portalType, PortalUtils.Status.VALID)
                : null;
        items.add(new BottomListSheet.Item(R.drawable.file_sheet_icon_portal, icon,
                getString(icon == null ? R.string.SetupPortal : R.string.CurrentPortal), DialogStylesKt.defaultTextStyle(), icon != null));
        items.add(new BottomListSheet.Item(R.drawable.file_sheet_icon_info, null, getString(R.string.DetailInformation), DialogStylesKt.defaultTextStyle()));
        items.add(new BottomListSheet.Item(R.drawable.file_sheet_icon_delete, null, getString(R.string.Delete), DialogStylesKt.accentTextStyle()));
        return FileBottomSheet.FACTORY.createForActivity(this, FileBottomSheet.Header.fromDocument(doc), items);
    }

    private DialogFragment createLinkExpireDialog() {
        return LinkExpireTimeDialog.Companion.create(this, getSupportFragmentManager(), this);
    }

    /**
     * The message depends on whether the document id passes isSynced with type 2.
     */
    private DialogFragment createDeleteDocDialog(Document doc) {
        String message = getString(canMoveToRecycleBin(2, doc.getDocId()) ? R.string.MoveToRecyleBinTip
                : R.string.CannotMoveToRecyleBinTip);
        return ElfinBookDialogFactory.Factory.createTipDialogInterceptUnLogin(this, getSupportFragmentManager(),
                getString(R.string.TipDeleteConfirm), message, v -> onDeleteDocConfirmed(doc, v), null);
    }

    /**
     * Deletes the document, starts a sync and closes the screen, since the document it showed is
     * gone.
     */
    private void onDeleteDocConfirmed(Document doc, View view) {
        TdUtils.trackEventWithLabel("Document_Delete", "2");
        DocumentStore.getInstance().deleteDocument(doc, -1);
        startSync(false);
        finish();
    }

    /**
     * A null id counts as not movable without asking the store.
     */
    private boolean canMoveToRecycleBin(int type, String id) {
        return id != null && DocumentStore.getInstance().isSynced(id, type);
    }

    @Override
    public void onItemClick(BottomListController controller, int position, BottomListSheet.Item item) {
        if ("Document Setting Dialog".equals(controller.getTitle())) {
            docSettingItem(position);
        } else {
            Document doc = document;
            if (doc == null) {
                return;
            }
            if (position == 0) {
                TdUtils.trackEvent("Document_ExportPDF");
                exportDoc(1);
            } else if (position == 2) {
                eCodeViewModel.generateECode(0, doc.getDocId(), AppConfig.getLinkExpireTimeOfDay(), false);
            }
        }
        controller.dismiss();

        if (position == 1 && "Document Setting Dialog".equals(controller.getTitle()) && !isReceivedDoc)
            showShareDocDialog();
    }

    private void showDocSettingDialog(Document doc) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Document Setting Dialog", () -> createDocSettingSheet(doc));
    }

    /**
     * Downloads the whole current document's images with the given request type; the result comes
     * back through getDocResult to handleExportState.
     */
    private void exportDoc(int requestType) {
        paperImageViewModel.downloadDocument(document, requestType, false, dialogCallback.getValue());
    }

    private Function0<Unit> createDownloadCallback() {
        return () -> showDownloadingDialog();
    }

    /**
     * Returns Unit so it can serve as the body of the Function0 built in createDownloadCallback.
     */
    private Unit showDownloadingDialog() {
        OriginalPicDownloadingDialog.Companion.show(this);
        return Unit.INSTANCE;
    }

    /**
     * Exports all pages with type 4 (gallery save) and singleDownload true, and does nothing when
     * there are no pages.
     */
    @Override
    public void saveToAlbum() {
        Logger.debug("on Save to Album");
        Document doc = document;
        if (doc == null)
            return;
        List<Paper> papers = doc.getSubPapers();
        if (papers != null && !papers.isEmpty())
            doExport(papers, 4, true);
    }

    @Override
    public void shareWeChat() {
        // Type numbers in these share callbacks match the cases in onEcodeAction; withText is
        // false for the mini-program card and the plain code dialog, and true for the text-based
        // targets.
        sendEcodeRequest(3, false);
    }

    @Override
    public void shareLine() {
        sendEcodeRequest(6, true);
    }

    @Override
    public void shareDingTalk() {
        sendEcodeRequest(5, true);
    }

    @Override
    public void shareWhatsApp() {
        sendEcodeRequest(7, true);
    }

    @Override
    public void shareQq() {
        sendEcodeRequest(4, true);
    }

    @Override
    public void exportImage() {
        exportDoc(5);
    }

    @Override
    public void previewPdf() {
        exportDoc(2);
    }

    @Override
    public void exportPdf() {
        exportDoc(1);
    }

    /**
     * A document with more than 25 pages is not exported as one long image directly: the screen
     * switches to select mode so the user picks up to 25, and onPiiicClick exports that choice.
     */
    @Override
    public void exportPiiic() {
        TdUtils.trackEvent("Document_ExportPiiic");
        if (document.getSubPaperSize() > 25) {
            overLimitExport = true;
            setSelectMode(true);
        } else {
            exportDoc(6);
        }
    }

    @Override
    public void shareMore() {
        sendEcodeRequest(2, true);
    }

    @Override
    public void copyLink() {
        sendEcodeRequest(1, true);
    }

    @Override
    public void generateECode() {
        sendEcodeRequest(0, false);
    }

    @Override
    public void setExpireTime() {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Link Expire Time Dialog", () -> createLinkExpireDialog());
    }

    @Override
    public void onDaysSelected(int days) {
        // Both closing paths of the expiry dialog reopen the share dialog.
        showShareDocDialog();
    }

    @Override
    public void onCancel() {
        showShareDocDialog();
    }

    /**
     * Fills the link template's %s slots in order: document name (empty if null), link URL, then
     * the extraction code when one exists. quoteReplacement keeps a $ or backslash in these values
     * literal, so a name like A$1 is inserted as A$1 instead of being read as a group reference.
     * Returns without calling listener when there is no document.
     */
    private void withEcodeText(ECode code, Function1<String, Unit> listener) {
        Document doc = document;
        if (doc == null)
            return;

        String name = doc.getDocName();
        name = name == null ? "" : name;

        String urlText = code.getUrlTemplate().replaceFirst("%s", Matcher.quoteReplacement(name))
                .replaceFirst("%s", Matcher.quoteReplacement(code.getUrl()));
        if (code.getExtractionCode() != null)
            urlText = urlText.replaceFirst("%s", Matcher.quoteReplacement(code.getExtractionCode()));
        listener.invoke(urlText);
    }

    /**
     * These helpers return Unit so they fit the Function1 that withEcodeText expects; shareToQq
     * sends the text as is, while shareToDingTalk strips the http and https schemes.
     */
    private Unit shareToQq(String text) {
        shareToApp(text, "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity", false);
        return Unit.INSTANCE;
    }

    private Unit shareToDingTalk(String text) {
        shareToApp(text, "com.alibaba.android.rimet",
                "com.alibaba.android.rimet.biz.BokuiActivity", true);
        return Unit.INSTANCE;
    }

    /**
     * shareToLine and shareToWhatsApp reach their apps through a view URL with the text appended
     * URL-encoded, not through an explicit component.
     */
    private Unit shareToLine(String text) {
        shareViaUrl(text, "https://line.me/R/msg/text/?");
        return Unit.INSTANCE;
    }

    private Unit shareToWhatsApp(String text) {
        shareViaUrl(text, "whatsapp://send?text=");
        return Unit.INSTANCE;
    }

    private Unit shareTextSystem(String text) {
        ShareUtils.shareText(this, text, getString(R.string.Share), text, getString(R.string.Share));
        return Unit.INSTANCE;
    }

    /**
     * Sends the link as a mini-program card: webpageUrl gets the plain link, path the mini-program
     * URL, and the thumbnail is the first available page image passed through compressToBytes with
     * 128, or an empty array when there is none or compression yields null. The transaction id is
     * the current time in milliseconds.
     */
    private void shareToWeChatMini(ECode code) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID);
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = code.getUrl();
        miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
        miniProgram.path = code.getMiniUrl();
        miniProgram.miniprogramType = 0;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = getString(R.string.TipShareDoc);
        Bitmap bitmap = getDocThumbnail();
        if (bitmap != null) {
            byte[] thumb = ImageUtils.compressToBytes(bitmap, 128);
            message.thumbData = thumb == null ? new byte[0] : thumb;
        } else {
            message.thumbData = new byte[0];
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "" + System.currentTimeMillis();
        req.message = message;
        req.scene = 0;
        api.sendReq(req);
    }

    /**
     * Builds the dialog message through getErrorMessage from errorCode and the exception, passing
     * getErrorText as the per-code fallback, where 50002 maps to the sync-failed text and every
     * other code to the generic one.
     */
    private void showECodeError(Resource.Error error, int errorCode) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "ECode generate failed", new Function0<DialogFragment>() {
            private String getErrorText(Integer code) {
                if (code.intValue() == 50002) {
                    return getString(R.string.SyncFailed);
                }
                return getString(R.string.TipSomethingWrong);
            }

            @Override
            public DialogFragment invoke() {
                return ECodeGenerateErrorDialog.INSTANCE.create(DocumentListActivity.this,
                        getSupportFragmentManager(),
                        document.getDocId(),
                        ContextExtensionsKt.getErrorMessage(DocumentListActivity.this, errorCode, error.getException(), code -> getErrorText(code)));
            }
        });
    }

    private void addPapersByScan() {
        checkPaperLimitThen(() -> launchScanForAdd());
    }

    /**
     * Starts the scanner for this document with request code 259; onActivityResult then records
     * the new scan mode and the page to open.
     */
    private Unit launchScanForAdd() {
        ImagesProcessActivity.startImagesProcessForResult(this, 259, 1, document.getDocId(), null);
        return Unit.INSTANCE;
    }

    private void showBatchOcrLimitDialog() {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Portal Setting Dialog", () -> createBatchOcrLimitDialog());
    }

    /**
     * The 100 in the text matches the page limit toBatchOcr checks.
     */
    private DialogFragment createBatchOcrLimitDialog() {
        return ElfinBookDialogFactory.Factory.createTipDialog(this, getSupportFragmentManager(),
                String.format(getLocalizedString(R.string.TipBatchOCRCountLimit), 100), v -> {
                }, null);
    }

    /**
     * Collects pages with no local image and, if any exist, downloads them with the given request
     * type and returns true so the caller stops; for type 7 handleExportResult calls toBatchOcr
     * again once the download succeeds. Returns false when every page is already local.
     */
    private boolean processUnprocessed(int type) {
        List<Paper> unprocessed = new ArrayList<>();
        for (Paper paper : document.getSubPapers()) {
            if (PaperImageLocator.getLocalImagePath(paper) == null) {
                unprocessed.add(paper);
            }
        }
        if (!unprocessed.isEmpty()) {
            doExport(unprocessed, type, false);
            return true;
        }
        return false;
    }

    /**
     * selectRouter picks a route from the document id; the page is opened with docId from the
     * launch intent.
     */
    private Unit openWritingPad() {
        TdUtils.trackEventWithLabel("Document_WritingPad", null);
        WritingPadLauncher.RouterHolder.selectRouter(document.getDocId()).openPadPage(this, docId);
        return Unit.INSTANCE;
    }

    /**
     * Does nothing without a document or id; otherwise requests a code with the user's link-expiry
     * setting, and the result returns through getECodeResult to onEcodeAction with the same type.
     */
    private void sendEcodeRequest(int type, boolean withText) {
        Document doc = document;
        if (doc == null)
            return;
        String id = doc.getDocId();
        if (TextUtils.isEmpty(id))
            return;

        eCodeViewModel.generateECode(type, id, AppConfig.getLinkExpireTimeOfDay(), withText);
    }

    /**
     * Shows the code's template text; the action button copies that text in onAction.
     */
    private void showEcodeDialog(ECode ecode) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "ECode", new Function0<DialogFragment>() {
            @Override
            public DialogFragment invoke() {
                return new ElfinCustomDialog.Builder(DocumentListActivity.this, getSupportFragmentManager())
                        .setActionText(getString(R.string.Copy))
                        .setTitle(getString(R.string.GenerateEWordSuccess))
                        .setContent(ecode.getTemplate())
                        .setListener(DocumentListActivity.this).build();
            }
        });
    }

    /**
     * Copies the dialog's content to the clipboard, labelled with the app name; without a
     * clipboard service the dialog stays open.
     */
    @Override
    public void onAction(CloudDialog dialog, DialogController controller) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null)
            return;
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), controller.getContent()));

        showToast2(getString(R.string.TipCopyPasteboardSuccess));
        TdUtils.trackEvent("Document_CopyEWord");
        dialog.dismissAllowingStateLoss();
    }

    private void shareViaUrl(String text, String prefix) {
        try {
            // URLEncoder encodes spaces as + and reserved characters as %XX, e.g. "a b&c" becomes
            // "a+b%26c" before being appended to the prefix.
            Uri uri = Uri.parse(prefix + URLEncoder.encode(text, kotlin.text.Charsets.UTF_8.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The view intent is started only when IntentUtils.isIntentAvailable(intent) is true; otherwise the
            // not-installed toast is shown.
            if (IntentUtils.isIntentAvailable(intent)) {
                startActivity(intent);
            } else {
                showToast2(getString(R.string.TipAppNotInstalled));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            showToast2(getString(R.string.ShareFailed));
        }
    }

    /**
     * Loading is shown on subscription and dismissed in doFinally and in the result handlers. An
     * empty list is filtered out, with hasPaths dismissing loading; each path is copied into the
     * temp folder on the io scheduler, the copies are collected and shared on the computation
     * scheduler, and the result is handled on the main thread. The chain is disposed with the
     * activity.
     */
    private void shareMultipleImages(List<String> files) {
        ContextExtensionsKt.disposeOnDestroy(this, Single.just(files)
                .doOnSubscribe(disposable -> onStartLoading(disposable))
                .doFinally(this::dismissLoading)
                .filter(list -> hasPaths(list))
                .flatMapObservable(list -> Observable.fromIterable(list))
                .observeOn(Schedulers.io())
                .map(path -> copyToCache(path))
                .toList()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .map(list -> shareSelectedFiles(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onShareResult(result), e -> onShareError(e)));
    }

    /**
     * Copies by file name into the temp folder, creating the folder first; a file already present
     * under that name is reused instead of copied again. A failed copy throws and reaches
     * onShareError.
     */
    private String copyToCache(String originPath) throws Exception {
        File source = new File(originPath);
        File desc = new File(getTempDir(), source.getName());
        FileUtils.createOrExistsDir(desc.getParent());
        if (!FileExtensionsKt.existsOnDevice(desc))
            FilesKt.copyTo(source, desc, true, 4096);
        Logger.debug("copied success:" + FileExtensionsKt.existsOnDevice(desc));
        return desc.getAbsolutePath();
    }

    private void onShareResult(Boolean success) throws Exception {
        dismissLoading();
        if (!success)
            showToast2(getString(R.string.ShareFailed));
    }

    private void onShareError(Throwable e) throws Exception {
        dismissLoading();
        showToast2(getString(R.string.ShareFailed));
    }

    /**
     * A single image is decoded scaled and shared as share.jpg; if decoding returns null only a
     * toast is shown.
     */
    private void shareImage(String path) {
        Bitmap bitmap = ImageUtils.decodeScaledFile(this, path);
        if (bitmap != null) {
            ContextExtensionsKt.disposeOnDestroy(this, ShareUtils.shareBitmapWithName(bitmap, "share.jpg", this, -1)
                    .doOnSubscribe(d -> onShareImageSubscribe(d))
                    .doFinally(this::dismissLoading)
                    .subscribe(result -> onShareImageSuccess(result), e -> onShareImageError(e)));
        } else {
            showToast2(getString(R.string.TipSomethingWrong));
        }
    }

    private void onShareImageSubscribe(Disposable d) throws Exception {
        if (!d.isDisposed()) {
            showLoadingIndefinitely();
        }
    }

    private void onShareImageSuccess(Boolean result) throws Exception {
        dismissLoading();
    }

    private void onShareImageError(Throwable e) throws Exception {
        dismissLoading();
        e.printStackTrace();
        Logger.debug("share image failed.");
    }

    /**
     * Serves as the filter in shareMultipleImages; a null or empty list ends the chain there, so
     * loading is dismissed here.
     */
    private boolean hasPaths(List<String> paths) throws Exception {
        boolean has = paths != null && !paths.isEmpty();
        if (!has) {
            dismissLoading();
        }
        return has;
    }

    private void shareFiles(List<String> files) {
        TdUtils.trackEventWithLabel("Document_Manage_Export", "0");
        LogUtils.debug("分享列表", "" + files.size());
        shareImagePaths(files);
    }

    /**
     * Exactly one path is shared as a bitmap; any other count goes through the multi-file path.
     */
    private void shareImagePaths(List<String> files) {
        if (files.size() == 1) {
            shareImage(files.get(0));
        } else {
            shareMultipleImages(files);
        }
    }

    /**
     * Empty lists are ignored; preview opens the viewer from the image paths, otherwise a PDF is
     * generated and shared.
     */
    private void sharePaths(boolean toPreview, List<String> paths) {
        if (paths.isEmpty())
            return;
        if (toPreview) {
            openPdfPreview(paths);
            return;
        }
        generatePdfAndShare(paths);
    }

    /**
     * The PDF key identifies the content: whole-document exports use docId_lastUpdateTime and
     * subsets add the hash of the path list, e.g. doc d1 updated at 100 gives d1_100 for all pages
     * and d1_100_ plus the list hash for a subset, so a changed document or a different subset
     * gets a new key. The file name falls back to the current time in the yyyy_MM_dd_HH_mm_ss
     * pattern when the name is empty.
     */
    private void generatePdfAndShare(List<String> paths) {
        boolean allPapers = paths.size() == getPapers().size();
        Document doc = document;
        String fileName = doc != null && !TextUtils.isEmpty(doc.getDocName()) ? doc.getDocName()
                : new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date());

        PdfUseCaseWrapper pdfUseCaseWrapper = new PdfUseCaseWrapper();

        String pdfKey = allPapers ? document.getDocId() + "_" + document.getLastUpdateTime()
                : document.getDocId() + "_" + document.getLastUpdateTime() + "_" + paths.hashCode();

        pdfUseCaseWrapper.generatePdf(this, this, pdfKey,
                fileName, paths, new PdfUseCaseWrapper.Callback() {
                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        dismissLoading();
                        showToast2(StringUtils.getStringRes(DocumentListActivity.this, R.string.GeneratingPDFFailed));
                    }

                    @Override
                    public void onSuccess(String path) {
                        sharePdf(path);
                    }

                    @Override
                    public void onStart() {
                        showLoadingIndefinitely();
                    }
                });
    }

    /**
     * Loading shows on subscription unless already disposed and is dismissed on success, error and
     * termination.
     */
    private void sharePdf(String path) {
        ContextExtensionsKt.disposeOnDestroy(this, ShareUtils.sharePdf(path, this)
                .doOnSubscribe(d -> showLoadingUnlessDisposed(d))
                .doFinally(() -> onSharePdfTerminate())
                .subscribe(result -> onSharePdfSuccess(result), e -> onSharePdfError(e)));
    }

    private void onSharePdfTerminate() throws Exception {
        dismissLoading();
    }

    private void onSharePdfError(Throwable e) throws Exception {
        dismissLoading();
        e.printStackTrace();
        Logger.debug("share pdf failed");
    }

    private void onSharePdfSuccess(Boolean unused) throws Exception {
        dismissLoading();
    }

    private void showLoadingUnlessDisposed(Disposable d) throws Exception {
        if (!d.isDisposed()) {
            showLoadingIndefinitely();
        }
    }

    /**
     * The preview key is always docId_lastUpdateTime, also for a subset of pages, and a null name
     * falls back to the generic PDF label.
     */
    private void openPdfPreview(List<String> images) {
        PdfViewerActivity.start(this,
                new PdfArgs(document.getDocId() + "_" + document.getLastUpdateTime(),
                        document.getDocName() == null ? getString(R.string.PDFFile) : document.getDocName(), images));
    }

    public void showDeleteDocDialog(Document doc) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Delete Doc Tip Dialog", () -> createDeleteDocDialog(doc));
    }

    private void openPiiic(List<String> images) {
        PiiicAcitvity.start(this, (ArrayList<String>) images);
    }

    private void onStartLoading(Disposable disposable) throws Exception {
        showLoadingIndefinitely();
    }

    /**
     * Reuses the click path, including its double-tap guard and extras; the view argument is not
     * read there.
     */
    private void openPaperAt(int position) {
        itemListener.onPaperClick(null, position);
    }

    /**
     * initData must run first because it sets document and creates paperAdapter, which the click
     * handlers and observers use.
     */
    private void init() {
        initData();
        bindClicks();
        observeViewModels();
    }

    /**
     * Shared by copyToCache, which fills it, and onDestroy, which deletes it.
     */
    private String getTempDir() {
        return AppConstants.imageDir + File.separator + ".temp";
    }

    private void bindClicks() {
        ViewExtensionsKt.setDebouncedClickListener(binding.backButton, this::onBackClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.moreButton, this::onSettingClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.titleText, this::onTitleClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.finishText, this::onCancelClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.selectAllText, this::onSelectAllClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.moveButton, this::onMoveClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.deleteButton, this::onDeleteClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.saveButton, this::onSaveClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.paperShareButton, this::onShareSelectedClick);
        ViewExtensionsKt.setDebouncedClickListener(binding.exportImageText, this::onPiiicClick);
    }

    // Opens the paper requested through DATA_KEY:view_paper
    private void openViewPaper() {
        String openSubPaperId = getIntent().getStringExtra("DATA_KEY:view_paper");
        if (openSubPaperId == null)
            return;
        // The extra is removed so each request opens its page once; onActivityResult puts a new
        // value for the next one.
        getIntent().removeExtra("DATA_KEY:view_paper");

        List<Paper> papers = getPapers();
        if (papers.isEmpty())
            return;

        for (int i = 0; i < papers.size(); i++) {
            Paper paper = papers.get(i);
            if (openSubPaperId.equals(paper.getPaperId())) {
                final int position = i;

                // The open is posted 280 ms later rather than run now; initData calls this method
                // before it attaches the adapter.
                binding.getRoot().postDelayed(() -> openPaperAt(position), 280L);
                return;
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onShareSelectedClick(View view) {
        shareSelectedPapers();
    }

    private void onSaveClick(View view) {
        exportSelected();
    }

    /**
     * Records the selection size and whether tick order matches document order, then exports a
     * long image only when more than one page is checked, using tick order.
     */
    private void onPiiicClick(View view) {
        Map<String, String> prams = new HashMap<>();
        prams.put("pages", String.valueOf(selectedPapers.size()));
        prams.put("ifFront", isOrderUnchanged());
        TdUtils.trackEvent("Document_SelectPiiicPaper", "", prams);
        if (getCheckedIndexes().size() > 1) {
            doExport(selectedPapers, 6, false);
        }
    }

    private void onSettingClick(View view) {
        showDocSettingDialog(document);
    }

    /**
     * In select mode entered for an over-limit export, Cancel returns to the normal view; in
     * select mode from launch mode 17 it closes the screen; otherwise it toggles edit mode.
     */
    private void onCancelClick(View view) {
        if (selectMode) {
            if (overLimitExport) {
                setSelectMode(false);
                this.overLimitExport = false;
            } else {
                finish();
            }
        } else {
            toggleEditMode();
        }
    }

    /**
     * Tapping the title renames only outside edit mode, where the title shows the selection count
     * instead.
     */
    private void onTitleClick(View v) {
        if (!editMode) {
            renameDocument(document, "3");
        }
    }

    private void onMoveClick(View v) {
        moveSelected();
    }

    private void onSelectAllClick(View view) {
        selectAll(!allSelected);
    }

    private void onDeleteClick(View view) {
        deleteSelected();
    }

    /**
     * Moving every page first asks for confirmation through a tip dialog whose confirm starts the
     * same move screen; a partial selection starts it directly. Result codes 36 and 37 are handled
     * in onActivityResult.
     */
    private void moveSelected() {
        List<Paper> papers = getPapers();
        if (papers.isEmpty()) {
            return;
        }
        List<String> selectedIds = getSelectedPaperIds();
        if (selectedIds.size() < 1) {
            showToast2(StringUtils.getStringRes(this, R.string.YouHaveNotSel));
            return;
        }
        Intent intent = new Intent(this, MoveToFolderActivity.class);
        intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, new ArrayList<>(selectedIds));
        intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_PAPER);
        intent.putExtra(MoveToFolderActivity.callerTypeKey, 0);
        if (selectedIds.size() == papers.size()) {
            FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Move All Paper Tip", () -> createMoveAllDialog(intent));
        } else {
            startActivityForResult(intent, MOVE_REQ_CODE);
        }
    }

    private void startMoveActivity(Intent intent, View view) {
        startActivityForResult(intent, MOVE_REQ_CODE);
    }

    private DialogFragment createMoveAllDialog(Intent intent) {
        return ElfinBookDialogFactory.Factory.createTipDialog(this, getSupportFragmentManager(),
                getString(R.string.TipMoveAllPapers), v -> startMoveActivity(intent, v), null);
    }

    /**
     * limit is 25 in select mode and otherwise the number of entries in checkedStates, which after
     * a clear equals the page count; the Select All label switches to Cancel All exactly when
     * selectedSize equals that limit, e.g. 10 pages in edit mode with all 10 checked. The
     * long-image button is active from 2 selections, the manage bar is enabled from 1, and the
     * mask shows in edit mode with nothing selected.
     */
    private void updateSelectionUi(int selectedSize) {
        binding.exportImageText.setBackground(getDrawable(selectedSize > 1 ? R.drawable.export_piiic_use_btn : R.drawable.export_piiic_btn));
        boolean state = selectMode ? selectMode : editMode;
        String title;
        if (state) {
            title = selectedSize <= 0 ? getString(R.string.SelectPaper)
                    : getString(R.string.Selected) + "(" + selectedSize + ")";
        } else {
            Document doc = document;
            title = doc == null ? null : doc.getDocName();
        }
        binding.titleText.setText(title);
        int limit = selectMode ? 25 : checkedStates.size();

        binding.selectAllText.setText(getString(selectedSize != limit ? R.string.AllSel : R.string.CancelAllSel));

        com.blankj.utilcode.util.ViewUtils.setViewEnabled(binding.manageBarLayout, selectedSize != 0);
        androidx.core.view.ViewKt.setVisible(binding.bottomMaskView, editMode && selectedSize == 0);
    }

    private Unit copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null)
            return Unit.INSTANCE;
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
        showToast2(getString(R.string.TipCopyPasteboardSuccess));
        return Unit.INSTANCE;
    }

    /**
     * Sends plain text to an explicit package and activity through a chooser; with dealWebPath the
     * http and https scheme prefixes are removed from the text. Any exception while starting is
     * reported as the app not being installed.
     */
    private void shareToApp(String text, String packageName, String activityName, boolean dealWebPath) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setComponent(new ComponentName(packageName, activityName));
            intent.putExtra(Intent.EXTRA_TEXT, dealWebPath ? text.replace("https://", "").replace("http://", "") : text);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, getString(R.string.ShareToFriends)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast2(getString(R.string.TipAppNotInstalled));
        }
    }

    /**
     * Dispatches on the type passed to sendEcodeRequest: 0 shows the code dialog, 1 copies the
     * link text, 2 shares it through the system sheet, 3 sends a mini-program card, 4 to 7 send
     * the text to specific apps; other types are ignored.
     */
    private void onEcodeAction(int requestType, ECode code) {
        switch (requestType) {
            case 0:
                showEcodeDialog(code);
                break;
            case 1:
                withEcodeText(code, this::copyToClipboard);
                break;
            case 2:
                withEcodeText(code, this::shareTextSystem);
                break;
            case 3:
                shareToWeChatMini(code);
                break;
            case 4:
                withEcodeText(code, this::shareToQq);
                break;
            case 5:
                withEcodeText(code, this::shareToDingTalk);
                break;
            case 6:
                withEcodeText(code, this::shareToLine);
                break;
            case 7:
                withEcodeText(code, this::shareToWhatsApp);
                break;
            default:
                break;
        }
    }

    /**
     * Observers are bound to this activity's lifecycle. Code results arrive as single-use events;
     * error codes 30001 and 30002 lead to the sign-in guide, -2 to a network toast, and any other
     * code to the error dialog.
     */
    private void observeViewModels() {
        eCodeViewModel.getLoading().observe(this, loading -> onLoadingChanged(loading));
        eCodeViewModel.getECodeResult().observe(this, new EventObserver<ECodeViewModel.PackagedECode>() {
            @Override
            public void onEvent(ECodeViewModel.PackagedECode packagedResult) {
                Resource<ECode> result = packagedResult.getResult();
                if (result instanceof Resource.Loading) {
                    showLoadingIndefinitely();
                } else {
                    dismissLoading();
                }
                if (result instanceof Resource.Success) {
                    int requestCode = packagedResult.getRequestCode();
                    onEcodeAction(requestCode, ((Resource.Success<ECode>) result).getData());
                } else if (result instanceof Resource.Error) {
                    Resource.Error error = (Resource.Error) result;
                    int code = error.getCode();
                    if (code != 30001 && code != 30002) {
                        if (code == -2) {
                            showToast2(getString(R.string.NetworkUnavailable));
                        } else {
                            showECodeError(error, code);
                        }
                    } else {
                        LoginActivity.launchSignGuide(DocumentListActivity.this);
                    }
                }
            }
        });
        paperImageViewModel.getDocResult().observe(this, result -> handleExportState(result));
    }

    private void onLoadingChanged(Boolean loading) {
        if (loading) {
            showLoadingIndefinitely();
        } else {
            dismissLoading();
        }
    }

    /**
     * Uses the same error-code mapping as the code observer but shows a generic toast instead of a
     * dialog for other codes; states other than Success and Error are ignored here.
     */
    private void handleExportState(LoadState state) {
        if (state instanceof LoadState.Success) {
            handleExportResult((LoadState.Success) state);
        } else if (state instanceof LoadState.Error) {
            int errorCode = ((LoadState.Error) state).getCode();
            switch (errorCode) {
                case 30001:
                case 30002:
                    LoginActivity.launchSignGuide(this);
                    break;
                case -2:
                    showToast2(getString(R.string.NetworkUnavailable));
                    break;
                default:
                    showToast2(StringUtils.getStringRes(this, R.string.TipSomethingWrong));
            }
        }
    }

    private void handleExportResult(LoadState.Success<ImageData> state) {
        ImageData result = state.getData();

        switch (result.getRequestType()) {
            case 1:
            case 2:
                sharePaths(result.getRequestType() == 2, result.getImagesPath());
                break;
            case 3:
                // For type 3 an empty result reports save success instead of sharing.
                if (result.getImagesPath().isEmpty()) {
                    showToast2(getString(R.string.SaveSuccess));
                    break;
                }
                shareFiles(result.getImagesPath());
                break;
            case 4:
                // Type 4 treats an empty result as an error; otherwise a processing indicator
                // shows while a copy of the path list is saved to the gallery, and the callbacks
                // post their toasts to the UI thread.
                if (result.getImagesPath().isEmpty()) {
                    showToast2(getString(R.string.TipSomethingWrong));
                    break;
                }
                TdUtils.trackEventWithLabel("Document_Manage_SaveToAlbum", null);
                showLoadingWithMessage(true, getString(R.string.Processing));
                BitmapTools.saveAllToGallery(new ArrayList<>(result.getImagesPath()), this, new BitmapTools.ResultCallback() {
                    @Override
                    public void onError() {
                        dismissLoading();
                        runOnUiThread(() -> {
                            showToast2(StringUtils.getStringRes(DocumentListActivity.this, R.string.SaveFailed));
                        });
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                        runOnUiThread(() -> {
                            showToast2(StringUtils.getStringRes(DocumentListActivity.this, R.string.SaveSuccess));
                        });
                    }
                });
                break;
            case 5:
                shareImagePaths(result.getImagesPath());
                break;
            case 6:
                openPiiic(result.getImagesPath());
                break;
            case 7:
                toBatchOcr();
                break;
            case 8:
                toInsert();
                break;
            default:
                break;
        }
        // PDF share (1) and PDF preview (2) keep edit mode. Every other request type, including
        // 3 and 4 with no paths, leaves it.
        if (result.getRequestType() != 2 &&
                result.getRequestType() != 1 &&
                editMode) {
            toggleEditMode();
        }
    }

    /**
     * Select mode reuses the edit-mode bars: entering clears the selection, shows the 25-page tip
     * and hides sort; the title and adapter mode follow the flag. The long-image bar animates to
     * translation 0 when shown and to its own height when hidden.
     */
    private void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (selectMode) {
            runOnUiThread(() -> showMaxSelectTip());
        }
        binding.finishText.setText(this.selectMode ? getResources().getString(R.string.Cancel) : getResources().getString(R.string.Finish));
        binding.sortButton.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        if (selectMode) {
            clearSelection();
        }
        androidx.core.view.ViewKt.setVisible(binding.manageBarGroup, this.selectMode);
        androidx.core.view.ViewKt.setVisible(binding.normalBarGroup, !this.selectMode);
        binding.titleText.setBackgroundResource(!this.selectMode ? R.drawable.shape_bottom_bg_dash : 0);
        binding.titleText.setText(this.selectMode ? getString(R.string.SelectPaper) : document.getDocName());
        paperAdapter.setEditMode(this.selectMode);

        float translationY = this.selectMode ? 0.0F : binding.exportImageLayout.getHeight();
        androidx.core.view.ViewKt.setVisible(binding.exportImageLayout, this.selectMode);
        binding.exportImageLayout.animate().translationY(translationY)
                .setDuration(150L)
                .start();
    }

    private void showMaxSelectTip() {
        showToast2(getString(R.string.TipMaxImageImportSelect, 25));
    }

    /**
     * Views are bound in onViewStateRestored, once the dialog view exists, and each option
     * dismisses before exporting selectedPapers: image 3, PDF 1, preview 2, long image 6. A long
     * image with more than 25 selected pages switches to select mode instead.
     */
    private DialogFragment createExportDialog() {
        return new CloudDialog.Builder(this, getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_export_slected_papers)
                .setDimAmount(0.4F).setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.DialogAnimSlideBottom)
                .setCancelOutside(true)
                .setLifecycleListener(new NoOpDialogLifecycleListener() {
                    private DialogExportSlectedPapersBinding binding;

                    private void bindViews(CloudDialog dialog) {
                        ViewExtensionsKt.setDebouncedClickListener(binding.clExportImage, v -> onExportImageClick(dialog, v));
                        ViewExtensionsKt.setDebouncedClickListener(binding.clExportPdf, v -> onExportPdfClick(dialog, v));
                        ViewExtensionsKt.setDebouncedClickListener(binding.btnPreview, v -> onPreviewClick(dialog, v));
                        ViewExtensionsKt.setDebouncedClickListener(binding.clExportLongImage, v -> onExportLongImageClick(dialog, v));
                    }

                    private void onExportImageClick(CloudDialog dialog, View v) {
                        dialog.dismissAllowingStateLoss();
                        Map<String, String> params = new HashMap<>();
                        params.put("export", "0");
                        TdUtils.trackEvent("Document_Manage_Export", "", params);
                        doExport(selectedPapers, 3, false);
                    }

                    private void onExportPdfClick(CloudDialog dialog, View v) {
                        dialog.dismissAllowingStateLoss();
                        Map<String, String> params = new HashMap<>();
                        params.put("export", "1");
                        TdUtils.trackEvent("Document_Manage_Export", "", params);
                        doExport(selectedPapers, 1, false);
                    }

                    private void onPreviewClick(CloudDialog dialog, View v) {
                        dialog.dismissAllowingStateLoss();
                        TdUtils.trackEventWithLabel("Document_PDFPreview", "2");
                        doExport(selectedPapers, 2, false);
                    }

                    private void onExportLongImageClick(CloudDialog dialog, View v) {
                        dialog.dismissAllowingStateLoss();
                        Map<String, String> params = new HashMap<>();
                        params.put("export", "4");
                        TdUtils.trackEvent("Document_Manage_Export", "", params);
                        if (selectedPapers.size() <= 25) {
                            doExport(selectedPapers, 6, false);
                        } else {
                            overLimitExport = true;
                            setSelectMode(true);
                        }
                    }

                    @Override
                    public void onViewStateRestored(CloudDialog dialog, Dialog nativeDialog, View view, Bundle nativeSavedInstanceState, Bundle savedInstanceState) {
                        super.onViewStateRestored(dialog, nativeDialog, view, nativeSavedInstanceState, savedInstanceState);
                        if (view == null)
                            return;
                        binding = DialogExportSlectedPapersBinding.bind(view);
                        bindViews(dialog);
                    }
                })
                .build();
    }

    /**
     * Hands a lazily built FilterResult and next to applyActivityFeatureFilter.
     */
    private void checkPaperLimitThen(Function0<Unit> next) {
        ContextExtensionsKt.applyActivityFeatureFilter(this, () -> getPaperLimitFilter(), next);
    }

    /**
     * The limit of 30 pages applies only when shouldShowVipPrompt is true; the result's second
     * argument is true while under the limit, e.g. 29 pages passes and 30 does not. The tip text
     * is built from the same 30.
     */
    private FilterResult getPaperLimitFilter() {
        boolean overLimit = shouldShowVipPrompt() && document.getSubPaperSize() >= 30;
        String tip = String.format(getLocalizedString(R.string.TipDocPaperLimit), 30);
        return new FilterResult(tip, !overLimit, 4);
    }

    /**
     * Move results: 36 reloads the remaining pages, 37 closes the screen. RESULT_OK (-1) from the
     * page viewer sets receivedResult. A successful scan (259) copies the scan mode, defaulting to
     * 2, and the page to open into this intent, starts batch OCR when the scanner returns
     * OPEN_PIC_MODE 28, and then opens that page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MOVE_REQ_CODE) {
            if (resultCode == 36) {
                reloadDoc(0);
            } else if (resultCode == 37) {
                finish();
            }
        } else if (requestCode == DOC_REQ_CODE) {
            if (resultCode == -1)
                receivedResult = true;
        } else if (requestCode == 259 && resultCode == -1 && data != null) {
            getIntent().putExtra("DATA_KEY:scan_mode", data.getIntExtra("DATA_KEY:scan_mode", 2));
            getIntent().putExtra("DATA_KEY:view_paper", data.getStringExtra("DATA_KEY:view_paper"));
            if (data.getIntExtra("OPEN_PIC_MODE", 0) == 28) {
                toBatchOcr();
            }
            openViewPaper();
        }
    }

    /**
     * Rebuilds the grid with the column count for the new configuration and re-attaches the same
     * adapter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actRecycleview.setLayoutManager(new GridLayoutManager(this, CommonScreenUtils.getGridColumnsCompact(this)));
        actRecycleview.setAdapter(paperAdapter);
    }

    @Override
    protected String getPageName() {
        return "Document";
    }

    /**
     * Most ResetPsdView callbacks are forwarded to ResetPsdViewNotifier; those with an empty body
     * are ignored on this screen.
     */
    @Override
    public void onStringMessage(String s) {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onStringReceived(String s) {
        ResetPsdViewNotifier.onStringReceived(this, s);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onCountriesLoaded(ArrayList list) {
        ResetPsdViewNotifier.onCountriesLoaded(this, list);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onFinished() {
        ResetPsdViewNotifier.onFinished(this);
    }

    @Override
    public void onFoldersLoaded(RecycleBin folder) {
        ResetPsdViewNotifier.onFoldersLoaded(this, folder);
    }

    @Override
    public void onPapersLoaded(RecycleBin papers) {
        ResetPsdViewNotifier.onPapersLoaded(this, papers);
    }

    @Override
    public void onErrorCode(int resId, String erroCode) {
        ResetPsdViewNotifier.onFailure(this, resId, erroCode);
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    @Override
    public void onCodeSent() {
        paperUploaded = true;
        onPaperUploadSuccess();
    }

    // Every page's end reports onFailure (an uploaded page sends onCodeSent just before it,
    // under the presenter's lock), so a page ending without onCodeSent is one failure.
    @Override
    public void onFailure(int i, String str) {
        onPaperSynced(i, str);
        if (!paperUploaded) onPaperUploadFailed();
        paperUploaded = false;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onNewVersion(NewVersion m) {
        ResetPsdViewNotifier.onNewVersion(this, m);
    }

    @Override
    public void onCodeVerified(CodeModel m) {
        ResetPsdViewNotifier.onCodeVerified(this, m);
    }

    @Override
    public void onToast(String s) {

    }

    @Override
    public void onStringResult(String s) {
        ResetPsdViewNotifier.onStringResult(this, s);
    }

    @Override
    public void onSubmitted(String s) {
        ResetPsdViewNotifier.onSubmitted(this, s);
    }

    @Override
    public void onNameChecked(String s) {
        ResetPsdViewNotifier.onNameChecked(this, s);
    }

    /**
     * Both upload callbacks post to the handler, which was created with the main thread's looper,
     * so the counters and views change there whichever thread the presenter calls from.
     */
    public void onPaperUploadSuccess() {
        Message msg = handler.obtainMessage();
        msg.what = 2194;
        handler.sendMessage(msg);
    }

    public void onPaperUploadFailed() {
        Message msg = handler.obtainMessage();
        msg.what = 129;
        handler.sendMessage(msg);
    }

    /**
     * Only logs the position and id.
     */
    public void onPaperSynced(int position, String id) {
        Log.d("DocumentListActivity", "position=" + position + "docId=" + id + "parentPath=" + docId);
    }

    @Override
    public void onAdLoaded(IndexAdModel m) {

    }

    @Override
    public void onDocumentsLoaded(RecycleBin papers) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, papers);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onEmptyResult() {

    }

    @Override
    public void onPayParamsLoaded(PayParamsModel m) {

    }

    @Override
    public void onWxUserLoaded(WxUserModel m) {
        ResetPsdViewNotifier.onWxUserLoaded(this, m);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel m) {

    }

    /**
     * Ignored as a fast repeat or for received documents; otherwise asks for the camera
     * permission, and a grant leads through the page-limit check to the scanner.
     */
    @OnClick(2131296712)
    public void toAdd() {
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.ll_bottom))
            return;
        if (isReceivedDoc) {
            return;
        }

        requestCameraPermission();
    }

    private Unit onCameraGranted() {
        TdUtils.trackEventWithLabel("Document_Scan", null);
        addPapersByScan();
        return null;
    }

    Unit onCameraDenied() {
        showToast2(getString(R.string.TipCannotUseCamera));
        return null;
    }

    /**
     * Opens the sort screen; the new order shows through the reload in onResume.
     */
    @OnClick(2131296716)
    public void toSort() {
        TdUtils.trackEventWithLabel("Document_Sort", null);
        startActivityForResult(DocumentSortActivity.newIntent(this, document.getDocId()), SORT_REQ_CODE);
    }

    @OnClick(2131296462)
    public void manageDocument() {
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.btn_manage)) {
            return;
        }
        toggleEditMode();
    }

    /**
     * The manage bar's visibility is set from the old flag before it flips, and leaving edit mode
     * clears the selection first so no checks carry over. The bar slides to 0 when entering and to
     * its height when leaving, the position initData gives it at start.
     */
    private void toggleEditMode() {
        androidx.core.view.ViewKt.setVisible(binding.manageBarLayout, !this.editMode);
        if (editMode) {
            clearSelection();
        }
        this.editMode = !this.editMode;

        androidx.core.view.ViewKt.setVisible(binding.bottomMaskView, editMode);
        androidx.core.view.ViewKt.setVisible(binding.manageBarGroup, editMode);
        androidx.core.view.ViewKt.setVisible(binding.normalBarGroup, !editMode);
        androidx.core.view.ViewKt.setVisible(tvSort, !editMode);
        binding.titleText.setBackgroundResource(editMode ? 0 : R.drawable.shape_bottom_bg_dash);
        binding.titleText.setText(editMode ? getString(R.string.SelectPaper) : document.getDocName());
        paperAdapter.setEditMode(editMode);

        float translationY = editMode ? 0.0F : binding.manageBarLayout.getHeight();
        binding.manageBarLayout.animate().translationY(translationY)
                .setDuration(150L)
                .start();
    }

    private void requestCameraPermission() {
        PermissionTools.requestWithCallbacks(this,
                new String[]{"android.permission.CAMERA"},
                () -> onCameraGranted(),
                () -> onCameraDenied());
    }

    /**
     * Never returns null: a missing document or page list gives an immutable empty list.
     */
    private List<Paper> getPapers() {
        Document doc = this.document;
        if (doc == null)
            return Collections.emptyList();

        if (doc.getSubPapers() == null) {
            return Collections.emptyList();
        }
        return this.document.getSubPapers();
    }

    /**
     * The id is read from the intent again, not from docId. The document is replaced only when one
     * was loaded before and the store still has this id; in every other case, including a null
     * store map, the screen closes.
     */
    private void reloadDoc(int synType) {
        String id = getIntent().getStringExtra(AppConstants.folderPathKey);
        if (!TextUtils.isEmpty(id)) {
            Map<String, Document> documentMap = DocumentStore.getInstance().getDocumentMap();
            if (documentMap != null) {
                Document doc = documentMap.get(id);
                if (document != null && doc != null) {
                    document = doc;
                    refreshPapers(synType);
                    return;
                }
            }
        }
        finish();
    }

    /**
     * Rebuilds the shared list and clears the selection on each call. When signed in and sync is
     * enabled, pages with sync status 1 are collected: with synType 0 they open the error bar with
     * their count, with another synType only a toast reports them; none left notifies sync
     * completion and, after a reSyn, shows the success toast. With no pages the screen closes if
     * the page viewer returned RESULT_OK, otherwise the empty text shows.
     */
    private void refreshPapers(int synType) {
        papers.clear();
        if (document.getSubPapers() != null && document.getSubPaperSize() != 0) {
            binding.manageButton.setEnabled(true);
            emptyText.setVisibility(View.INVISIBLE);
            clearSelection();
            Logger.debug("receive sort completed");
            for (Paper paper : document.getSubPapers()) {
                Logger.debug("curIndex.paper:" + paper.getSortIndex());
            }
            papers.addAll(document.getSubPapers());
            if (!TextUtils.isEmpty(searchKeyword)) {
                hasSearchingPaper = true;
                for (int i = 0; i < papers.size(); i++) {
                    if (papers.get(i).isSearching()) {
                        searchingPosition = i;
                        break;
                    }
                }
            }

            if (!AppConstants.syncDisabled && userModel != null) {
                unsyncedPapers.clear();
                for (int i = 0; i < papers.size(); i++) {
                    Paper paper = papers.get(i);
                    if (paper.getSyncStatus() == 1 && !unsyncedPapers.contains(paper)) {
                        unsyncedPapers.add(paper);
                    }
                }

                if (unsyncedPapers.size() > 0) {
                    if (synType == 0) {
                        errorCount.set(unsyncedPapers.size());
                        String errorText = String.format(getLocalizedString(R.string.PaperSyncFailedTip), unsyncedPapers.size());
                        tvErrorCount.setText(Html.fromHtml(errorText + " <u>" + getLocalizedString(R.string.ReSync) + "</u>"));
                        phptoNum.setText(successCount + "/" + unsyncedPapers.size());
                        setErrorBarHidden(false);
                    } else {
                        showToast2(String.format(getLocalizedString(R.string.PaperReSyncFailedTip), unsyncedPapers.size()));
                        setErrorBarHidden(true);
                    }
                } else {
                    EApp.getInstance().notifySyncComplete();
                    setErrorBarHidden(true);
                    if (syncRequested) {
                        showToast2(getLocalizedString(R.string.SyncSuccess));
                        syncRequested = false;
                    }
                }

            } else {
                setErrorBarHidden(true);
            }
            LogUtils.debug("文档名", "" + docName);

            paperAdapter.notifyDataSetChanged();

            // scroll to the bottom when pages were added
            if (lastPaperCount != 0 && lastPaperCount < document.getSubPaperSize()) {
                // From 5 to 6 pages this scrolls to position 5; a first load with lastPaperCount 0
                // does not scroll.
                actRecycleview.scrollToPosition(paperAdapter.getItemCount() - 1);
            }
            lastPaperCount = document.getSubPaperSize();
            return;
        }
        if (receivedResult) {
            finish();
        } else {
            binding.manageButton.setEnabled(false);
            emptyText.setVisibility(View.VISIBLE);
            setErrorBarHidden(true);
        }
    }

    private void setErrorBarHidden(boolean hidden) {
        rlError.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @OnClick(2131297056)
    public void closeError() {
        setErrorBarHidden(true);
    }

    /**
     * Offline, the bar hides and a toast reports the pending count. With network-type setting 0
     * and no Wi-Fi connection only a toast is shown. Otherwise the counters reset, totalCount
     * becomes the number of unsynced pages, and UploadThreadPool uploads them with this screen as
     * the callback; without a signed-in user the login screen opens.
     */
    @OnClick(2131298035)
    public void reSyn() {
        syncRequested = true;
        if (!NetworkUtils.isConnected(this)) {
            setErrorBarHidden(true);
            showToast2(String.format(getLocalizedString(R.string.PaperReSyncFailedTip), unsyncedPapers.size()));
            return;
        }
        if (unsyncedPapers != null && userModel != null) {
            if (AppConfig.getNetworkType() == 0 && !NetworkUtils.isWifiConnected(this)) {
                showToast2(getLocalizedString(R.string.WWANNetworkTip));
                AppConstants.syncDisabled = false;
                return;
            }
            failCount = 0;
            successCount = 0;
            totalCount = unsyncedPapers.size();
            UploadThreadPool.getInstance().uploadPapers(unsyncedPapers, this, presenter, userModel);
            setErrorBarHidden(true);
        } else if (userModel == null) {
            openLoginActivity();
        }
    }

    /**
     * The user is parsed from saved preferences and may be null, which skips the unsynced check
     * and makes reSyn open login. If the store has not loaded its documents yet, loading starts
     * and init is deferred to onFolderLoaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActDocumentDetailLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);

        paperImageViewModel = new ViewModelProvider(this, new PaperImageViewModelFactory())
                .get(PaperImageViewModel.class);
        eCodeViewModel = new ViewModelProvider(this, new ECodeViewModelFactory())
                .get(ECodeViewModel.class);
        userModel = GsonUtils.parseSafely(PreferManager.getInstance(this)
                .getUserInfo(), UserModel.class);
        presenter = new UserPresenter(this);
        searchKeyword = getIntent().getStringExtra(AppConstants.searchKeyKey);
        if (!TextUtils.isEmpty(searchKeyword)) {
            AppConfig.selectedIndexes.clear();
        }

        if (DocumentStore.getInstance().getDocumentMap() == null) {
            DocumentStore.getInstance().loadDatabase(true, folder -> onFolderLoaded(folder));
            return;
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same temp folder copyToCache fills is passed to FileUtils.delete.
        FileUtils.delete(getTempDir());
    }

    /**
     * Runs init once the store has loaded, then reloads when initData found the document.
     */
    private void onFolderLoaded(Folder folder) {
        init();
        if (document != null)
            reloadDoc(0);
    }

    /**
     * Closes the screen when the id is not in the store. openViewPaper runs before the adapter is
     * attached, with its open posted for later. The manage bar is measured against the screen size
     * so it can start translated down by its own height. Launch OPEN_PIC_MODE selects the start
     * action: 17 select mode, 18 long-image export, 19 PDF preview, 28 batch OCR.
     */
    private void initData() {
        if (shouldShowVipPrompt()) {
            binding.batchOcrVipIcon.setVisibility(View.VISIBLE);
        }
        isReceivedDoc = getIntent().getBooleanExtra("is_receive_doc", false);
        docId = getIntent().getStringExtra(AppConstants.folderPathKey);
        document = DocumentStore.getInstance().getDocumentMap().get(docId);
        if (document == null) {
            showToast2(getLocalizedString(R.string.TipFileSyncDelete));
            finish();
            return;
        }
        docName = getIntent().getStringExtra(AppConstants.folderNameKey);
        setDocTitle(docName);

        actRecycleview.setLayoutManager(new GridLayoutManager(this,
                CommonScreenUtils.getGridColumnsCompact(this)));
        paperAdapter = new PaperAdapter(papers, checkedStates, this);
        paperAdapter.setItemListener(itemListener);
        openViewPaper();
        actRecycleview.setAdapter(paperAdapter);
        int spacing = DisplayUtils.dpToPx(this, 16.0F);
        actRecycleview.addItemDecoration(new ListDividerDecoration(spacing,
                Integer.valueOf(ContextExtensionsKt.getColorCompat(this, R.color.color_f1f1f1))));
        // measure the manage bar so it starts hidden below the screen
        Point screenSize = DisplayUtils.getDisplaySize(this);
        binding.manageBarLayout.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenSize.y, View.MeasureSpec.AT_MOST));
        LinearLayout manageBar = binding.manageBarLayout;
        manageBar.setTranslationY(manageBar.getMeasuredHeight());
        int openPicMode = getIntent().getIntExtra("OPEN_PIC_MODE", 0);
        setSelectMode(openPicMode == 17);
        if (openPicMode == 18) {
            exportDoc(6);
        } else if (openPicMode == 19) {
            exportDoc(2);
        } else if (openPicMode == 28) {
            toBatchOcr();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Reloads on every resume, so changes made on other screens show up. The screen closes if
        // the document disappeared meanwhile. Before the deferred init there is nothing to reload.
        if (document != null)
            reloadDoc(0);
        // Scrolls to the first searching page found by the last refresh.
        if (hasSearchingPaper) {
            actRecycleview.smoothScrollToPosition(searchingPosition);
        }
    }

    private void setDocTitle(String docTitle) {
        binding.titleText.setText(docTitle);
    }

    /**
     * Writes all to positions 0 to size-1 of checkedStates and, when selecting, adds those pages
     * to selectedPapers without duplicates. In select mode with more than 25 pages only the first
     * 25 are ticked after a toast, e.g. 30 pages gives 25 selected. Deselecting empties
     * selectedPapers; with no pages nothing is written and allSelected is reset.
     */
    private void selectAll(boolean all) {
        this.allSelected = all;
        List<Paper> papers = getPapers();
        if (papers.isEmpty()) {
            this.allSelected = false;
        } else {
            int size = papers.size();
            if (selectMode && size > 25 && all) {
                showToast2(getString(R.string.TipMaxImageImportSelect, 25));
                size = 25;
            }
            for (int i = 0; i < size; i++) {
                checkedStates.append(i, all);
                if (all) {
                    addSelectedPaper(papers.get(i));
                }
            }
            if (!all)
                selectedPapers.clear();

            updateSelectionUi(all ? size : 0);
        }
        paperAdapter.notifyDataSetChanged();
    }

    private void addSelectedPaper(Paper paper) {
        boolean exist = false;
        for (Paper selectedPaper : selectedPapers) {
            if (selectedPaper.getPaperId().equals(paper.getPaperId())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            selectedPapers.add(paper);
        }
    }

    /**
     * checkedStates is emptied and then refilled with false for every page position, so its size
     * stays equal to the page count that updateSelectionUi compares against.
     */
    private void clearSelection() {
        checkedStates.clear();
        selectAll(false);
    }

    /**
     * A new check is refused with a toast once 25 pages are selected, in edit mode as well as
     * select mode; unchecking is always allowed. togglePaperSelection flips membership by paper id
     * regardless of checked, so callers pass the negation of the current state. allSelected means
     * 25 checked in select mode and every page checked otherwise.
     */
    private void setItemChecked(int index, boolean checked) {
        if (index < 0) {
            return;
        }

        if (selectedPapers.size() >= 25 && checked) {
            showToast2(getString(R.string.TipMaxImageImportSelect, 25));
            return;
        }
        checkedStates.append(index, checked);
        List<Paper> papers = getPapers();
        togglePaperSelection(index);
        if (this.selectMode) {
            this.allSelected = getCheckedIndexes().size() == 25;
        } else {
            this.allSelected = getCheckedIndexes().size() == papers.size();
        }
        updateSelectionUi(getCheckedIndexes().size());
        paperAdapter.notifyDataSetChanged();
    }

    /**
     * Reads keys 0 to size-1 rather than by keyAt, which assumes the keys run contiguously from 0
     * as selectAll writes them.
     */
    private List<Integer> getCheckedIndexes() {
        List<Integer> indexes = new ArrayList<>(checkedStates.size());
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i))
                indexes.add(i);
        }
        return indexes;
    }

    /**
     * Removes the entry with the same paper id if present, otherwise appends the paper at the end.
     */
    private void togglePaperSelection(int index) {
        Paper paper = getPapers().get(index);
        boolean exist = false;
        for (Paper selectedPaper : selectedPapers) {
            if (selectedPaper.getPaperId().equals(paper.getPaperId())) {
                exist = true;
                selectedPapers.remove(selectedPaper);
                break;
            }
        }
        if (!exist) {
            selectedPapers.add(paper);
        }
    }

    /**
     * Ids of checked positions in document order; a null page aborts with a toast and an empty
     * list.
     */
    private List<String> getSelectedPaperIds() {
        List<Paper> papers = getPapers();
        if (papers.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < papers.size(); i++) {
            if (checkedStates.get(i)) {
                Paper paper = papers.get(i);
                if (paper == null) {
                    showToast2(StringUtils.getStringRes(this, R.string.TipSomethingWrong));
                    return Collections.emptyList();
                }
                ids.add(paper.getPaperId());
            }
        }
        return ids;
    }

    private List<Paper> getSelectedPapers() {
        List<Paper> papers = getPapers();
        if (papers.isEmpty()) {
            return Collections.emptyList();
        }
        List<Paper> selected = new ArrayList<>(papers.size());
        for (int i = 0; i < papers.size(); i++) {
            if (checkedStates.get(i)) {
                selected.add(papers.get(i));
            }
        }
        return selected;
    }

    /**
     * When shouldShowVipPrompt is true, a signed-out user goes to the sign-in guide and a
     * signed-in one to VipActivity. More than 100 pages shows the limit dialog. Pages without
     * local images are downloaded first with type 7, whose result calls this method again; then
     * local OCR is disabled and the image processor starts for the document.
     */
    @OnClick(2131296711)
    protected void toBatchOcr() {
        if (shouldShowVipPrompt()) {
            if (!AppConfig.isLogin()) {
                LoginActivity.launchSignGuide(this);
            } else {
                final Map<String, String> from = new TreeMap<>();
                from.put("from", "23");
                TdUtils.trackEvent("Premium_Show", "", from);
                VipActivity.launch(this);
            }
            return;
        }
        if (document.getSubPapers().size() > 100) {
            showBatchOcrLimitDialog();
            return;
        }

        boolean toProcess = processUnprocessed(7);
        if (toProcess)
            return;

        TdUtils.trackEvent("Doc_BatchOCR", "", TdUtils.singletonMap("pages", String.valueOf(document.getSubPaperSize())));
        LocalOcrService.Companion.setEnabled(false);
        ImagesProcessActivity.startImagesProcessWithSource(this, 0,
                document.getDocId(), null, null, 1, 28, 0, 0);
    }

    /**
     * Opens a PDF preview of the whole document through exportDoc(2) after the repeat,
     * received-document and parentPath checks.
     */
    @OnClick(2131296714)
    public void toPdf() {
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.ll_bottom))
            return;
        if (isReceivedDoc) {
            return;
        }
        Logger.debug("toPdf" + parentPath);
        if (parentPath != null) {
            return;
        }

        TdUtils.trackEventWithLabel("Document_PDFPreview", "1");
        if (document != null) {
            exportDoc(2);
        }
    }

    @OnClick(2131296715)
    public void toShare() {
        if (isReceivedDoc) {
            return;
        }
        if (DoubleClickGuard.checkFastDoubleClick(R.id.ll_bottom, 500L))
            return;

        showShareDocDialog();
    }

    /**
     * Ignored for received documents and on a repeat within 1000 ms; the writing pad opens only
     * after the page-limit check.
     */
    @OnClick(2131296713)
    public void toInsert() {
        if (isReceivedDoc) {
            return;
        }
        if (DoubleClickGuard.checkFastDoubleClick(R.id.ll_bottom, 1000L))
            return;

        checkPaperLimitThen(() -> openWritingPad());
    }
}
