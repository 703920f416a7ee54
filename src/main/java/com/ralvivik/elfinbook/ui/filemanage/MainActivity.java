/*
 * Drives the home screen that lists the root folder's folders and documents. It is also the entry
 * point for scanning, the writing pad, PDF and image imports shared from other apps, ads, notices,
 * e-code sharing and a queued cloud sync. Data flows from DocumentStore's root folder into the
 * folders and documents fields, and refreshMainList pushes those lists into MainAdapter.
 * Position-based adapter callbacks index back into the same lists. Sync requests wait in
 * syncQueue, and processSyncQueue starts one only while the static AppConstants.isSyncing flag is
 * false. Progress events then pass through displaySyncProgress to finishSync, which starts the
 * next queued request. onCreate must build the binding and view models before initViews and
 * bindViewModels run.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.Injector;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.account.SimpleUserManager;
import com.ralvivik.elfinbook.adapter.MainAdapter;
import com.ralvivik.elfinbook.adapter.SwipeMenuAdapter;
import com.ralvivik.elfinbook.adapter.ToolGridAdapter;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.ECode;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.data.UserNotice;
import com.ralvivik.elfinbook.databinding.ActivityHomeBinding;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;
import com.ralvivik.elfinbook.event.EventNames;
import com.ralvivik.elfinbook.event.LiveDataBus;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.FilterResult;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.extensions.GlobalExtensionsKt;
import com.ralvivik.elfinbook.extensions.RxExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.imager.ImageSelectorResultParser;
import com.ralvivik.elfinbook.imager.entity.ImageSelectorResult;
import com.ralvivik.elfinbook.puzzleWord.WordGameActivity;
import com.ralvivik.elfinbook.scanner.ImagesProcessActivity;
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel;
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModelFactory;
import com.ralvivik.elfinbook.scanner.viewmodel.WordScannerViewModel;
import com.ralvivik.elfinbook.sqlite.DatabaseManager;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.sqlite.ElfinSqliteHelper;
import com.ralvivik.elfinbook.tools.AppLogUtil;
import com.ralvivik.elfinbook.tools.AppVersionUtils;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.DensityUtils;
import com.ralvivik.elfinbook.tools.WritingPadLauncher;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.EventObserver;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.tools.LanguageUtil;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.NetworkUtils;
import com.ralvivik.elfinbook.tools.OnceValue;
import com.ralvivik.elfinbook.tools.PaperImageLocator;
import com.ralvivik.elfinbook.tools.PdfConverter;
import com.ralvivik.elfinbook.tools.PermissionTools;
import com.ralvivik.elfinbook.tools.ShareUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.SystemUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.UrlRouter;
import com.ralvivik.elfinbook.ui.WebActivity;
import com.ralvivik.elfinbook.ui.base.AppViewModelFactory;
import com.ralvivik.elfinbook.ui.base.data.Resource;
import com.ralvivik.elfinbook.ui.base.data.UiResult;
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog;
import com.ralvivik.elfinbook.ui.dialog.DialogController;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.ElfinCustomDialog;
import com.ralvivik.elfinbook.ui.dialog.ListSettingBottomSheet;
import com.ralvivik.elfinbook.ui.dialog.PdfImportTipDialogFragment;
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog;
import com.ralvivik.elfinbook.ui.filemanage.ocr.OcrLangTypeView;
import com.ralvivik.elfinbook.ui.filemanage.view.HomeAdvanceDialog;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodeViewModel;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodeViewModelFactory;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.NoticeViewModel;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.SyncManagerViewModel;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ToolBoxViewModel;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ToolBoxViewModelFactory;
import com.ralvivik.elfinbook.ui.filemanage.wrapper.NoticeManager;
import com.ralvivik.elfinbook.ui.filemanage.wrapper.PdfImportResolver;
import com.ralvivik.elfinbook.ui.filemanage.wrapper.SyncSubscriber;
import com.ralvivik.elfinbook.ui.filemanage.wrapper.ToolBoxSubscriber;
import com.ralvivik.elfinbook.ui.filemanage.wrapper.UserObserverWrapper;
import com.ralvivik.elfinbook.ui.notice.NewUserProtocolFragment;
import com.ralvivik.elfinbook.ui.notice.UserProtocolDialogFragment;
import com.ralvivik.elfinbook.ui.user.LoginActivity;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.PersonalCenterActivity;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.user.ResetPsdView;
import com.ralvivik.elfinbook.ui.user.ResetPsdViewNotifier;
import com.ralvivik.elfinbook.ui.user.repository.ISettingRepository;
import com.ralvivik.elfinbook.ui.user.repository.SyncExecutorAdapter;
import com.ralvivik.elfinbook.ui.user.view.UpgradeDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

import kotlin.Pair;
import kotlin.LazyKt;
import kotlin.Unit;

/**
 * 文档列表主界面
 */
public class MainActivity extends FastDialogActivity implements ResetPsdView, OcrLangTypeView,
        MainAdapter.ItemListener, SyncExecutorAdapter.SyncExecutor, Observer<EventNames.ListEvent>,
        ListSettingBottomSheet.OnSettingChangeListener, PdfImportResolver.ResolverHost,
        ToolBoxSubscriber.ToolBoxListener, ElfinCustomDialog.Listener {
    /**
     * Static, so it is shared by every MainActivity instance. The first back press sets it, and a
     * Timer thread clears it 2000 ms later. A second press while it is still TRUE finishes the
     * activity.
     */
    private static Boolean backPressedOnce = Boolean.FALSE;
    private WordScannerViewModel wordScannerViewModel;
    private FileViewModel fileViewModel;
    /**
     * Assigned from binding.rvContentContainer in onCreate before initViews runs.
     * bindClickListeners attaches its scroll listener to this view, and refreshMainList sets the
     * adapter on it, so it must be non-null by then.
     */
    RecyclerView recyclerView;
    /**
     * Set in onItemAction when a document row's action sheet is requested. The e-code paths read
     * it afterwards: shareECodeTemplate, loadThumbnail and createECodeErrorDialog all act on the
     * document it names.
     */
    private Document currentDocument;
    /**
     * Non-null only while the bouncing scan tip is running. cancelScanTip cancels it, clears the
     * AppConfig flag and sets it back to null.
     */
    private ObjectAnimator scanTipAnimator;
    /**
     * Same life cycle as scanTipAnimator, but for the writing-pad tip; cancelWritingPadTip clears
     * the flag and nulls it.
     */
    private ObjectAnimator writingPadTipAnimator;
    /**
     * Created lazily by showUserProtocol and kept. On a later onResume the existing fragment is
     * shown again rather than a second one being added.
     */
    private NewUserProtocolFragment userProtocolFragment;
    /**
     * Refreshed from the JSON user info stored in PreferManager in several places.
     * onRefreshRequested treats a null parse result as logged out.
     */
    private UserModel userModel;
    /** 同步回调，回调参数为同步进度，单位 % */
    private SyncExecutorAdapter.SyncExecutor.SyncListener syncCallback;
    /**
     * Created in initViews. It loads ads, version info and OCR languages, and its results come
     * back through this activity's view callbacks such as onAdLoaded, onNewVersion and
     * showOcrLangTypes.
     */
    private UserPresenter userPresenter;
    /**
     * 同步旋转动画
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Created in initViews and passed into every new MainAdapter. It must exist before the first
     * refreshMainList call.
     */
    private SwipeMenuAdapter headerAdapter;
    private ECodeViewModel eCodeViewModel;
    /**
     * The item type from the last onItemAction call. The menu actions pass it to openMoveToFolder.
     */
    private int pendingItemType;
    /**
     * Paths taken from the picked image URIs with Uri.getPath(). A new copy of the list is handed
     * to ImagesProcessActivity on each import.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Stays null until the first refreshMainList call. refreshMainList then reuses it through
     * setData, while resetMainAdapter always replaces it.
     */
    private MainAdapter mainAdapter;
    private PreferManager preferManager;
    /**
     * displaySyncProgress adds this to each reported progress. When it is non-zero and the sum
     * reaches 100, the sync is treated as failed. While it is 0 that branch is skipped.
     */
    private int syncProgressBase;
    /**
     * Re-read as DocumentStore's root folder on every reload. New folders are created under it in
     * showRenameOrCreateDialog.
     */
    private Folder currentFolder;
    private NoticeViewModel noticeViewModel;
    private ToolBoxViewModel toolBoxViewModel;
    private ActivityHomeBinding binding;
    private NoticeManager noticeManager;
    private SyncManagerViewModel syncManagerViewModel;
    /**
     * Replaced wholesale on each reload rather than edited in place. Adapter callbacks index into
     * it by position after a range check.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * Same rules as folders. The document limit checks, the tips and openFirstUnpinnedDoc also
     * read it.
     */
    private List<Document> documents = new ArrayList<>();
    /**
     * The resolver is constructed on the first getValue() call, which happens only when a PDF
     * import actually occurs. This activity is passed in as its host.
     */
    private final kotlin.Lazy<PdfImportResolver> pdfImportResolver = LazyKt.lazy(() -> createPdfResolver());
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread. Delayed posts such as finishSync therefore run on the UI thread.
     */
    private final Handler mainHandler = new Handler();
    /** 待执行的同步请求队列 */
    private final Queue<SyncRequest> syncQueue = new LinkedBlockingQueue<>();
    /**
     * compareAndSet in updateLoginBanner lets the login banner become visible at most once per
     * activity instance.
     */
    private final AtomicBoolean loginBannerShown = new AtomicBoolean(false);
    /** 快捷入口列表数据 */
    private ArrayList<ItemData> quickEntries = null;
    /**
     * Rebuilt whenever showQuickEntries receives a different list object, because the adapter
     * keeps a reference to the list it was built with.
     */
    private ToolGridAdapter quickEntryAdapter = null;
    /**
     * Set once openWordGame launches the game. After that, finishing the word-scan model check or
     * download no longer opens image processing with mode 22.
     */
    private Boolean wordGameStarted = Boolean.FALSE;
    private final boolean debugMode;

    public MainActivity() {
        debugMode = false;
    }

    /**
     * Resets the quick-entry grid's layout manager first, then binds a new adapter over the
     * current quickEntries list with onQuickEntryClicked as its click handler.
     */
    private void initQuickEntryList() {
        setupGridLayout();
        ToolGridAdapter adapter = quickEntryAdapter = new ToolGridAdapter(this, quickEntries, this::onQuickEntryClicked);
        binding.rvFast.setAdapter(adapter);
    }

    /**
     * Runs the notice's own action with this activity, then hides the banner whatever the action
     * did.
     */
    private void onNoticeAction(NoticeManager.Notice notice, View view) {
        notice.getAction().invoke(this);
        binding.includeNotice.getRoot().setVisibility(View.GONE);
    }

    /**
     * 非列表模式时将首页文档列表重置为网格布局。
     */
    private void refreshFolderGrid() {
        // Only grid mode is handled here. The column count is recomputed from the current screen
        // so that a rotation changes it; in list mode nothing is changed.
        if (!AppConfig.isList()) {
            binding.rvContentContainer.setLayoutManager(
                    new GridLayoutManager(this, CommonScreenUtils.getGridColumnsMedium(this)));
            // The field is copied to a local before the null check and the notify call.
            MainAdapter adapter = this.mainAdapter;
            if (adapter != null) {
                adapter.notifyLayoutChanged();
            }
        }
    }

    /**
     * An empty list shows the add-tool tip instead of the grid. The adapter is created again when
     * a new list object arrives, and the same list only triggers notifyDataSetChanged.
     */
    private void showQuickEntries(ArrayList<ItemData> data) {
        // The old reference is kept so that the identity comparison below still works after the
        // field is replaced. For example, the same list with an added item only gets
        // notifyDataSetChanged, while a fresh list from the view model gets a new adapter.
        ArrayList<ItemData> previous = quickEntries;
        quickEntries = data;
        if (data.size() == 0) {
            binding.rlTipAddTool.setVisibility(View.VISIBLE);
            binding.rvFast.setVisibility(View.GONE);
        } else {
            binding.rvFast.setVisibility(View.VISIBLE);
            binding.rlTipAddTool.setVisibility(View.GONE);
            RecyclerView.Adapter adapter = quickEntryAdapter;
            if (adapter == null || previous != data) {
                initQuickEntryList();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only slot 0 is checked. handleSharedStreams has already rejected empty lists, so the array
     * has at least one slot. Returning false filters the value out of the Rx chain, so
     * onImagesPicked does not run and onComplete hides the loading view.
     */
    private boolean validateUrisNonEmpty(Uri[] uris) throws Exception {
        boolean nonNull = false;
        if (uris[0] != null) {
            nonNull = true;
        }
        if (!nonNull) {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
        }
        return nonNull;
    }

    /**
     * Returns Unit so it can be passed as a Kotlin Function1 to shareECodeTemplate.
     */
    private Unit shareToLine(String message) {
        shareViaUriIntent(message, "https://line.me/R/msg/text/?");
        return Unit.INSTANCE;
    }

    /**
     * The first call creates the adapter over the current lists. Later calls re-parse the stored
     * user info and give it to the adapter along with the lists, so a login change shows on the
     * next refresh.
     */
    private void refreshMainList() {
        if (mainAdapter == null) {
            MainAdapter adapter = mainAdapter = new MainAdapter(this, folders, documents, this, headerAdapter);
            recyclerView.setAdapter(adapter);
        } else {
            // The parse result may be null, and that null is stored in userModel and passed to the
            // adapter as it is.
            UserModel model = userModel = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
            mainAdapter.setUserModel(model);
            mainAdapter.setData(documents, folders);
        }
    }

    /**
     * The view argument comes from the dialog callback signature and is not used; only the paper
     * id matters.
     */
    private void onResumePadClicked(String paperId, View view) {
        openPaper(paperId);
    }

    /**
     * Always builds a new adapter, unlike refreshMainList. Display-mode changes and
     * refreshGridLayout use it so the new adapter is built under the current setting.
     */
    private void resetMainAdapter() {
        MainAdapter adapter = mainAdapter = new MainAdapter(this, folders, documents, this, headerAdapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Documents that carry a PDF entity open through the writing-pad router chosen by document id.
     * Every other document opens DocumentListActivity with its id and name as extras.
     */
    private void openDocument(Document document) {
        String documentId = document.getDocId();
        if (document.getPdfEntity() != null) {
            WritingPadLauncher.RouterHolder.selectRouter(documentId).openDocument(this, document);
            return;
        }
        Intent intent = new Intent(this, DocumentListActivity.class);
        intent.putExtra(AppConstants.folderPathKey, documentId);
        intent.putExtra(AppConstants.folderNameKey, document.getDocName());
        startActivity(intent);
    }

    /**
     * Every click listener here uses a 300 ms debounce. The scroll listener further down shrinks
     * and restores the camera button while the list scrolls.
     */
    private void bindClickListeners() {
        ViewExtensionsKt.setDebouncedClickListener(binding.btnCreate, 300L, view -> onCreateFolderClicked(view));
        ViewExtensionsKt.setDebouncedClickListener(binding.ivAvatar, 300L, view -> openPersonalCenter(view));
        ViewExtensionsKt.setDebouncedClickListener(binding.gotoCamera, 300L, view -> onScanButtonClicked(view));
        ViewExtensionsKt.setDebouncedClickListener(binding.openWritingPad, 300L, view -> onNewWritingPadClicked(view));
        ViewExtensionsKt.setDebouncedClickListener(binding.btnManage, 300L, view -> onManageClicked(view));
        ViewExtensionsKt.setDebouncedClickListener(binding.btnCreate, 300L, view -> onAddFolderClicked(view));
        ViewExtensionsKt.setDebouncedClickListener(binding.btnTimeMachine, 300L, view -> onRecentTapped(view));
        ViewExtensionsKt.setDebouncedClickListener(binding.includeSearchBar.settingIcon, 300L, view -> onListSettingClicked(view));
        ViewExtensionsKt.setDebouncedClickListener(binding.includeSearchBar.searchEditText, 300L, view -> onSearchTapped(view));
        ViewExtensionsKt.setDebouncedClickListener(binding.btnSyncFailed, 300L, view -> onSyncFailedTapped(view));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // hideInProgress blocks a new scale animation until the running one ends.
            // scrollTopShown records that the button was restored after the list became
            // unscrollable, so that restore runs once.
            private boolean hideInProgress = false;
            private boolean scrollTopShown = false;

            // A scale request that arrives while another is running is dropped, not queued. For
            // example, a quick reverse scroll during a shrink leaves the button at 0.67 until the
            // next onScrolled call.
            private void animateFab(View view, Float scale) {
                if (!hideInProgress) {
                    hideInProgress = true;
                    ViewExtensionsKt.animateScaleThen(view, scale, 300L, () -> onBannerEndAfter());
                }
            }

            private Unit onBannerEndAfter() {
                hideInProgress = false;
                return Unit.INSTANCE;
            }

            private Unit onBannerDone() {
                scrollTopShown = true;
                return Unit.INSTANCE;
            }

            private void onBannerEndFlag(View view) {
                if (!scrollTopShown) {
                    ViewExtensionsKt.animateScaleThen(view, 1.0F, 300L, () -> onBannerDone());
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                Logger.debug("on Scrolled");
                // canScroll is false when the content fits on screen. Then the button goes back to
                // full size once. Otherwise scrolling with dy > 0 shrinks it to 0.67 and any other
                // dy scales it back to 1.0.
                boolean canScroll = view.canScrollVertically(-1) || view.canScrollVertically(1);
                if (!canScroll) {
                    onBannerEndFlag(MainActivity.this.binding.gotoCamera);
                } else if (dy > 0) {
                    animateFab(MainActivity.this.binding.gotoCamera, 0.67F);
                } else {
                    animateFab(MainActivity.this.binding.gotoCamera, 1.0F);
                }
            }
        });
    }

    /**
     * Hides the loading view, rebuilds selectedPaths from the prepared URIs in order, then starts
     * the multi-image import.
     */
    private void onImagesPicked(Uri[] uris) throws Exception {
        dismissLoading();
        selectedPaths = new ArrayList<>();
        for (Uri uri : uris) {
            selectedPaths.add(uri.getPath());
        }
        importSelectedImages();
    }

    /**
     * Same pattern as shareToLine, with a different URI prefix for shareViaUriIntent.
     */
    private Unit shareToWhatsApp(String message) {
        shareViaUriIntent(message, "whatsapp://send?text=");
        return Unit.INSTANCE;
    }

    private void shareToApp(String message, String packageName, String activityName, boolean stripScheme) {
        if (!com.blankj.utilcode.util.AppUtils.isAppInstalled(packageName)) {
            showToast2(getString(R.string.TipAppNotInstalled));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.putExtra(Intent.EXTRA_TEXT,
                stripScheme ? message.replace("https://", "").replace("http://", "") : message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (IntentUtils.isIntentAvailable(intent)) {
            startActivity(Intent.createChooser(intent, getString(R.string.ShareToFriends)));
        } else {
            showToast2(getString(R.string.ShareFailed));
        }
    }

    /**
     * This may be called off the main thread by the download, so the UI work is posted with
     * runOnUiThread. It returns null as the result of the Kotlin error callback.
     */
    private Unit onDownloadError(Throwable t) {
        t.printStackTrace();
        Logger.error("DownLoadError", t.getMessage(), t);
        runOnUiThread(() -> {
            dismissLoading();
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
        });
        return null;
    }

    /**
     * If DocumentStore already holds data, the lists reload at once. Otherwise the database is
     * loaded first and the reload runs in its completion callback.
     */
    private void loadFoldersThenRefresh() {
        if (DocumentStore.getInstance().isDataReady()) {
            reloadFolderData();
        } else {
            DocumentStore.getInstance().loadDatabase(true, folder -> refreshAfterLoad(folder));
        }
    }

    /**
     * Called when the resume-writing-pad prompt is declined. It overwrites the stored unsaved
     * paper id so that paper is not offered again.
     */
    private void clearWritingPadDraft(View view) {
        PenPreferences.savePapersIdNotSaved(this, "");
    }

    /**
     * URL-encodes the message as UTF-8 and appends it to the given prefix, then fires ACTION_VIEW.
     * For example "a b&c" becomes "a+b%26c". If no app resolves the intent, a not-installed toast
     * is shown.
     */
    private void shareViaUriIntent(String message, String uriPrefix) {
        try {
            Uri uri = Uri.parse(uriPrefix + URLEncoder.encode(message, kotlin.text.Charsets.UTF_8.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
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
     * Logged-in users go straight to the game with -1; everyone else is sent to the sign-in guide.
     */
    private void openWordGame() {
        if (isLoggedIn()) {
            wordGameStarted = Boolean.TRUE;
            WordGameActivity.startWordGame(this, -1);
        } else {
            LoginActivity.launchSignGuide(this);
        }
    }

    /**
     * Error handler for the multi-image Rx chain. It hides the loading view without showing a
     * toast.
     */
    private void onImportError(Throwable t) throws Exception {
        t.printStackTrace();
        dismissLoading();
    }

    /**
     * Shares the text through shareToApp with an explicit package and activity, keeping URL
     * schemes in the text.
     */
    private Unit shareToQq(String message) {
        shareToApp(message, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", false);
        return Unit.INSTANCE;
    }

    /**
     * Stores the main-ad show time before the dialog opens, which restarts maybeShowMainAd's
     * interval. The ad dialog is only shown when none of the user-notice or upgrade tags is
     * present, and an empty image URL shows nothing.
     */
    private void showAdvanceDialog(String imageUrl) {
        if (isAdShowing()) {
            return;
        }
        if (StringUtils.isEmpty(imageUrl)) {
            return;
        }
        PreferManager.getInstance(this).setIndexAdTime(System.currentTimeMillis());
        FragmentExtensionsKt.showDialogIfNoneTagged(getSupportFragmentManager(),
                Arrays.asList(new String[]{"TAG:User Notice Dialog", "TAG:Upgrade Dialog"}), "TAG:Advance Dialog",
                () -> showHomeAdvanceDialog(imageUrl));
    }

    /**
     * Computes the horizontal centre of cell number order in a row of pieceCount equal cells. With
     * pieceCount 5: order 3 gives (3*2-1)/10 = 0.5, order 0 is treated as 1 and gives 0.1, and
     * order 5 has remainder 0, uses 5, and gives 0.9.
     */
    private void adjustPuzzleTip(int order, int pieceCount) {
        androidx.constraintlayout.widget.ConstraintSet set = new androidx.constraintlayout.widget.ConstraintSet();
        set.clone(binding.clPuzzleTip);
        // Order 0 is mapped to 1 before the modulo. Orders past the row wrap around, so with 5
        // pieces order 7 lands in cell 2.
        int remainder = (order == 0 ? 1 : order) % pieceCount;
        float bias = ((remainder == 0 ? pieceCount : remainder) * 2 - 1) / (pieceCount * 2.0F);
        // Each view gets its own bias, because the same centre point needs a different constraint
        // bias for a different width. See computePuzzleOffset.
        set.setHorizontalBias(R.id.iv_puzzle_trangle, computePuzzleOffset(bias, binding.ivPuzzleTrangle.getWidth()));
        set.setHorizontalBias(R.id.tv_puzzle_tip, computePuzzleOffset(bias, binding.tvPuzzleTip.getWidth()));
        set.applyTo(binding.clPuzzleTip);
    }

    /**
     * Runs only when both lists are empty. Visibility follows the AppConfig flag. The tip then
     * bounces 8 dp up and down every 350 ms without end until cancelScanTip cancels it, and the
     * cancel listener hides it.
     */
    private void showScanTip() {
        Logger.debug("begin show scan tip");
        if (folders.isEmpty() && documents.isEmpty()) {
            androidx.core.view.ViewKt.setVisible(binding.llScanTip, AppConfig.isNeedShowScanTip());
            if (AppConfig.isNeedShowScanTip()) {
                (scanTipAnimator = ObjectAnimator.ofFloat(binding.llScanTip, "translationY",
                        new float[]{0.0F, GlobalExtensionsKt.dpToPx(Integer.valueOf(8), this)})).setAutoCancel(true);
                scanTipAnimator.setDuration(350L);
                scanTipAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scanTipAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scanTipAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                        MainActivity.this.binding.llScanTip.setVisibility(View.GONE);
                    }
                });
                scanTipAnimator.start();
            }
        }
    }

    private void dismissNotice(View view) {
        binding.includeNotice.getRoot().setVisibility(View.GONE);
    }

    /**
     * The dialog tag keeps a second error dialog from opening while one is already showing.
     */
    private void showECodeError(Resource.Error error, int code) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "ECode generate failed",
                () -> createECodeErrorDialog(code, error));
    }

    /**
     * Off Wi-Fi, a worker thread waits 100 ms and then asks before downloading over the mobile
     * network. On Wi-Fi the download starts directly. Returns null as the Kotlin callback result.
     */
    private Unit startWordModelDownload() {
        if (!NetworkUtils.isWifiConnected(this)) {
            new Thread(() -> waitAndShowWordDownload()).start();
        } else {
            downloadWordModel();
        }
        return null;
    }

    /**
     * Order matters: preferManager and userPresenter exist before the ad load, and headerAdapter
     * is created before bindClickListeners and any refreshMainList call. On the very first app
     * open only the flag is cleared and no index ad is requested.
     */
    private void initViews() {
        preferManager = PreferManager.getInstance(EApp.getInstance());
        userPresenter = new UserPresenter(this);
        ImageUtils.loadAvatar(this, (userModel = SimpleUserManager.getOrCreate(this).getCurrentUser()).getHeadimg_url(),
                binding.ivAvatar);
        if (PreferManager.getInstance(this).isFirstOpenApp()) {
            PreferManager.getInstance(this).setFirstOpenApp(false);
        } else if (AppConfig.isShownUserProtocol()) {
            userPresenter.loadIndexAd(this);
        }
        getCommonViewModel().getEnabledFlag().observe(this, show -> updateLoginBanner(show));
        // The search field cannot take focus, so a tap reaches the debounced click listener and
        // opens the search page instead of the keyboard.
        binding.includeSearchBar.searchEditText.setFocusable(false);
        binding.includeSearchBar.searchEditText.setFocusableInTouchMode(false);
        headerAdapter = new SwipeMenuAdapter(this);
        bindClickListeners();
    }

    /**
     * limit is true when there are at least 10 documents and the VIP prompt applies, and the
     * FilterResult receives its negation. For example, 12 documents with the prompt due pass false
     * along with a tip formatted with 10.
     */
    private FilterResult createDocLimitTip() {
        List<Document> list = documents;
        boolean limit = list != null && list.size() >= 10 && shouldShowVipPrompt();
        String tip = String.format(getLocalizedString(R.string.TipUnclassDocLimit), Integer.valueOf(10));
        return new FilterResult(tip, !limit, 3);
    }

    private Unit shareToDingTalk(String message) {
        shareToApp(message, "com.alibaba.android.rimet", "com.alibaba.android.rimet.biz.BokuiActivity", true);
        return Unit.INSTANCE;
    }

    /**
     * A null list counts as empty, and the empty image shows only when both lists are empty.
     */
    private void updateEmptyView() {
        boolean isEmptyFolder = folders == null || folders.isEmpty();
        boolean isEmptyDocument = documents == null || documents.isEmpty();
        if (isEmptyFolder && isEmptyDocument) {
            binding.ivEmpty.setVisibility(View.VISIBLE);
        } else {
            binding.ivEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * needDownload opens a confirm dialog whose action starts the model download. Otherwise image
     * processing opens in mode 22 unless the word game was started.
     */
    private Unit onWordScanSelected(Boolean needDownload) {
        if (needDownload) {
            wordScannerViewModel.showCancelDialog(this, getSupportFragmentManager(),
                    getString(R.string.TipWordScanDownModel), () -> startWordModelDownload());
        } else if (!wordGameStarted) {
            ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", null, null, -1, 22);
        }
        return null;
    }

    private androidx.fragment.app.DialogFragment createListSettingSheet() {
        return ListSettingBottomSheet.show(this, getSupportFragmentManager());
    }

    private Unit retryWordModel() {
        downloadWordModel();
        return null;
    }

    /**
     * This method only ever shows the button. Callers that need it hidden, such as resetSyncUi,
     * hide it first.
     */
    private void showSyncFailedIfNeeded() {
        if (!DatabaseManager.getInstance(this).getUnsyncedPapers().isEmpty()) {
            binding.btnSyncFailed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each level of the version payload is null-checked, and both a version name and a URL are
     * required. The dialog also needs the installed version name to resolve and no user-notice
     * dialog on screen. desc and device may be null.
     */
    private void showUpgradeIfNeeded(NewVersion version) {
        if (version == null) {
            return;
        }
        if (!AppConfig.isShownUserProtocol()) {
            return;
        }
        NewVersion.DataBean data = version.getData();
        if (data == null) {
            return;
        }
        NewVersion.DataBean.LastVersionBean lastVersion = data.getLastVersion();
        if (lastVersion == null) {
            return;
        }
        String versionName = lastVersion.getVersion();
        String desc = lastVersion.getDesc();
        String device = lastVersion.getDevice();
        String url = lastVersion.getUrl();
        if (versionName != null && url != null) {
            if (SystemUtils.getAppVersionName(this, getPackageName()) == null) {
                return;
            }
            ISettingRepository.VersionInfo info = new ISettingRepository.VersionInfo(versionName, desc, device, url);
            if (isAdShowing()) {
                return;
            }
            FragmentExtensionsKt.showDialogIfNoneTagged(getSupportFragmentManager(),
                    Collections.singletonList("TAG:User Notice Dialog"), "TAG:Upgrade Dialog",
                    () -> showUpgradeDialog(info));
        }
    }

    /**
     * The loading view is shown first, and every branch that starts no async work dismisses it.
     * Single images go to handleSingleImageIntent. PDFs from SEND or VIEW go to the lazy resolver.
     * Every other action, including SEND_MULTIPLE and non-PDF VIEW, goes to handleSharedStreams.
     */
    private Unit handleSharedIntent(String action, String type, Intent intent) {
        showLoadingIndefinitely();
        if (Intent.ACTION_SEND.equals(action)) {
            if (type.startsWith("image/")) {
                handleSingleImageIntent(intent);
            } else if (type.startsWith("application/pdf")) {
                dismissLoading();
                pdfImportResolver.getValue().resolveImport(intent,
                        (inserted, firstPage) -> openFirstUnpinnedDoc(inserted, firstPage));
            } else {
                dismissLoading();
            }
        } else if (Intent.ACTION_VIEW.equals(action) && type.startsWith("application/pdf")) {
            dismissLoading();
            pdfImportResolver.getValue().resolveImport(intent,
                    (inserted, firstPage) -> openFirstUnpinnedDocPdf(inserted, firstPage));
        } else {
            handleSharedStreams(intent);
        }
        return Unit.INSTANCE;
    }

    /**
     * A notice of type -1 hides the banner and removes its click listener. Any other type shows
     * the text; a tap runs the notice's action, and the close icon only hides the banner.
     */
    private void showNotice(NoticeManager.Notice notice) {
        View container = binding.includeNotice.getRoot();
        Logger.debug("receive notice:" + notice.getType());
        if (notice.getType() == -1) {
            container.setVisibility(View.GONE);
            container.setOnClickListener(null);
            return;
        }
        container.setVisibility(View.VISIBLE);
        binding.includeNotice.noticeText.setText(notice.getNotice());
        ViewExtensionsKt.setDebouncedClickListener(container, 300L, view -> onNoticeAction(notice, view));
        ViewExtensionsKt.setDebouncedClickListener(binding.includeNotice.closeIcon, 300L, view -> dismissNotice(view));
    }

    /**
     * The steps run in order: stop the rotation, hide both sync views, then show the failed button
     * again if the database still has unsynced papers.
     */
    private void resetSyncUi() {
        cancelRotation();
        binding.gSyncState.setVisibility(View.GONE);
        binding.btnSyncFailed.setVisibility(View.GONE);
        showSyncFailedIfNeeded();
    }

    /**
     * A missing or failed thumbnail becomes an empty byte array, so thumbData is never null. The
     * transaction string is the current time in milliseconds.
     */
    private void shareToWeChatMiniProgram(ECode ecode) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // 兼容低版本的网页链接
        miniProgramObj.webpageUrl = ecode.getUrl();
        // 小程序原始id
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
        // 小程序页面路径
        miniProgramObj.path = ecode.getMiniUrl();
        // 正式版:0，测试版:1，体验版:2
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = getString(R.string.TipShareDoc);
        Bitmap bmp = loadThumbnail();
        if (bmp != null) {
            // 128 is the limit passed to ImageUtils.compressToBytes, which may return null; that
            // case is covered by the empty-array fallback below.
            byte[] thumbnail = ImageUtils.compressToBytes(bmp, 128);
            msg.thumbData = thumbnail == null ? new byte[0] : thumbnail;
        } else {
            msg.thumbData = new byte[0];
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = "" + System.currentTimeMillis();
        req.message = msg;
        // 分享到好友会话
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Error code 50002 maps to the sync-failed text, and every other code maps to the generic
     * error text.
     */
    private String errorMessageFor(Integer errCode) {
        if (errCode.intValue() == 50002) {
            return getString(R.string.SyncFailed);
        }
        return getString(R.string.TipSomethingWrong);
    }

    /**
     * Unlike resetSyncUi, this also cancels any view animation on the sync icon. It leaves the
     * failed button as it is before rechecking unsynced papers.
     */
    private void stopSyncAnimation() {
        cancelRotation();
        binding.gSyncState.setVisibility(View.GONE);
        Animation syncAnimation = binding.ivSyncProcessing.getAnimation();
        if (syncAnimation != null) {
            syncAnimation.cancel();
        }
        showSyncFailedIfNeeded();
    }

    /**
     * Wraps the single URI in an array and passes it to ImageUtils.prepareUris on the io
     * scheduler. validateSharedUris then checks slot 0 of that same array.
     */
    private Uri[] toUriArray(Uri uri) throws Exception {
        Uri[] uris = {uri};
        ImageUtils.prepareUris(this, uris);
        return uris;
    }

    /**
     * The user model argument is ignored; any user change rescans the notice state.
     */
    private void refreshNotices(UserModel model) {
        noticeManager.scanState(this);
    }

    /**
     * Starts the rotation, shows the progress group with "1%" and hides the failed button.
     */
    private void showSyncProgress() {
        startSyncRotation();
        binding.tvSyncProgress.setText("1%");
        binding.gSyncState.setVisibility(View.VISIBLE);
        binding.btnSyncFailed.setVisibility(View.GONE);
    }

    /**
     * Tracks the source label, deletes the folder through DocumentStore, then starts a non-manual
     * sync.
     */
    private void deleteFolder(String source, Folder folder, View view) {
        TdUtils.trackEventWithLabel("Folder_Delete", source);
        DocumentStore.getInstance().deleteFolder(folder, -1);
        startSync(false);
    }

    /**
     * Runs only on a first install and only when documents is null or holds exactly one entry. For
     * example, 0 or 2 documents return early and 1 shows the tip. The animation rules match
     * showScanTip.
     */
    private void showWritingPadTip() {
        if (!AppVersionUtils.isFirstInstall()) {
            return;
        }
        List<Document> list = documents;
        if (list != null && list.size() != 1) {
            return;
        }
        Logger.debug("begin show WritingPad tip");
        androidx.core.view.ViewKt.setVisible(binding.llWritingPadTip, AppConfig.isNeedShowWritingPadTip());
        if (AppConfig.isNeedShowWritingPadTip()) {
            (writingPadTipAnimator = ObjectAnimator.ofFloat(binding.llWritingPadTip, "translationY",
                    new float[]{0.0F, GlobalExtensionsKt.dpToPx(Integer.valueOf(8), this)})).setAutoCancel(true);
            writingPadTipAnimator.setDuration(350L);
            writingPadTipAnimator.setRepeatCount(ValueAnimator.INFINITE);
            writingPadTipAnimator.setRepeatMode(ValueAnimator.REVERSE);
            writingPadTipAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    MainActivity.this.binding.llWritingPadTip.setVisibility(View.GONE);
                }
            });
            writingPadTipAnimator.start();
        }
    }

    /**
     * Unlike validateUrisNonEmpty, this hides the loading view itself, because the single-image
     * subscribe in handleSingleImageIntent has no completion handler to do it.
     */
    private boolean validateSharedUris(Uri[] uris) throws Exception {
        if (uris[0] == null) {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
            dismissLoading();
            return false;
        }
        return true;
    }

    /**
     * Replaces both lists, refreshes the adapter and stops the scan tip. Unlike onLocalDataLoaded,
     * it does not update the empty view.
     */
    private void onDataLoaded(List fetchedFolders, List fetchedDocuments) {
        folders = fetchedFolders;
        documents = fetchedDocuments;
        refreshMainList();
        cancelScanTipIfNeeded();
    }

    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Passes the pair's two strings to detectECode with false as the third argument, and returns
     * TRUE to the resolve callback.
     */
    private Boolean saveUserSetting(Pair pair) {
        getEcodeViewModel().detectECode((String) pair.getFirst(), (String) pair.getSecond(), false);
        return Boolean.TRUE;
    }

    /**
     * handleOpenAdIntent reads this extra in onCreate.
     */
    public static void launchWithAd(Context context, boolean openAd) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("DataKey:openAd", openAd);
        context.startActivity(intent);
    }

    /**
     * Stores the single prepared path and starts the single-image import.
     */
    private void onSingleImagePicked(Uri[] uris) throws Exception {
        (selectedPaths = new ArrayList<>()).add(uris[0].getPath());
        importSingleImage();
    }

    /**
     * Records the side-ad time when the dialog is created. A tap on the ad runs onAdClicked.
     */
    private androidx.fragment.app.DialogFragment showHomeAdvanceDialog(String imageUrl) {
        PreferManager.getInstance(this).setIndexSizeAdTime(System.currentTimeMillis());
        return HomeAdvanceDialog.create(this, getSupportFragmentManager(), imageUrl, view -> onAdClicked(view));
    }

    /**
     * A running animator is left alone. Otherwise it is built once, turning from 0 to 359 degrees
     * every 1000 ms with a linear interpolator and no end, and then started.
     */
    private void startSyncRotation() {
        ObjectAnimator animator = rotateAnimator;
        if (animator == null || !animator.isRunning()) {
            if (rotateAnimator == null) {
                (rotateAnimator = ObjectAnimator.ofFloat(binding.ivSyncProcessing, "rotation",
                        new float[]{0.0F, 359.0F})).setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setDuration(1000L);
            }
            rotateAnimator.start();
        }
    }

    /**
     * Runs on the worker thread created in startWordModelDownload. It sleeps 100 ms, then shows
     * the network-warning dialog whose action retries the download.
     */
    private void waitAndShowWordDownload() {
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        wordScannerViewModel.showCancelDialog(this, getSupportFragmentManager(),
                getString(R.string.TipWordScanDownModelNetwork), () -> onRetryClicked());
    }

    private void onSingleImageError(Throwable t) throws Exception {
        showToast2(getLocalizedString(R.string.TipSomethingWrong));
        dismissLoading();
    }

    /**
     * Reads the ad model that updateAdCache stored and opens its main ad, if there is one.
     */
    private void onAdClicked(View view) {
        IndexAdModel adModel = PreferManager.getInstance(this).getIndexAdInfo();
        if (adModel != null && adModel.getMain() != null) {
            openAdUrl(adModel.getMain().getOpen_mode(), adModel.getMain().getUrl(), adModel.getMain().getId());
        }
    }

    /**
     * Uses currentDocument's id, so currentDocument must still be set when the error arrives.
     * errorMessageFor supplies the text for codes that ContextExtensionsKt.getErrorMessage passes
     * back.
     */
    private androidx.fragment.app.DialogFragment createECodeErrorDialog(int code, Resource.Error error) {
        return ECodeGenerateErrorDialog.INSTANCE.create(this, getSupportFragmentManager(), currentDocument.getDocId(),
                ContextExtensionsKt.getErrorMessage(this, code, error.getException(),
                        errCode -> errorMessageFor(errCode)));
    }

    /**
     * Does nothing while a sync runs. Otherwise it takes one request and clears the shared state
     * to Error(0, null). A request with a null callback is dropped without syncing. Anonymous
     * users get onFailure and isSyncing stays false. Other users set isSyncing before the
     * one-argument startSync runs, so later calls return at once until progress, state or a
     * language change clears it.
     */
    private void processSyncQueue() {
        if (!AppConstants.isSyncing) {
            Queue<SyncRequest> queue = syncQueue;
            if (queue != null && !queue.isEmpty()) {
                SyncRequest request = syncQueue.poll();
                getCommonViewModel().setState(new UiResult.Error(0, null));
                if ((syncCallback = request.callback) != null) {
                    if (SimpleUserManager.getOrCreate(this).isAnonymous()) {
                        // 匿名用户不需要同步，手动停止刷新
                        syncCallback.onFailure();
                        binding.srlRefreshContainer.finishRefresh();
                    } else {
                        AppConstants.isSyncing = true;
                        startSync(request.isManual);
                        binding.srlRefreshContainer.finishRefresh();
                        Log.d("[SyncAction]", "onRefresh()");
                    }
                }
            }
        }
    }

    /**
     * Clears the stored user info and login flag and opens the login screen. After 5000 ms it
     * clears isHandlingLoginExpired, which onTokenExpired set, so a later expiry is handled again.
     */
    private void onLoginExpired() {
        showErrorToast(getLocalizedString(R.string.TipLoginExpired));
        PreferManager.getInstance(this).setUserInfo("");
        AppConfig.setLogin(false);
        userModel = null;
        startActivity(new Intent(this, LoginActivity.class));
        mainHandler.postDelayed(() -> AppConstants.isHandlingLoginExpired = false, 5000L);
    }

    /**
     * When the import produced pages, opens the first document whose stick value is not 1. For
     * example, [pinned A, B, C] opens B. The inserted id is not used, and the FALSE return goes
     * back to the resolver.
     */
    private Boolean openFirstUnpinnedDoc(Long inserted, Integer pageCount) {
        if (pageCount.intValue() > 0) {
            for (Document doc : documents) {
                if (doc.getStick() == 1) {
                    continue;
                }
                openDocument(doc);
                break;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * This activity is the dialog listener, so the Copy action arrives in onAction, which copies
     * the controller's content.
     */
    private CloudDialog buildECodeDialog(ECode ecode) {
        return new ElfinCustomDialog.Builder(this, getSupportFragmentManager())
                .setActionText(getString(R.string.Copy))
                .setTitle(getString(R.string.GenerateEWordSuccess))
                .setContent(ecode.getTemplate())
                .setListener(this)
                .build();
    }

    private void showECodeDialog(ECode ecode) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "ECode", () -> buildECodeDialog(ecode));
    }

    /**
     * Turns a centre position into a ConstraintSet bias, the left gap divided by the total free
     * space, clamped to the range 0 to 1. With a parent 1000 wide and a view 200 wide: bias 0.5
     * gives 400/800 = 0.5, bias 0.05 gives a left of -50 and returns 0, and bias 0.9 gives a right
     * of 0 and returns 800/800 = 1.
     */
    private float computePuzzleOffset(float bias, int viewWidth) {
        float parentWidth = binding.clPuzzleTip.getWidth();
        float halfWidth = viewWidth / 2.0F;
        float left = parentWidth * bias - halfWidth;
        float right = parentWidth * (1.0F - bias) - halfWidth;
        if (left < 0.0F) {
            return 0.0F;
        }
        if (right < 0.0F) {
            return 1.0F;
        }
        return left / (right + left);
    }

    /**
     * Opens image processing in the root folder with the given scan mode after tracking the event.
     * Returns null as the Kotlin callback result.
     */
    private Unit startScanner(int mode) {
        TdUtils.trackEventId("Folder_Scan");
        ImagesProcessActivity.startImagesProcessWithEffect(this, 0, "Id:RootFolder", null, null, mode);
        return null;
    }

    /**
     * Fills the template's %s slots in order: document name, URL, then the extraction code when
     * there is one. For example "%s at %s code %s" with Notes, u and 1234 gives "Notes at u code
     * 1234". quoteReplacement keeps $ and \ in names literal. With no current document nothing is
     * shared.
     */
    private void shareECodeTemplate(ECode ecode, kotlin.jvm.functions.Function1<String, Unit> shareAction) {
        Document document = currentDocument;
        if (document == null) {
            return;
        }
        String docName = document.getDocName();
        String name = docName == null ? "" : docName;
        String text = ecode.getUrlTemplate().replaceFirst("%s", Matcher.quoteReplacement(name))
                .replaceFirst("%s", Matcher.quoteReplacement(ecode.getUrl()));
        shareAction.invoke(ecode.getExtractionCode() != null
                ? text.replaceFirst("%s", Matcher.quoteReplacement(ecode.getExtractionCode())) : text);
    }

    /**
     * Cancelling and nulling the animator means the next startSyncRotation builds a new one.
     */
    private void cancelRotation() {
        ObjectAnimator animator = rotateAnimator;
        if (animator != null) {
            animator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * Re-parses the stored user info. With no user, the login tip is shown and the refresh spinner
     * stops; otherwise syncFromServer runs.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        if ((userModel = GsonUtils.parseSafely(PreferManager.getInstance(this).getUserInfo(), UserModel.class)) == null) {
            showLoginTipIfLoggedOut();
            binding.srlRefreshContainer.finishRefresh();
        } else {
            syncFromServer();
        }
    }

    /**
     * Same behaviour as openFirstUnpinnedDoc; used for PDFs opened with ACTION_VIEW.
     */
    private Boolean openFirstUnpinnedDocPdf(Long inserted, Integer pageCount) {
        if (pageCount.intValue() > 0) {
            for (Document doc : documents) {
                if (doc.getStick() == 1) {
                    continue;
                }
                openDocument(doc);
                break;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Only acts while the animator exists. It clears the AppConfig flag so the tip is not shown
     * again, and cancelling fires the listener that hides the tip.
     */
    private void cancelScanTip() {
        if (scanTipAnimator != null) {
            AppConfig.setNeedShowScanTip(false);
            scanTipAnimator.cancel();
            scanTipAnimator = null;
        }
    }

    /**
     * Returns null as the Kotlin callback result after the camera toast.
     */
    private Unit showCameraUnavailable() {
        showToast2(getString(R.string.TipCannotUseCamera));
        return null;
    }

    /**
     * Same rules as cancelScanTip, for the writing-pad tip.
     */
    private void cancelWritingPadTip() {
        if (writingPadTipAnimator != null) {
            AppConfig.setNeedShowWritingPadTip(false);
            writingPadTipAnimator.cancel();
            writingPadTipAnimator = null;
        }
    }

    private void onCreateFolderClicked(View view) {
        createFolder();
    }

    /**
     * Called on the SYNC_COMPLETE bus event; the event payload is ignored.
     */
    private void onSyncEvent(Object event) {
        resetSyncUi();
    }

    /**
     * Request code 820 is shared with search. onActivityResult opens the writing pad with the
     * returned id when the result is RESULT_OK.
     */
    private void openRecent() {
        TdUtils.trackEventId("Main_Recent");
        RecentActivity.start(this, 820);
    }

    /**
     * If the new or the cached model is missing, the new one is stored and all three show times
     * are zeroed, so every ad becomes due. A missing boot or main ad zeroes only its own time.
     * Otherwise each ad's show time is zeroed when the cached id is non-empty and differs; for
     * example, a main id changing from a to b lets the new main ad show regardless of its
     * interval.
     */
    private void updateAdCache(IndexAdModel adInfo) {
        IndexAdModel oldAd = PreferManager.getInstance(this).getIndexAdInfo();
        if (adInfo == null || oldAd == null) {
            PreferManager.getInstance(this).setIndexAdInFo(adInfo);
            PreferManager.getInstance(this).setIndexAdTime(0L);
            PreferManager.getInstance(this).setIndexSizeAdTime(0L);
            PreferManager.getInstance(this).setSplashAdTime(0L);
            LogUtils.debug("----", "one");
            return;
        }
        if (adInfo.getBoot() == null) {
            PreferManager.getInstance(this).setIndexAdInFo(adInfo);
            PreferManager.getInstance(this).setSplashAdTime(0L);
            return;
        }
        if (adInfo.getMain() == null) {
            PreferManager.getInstance(this).setIndexAdInFo(adInfo);
            PreferManager.getInstance(this).setIndexAdTime(0L);
            LogUtils.debug("----", "two");
            return;
        }
        // 启动页广告
        if (adInfo.getBoot() != null) {
            String newId = adInfo.getBoot().getId();
            if (oldAd.getBoot() != null) {
                String oldId = oldAd.getBoot().getId();
                if (!StringUtils.isEmpty(oldId) && !oldId.equals(newId)) {
                    PreferManager.getInstance(this).setSplashAdTime(0L);
                }
            }
        }
        // 首页广告
        if (adInfo.getMain() != null) {
            String newId = adInfo.getMain().getId();
            if (oldAd.getMain() != null) {
                String oldId = oldAd.getMain().getId();
                if (!StringUtils.isEmpty(oldId) && !oldId.equals(newId)) {
                    PreferManager.getInstance(this).setIndexAdTime(0L);
                }
            }
        }
        // 首页侧面广告
        if (adInfo.getSide() != null) {
            String newId = adInfo.getSide().getId();
            if (oldAd.getSide() != null) {
                String oldId = oldAd.getSide().getId();
                if (!StringUtils.isEmpty(oldId) && !oldId.equals(newId)) {
                    PreferManager.getInstance(this).setIndexSizeAdTime(0L);
                }
            }
        }
        // The new model is stored only after the id comparisons, because they read the cached
        // model.
        PreferManager.getInstance(this).setIndexAdInFo(adInfo);
    }

    /**
     * Callback for the database load in checkWritingPadDraft; it runs the draft check again once
     * the data exists.
     */
    private void checkDraftAfterLoad(Folder folder) {
        checkWritingPadDraft();
    }

    private void openSyncFailed() {
        SyncFailedManagerActivity.start(this);
    }

    /**
     * Asks for the camera permission. A grant opens the scanner in the given mode, and a denial
     * shows the camera toast.
     */
    private void requestCameraPermission(int mode) {
        PermissionTools.requestWithCallbacks(this, new String[]{"android.permission.CAMERA"},
                () -> openScannerPage(mode), () -> showCameraError());
    }

    private void openPersonalCenter(View view) {
        PersonalCenterActivity.start(this);
    }

    /**
     * Called by the user observer wrapper; it stores the model and loads its avatar.
     */
    private Unit onUserInfoLoaded(UserModel model) {
        userModel = model;
        ImageUtils.loadGeneralImage(this, model.getHeadimg_url(), binding.ivAvatar);
        return Unit.INSTANCE;
    }

    /**
     * eCodeViewModel and syncManagerViewModel are used here, so onCreate must create them before
     * calling this. The observers cover the tool box, document and puzzle bus events, notices,
     * list events, user changes, sync state, shared settings, e-code loading and e-code results,
     * and the sync progress, error and complete events.
     */
    private void bindViewModels() {
        toolBoxViewModel = new ViewModelProvider(this, new ToolBoxViewModelFactory(true)).get(ToolBoxViewModel.class);
        ToolBoxSubscriber.bind(this, toolBoxViewModel, this);
        LiveDataBus.observe(EventNames.OPEN_DOCUMENT, this, new EventObserver<String>() {
            @Override
            public void onEvent(String docId) {
                // The id is looked up in DocumentStore's in-memory document map before opening.
                Document document = (Document) DocumentStore.getInstance().getDocumentMap().get(docId);
                MainActivity.this.openDocument(document);
            }
        });
        LiveDataBus.observe(EventNames.OPEN_PUZZLE_PIC, this, new EventObserver<String>() {
            @Override
            public void onEvent(String s) {
                // A negative order opens the word game. Otherwise the tip is positioned over that
                // puzzle cell and bounced for 5000 ms, then hidden when the animation ends.
                int orderIndex = MainActivity.this.toolBoxViewModel.getPuzzleOrder();
                if (orderIndex < 0) {
                    MainActivity.this.openWordGame();
                } else {
                    MainActivity.this.toolBoxViewModel.markPuzzleTipShown();
                    MainActivity.this.binding.clPuzzleTip.setVisibility(View.VISIBLE);
                    // Order 10 is moved to 9. For example, on a tablet with 10 pieces, order 10
                    // becomes 9 and sits at bias 17/20 = 0.85.
                    int finalOrder = orderIndex == 10 ? orderIndex - 1 : orderIndex;
                    // Phones use a row of 5 pieces and tablets a row of 10.
                    int pieceCount = !DensityUtils.isTablet(EApp.getInstance()) ? 5 : 10;
                    MainActivity.this.adjustPuzzleTip(finalOrder, pieceCount);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(5000L);
                    animatorSet.play(ObjectAnimator.ofFloat(MainActivity.this.binding.clPuzzleTip, "translationY",
                            new float[]{0.0F, 10.0F, 0.0F, 10.0F, 0.0F, 10.0F}));
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            MainActivity.this.binding.clPuzzleTip.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                        }
                    });
                    animatorSet.start();
                }
            }
        });
        (noticeViewModel = new ViewModelProvider(this, AppViewModelFactory.Companion.createFactory(getApplication()))
                .get(NoticeViewModel.class)).getNoticeEvent().observe(this, new EventObserver<UserNotice>() {
            // Each user notice event opens the protocol dialog under the user-notice tag, which
            // the ad and upgrade dialogs check for.
            @Override
            public void onEvent(UserNotice notice) {
                MainActivity.this.showUserNotice(notice);
            }
        });
        // This activity is the observer, so list events arrive in onChanged.
        LiveDataBus.observeNonSticky(EventNames.LIST_EVENT, this, this);
        new UserObserverWrapper(this, model -> onUserInfoLoaded(model));
        SyncSubscriber.observe(this, syncManagerViewModel, state -> onSyncState(state));
        getCommonViewModel().getPairEvent().observe(this, setting -> applySetting(setting));
        eCodeViewModel.getLoading().observe(this, loading -> onLoadingChanged(loading));
        eCodeViewModel.getECodeResult().observe(this, new EventObserver<ECodeViewModel.PackagedECode>() {
            // Loading shows or hides the spinner. Success goes to onECodeResult with the request
            // code as the share type. Error 30001 or 30002 opens the sign-in guide, -2 shows a
            // network toast, and any other code opens the error dialog.
            @Override
            public void onEvent(ECodeViewModel.PackagedECode packagedECode) {
                Resource<ECode> result = packagedECode.getResult();
                if (result instanceof Resource.Loading) {
                    MainActivity.this.showLoadingIndefinitely();
                } else {
                    MainActivity.this.dismissLoading();
                }
                if (result instanceof Resource.Success) {
                    int shareType = packagedECode.getRequestCode();
                    MainActivity.this.onECodeResult(shareType, (ECode) ((Resource.Success) result).getData());
                } else if (result instanceof Resource.Error) {
                    Resource.Error error = (Resource.Error) result;
                    int code = error.getCode();
                    switch (code) {
                        case 30001:
                        case 30002:
                            LoginActivity.launchSignGuide(MainActivity.this);
                            break;
                        case -2:
                            MainActivity.this.showToast2(MainActivity.this.getString(R.string.NetworkUnavailable));
                            break;
                        default:
                            MainActivity.this.showECodeError(error, code);
                    }
                }
            }
        });
        LiveDataBus.observeNonSticky(EventNames.REFRESH_LOCAL_DATA, this, event -> onLocalRefresh(event));
        // Progress values are cast to float before displaySyncProgress.
        LiveDataBus.observeNonSticky(EventNames.SYNC_PROGRESS, this, progress -> displaySyncProgress((float) progress));
        LiveDataBus.observeNonSticky(EventNames.SYNC_ERROR, this, (String message) -> onSyncFailed(message));
        LiveDataBus.observeNonSticky(EventNames.SYNC_COMPLETE, this, event -> onSyncEvent(event));
    }

    /**
     * 判断当前文件夹是否还能够新建文件夹。
     */
    private Boolean canCreateFolder() {
        // Allows creation only while there are fewer than 3 folders; a null list counts as not
        // allowed. For example, 2 folders return true and 3 return false, and createFolder then
        // shows its limit tip formatted with 3.
        List<Folder> list = folders;
        return list != null && list.size() < 3;
    }

    /**
     * 添加同步请求到队列中。
     */
    private void enqueueSync(boolean isManual, SyncExecutorAdapter.SyncExecutor.SyncListener callback) {
        syncQueue.offer(new SyncRequest(isManual, callback));
    }

    /**
     * Request code 819 leads to handlePdfIntent when the result is RESULT_OK.
     */
    private void pickPdf() {
        startActivityForResult(new Intent(this, PdfSelectorActivity.class), 819);
    }

    private void onScanButtonClicked(View view) {
        startQuickScan();
    }

    /**
     * The pair is given to saveUserSetting through the OnceValue's resolve call.
     */
    private void applySetting(OnceValue setting) {
        setting.resolve((kotlin.jvm.functions.Function1<Pair, Boolean>) pair -> saveUserSetting(pair));
    }

    /**
     * A blank duration stops here. end_time is in seconds, so "000" is appended to compare it with
     * the millisecond clock; for example "5" becomes 5000. The ad shows only before that end, and
     * only if duration times 1000 ms has passed since the last show. A duration of 0 shows it
     * every time. Non-numeric values make Long.parseLong throw NumberFormatException.
     */
    private void maybeShowMainAd(IndexAdModel.MainBean bean) {
        if (bean == null) {
            return;
        }
        long indexAdTime = PreferManager.getInstance(this).getIndexAdTime();
        long now = System.currentTimeMillis();
        if (StringUtils.isEmpty(bean.getDuration())) {
            return;
        }
        if (!StringUtils.isEmpty(bean.getEnd_time()) && Long.parseLong(bean.getEnd_time() + "000") > now) {
            long showInterval = Long.parseLong(bean.getDuration()) * 1000L;
            if (showInterval != 0L && now - indexAdTime < showInterval) {
                return;
            }
            showAdvanceDialog(bean.getImage_url());
        }
    }

    private Unit createFolderAction() {
        showRenameOrCreateDialog();
        return Unit.INSTANCE;
    }

    /**
     * Stops the sync animation, shows the message if there is one, and reloads the lists so local
     * changes still appear.
     */
    private void onSyncFailed(String message) {
        stopSyncAnimation();
        if (message != null) {
            showToast2(message);
        }
        refreshDocuments(20);
    }

    /**
     * An empty name shows a toast and returns false, which keeps the dialog open. Otherwise the
     * folder is created under currentFolder. The first callback refreshes the list and the second
     * starts a non-manual sync.
     */
    private void showRenameOrCreateDialog() {
        RenameOrCreateDialog.Companion.showCreate(this, getSupportFragmentManager(), new RenameOrCreateDialog.Callback() {
            private void onCreatedRefresh() {
                MainActivity.this.refreshMainList();
            }

            private void onCreatedSync() {
                MainActivity.this.startSync(false);
            }

            @Override
            public boolean onConfirm(CharSequence text) {
                if (StringUtils.isEmpty(text.toString())) {
                    MainActivity.this.showToast2(MainActivity.this.getString(R.string.TipFileNameEmpty));
                    return false;
                }
                TdUtils.trackEventWithLabel("Main_AddFolder", null);
                DocumentStore.getInstance().createFolderAsync(text.toString(), MainActivity.this.currentFolder,
                        () -> onCreatedRefresh(), () -> onCreatedSync());
                return true;
            }

            @Override
            public boolean isValid(CharSequence text) {
                return !TextUtils.isEmpty(text);
            }
        });
    }

    /**
     * Stops the writing-pad tip if it is still flagged, then opens a new pad with id -1 through
     * the document-limit filter.
     */
    private void onNewWritingPadClicked(View view) {
        if (AppConfig.isNeedShowWritingPadTip()) {
            cancelWritingPadTip();
        }
        openWritingPadWithId(-1);
    }

    /**
     * A Boolean from LiveData; it is unboxed, so a null value would throw.
     */
    private void onLoadingChanged(Boolean loading) {
        if (loading) {
            showLoadingIndefinitely();
        } else {
            dismissLoading();
        }
    }

    /**
     * Does nothing unless the launch intent carries the openAd extra set to true. The extra is
     * reset in the intent first, so a recreated activity with the same intent does not open the ad
     * again. The boot ad from the cached model is then opened.
     */
    private void handleOpenAdIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (!intent.getBooleanExtra("DataKey:openAd", false)) {
            return;
        }
        intent.putExtra("DataKey:openAd", false);
        IndexAdModel adModel = PreferManager.getInstance(this).getIndexAdInfo();
        if (adModel == null) {
            return;
        }
        IndexAdModel.SplashBean bootAd = adModel.getBoot();
        if (bootAd == null) {
            return;
        }
        openAdUrl(bootAd.getOpen_mode(), bootAd.getUrl(), bootAd.getId());
    }

    /**
     * The tip text depends on whether the folder has been synced, as reported by isSyncedItem with
     * type 1. Confirming runs deleteFolder.
     */
    private androidx.fragment.app.DialogFragment buildDeleteFolderDialog(Folder folder, String source) {
        String tip = getString(isSyncedItem(1, folder.getFolderId()) ? R.string.MoveToRecyleBinTip
                : R.string.CannotMoveToRecyleBinTip);
        return ElfinBookDialogFactory.Factory.createTipDialogInterceptUnLogin(this, getSupportFragmentManager(),
                getString(R.string.TipDeleteConfirm), tip, view -> deleteFolder(source, folder, view), null);
    }

    /**
     * Looks up the paper, then its parent document, and shows a toast if either is missing. The
     * paper's index in the document's subPapers is the page passed to the router.
     */
    private void openPaper(String paperId) {
        Paper paper = (Paper) DocumentStore.getInstance().getPaperMap().get(paperId);
        if (paper == null) {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
            return;
        }
        Document document = (Document) DocumentStore.getInstance().getDocumentMap().get(paper.getParentDocId());
        if (document == null) {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
            return;
        }
        WritingPadLauncher.RouterHolder.selectRouter(document.getDocId())
                .openPadFile(this, document.getDocId(), document.getSubPapers().indexOf(paper), false,
                        (complete, position) -> onGcAfterImport(complete, position), -1);
    }

    /**
     * Three cases. Progress of 100 or more marks the sync done and posts finishSync after 200 ms.
     * A non-zero base that reaches 100 when added is treated as failure. Anything else is shown as
     * a whole percent, so 42.7 shows "42%" and 0.5 truncates to 0 and shows "1%".
     */
    private void displaySyncProgress(float progress) {
        showSyncProgress();
        int percent = (int) progress;
        Logger.info("[SyncAction]", "10 \u540c\u6b65\u8fdb\u5ea6:" + progress);
        if (progress >= 100.0F) {
            binding.tvSyncProgress.setText("100%");
            AppConstants.isSyncing = false;
            getCommonViewModel().setState(new UiResult.Progress(100));
            SyncExecutorAdapter.SyncExecutor.SyncListener callback = syncCallback;
            if (callback != null) {
                callback.onProgress(100);
            }
            mainHandler.postDelayed(() -> finishSync(), 200L);
        } else {
            int base = this.syncProgressBase;
            if (base != 0 && base + progress >= 100.0F) {
                AppConstants.isSyncing = false;
                Logger.debug("sync failed at displayProgress");
                stopSyncAnimation();
                getCommonViewModel().setState(new UiResult.Progress(100));
                getCommonViewModel().setState(new UiResult.Error(0, null));
                SyncExecutorAdapter.SyncExecutor.SyncListener callback = syncCallback;
                if (callback != null) {
                    callback.onProgress(100);
                    syncCallback.onFailure();
                }
                // isSyncing was cleared just above, so this can start the next queued request.
                processSyncQueue();
            } else {
                if (percent != 0) {
                    binding.tvSyncProgress.setText(percent + "%");
                } else {
                    binding.tvSyncProgress.setText("1%");
                }
                getCommonViewModel().setState(new UiResult.Progress(percent));
                SyncExecutorAdapter.SyncExecutor.SyncListener callback = syncCallback;
                if (callback != null) {
                    callback.onProgress(percent);
                }
                // isSyncing is still true on this path, so processSyncQueue returns without
                // starting anything.
                processSyncQueue();
            }
        }
    }

    private void onManageClicked(View view) {
        openFolderManage();
    }

    private void onLocalRefresh(Object event) {
        refreshLocalData();
    }

    /**
     * Called after a configuration change; it recomputes the quick-entry grid and, in grid mode,
     * the document grid.
     */
    private void refreshLayoutManagers() {
        setupGridLayout();
        refreshFolderGrid();
    }

    /**
     * Resets the sync UI, publishes Success, tells the current callback, then tries the next
     * queued request.
     */
    private void finishSync() {
        resetSyncUi();
        getCommonViewModel().setState(UiResult.Success.INSTANCE);
        SyncExecutorAdapter.SyncExecutor.SyncListener callback = syncCallback;
        if (callback != null) {
            callback.onSuccess();
        }
        processSyncQueue();
    }

    private void showUserNotice(UserNotice notice) {
        UserProtocolDialogFragment.CREATOR.show(notice, this, false, "TAG:User Notice Dialog");
    }

    /**
     * The loading view is posted with runOnUiThread because the retry path can arrive from a
     * worker thread. A finished download opens the scanner; an error goes to onDownloadError.
     */
    private void downloadWordModel() {
        runOnUiThread(this::showLoadingIndefinitely);
        wordScannerViewModel.downloadDictionary(() -> onWordModelDownloaded(), e -> onDownloadError(e));
    }

    private void onAddFolderClicked(View view) {
        createFolder();
    }

    /**
     * Stores the reloaded root folder in the application object before rereading the lists from
     * it.
     */
    private void onFolderReloaded(Folder folder) {
        EApp.getInstance().setRootFolder(folder);
        reloadFolderData();
    }

    private void showResumePadDialogOnce(String paperId) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Writing Pad not save Dialog",
                () -> showResumePadDialog(paperId));
    }

    /**
     * Hides the loading view on the UI thread, then opens image processing in mode 22 unless the
     * word game has been started. Returns null as the Kotlin callback result.
     */
    Unit openScannerAfterDownload() {
        runOnUiThread(this::dismissLoading);
        if (!wordGameStarted) {
            ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", null, null, -1, 22);
        }
        return null;
    }

    /**
     * Reads the stored multi-insert setting and passes it with a copy of selectedPaths into image
     * processing.
     */
    private void importSelectedImages() {
        dismissLoading();
        String mark = PreferManager.getInstance(this).getMultiInsertModel();
        ImagesProcessActivity.startImagesProcessWithSource(this, 0, "Id:RootFolder", new ArrayList<>(selectedPaths), mark, 0, 0, 0, 6);
    }

    /**
     * Example: a press at time t shows the toast, a second press at t+1.5 s finishes the activity,
     * and a second press at t+2.5 s only shows the toast again.
     */
    private void handleBackPress() {
        if (!backPressedOnce) {
            backPressedOnce = Boolean.TRUE;
            Toast.makeText(this, StringUtils.getStringRes(this, R.string.TipPressAgainToExit), Toast.LENGTH_SHORT).show();
            // 在 2 秒内再次按下返回键才退出
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    MainActivity.backPressedOnce = Boolean.FALSE;
                }
            }, 2000L);
        } else {
            finish();
        }
    }

    private void onRecentTapped(View view) {
        openRecent();
    }

    /**
     * When the pad reports completion, this asks for a garbage collection and then starts a
     * non-manual sync. position is not used.
     */
    private void onGcAfterImport(boolean complete, int position) {
        if (complete) {
            Runtime.getRuntime().gc();
            startSync(false);
        }
    }

    /**
     * Differs from importSelectedImages in the null mark and the mode value 2.
     */
    private void importSingleImage() {
        dismissLoading();
        ImagesProcessActivity.startImagesProcessWithSource(this, 0, "Id:RootFolder", new ArrayList<>(selectedPaths), null, 2, 0, 0, 6);
        Log.d("MainActivity", "\u5355\u6b64");
    }

    /**
     * Enables the five main buttons and clears the home-guide flag.
     */
    private void enableMainButtons() {
        binding.btnCreate.setEnabled(true);
        binding.btnManage.setEnabled(true);
        binding.btnTimeMachine.setEnabled(true);
        binding.gotoCamera.setEnabled(true);
        binding.openWritingPad.setEnabled(true);
        AppConfig.setShowHomeGuide(false);
    }

    private FilterResult createQuickScanLimit() {
        List<Document> list = documents;
        boolean limit = list != null && list.size() >= 10 && shouldShowVipPrompt();
        String tip = String.format(getLocalizedString(R.string.TipUnclassDocLimit), Integer.valueOf(10));
        return new FilterResult(tip, !limit, 3);
    }

    /**
     * The refresh spinner stops at once. A sync already running is left alone. When
     * checkCellularSyncPermission returns true, the method ends without starting a sync.
     */
    private void syncFromServer() {
        binding.srlRefreshContainer.finishRefresh();
        if (!AppConstants.isSyncing) {
            TdUtils.trackEventWithLabel("Main_Sync", null);
            if (checkCellularSyncPermission()) {
                return;
            }
            startSync(false);
            Log.d("1111", "onRefresh()");
        }
    }

    private androidx.fragment.app.DialogFragment buildUpgradeDialog(ISettingRepository.VersionInfo info) {
        return UpgradeDialog.buildDialog(this, getSupportFragmentManager(), info);
    }

    private void onListSettingClicked(View view) {
        showListSetting();
    }

    private FilterResult createWritingPadLimit() {
        List<Document> list = documents;
        boolean limit = list != null && list.size() >= 10 && shouldShowVipPrompt();
        String tip = String.format(getLocalizedString(R.string.TipUnclassDocLimit), Integer.valueOf(10));
        return new FilterResult(tip, !limit, 3);
    }

    /**
     * Walks the current document's papers in order. The first one with a processed image path, or
     * failing that a found original path, supplies the bitmap. Any Throwable skips to the next
     * paper, and null comes back when nothing loads.
     */
    private Bitmap loadThumbnail() {
        Document document = currentDocument;
        if (document != null) {
            List<Paper> paperList = document.getSubPapers();
            if (paperList != null && !paperList.isEmpty()) {
                for (Paper paper : paperList) {
                    String imagePath = PaperImageLocator.getProcessedImagePath(paper);
                    try {
                        if (imagePath != null) {
                            return com.blankj.utilcode.util.ImageUtils.getBitmap(imagePath);
                        }
                        String originalPath = PaperImageLocator.INSTANCE.findImagePath(paper.getImagePath());
                        if (originalPath != null) {
                            return com.blankj.utilcode.util.ImageUtils.getBitmap(originalPath);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return null;
    }

    private Unit openScanFromQuickEntry() {
        requestCameraPermission(2);
        return Unit.INSTANCE;
    }

    /**
     * Up to 9 images on API 26 and above, 5 below it.
     */
    private int maxImageCount() {
        return Build.VERSION.SDK_INT >= 26 ? 9 : 5;
    }

    private void onSearchTapped(View view) {
        goSearch();
    }

    private Unit openWritingPad(int id) {
        WritingPadLauncher.RouterHolder.getRouter().openPad(this, null, id);
        return Unit.INSTANCE;
    }

    /**
     * Same data path as loadSqliteData, but the callback also updates the empty view.
     */
    private void refreshLocalData() {
        Logger.tagged("fuck", "\u672c\u5730\u5237\u65b0");
        currentFolder = DocumentStore.getInstance().getRootFolder();
        DocumentStore.getInstance().getFolderContents(currentFolder,
                (fetchedFolders, fetchedDocuments) -> onLocalDataLoaded(fetchedFolders, fetchedDocuments));
    }

    private FilterResult createQuickEntryLimit() {
        List<Document> list = documents;
        boolean limit = list != null && list.size() >= 10 && shouldShowVipPrompt();
        String tip = String.format(getLocalizedString(R.string.TipUnclassDocLimit), Integer.valueOf(10));
        return new FilterResult(tip, !limit, 3);
    }

    /**
     * Synchronizes on the queue while iterating and removes every queued request whose callback is
     * the same object, compared by identity.
     */
    private void removeSyncCallbacks(SyncExecutorAdapter.SyncExecutor.SyncListener listener) {
        synchronized (syncQueue) {
            Iterator<SyncRequest> iterator = syncQueue.iterator();
            while (iterator.hasNext()) {
                SyncRequest request = iterator.next();
                if (request != null && request.callback == listener) {
                    iterator.remove();
                }
            }
        }
    }

    private void onSyncFailedTapped(View view) {
        openSyncFailed();
    }

    private androidx.fragment.app.DialogFragment showResumePadDialog(String paperId) {
        return ElfinBookDialogFactory.Factory.createTipDialog(this, getSupportFragmentManager(),
                getString(R.string.TipResumeLastWritingPad), view -> onResumePadClicked(paperId, view),
                view -> clearWritingPadDraft(view));
    }

    /**
     * URLs with one fixed shop prefix go to UrlRouter, with the in-app flag true when openMode is
     * "0". A non-empty openMode other than "0" opens an external ACTION_VIEW intent. Anything else
     * opens WebActivity. The click is reported in every case when the presenter exists.
     */
    private void openAdUrl(String openMode, String url, String id) {
        if (url.startsWith("https://item.taobao.com")) {
            UrlRouter.openUrl(this, "", url, "0".equals(openMode));
        } else if (!StringUtils.isEmpty(openMode) && !openMode.equals("0")) {
            Logger.tagged("MainActivity", "url=" + url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            Log.d("MainActivity", "url=" + url);
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("web_url", url);
            startActivity(intent);
        }
        UserPresenter presenter = userPresenter;
        if (presenter != null) {
            presenter.reportAdClick(this, id);
        }
    }

    private Unit openScannerWithPermission(int mode) {
        requestCameraPermission(mode);
        return Unit.INSTANCE;
    }

    /**
     * Action 0 flips the pin state, so stick 1 becomes unpinned and any other value becomes
     * pinned, and then the list refreshes. Actions 1 to 3 are rename, move and delete with source
     * "0". Other values are ignored.
     */
    private void onDocumentMenuAction(Document document, int action) {
        switch (action) {
            case 0:
                TdUtils.trackEventWithLabel("Document_Stick", "0");
                boolean stick = document.getStick() != 1;
                DocumentStore.getInstance().setDocumentStickAsync(document, stick);
                refreshMainList();
                break;
            case 1:
                renameDocument(document, "0");
                break;
            case 2:
                openMoveToFolder(pendingItemType, document.getDocId(), null, "0");
                break;
            case 3:
                confirmDeleteDocument(document, "0");
                break;
            default:
                break;
        }
    }

    /**
     * Accepts the file when the path ends in ".pdf" or the MIME type contains "pdf". The extension
     * test is case-sensitive, so "/x/a.PDF" with a null type is refused.
     */
    private void handlePdfIntent(Intent data) {
        if (!StringUtils.substringAfterLast(data.getData().getPath(), '.').equals("pdf")
                && (data.getType() == null || !data.getType().contains("pdf"))) {
            showToast2(getString(R.string.UnsupportedFileType));
        } else {
            pdfImportResolver.getValue().resolveImport(data,
                    (inserted, pageCount) -> openFirstUnpinnedDocImport(inserted, pageCount));
        }
    }

    private void refreshAfterLoad(Folder folder) {
        reloadFolderData();
    }

    /**
     * Needs a loaded userModel. Any exception from initAccount is printed and otherwise ignored.
     */
    private void syncUserInfo() {
        try {
            UserModel model = userModel;
            if (model != null) {
                UserPresenter presenter = userPresenter;
                String accessToken = model.getAccessToken();
                UserModel current = userModel;
                presenter.initAccount(this, accessToken, current, 1, current.getUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 0 shows the copy dialog and 3 sends the mini-program card. Codes 1, 2 and 4 to
     * 7 fill the text template and copy it, share it generically, or share it to one of four chat
     * apps. Other codes do nothing.
     */
    private void onECodeResult(int shareType, ECode ecode) {
        switch (shareType) {
            case 0:
                showECodeDialog(ecode);
                break;
            case 1:
                shareECodeTemplate(ecode, text -> copyECode(text));
                break;
            case 2:
                shareECodeTemplate(ecode, text -> shareECode(text));
                break;
            case 3:
                shareToWeChatMiniProgram(ecode);
                break;
            case 4:
                shareECodeTemplate(ecode, text -> shareToQq(text));
                break;
            case 5:
                shareECodeTemplate(ecode, text -> shareToDingTalk(text));
                break;
            case 6:
                shareECodeTemplate(ecode, text -> shareToLine(text));
                break;
            case 7:
                shareECodeTemplate(ecode, text -> shareToWhatsApp(text));
                break;
            default:
                break;
        }
    }

    private void handleSharedStreams(Intent intent) {
        // A missing EXTRA_STREAM list hides the loading view and stops.
        ArrayList uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (uriList == null) {
            dismissLoading();
            return;
        }
        // The steps run in the order written. Image URIs are kept, an empty result throws, lists
        // over maxImageCount are refused, the URIs are copied into an array for ImageUtils.prepareUris, the
        // first slot is checked, and finally onImagesPicked runs. onImportError is the paired
        // error handler, and it hides the loading view.
        ContextExtensionsKt.disposeOnDestroy(this, Single.just(uriList).observeOn(Schedulers.io()).map(list -> filterImageUris(intent, list))
                .observeOn(AndroidSchedulers.mainThread()).filter(list -> {
                    if (list.isEmpty()) {
                        throw new Exception("Cannot receive the images uri.");
                    }
                    return true;
                }).filter(list -> checkImageCount(list)).observeOn(Schedulers.io()).map(list -> listToUriArray(list))
                .observeOn(AndroidSchedulers.mainThread()).filter(uris -> validateUrisNonEmpty(uris))
                .subscribe(uris -> onImagesPicked(uris), e -> onImportError(e), () -> dismissLoading()));
    }

    /**
     * Same behaviour as openFirstUnpinnedDoc; used for PDFs picked through pickPdf.
     */
    private Boolean openFirstUnpinnedDocImport(Long inserted, Integer pageCount) {
        if (pageCount.intValue() > 0) {
            for (Document doc : documents) {
                if (doc.getStick() == 1) {
                    continue;
                }
                openDocument(doc);
                break;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Same action numbers as onDocumentMenuAction. Pinning here does not call refreshMainList.
     */
    private void onFolderMenuAction(Folder folder, int action) {
        switch (action) {
            case 0:
                boolean stick = folder.getStick() != 1;
                DocumentStore.getInstance().setFolderStickAsync(folder, stick);
                TdUtils.trackEventWithLabel("Folder_Stick", "0");
                break;
            case 1:
                renameFolder(folder, "0");
                break;
            case 2:
                openMoveToFolder(pendingItemType, folder.getFolderId(), null, "0");
                break;
            case 3:
                showDeleteFolderTip(folder, "0");
                break;
            default:
                break;
        }
    }

    /**
     * Routes only URIs with the custom "elfinbook" scheme, passing the whole URI string to the
     * router.
     */
    private void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        if (!"elfinbook".equals(uri.getScheme())) {
            return;
        }
        Injector.provideRouter().route(this, uri.toString());
    }

    /**
     * A null value is ignored and false hides the banner. Anonymous users never see it, and the
     * compareAndSet below lets it show only once.
     */
    private void updateLoginBanner(Boolean show) {
        if (show == null) {
            return;
        }
        if (show) {
            if (SimpleUserManager.getOrCreate(this).isAnonymous()) {
                return;
            }
            // 只在首次时显示
            if (loginBannerShown.compareAndSet(false, true)) {
                binding.vBridge.setVisibility(View.VISIBLE);
            }
        } else {
            binding.vBridge.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the scan tip before refreshing, then updates the empty view from the new lists.
     */
    private void onLocalDataLoaded(List fetchedFolders, List fetchedDocuments) {
        folders = fetchedFolders;
        documents = fetchedDocuments;
        cancelScanTipIfNeeded();
        refreshMainList();
        updateEmptyView();
    }

    /**
     * Scans the notice state once, then rescans whenever the user LiveData emits. Each emitted
     * notice goes to showNotice.
     */
    private void initNotices() {
        (noticeManager = new NoticeManager()).scanState(this);
        noticeManager.getNotice().observe(this, notice -> showNotice(notice));
        Injector.provideUserManager().getUserLiveData().observe(this, model -> refreshNotices(model));
    }

    /**
     * Acts only when the intent has a type and is SEND, SEND_MULTIPLE or VIEW. The first stream is
     * taken from the single extra or from the list. Content from this app's own provider authority
     * is dropped, so sharing from the app back to itself imports nothing. Everything else passes
     * the document-limit filter first.
     */
    private void handleIncomingIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        if (type != null && (Intent.ACTION_SEND.equals(action)
                || Intent.ACTION_SEND_MULTIPLE.equals(action) || Intent.ACTION_VIEW.equals(action))) {
            Uri stream;
            if (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_VIEW.equals(action)) {
                if (intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM) == null
                        || intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).isEmpty()) {
                    stream = null;
                } else {
                    stream = (Uri) intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
                }
            } else {
                stream = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            if (stream != null && stream.toString().startsWith("content://com.ralvivik.elfinbook.provider")) {
                dismissLoading();
                return;
            }
            ContextExtensionsKt.applyActivityFeatureFilter(this, () -> createDocLimitTip(),
                    () -> handleSharedIntent(action, type, intent));
        }
    }

    private List filterImageUris(Intent intent, List uris) throws Exception {
        if (intent.getType().startsWith("image/")) {
            return uris;
        }
        List imageUris = new LinkedList<>();
        for (Uri uri : (List<Uri>) uris) {
            String path = ImageUtils.getPathFromUri(this, uri);
            if (path != null) {
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                InputStream is = null;
                try {
                    String mimeType;
                    if (Build.VERSION.SDK_INT >= 26) {
                        mimeType = Files.probeContentType(file.toPath());
                    } else {
                        is = new BufferedInputStream(new FileInputStream(file));
                        mimeType = URLConnection.guessContentTypeFromStream(is);
                    }
                    if (mimeType != null && mimeType.startsWith("image/")) {
                        imageUris.add(uri);
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }
        }
        Logger.debug("Can resolve Uri list:" + imageUris);
        return imageUris;
    }

    /**
     * Both handled states clear the static isSyncing flag, so a new request can start. Fail then
     * calls onFinished, and Success resets the sync UI. Other states are ignored.
     */
    private void onSyncState(com.airbnb.mvrx.Async<? extends List<? extends Paper>> syncState) {
        if (syncState instanceof com.airbnb.mvrx.Fail) {
            AppConstants.isSyncing = false;
            onFinished();
        } else if (syncState instanceof com.airbnb.mvrx.Success) {
            AppConstants.isSyncing = false;
            resetSyncUi();
        }
    }

    /**
     * Passes the single URI through toUriArray on the io scheduler, checks it on the main thread,
     * then starts the single-image import.
     */
    private void handleSingleImageIntent(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri == null) {
            return;
        }
        ContextExtensionsKt.disposeOnDestroy(this, Single.just(imageUri).observeOn(Schedulers.io()).map(uri -> toUriArray(uri)).observeOn(AndroidSchedulers.mainThread())
                .filter(uris -> validateSharedUris(uris))
                .subscribe(uris -> onSingleImagePicked(uris), e -> onSingleImageError(e)));
    }

    private androidx.fragment.app.DialogFragment showUpgradeDialog(ISettingRepository.VersionInfo info) {
        return buildUpgradeDialog(info);
    }

    private void openToolBox(View view) {
        startActivityForResult(new Intent(this, ToolBoxActivity.class), 1110);
    }

    /**
     * Reloads the root folder's lists with the force argument false.
     */
    private void refreshDocuments(int mode) {
        loadSqliteData(mode, false);
    }

    private void cancelScanTipIfNeeded() {
        if (AppConfig.isNeedShowScanTip()) {
            cancelScanTip();
        }
    }

    private void loadSqliteData(int mode, boolean force) {
        Logger.tagged("[MemoryDataBase]", "selectSqliteData()");
        currentFolder = DocumentStore.getInstance().getRootFolder();
        DocumentStore.getInstance().getFolderContents(currentFolder,
                (fetchedFolders, fetchedDocuments) -> onDataLoaded(fetchedFolders, fetchedDocuments));
    }

    /**
     * Runs only until the protocol has been accepted. An already added fragment is shown again;
     * otherwise it is added to the protocol container. A failing commit, for example after state
     * has been saved, is printed and ignored.
     */
    private void showUserProtocol() {
        if (!AppConfig.isShownUserProtocol()) {
            if (userProtocolFragment == null) {
                userProtocolFragment = new NewUserProtocolFragment();
            }
            try {
                if (userProtocolFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().show(userProtocolFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.user_protocol_container, userProtocolFragment).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * More than maxImageCount URIs are refused with a toast, and false stops the import.
     */
    private boolean checkImageCount(List list) throws Exception {
        int maxCount = maxImageCount();
        boolean overLimit;
        // Example: on API 26 and above, 10 URIs exceed 9, so a toast formatted with 9 appears and
        // false ends the import.
        if (list.size() > maxCount) {
            overLimit = true;
        } else {
            overLimit = false;
        }
        if (overLimit) {
            showErrorToast(String.format(getLocalizedString(R.string.mis_msg_amount_limit), Integer.valueOf(maxCount)));
        }
        return !overLimit;
    }

    /**
     * Does nothing if the clipboard service is missing. Otherwise it copies the text labelled with
     * the app name and shows a toast.
     */
    private Unit copyECode(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return Unit.INSTANCE;
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
        showToast2(getString(R.string.TipCopyPasteboardSuccess));
        return Unit.INSTANCE;
    }

    private void syncWithRemote() {
        startSync(false);
    }

    private PdfImportResolver createPdfResolver() {
        return new PdfImportResolver(this);
    }

    /**
     * Sets the first-open flag when it is not yet set, connects pull-to-refresh to
     * onRefreshRequested, then loads the lists.
     */
    private void initLaunchState() {
        if (!PreferManager.getInstance(this).isFirstOpen()) {
            PreferManager.getInstance(this).setFirstOpen(true);
        }
        binding.srlRefreshContainer.setOnRefreshListener(layout -> onRefreshRequested(layout));
        loadFoldersThenRefresh();
    }

    /**
     * Copies the list into an array in the same order and lets ImageUtils.prepareUris work on that
     * array.
     */
    private Uri[] listToUriArray(List list) throws Exception {
        Uri[] uris = new Uri[list.size()];
        for (int i = 0; i < list.size(); i++) {
            uris[i] = (Uri) list.get(i);
        }
        ImageUtils.prepareUris(this, uris);
        return uris;
    }

    private Unit shareECode(String text) {
        ShareUtils.shareText(this, text, getString(R.string.Share), text, getString(R.string.Share));
        return Unit.INSTANCE;
    }

    /**
     * The quick-entry grid uses the large column count, and the document grid uses the medium one.
     */
    private void setupGridLayout() {
        binding.rvFast.setLayoutManager(new GridLayoutManager(this, CommonScreenUtils.getGridColumnsLarge(this)));
    }

    /**
     * If the listener is the current callback, the next queued request's callback takes over as
     * current; that request is removed from the queue but not started. Otherwise every queued
     * request with this listener is removed.
     */
    @Override
    public void removeSyncListener(SyncExecutorAdapter.SyncExecutor.SyncListener listener) {
        if (syncCallback == listener) {
            SyncRequest next = syncQueue.poll();
            syncCallback = next == null ? null : next.callback;
            return;
        }
        removeSyncCallbacks(listener);
    }

    /**
     * 重新加载当前文件夹下的数据，会刷新列表 UI。
     */
    public void reloadFolderData() {
        // Reads the root folder's sub-lists directly and synchronously, refreshes the settings,
        // then updates the adapter, the empty view and both tips.
        folders = (currentFolder = DocumentStore.getInstance().getRootFolder()).getSubFolder();
        documents = currentFolder.getSubDoc();
        DocumentStore.getInstance().initSettings();
        refreshMainList();
        updateEmptyView();
        showScanTip();
        showWritingPadTip();
    }

    @Override
    public void onItemsLoaded(ArrayList<ItemData> items) {
        ViewExtensionsKt.setDebouncedClickListener(binding.rlTipAddTool, 300L, view -> openToolBox(view));
        if (items != null) {
            showQuickEntries(items);
        } else {
            binding.rlTipAddTool.setVisibility(View.VISIBLE);
        }
    }

    /**
     * OCR languages are requested only when none is stored and the protocol has been accepted; the
     * answer arrives in showOcrLangTypes.
     */
    public void ensureUserLoaded() {
        if (AppConfig.getOcrLang() == null && AppConfig.isShownUserProtocol()) {
            userPresenter.loadOcrLanguages(this);
        }
    }

    @Override
    protected boolean shouldRecreateOnLanguageChange() {
        if (AppConstants.isSyncing) {
            syncManagerViewModel.cancelSync();
            stopSyncAnimation();
            Intent intent = new Intent("syn_floder");
            intent.putExtra("synIndex", -1);
            sendBroadcast(intent);
            AppConstants.isSyncing = false;
        }
        return super.shouldRecreateOnLanguageChange();
    }

    @Override
    public void onDisplayModeChanged(CloudDialog dialog, int mode) {
        if (mode == 1) {
            TdUtils.trackEventWithLabel("Main_Set_List", null);
        } else {
            TdUtils.trackEventWithLabel("Main_Set_Grid", null);
        }
        resetMainAdapter();
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onNewVersion(NewVersion version) {
        if (version != null && "0".equals(version.getCode()) && version.getData() != null) {
            AppConfig.setOriginFlag(version.getData().getOriginFlag());
            if ("1".equals(version.getData().getLogFlag())) {
                userPresenter.scheduleLogUpload(true);
            }
            if ("1".equals(version.getData().getSyncFlag())) {
                Logger.debug("Remote notify client need sync.");
            }
            List<String> startSymbol = version.getData().getStartSymbol();
            List<String> endSymbol = version.getData().getEndSymbol();
            LogUtils.debug("[ECode]", "receive new ECode fix.");
            if (startSymbol != null && endSymbol != null && startSymbol.size() == endSymbol.size()) {
                AppConfig.setECodeFix(startSymbol, endSymbol);
            }
            if (AppConfig.getUpdateTime().longValue() == 0L
                    || System.currentTimeMillis() - AppConfig.getUpdateTime() > 86400000L) {
                AppConfig.setUpdateTime(System.currentTimeMillis());
                // 检测版本更新
                if (version.getData().getLastVersion() != null) {
                    showUpgradeIfNeeded(version);
                }
            }
            List<Integer> colorThreshold = version.getData().getColorThreshold();
            if (colorThreshold != null && colorThreshold.size() > 0) {
                AppConfig.setColorThreshold(colorThreshold);
            }
            List<NewVersion.DataBean.AppletBean> appletList = version.getData().getAppletList();
            if (isWechatInstalled()) {
                AppConfig.setApplets(appletList);
                if (appletList != null) {
                    toolBoxViewModel.loadTools();
                }
            }
        }
    }

    @Override
    public void onAction(CloudDialog dialog, DialogController controller) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), controller.getContent()));
        showToast2(getString(R.string.TipCopyPasteboardSuccess));
        TdUtils.trackEventId("Document_CopyEWord");
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Posts onFinished to the UI thread for callers on other threads.
     */
    public void onSyncFinishedOnUi() {
        runOnUiThread(this::onFinished);
    }

    /**
     * Type 3 entries open a mini program from their applet data. All other entries switch on func.
     * Most funcs track a handle label equal to func, but func 5 tracks "10", func 10 tracks "5"
     * and func 14 tracks "6". Funcs 4, 5, 7, 8 and 9 open image processing with modes 16, 18, 19,
     * 20 and 21.
     */
    public void onQuickEntryClicked(ItemData item) {
        if (item.getType() == 3) {
            NewVersion.DataBean.AppletBean applet = item.getAppletBean();
            if (applet != null) {
                openMiniProgram(applet.getUserName(), applet.getPath());
            }
            return;
        }
        switch (item.getFunc()) {
            case 0:
                startActivityForResult(new Intent(this, ToolBoxActivity.class), 1110);
                break;
            case 1: {
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "1");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                startQuickScan();
                break;
            }
            case 2: {
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "2");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                startScanWithType(1);
                break;
            }
            case 3: {
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "3");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                startScanWithType(3);
                break;
            }
            case 4: {
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "4");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", null, null, -1, 16);
                break;
            }
            case 5: {
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "10");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", null, null, -1, 18);
                break;
            }
            case 6: {
                // The static pdfImportAsFile flag is set before the picker opens: false here and
                // true for func 14.
                AppConfig.pdfImportAsFile = false;
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "6");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                // While the PDF guide is active, the picker opens from the tip dialog's callback
                // instead of directly.
                if (AppConfig.isPdfGuide()) {
                    PdfImportTipDialogFragment.Companion.showIfNotShown(getSupportFragmentManager(), () -> pickPdf());
                    break;
                }
                pickPdf();
                break;
            }
            case 7: {
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "7");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", null, null, -1, 19);
                break;
            }
            case 8: {
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "8");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", null, null, -1, 20);
                break;
            }
            case 9: {
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "9");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", null, null, -1, 21);
                break;
            }
            case 10: {
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "5");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                if (AppConfig.isNeedShowWritingPadTip()) {
                    cancelWritingPadTip();
                }
                openWritingPadWithId(-1);
                break;
            }
            case 11:
                // Funcs 11 and 12 need API 23 or higher; older devices get a toast.
                if (Build.VERSION.SDK_INT >= 23) {
                    Map eventMap = new HashMap<>();
                    eventMap.put("handle", "11");
                    TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                    wordScannerViewModel.checkDatabase(needDownload -> onWordScanSelected(needDownload),
                            e -> onDownloadError(e));
                    break;
                }
                showToast2(getString(R.string.TipUseOnlyAndroidM));
                break;
            case 12:
                if (Build.VERSION.SDK_INT >= 23) {
                    openWordGame();
                    break;
                }
                showToast2(getString(R.string.TipUseOnlyAndroidM));
                break;
            case 13: {
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "13");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                startScanWithType(4);
                break;
            }
            case 14: {
                AppConfig.pdfImportAsFile = true;
                Map eventMap = new HashMap<>();
                eventMap.put("handle", "6");
                TdUtils.trackEvent("Main_QuickEntry", "", eventMap);
                pickPdf();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The sheet is shown only if no dialog with this tag exists. Its display-mode and sort
     * callbacks arrive in onDisplayModeChanged and onSortOrderChanged.
     */
    public void showListSetting() {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "List Setting Dialog",
                () -> createListSettingSheet());
    }

    public void onAccountChanged(int state) {
        noticeManager.scanState(this);
    }

    public FragmentManager provideFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * A stored unsaved paper id leads to a resume prompt only when both the paper and its parent
     * document still exist. If the paper map is not loaded yet, the database loads first and the
     * check runs again in the callback.
     */
    public void checkWritingPadDraft() {
        String paperId = PenPreferences.getUnsavedPapersId(this);
        if (!TextUtils.isEmpty(paperId)) {
            if (DocumentStore.getInstance().getPaperMap() != null) {
                Paper paper = (Paper) DocumentStore.getInstance().getPaperMap().get(paperId);
                if (paper == null) {
                    return;
                }
                if ((Document) DocumentStore.getInstance().getDocumentMap().get(paper.getParentDocId()) == null) {
                    return;
                }
                showResumePadDialogOnce(paperId);
            } else {
                DocumentStore.getInstance().loadDatabase(true, folder -> checkDraftAfterLoad(folder));
            }
        }
    }

    @Override
    public void onItemClicked(int position) {
        if (DoubleClickGuard.isFastDoubleClick()) {
            return;
        }
        if (GlobalExtensionsKt.isIndexOutOfRange(documents, position)) {
            return;
        }
        openDocument(documents.get(position));
    }

    @Override
    public void onChanged(EventNames.ListEvent event) {
        if (event == EventNames.ListEvent.QUATERNARY) {
            if (AppConstants.isSyncing) {
                resetSyncUi();
            }
            DatabaseManager.getInstance(this).initialize(
                    ElfinSqliteHelper.getInstance(this).getWritableDatabase(), folder -> onFolderReloaded(folder));
        } else if (event == EventNames.ListEvent.SECONDARY) {
            startActivity(new Intent(this, MainActivity.class));
            recreate();
        }
    }

    /**
     * Creation is allowed while canCreateFolder holds; otherwise requireVipFeature uses the tip
     * formatted with 3.
     */
    public void createFolder() {
        ContextExtensionsKt.requireVipFeature(this,
                String.format(getLocalizedString(R.string.TipFolderInFolderLimit), Integer.valueOf(3)),
                () -> canCreateFolder(), () -> createFolderAction(), 2);
    }

    @Override
    public void onItemAction(int position, int type) {
        if (DoubleClickGuard.checkFastDoubleClick(4373, 500L)) {
            return;
        }
        pendingItemType = type;
        if (type == 17) {
            if (GlobalExtensionsKt.isIndexOutOfRange(folders, position)) {
                return;
            }
            showFolderActionSheet(folders.get(position));
        } else {
            if (GlobalExtensionsKt.isIndexOutOfRange(documents, position)) {
                return;
            }
            showDocumentActionSheet(currentDocument = documents.get(position), "2");
        }
    }

    public void showDeleteFolderTip(Folder folder, String source) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Delete Folder Tip Dialog",
                () -> buildDeleteFolderDialog(folder, source));
    }

    /**
     * The writing pad opens only through the document-limit filter, with the given id.
     */
    public void openWritingPadWithId(int id) {
        TdUtils.trackEventId("Main_WritingPad");
        ContextExtensionsKt.applyActivityFeatureFilter(this, () -> createWritingPadLimit(), () -> openWritingPad(id));
    }

    @OnClick(R.id.et_search)
    @SuppressLint("NonConstantResourceId")
    public void goSearch() {
        // The guard is keyed by the search field's id. A screenshot is stored in the shared holder
        // before SearchActivity starts with request code 820.
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.et_search)) {
            return;
        }
        TdUtils.trackEventId("Main_Search");
        getCommonViewModel().getBitmapHolder().setValue(ScreenUtils.screenShot(this));
        startActivityForResult(new Intent(this, SearchActivity.class), 820);
    }

    @Override
    public void onDocumentManage(int position) {
        if (DoubleClickGuard.checkFastDoubleClick(R.id.btn_manage, 500L)) {
            return;
        }
        TdUtils.trackEventWithLabel("Main_Manage", null);
        if (position >= documents.size()) {
            refreshDocuments(20);
            return;
        }
        Document document = documents.get(position);
        EditFolderActivity.launchWithSelection(this, AppConstants.resolveFolderId(this, "ElfinBookRoot"), null, 0,
                Collections.singletonList(document.getDocId()));
    }

    public void openFolderManage() {
        if (DoubleClickGuard.checkFastDoubleClick(R.id.btn_manage, 500L)) {
            return;
        }
        TdUtils.trackEventWithLabel("Main_Manage", null);
        EditFolderActivity.launch(this, AppConstants.resolveFolderId(this, "ElfinBookRoot"));
    }

    @Override
    public void onFolderManage(int position) {
        if (DoubleClickGuard.checkFastDoubleClick(R.id.btn_manage, 500L)) {
            return;
        }
        TdUtils.trackEventWithLabel("Main_Manage", null);
        if (position >= folders.size()) {
            refreshDocuments(20);
            return;
        }
        Folder folder = folders.get(position);
        EditFolderActivity.launchWithSelection(this, AppConstants.resolveFolderId(this, "ElfinBookRoot"), null, 1,
                Collections.singletonList(folder.getFolderId()));
    }

    @Override
    public void startSync(boolean isManual, SyncExecutorAdapter.SyncExecutor.SyncListener callback) {
        enqueueSync(isManual, callback);
        processSyncQueue();
    }

    public void refreshUserNotice() {
        if (!AppConfig.isShownUserProtocol()) {
            return;
        }
        noticeViewModel.fetchUserNotice();
    }

    public void syncUserInfoOnUi() {
        runOnUiThread(() -> syncUserInfo());
    }

    @Override
    public void onAdLoaded(IndexAdModel adInfo) {
        try {
            updateAdCache(adInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adInfo != null) {
            IndexAdModel.MainBean mainAd = adInfo.getMain();
            if (mainAd != null) {
                maybeShowMainAd(mainAd);
            }
        }
    }

    /**
     * Stops the scan tip, then asks for the camera with mode 2 if the document limit allows.
     */
    public void startQuickScan() {
        cancelScanTip();
        ContextExtensionsKt.applyActivityFeatureFilter(this, () -> createQuickScanLimit(), () -> openScanFromQuickEntry());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1110) {
            toolBoxViewModel.loadTools();
        } else if (requestCode == 4132) {
            if (resultCode != 0) {
                ImageSelectorResult result = ImageSelectorResultParser.fromIntent(data);
                if (result == null) {
                    Toast.makeText(this, "\u8bfb\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                } else {
                    ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", result.getImagePaths(), null, -1, 16);
                }
            }
        } else if (requestCode == 4134) {
            if (resultCode != 0) {
                ImageSelectorResult result = ImageSelectorResultParser.fromIntent(data);
                if (result == null) {
                    Toast.makeText(this, "\u8bfb\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                } else {
                    ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", result.getImagePaths(), null, 2, 18);
                }
            }
        } else if (requestCode == 4135) {
            if (resultCode != 0) {
                ImageSelectorResult result = ImageSelectorResultParser.fromIntent(data);
                if (result == null) {
                    Toast.makeText(this, "\u8bfb\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                } else {
                    ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", result.getImagePaths(), null, 2, 19);
                }
            }
        } else if (requestCode == 4137) {
            if (resultCode != 0) {
                ImageSelectorResult result = ImageSelectorResultParser.fromIntent(data);
                if (result == null) {
                    Toast.makeText(this, "\u8bfb\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                } else {
                    ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", result.getImagePaths(), null, 99, 20);
                }
            }
        } else if (requestCode == 4136) {
            if (resultCode != 0) {
                ImageSelectorResult result = ImageSelectorResultParser.fromIntent(data);
                if (result == null) {
                    Toast.makeText(this, "\u8bfb\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                } else {
                    ImagesProcessActivity.startImagesProcessWithTurn(this, 0, "Id:RootFolder", result.getImagePaths(), null, 0, 21);
                }
            }
        } else if (requestCode == 564) {
            // Result 17 from FolderActivity starts a sync. Result 257 opens the writing pad with
            // the returned id, or -1 if it is missing.
            if (resultCode == 17) {
                startSync(false);
            } else if (resultCode == 257) {
                openWritingPadWithId(data.getIntExtra("id", -1));
            }
        } else if (requestCode == 4884) {
            dismissLoading();
            // The static openDocAfterResult flag is cleared after every 4884 result, so only the
            // request that set it opens the returned document.
            if (AppConstants.openDocAfterResult && resultCode == 4885) {
                String docId = data.getStringExtra("docId");
                openDocument((Document) DocumentStore.getInstance().getDocumentMap().get(docId));
            }
            AppConstants.openDocAfterResult = false;
        } else if (requestCode == 4885) {
            if (resultCode == -1) {
                WritingPadLauncher.RouterHolder.getRouter().openPad(this, null, -1);
            }
        } else if (requestCode == 819 && resultCode == -1) {
            handlePdfIntent(data);
        } else if (requestCode == 820 && resultCode == -1) {
            openWritingPadWithId(data.getIntExtra("id", -1));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayoutManagers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((binding = ActivityHomeBinding.inflate(getLayoutInflater())).getRoot());
        syncManagerViewModel = SyncManagerViewModel.Companion.create(SyncManagerViewModel.class);
        wordScannerViewModel = WordScannerViewModel.Companion.create(WordScannerViewModel.class);
        fileViewModel = new ViewModelProvider(this, new FileViewModelFactory(this, 0, "Id:RootFolder")).get(FileViewModel.class);
        eCodeViewModel = new ViewModelProvider(this, new ECodeViewModelFactory()).get(ECodeViewModel.class);
        recyclerView = binding.rvContentContainer;
        EApp.getInstance().setMainActivity(this);
        handleOpenAdIntent();
        initNotices();
        Injector.getElfinBookCore().startup(this);
        getWindow().setBackgroundDrawable(null);
        setSupportActionBar(binding.tlToolBar);
        AppConfig.setMainLaunched(true);
        AppLogUtil.clearCache();
        clearCacheFiles();
        initViews();
        if (!PreferManager.getInstance(this).isFirstOpenWritingPad()) {
            enableMainButtons();
        }
        loadBindUserAlias();
        initLaunchState();
        if (NetworkUtils.isWifiConnected(this) || AppConfig.getNetworkType() == 1) {
            syncWithRemote();
        }
        handleIncomingIntent(getIntent());
        ensureUserLoaded();
        checkWritingPadDraft();
        // Builds from the "android_app" channel open the quick scan 1000 ms after creation.
        if ("android_app".equals(com.meituan.android.walle.WalleChannelReader.getChannel(this))) {
            mainHandler.postDelayed(this::startQuickScan, 1000L);
        }
        bindViewModels();
        refreshUserNotice();
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            handleDeepLink(launchIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EApp.isFirstLaunch = true;
        cancelRotation();
        if (scanTipAnimator != null) {
            scanTipAnimator.cancel();
        }
        if (writingPadTipAnimator != null) {
            writingPadTipAnimator.cancel();
        }
    }

    @Override
    public void onError(String message) {
        dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        noticeManager.scanState(this);
        noticeViewModel.fetchUserNotice();
        handleIncomingIntent(intent);
        handleDeepLink(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1123) {
            SystemUtils.createShortcut(this, R.mipmap.icon, R.string.app_name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showWritingPadTip();
        onLoginTipDetected();
        if (!PreferManager.getInstance(this).isFirstOpenWritingPad()) {
            enableMainButtons();
        }
        if (EApp.isFirstLaunch) {
            userPresenter.checkNewVersion(this);
            EApp.isFirstLaunch = false;
        }
        showUserProtocol();
        refreshGridLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        noticeViewModel.fetchUserNotice();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void showOcrLangTypes(List<OcrLangTypeModel> langList) {
        if (langList == null) {
            return;
        }
        if (AppConfig.getOcrLang() == null) {
            String systemLang = LanguageUtil.getSystemLanguage();
            for (OcrLangTypeModel type : langList) {
                if (type.getOcrLang() != null && systemLang.contains(type.getOcrLang())) {
                    AppConfig.setOcrLang(type.getOcrLang());
                    return;
                }
            }
            AppConfig.setOcrLang("en");
        }
    }

    /**
     * Stops the scan tip, then requests the camera with the given mode if the document limit
     * allows.
     */
    public void startScanWithType(int scanMode) {
        cancelScanTip();
        ContextExtensionsKt.applyActivityFeatureFilter(this, () -> createQuickEntryLimit(),
                () -> openScannerWithPermission(scanMode));
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so in grid mode the first test holds for
     * either manager and the adapter is rebuilt. In list mode only a grid manager triggers it.
     */
    public void refreshGridLayout() {
        RecyclerView.LayoutManager layoutManager = binding.rvContentContainer.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && !AppConfig.isList()
                || layoutManager instanceof GridLayoutManager && AppConfig.isList()) {
            resetMainAdapter();
        }
    }

    @Override
    public FileViewModel getFileViewModel() {
        return fileViewModel;
    }

    @Override
    public void onFolderClicked(View itemView, int position) {
        if (DoubleClickGuard.isFastDoubleClickByKey(itemView.getId())) {
            return;
        }
        if (GlobalExtensionsKt.isIndexOutOfRange(folders, position)) {
            return;
        }
        Folder folder = folders.get(position);
        Intent intent = new Intent(this, FolderActivity.class);
        intent.putExtra(AppConstants.folderPathKey, folder.getFolderId());
        intent.putExtra(AppConstants.parentIdKey, folder.getFolderId());
        intent.putExtra(AppConstants.folderNameKey, folder.getFolderName());
        startActivityForResult(intent, 564);
    }

    /**
     * Stores the raw user info string once preferManager has been created in initViews.
     */
    public void onUserInfoUpdated(String userInfo) {
        PreferManager manager = this.preferManager;
        if (manager != null) {
            manager.setUserInfo(userInfo);
        }
    }

    @Override
    public void showImportError(Throwable t) {
        t.printStackTrace();
        if (t instanceof PdfConverter.PdfResolverException) {
            int errorCode = ((PdfConverter.PdfResolverException) t).getErrorCode();
            if (errorCode != 256) {
                if (errorCode != 257) {
                    if (errorCode != 260) {
                        if (errorCode != 261) {
                            showToast2(getLocalizedString(R.string.ImportFailed));
                        }
                    } else {
                        showErrorToast(String.format(getLocalizedString(R.string.PDFImportDataOversizeTip),
                                Integer.valueOf(500)));
                    }
                } else {
                    showErrorToast(String.format(getLocalizedString(R.string.PDFImportPageOversizeTip),
                            Integer.valueOf(500)));
                }
            } else {
                showToast2(getLocalizedString(R.string.LoadFailed));
            }
        } else {
            showToast2(getLocalizedString(R.string.TipSomethingWrong));
        }
    }

    /**
     * Synchronized on the activity so that expiries reported from several threads are handled
     * once. The flag stays set until onLoginExpired clears it 5000 ms later.
     */
    public void onTokenExpired() {
        synchronized (this) {
            if (!AppConstants.isHandlingLoginExpired) {
                runOnUiThread(() -> onLoginExpired());
                AppConstants.isHandlingLoginExpired = true;
            }
        }
    }

    @Override
    public void onItemMenuAction(int position, int type, int action) {
        if (type == 18) {
            if (GlobalExtensionsKt.isIndexOutOfRange(documents, position)) {
                return;
            }
            onDocumentMenuAction(documents.get(position), action);
        } else if (type == 17) {
            if (GlobalExtensionsKt.isIndexOutOfRange(folders, position)) {
                return;
            }
            onFolderMenuAction(folders.get(position), action);
        }
    }

    /**
     * The next reload replaces this with DocumentStore's root folder.
     */
    public void setCurrentFolder(Folder folder) {
        currentFolder = folder;
    }

    @Override
    public void onSortOrderChanged(CloudDialog dialog, int sortBy, boolean ascending) {
        String label = "1";
        if (sortBy != 0) {
            if (sortBy != 1) {
                if (sortBy == 2) {
                    TdUtils.trackEventWithLabel("Main_Set_SortByUpdateTime", !ascending ? "2" : label);
                }
            } else {
                TdUtils.trackEventWithLabel("Main_Set_SortByCreateTime", !ascending ? "2" : label);
            }
        } else {
            TdUtils.trackEventWithLabel("Main_Set_SortByName", !ascending ? "2" : label);
        }
        DocumentStore.getInstance().initSettings();
        refreshDocuments(20);
    }

    /**
     * Returns false, so the isAdShowing checks in showAdvanceDialog and showUpgradeIfNeeded never
     * stop a dialog.
     */
    private boolean isAdShowing() {
        return false;
    }

    public Context provideContext() {
        return this;
    }

    @Override
    public void onCodeVerified(CodeModel model) {
        ResetPsdViewNotifier.onCodeVerified(this, model);
    }

    @Override
    public void onPayParamsLoaded(PayParamsModel model) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, model);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin bin) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, bin);
    }

    /**
     * Action of the network-warning dialog; it returns null as the Kotlin callback result.
     */
    public Unit onRetryClicked() {
        retryWordModel();
        return null;
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel model) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, model);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onStringMessage(String message) {
        ResetPsdViewNotifier.onStringMessage(this, message);
    }

    @Override
    public void onCountriesLoaded(ArrayList list) {
        ResetPsdViewNotifier.onCountriesLoaded(this, list);
    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onErrorCode(int code, String message) {
        ResetPsdViewNotifier.onErrorCode(this, code, message);
    }

    /**
     * Callback for a granted camera permission, passed through to startScanner.
     */
    public Unit openScannerPage(int mode) {
        startScanner(mode);
        return null;
    }

    @Override
    public void onStringResult(String message) {
        ResetPsdViewNotifier.onStringResult(this, message);
    }

    /**
     * Callback for a denied camera permission.
     */
    public Unit showCameraError() {
        showCameraUnavailable();
        return null;
    }

    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onFoldersLoaded(RecycleBin bin) {
        ResetPsdViewNotifier.onFoldersLoaded(this, bin);
    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onFailure(int code, String message) {
        ResetPsdViewNotifier.onFailure(this, code, message);
    }

    /**
     * Success callback of the dictionary download.
     */
    public Unit onWordModelDownloaded() {
        openScannerAfterDownload();
        return null;
    }

    @Override
    public void onWxUserLoaded(WxUserModel model) {
        ResetPsdViewNotifier.onWxUserLoaded(this, model);
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onStringReceived(String phone) {
        ResetPsdViewNotifier.onStringReceived(this, phone);
    }

    @Override
    public androidx.lifecycle.LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onSubmitted(String email) {
        ResetPsdViewNotifier.onSubmitted(this, email);
    }

    @Override
    public void onToast(String nickname) {
        ResetPsdViewNotifier.onToast(this, nickname);
    }

    @Override
    public void onFinished() {
        ResetPsdViewNotifier.onFinished(this);
    }

    @Override
    public void onCancelled() {
        ResetPsdViewNotifier.onCancelled(this);
    }

    @Override
    protected String getPageName() {
        return "Main";
    }

    @Override
    public void onPapersLoaded(RecycleBin bin) {
        ResetPsdViewNotifier.onPapersLoaded(this, bin);
    }

    @Override
    public void onNameChecked(String str) {
        ResetPsdViewNotifier.onNameChecked(this, str);
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    /**
     * One queued sync request. Both fields are final once constructed. The callback may be null,
     * and processSyncQueue drops such requests without syncing.
     */
    static class SyncRequest {
        private final boolean isManual;
        private final SyncExecutorAdapter.SyncExecutor.SyncListener callback;

        public SyncRequest(boolean isManual, SyncExecutorAdapter.SyncExecutor.SyncListener callback) {
            this.isManual = isManual;
            this.callback = callback;
        }
    }
}
