/*
 * Shows the folders and documents inside one folder as a list and routes the user's actions on
 * them. onCreateView reads the folder id, depth and name from the arguments, first loading the
 * database if the folder map is still null. It then registers a broadcast receiver and asks
 * DocumentStore for the folder's contents, which arrive in updateListsAndEmptyState and feed
 * MainAdapter. Taps, swipe menus and bottom sheets end in DocumentStore calls, rename or delete
 * dialogs, or child activities, and most writes are followed by syncNow. selectedPosition and
 * selectedType carry the row picked in onItemAction to the later onItemClick callback, and sync
 * status changes reach the adapter as uiHandler messages.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.MainAdapter;
import com.ralvivik.elfinbook.adapter.SwipeMenuAdapter;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.databinding.FgMainLayoutBinding;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.FilterResult;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.extensions.GlobalExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.scanner.ImagesProcessActivity;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.WritingPadLauncher;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.PermissionTools;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.base.BaseFragment;
import com.ralvivik.elfinbook.ui.dialog.BottomListController;
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener;
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Serves both as the adapter's item listener and as the bottom-sheet click listener; onItemClick
 * tells the sheets apart by their controller title.
 */
public class MainFragment extends BaseFragment implements MainAdapter.ItemListener, OnItemClickListener {
    /**
     * Taken from the hosting FolderActivity in setupViews, not from this fragment's own layout;
     * its pull-to-refresh goes to onRefreshRequested.
     */
    SmartRefreshLayout refreshLayout;
    /**
     * Registered in initFromArguments and unregistered in onDetach.
     */
    DataRefreshReceiver refreshReceiver;

    @BindView(R.id.goto_camera)
    ImageView gotoCamera;
    /**
     * Replaced in setupViews by the activity's bottom view, which is the view that
     * updateListsAndEmptyState shows or hides; null checks there cover the time before setup.
     */
    @BindView(R.id.no_data)
    View noData;
    @BindView(R.id.open_writing_pad)
    ImageView openGallery;

    /**
     * The activity's back button, which the scroll listener in setupViews scales down and back up.
     */
    private ImageView leftActionIcon;
    private ImageView rightActionIcon;

    private MainAdapter adapter;
    /**
     * Replaced as a whole by updateListsAndEmptyState. Adapter positions index into these lists:
     * folders for type 17, documents for type 18.
     */
    private List<Folder> folders = new ArrayList<>();
    private List<Document> documents = new ArrayList<>();
    private FgMainLayoutBinding binding;
    public boolean pendingRefresh;
    private String title;
    /**
     * 文件夹id
     */
    private String folderId;
    /**
     * Looked up by folderId in DocumentStore's folder map. When it is null, the camera request and
     * the current-folder menu do nothing.
     */
    private Folder currentFolder;
    private SwipeMenuAdapter itemViewHelper;
    /**
     * 当前文件夹级别
     */
    private int depth;

    /**
     * Set together with selectedPosition in onItemAction, before that method's range check.
     * handleFolderMenuAt and handleDocumentMenuAt read both later, when the sheet reports a
     * choice.
     */
    private int selectedType;

    private int selectedPosition;
    private UserModel userModel;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment, and adapter updates posted here run on that thread. Message code 1912 carries a
     * document position in arg1; onDocumentSyncUpdated and the update_doc broadcast both send it.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1912:
                    int position = msg.arg1;
                    notifyDocumentChanged(position);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the filter result for the camera add action. With 5 or more documents in the current
     * folder and the VIP prompt enabled, reason becomes 2 and a formatted limit message is set, so
     * reason == 0 is false. Example: 4 documents give a null message and true; 5 documents with
     * the prompt give the message and false.
     */
    private FilterResult createDocLimitTipForFolderMenu() {
        int subDocSize = currentFolder.getSubDocSize();
        int reason = 0;
        String message = null;
        if (subDocSize >= 5 && ((BaseActivity) getActivity()).shouldShowVipPrompt()) {
            reason = 2;
            message = String.format(
                getStringOrEmpty(R.string.TipDocInFolderLimit),
                5
            );
        }
        return new FilterResult(message, reason == 0, 3);
    }


    /**
     * Runs when the folder delete dialog is confirmed. source is the tracking label: 0, 1 or 2
     * depending on which menu started the delete. The store delete is followed by a sync request.
     */
    private void deleteFolderConfirmed(String source, Folder folder, View view) {
        TdUtils.trackEventWithLabel("Folder_Delete",source);
        DocumentStore.getInstance().deleteFolder(folder, -1);
        ContextExtensionsKt.syncNow(requireContext(), false);
    }

    /**
     * Callback for loadDatabase in onCreateView. The loaded folder is not used here, because
     * initFromArguments reads everything from the arguments and the folder map.
     */
    private void initAfterLoad(Folder folder) {
        initFromArguments();
    }

    /**
     * Same limit check as createDocLimitTipForFolderMenu, used by showDocumentAddMenu before the
     * writing pad opens.
     */
    private FilterResult createDocLimitTipForDocumentMenu() {
        int subDocSize = currentFolder.getSubDocSize();
        String message = null;
        int reason = 0;
        if (subDocSize >= 5 && ((BaseActivity) getActivity()).shouldShowVipPrompt()) {
            reason = 2;
            message = String.format(
                getStringOrEmpty(R.string.TipDocInFolderLimit),
                5
            );
        }
        return new FilterResult(message, reason == 0, 3);
    }


    /**
     * Runs on uiHandler for message 1912 and hands the adapter the current documents list together
     * with the changed index.
     */
    private void notifyDocumentChanged(int position) {
        if (adapter != null) {
            adapter.updateDocument(documents, position);
        }
    }

    /**
     * Posted 310 ms after the asynchronous stick call in handleCurrentFolderMenu. Like the other
     * reloadAfter methods, its body only calls syncNow.
     */
    private void reloadAfterFolderStick() {
        ContextExtensionsKt.syncNow(requireContext(), false);
    }

    private void reloadAfterDocStick() {
        ContextExtensionsKt.syncNow(requireContext(), false);
    }

    private void reloadAfterDocStickFromList() {
        ContextExtensionsKt.syncNow(requireContext(), false);
    }

    private void reloadAfterFolderStickFromList() {
        ContextExtensionsKt.syncNow(requireContext(), false);
    }

    /**
     * Picks which message createDeleteFolderDialog shows. A null id gives false; otherwise the
     * store reports whether the item of this type is synced. Example: an unsynced folder gets the
     * cannot-move tip.
     */
    private boolean canMoveToRecycleBin(int type, String id) {
        if (id == null) {
            return false;
        }
        return DocumentStore.getInstance().isSynced(id, type);
    }
    private void reloadAfterFolderStickFromSheet() {
        ContextExtensionsKt.syncNow(requireContext(), false);
    }

    /**
     * Action half of showFolderAddMenu's feature filter; it returns Unit because the Kotlin
     * extension takes it as a function value.
     */
    private Unit openCameraAction() {
        requestCameraPermission();
        return Unit.INSTANCE;
    }

    /**
     * Does nothing without a current folder, because startFolderScan needs that folder's id.
     * Otherwise the granted callback starts the scan and the denied callback shows a toast.
     */
    private void requestCameraPermission() {
        if (currentFolder == null) {
            return;
        }
        PermissionTools.requestWithCallbacks(
                requireContext(),
                new String[] { "android.permission.CAMERA" },
                () -> onCameraPermissionGranted(),
                () -> onCameraPermissionDenied()
        );
    }

    /**
     * Opens the image processing screen with mode 0 and the current folder's id as the target;
     * onCameraPermissionGranted calls it once permission is granted.
     */
    private Unit startFolderScan() {
        TdUtils.trackEvent("Folder_Scan");
        ImagesProcessActivity.startImagesProcess(
                requireActivity(),
                0,
                currentFolder.getFolderId(),
                null
        );
        return null;
    }

    private Unit showCameraUnavailable() {
        showToast(getString(R.string.TipCannotUseCamera));
        return null;
    }

    /**
     * Receives both lists from getFolderContents, swaps them in and rebinds the adapter. It shows
     * the empty view only when both lists are null or empty. Example: no documents but two folders
     * hides it; neither list having items shows it.
     */
    private void updateListsAndEmptyState(List folderList, List documentList) {
        folders = folderList;
        documents = documentList;
        bindAdapter();
        List<Document> currentDocuments = documents;
        if ((currentDocuments == null || currentDocuments.size() == 0)) {
            List<Folder> currentFolders = folders;
            if (currentFolders == null || currentFolders.size() == 0) {
            if (noData != null) {
                noData.setVisibility(View.VISIBLE);
            }
                return;
            }
        }
        if (noData != null) {
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh handler. Without a parsed user model it opens login and stops the spinner.
     * With a user, a true result from handleRefreshSync means that method already stopped the
     * spinner. On false the spinner is stopped here, which includes the case where a sync is
     * already running.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        if (userModel == null) {
            ((BaseActivity) requireActivity()).openLoginActivity();
        } else if (handleRefreshSync(refreshLayout)) {
            return;
        }
        refreshLayout.finishRefresh();
    }

    /**
     * Tracks the detail view, then opens FileInfoActivity with the info object the document builds
     * for this context.
     */
    private void openDocumentDetail(Document document) {
        TdUtils.trackEventWithLabel("Document_Detail","1");
        FileInfoActivity.launch(requireContext(), document.getInfo(requireContext()));
    }

    /**
     * Must run after binding exists, because setupViews uses binding.recyclerView; onCreateView
     * inflates first for that reason. The user model is parsed from the stored JSON, and
     * onRefreshRequested treats a null result as not logged in.
     */
    private void initFromArguments() {
        folderId = getArguments().getString(AppConstants.folderPathKey);
        currentFolder = DocumentStore.getInstance().getFolderMap().get(folderId);
        depth = getArguments().getInt(AppConstants.folderLevelKey);
        title = getArguments().getString(AppConstants.folderNameKey);
        userModel = GsonUtils.parseSafely(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        // The receiver listens for three actions, each handled in DataRefreshReceiver.
        IntentFilter filter = new IntentFilter();
        refreshReceiver = new DataRefreshReceiver();
        filter.addAction("RefreshData");
        filter.addAction("update_ui_floder");
        filter.addAction("update_doc");
        requireActivity().registerReceiver(refreshReceiver, filter);
        setupViews();
    }

    /**
     * Handles the sheet for the folder this screen shows, chosen when the controller title matches
     * neither item title, and tracks with source 2. Option 0 toggles the stick state: getStick()
     * != 1 sets it when it isn't 1 and clears it when it is.
     */
    private void handleCurrentFolderMenu(int option) {
        if (currentFolder == null) {
            return;
        }
        switch (option) {
            case 0:
                // 置顶
                TdUtils.trackEventWithLabel("Folder_Stick","2");
                DocumentStore.getInstance().setFolderStickAsync(
                        currentFolder,
                        currentFolder.getStick() != 1);
                // The sync is posted 310 ms later instead of being called directly after the
                // asynchronous stick call.
                uiHandler.postDelayed(() -> reloadAfterFolderStick(), 310);
                break;
            case 1:
                // 修改名称
                renameFolder(currentFolder,"2");
                break;
            case 2:
                // 移动
                moveItemsToFolder(17, currentFolder.getFolderId(), null, "2");
                break;
            case 3:
                // 删除
                confirmDeleteFolder(currentFolder, "2");
                break;
            default:
                break;
        }
    }

    /**
     * Swipe-menu actions on a document row, reached from onItemMenuAction with type 18. It uses
     * the same option numbers as the folder menus and tracks with source 0.
     */
    private void handleDocumentMenu(Document document, int option) {
        switch (option) {
            case 0:
                // 置顶
                TdUtils.trackEventWithLabel("Document_Stick","0");
                DocumentStore.getInstance().setDocumentStickAsync(
                        document,
                        document.getStick() != 1);
                uiHandler.postDelayed(() -> reloadAfterDocStick(), 310);
                break;
            case 1:
                // 修改名称
                renameDocument(document,"0");
                break;
            case 2:
                // 移动
                moveItemsToFolder(18, document.getDocId(), null, "0");
                break;
            case 3:
                // 删除
                confirmDeleteDocument(document, "0");
                break;
            default:
                break;
        }
    }


    /**
     * Ties this fragment to views owned by the hosting FolderActivity, so the casts require that
     * host. A blank folderId finishes the activity before any query or listener is set up.
     */
    private void setupViews() {
        noData = ((FolderActivity) requireActivity()).getBottomView();
        itemViewHelper = new SwipeMenuAdapter(requireContext());
        if (StringUtils.isBlank(folderId)) {
            requireActivity().finish();
            return;
        }
        // The query starts before the refresh listener is attached; its results come back through
        // updateListsAndEmptyState.
        queryFolderContents();
        refreshLayout = ((FolderActivity) requireActivity()).getRefreshLayout();
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        leftActionIcon = ((FolderActivity) requireActivity()).getBackButton();
        rightActionIcon = ((FolderActivity) requireActivity()).getMoreButton();
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isAnimating = false;
            private boolean fadeInDone = false;
            private void animateAlpha(View view, Float alpha) {
                if (!isAnimating) {
                    isAnimating = true;
                    ViewExtensionsKt.animateScaleThen(view,alpha,300L, this::onAnimationEnd);
                }
            }

            private Unit onAnimationEnd() {
                isAnimating = false;
                return Unit.INSTANCE;
            }

            private Unit onFadeInEnd() {
                fadeInDone = true;
                return Unit.INSTANCE;
            }

            // fadeIn neither checks nor sets isAnimating, so it can run while a shrink is in
            // progress. fadeInDone stops it from restarting on every scroll event at the top.
            private void fadeIn(View view) {
                if (!fadeInDone) {
                    ViewExtensionsKt.animateScaleThen(view,1f,300L,this::onFadeInEnd);
                }
            }

            // canScrollVertically(-1) is false at the top, where the left icon fades back in, and
            // scrolling up restores it too. isAnimating drops new animations until the running one
            // ends. fadeInDone is cleared whenever the icon shrinks again.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.d("on Scrolled");
                // canScrollHorizontally(1) also counts, so the fade-in branch runs only when the
                // list can scroll neither back up nor to the right.
                boolean canScrollVertically = recyclerView.canScrollVertically(-1)  || recyclerView.canScrollHorizontally(1);
                if (!canScrollVertically) {
                    fadeIn(leftActionIcon);
                } else if (dy > 0) {
                    fadeInDone = false;
                    animateAlpha(leftActionIcon, 0.67f);
                }
                else  {
                    animateAlpha(leftActionIcon, 1f);
                }
            }
        });

    }

    /**
     * confirmDeleteFolder builds this dialog through showDialogIfAbsent. Type 1 is the value
     * passed to canMoveToRecycleBin for folders. The confirm callback runs the delete; the second
     * callback is null.
     */
    private DialogFragment createDeleteFolderDialog(Folder folder, String source) {
        String message = getString(canMoveToRecycleBin(1, folder.getFolderId()) ? R.string.MoveToRecyleBinTip : R.string.CannotMoveToRecyleBinTip);
        return ElfinBookDialogFactory.Factory.createTipDialogInterceptUnLogin(
                requireContext(),
                getChildFragmentManager(),
                getString(R.string.TipDeleteConfirm),
                message,
                view -> deleteFolderConfirmed(source, folder, view),
                null
        );
    }

    /**
     * Swipe-menu actions on a folder row, reached from onItemMenuAction with type 17 and tracked
     * with source 0. The sync after a stick toggle runs 310 ms later.
     */
    private void handleFolderMenu(Folder folder, int option) {
        switch (option) {
            case 0:
                // 置顶
                TdUtils.trackEventWithLabel("Folder_Stick","0");
                DocumentStore.getInstance().setFolderStickAsync(
                        folder,
                        folder.getStick() != 1);
                uiHandler.postDelayed(() -> reloadAfterFolderStickFromSheet(), 310);
                break;
            case 1:
                // 修改名称
                renameFolder(folder,"0");
                break;
            case 2:
                // 移动
                moveItemsToFolder(17, folder.getFolderId(), null, "0");
                break;
            case 3:
                // 删除文件夹
                confirmDeleteFolder(folder,"0");
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes a document's sync status from its finished papers. All papers done gives 2; some
     * done gives 1 when logged in and 0 when not; none done gives 4. Example: 3 papers, 1 done and
     * a logged-in user give 1. A document with 0 papers gives 2, because 0 >= 0.
     */
    public void onDocumentSyncUpdated(String docId) {
        Document ebDocument = DocumentStore.getInstance().getDocumentMap().get(docId);
        if (ebDocument == null) {
            return;
        }
        int subPaperSize = ebDocument.getSubPaperSize();
        int synSucCount = DocumentStore.getInstance().countCompletedPapers(ebDocument);
        Log.d("downLoadPicSucess","success="+synSucCount);
        if (synSucCount >= subPaperSize) {
            ebDocument.setSyncStatus(2);
        } else if (DocumentStore.getInstance().countCompletedPapers(ebDocument) > 0) {
            ebDocument.setSyncStatus(((BaseActivity) requireActivity()).isLoggedIn() ? 1 : 0);
        } else {
            ebDocument.setSyncStatus(4);
        }
        // The status is set on the shared Document object even when that document isn't in this
        // folder's list. Only documents found in the list get a row update.
        if (documents == null) {
            return;
        }
        Message message = uiHandler.obtainMessage();
        message.what = 1912;
        int position = documents.indexOf(ebDocument);
        if (position == -1) {
            return;
        }
        message.arg1 = position;
        uiHandler.sendMessage(message);
        Log.d("MainFragment","position="+position+"docId="+docId+"syn="+ebDocument.getSyncStatus());
    }

    /**
     * Bottom-sheet choices arrive here. The controller title picks the handler, any other title
     * goes to the current-folder menu, and the sheet is dismissed in every case.
     */
    @Override
    public void onItemClick(BottomListController controller, int option, BottomListSheet.Item item) {
        if ("Folder Setting Dialog".equals(controller.getTitle())) {
            handleFolderMenuAt(option);
        }
        else if ("Document Setting Dialog".equals(controller.getTitle())) {
            handleDocumentMenuAt(option);
        }
        else {
            handleCurrentFolderMenu(option);
        }
        controller.dismiss();
    }

    /**
     * Option 1 has no case and does nothing. selectedPosition is not rechecked here. It was
     * range-checked in onItemAction against the list as it was then.
     */
    private void handleDocumentMenuAt(int option) {
        switch (option) {
            case 0:
                // 置顶
                TdUtils.trackEventWithLabel("Document_Stick","1");
                Document document = documents.get(selectedPosition);
                DocumentStore.getInstance().setDocumentStickAsync(
                        document,
                        document.getStick() != 1);
                uiHandler.postDelayed(() -> reloadAfterDocStickFromList(), 310);
                break;
            case 2:
                // 修改名称
                renameDocument(documents.get(selectedPosition),"1");
                break;
            case 3:
                // 移动
                moveItemsToFolder(
                        selectedType,
                        documents.get(selectedPosition).getDocId(),
                        null,
                        "1"
                );
                break;
            case 4:
                ((FastDialogActivity) requireActivity()).showDocumentActionSheet(documents.get(selectedPosition), "1");
                break;
            case 5:
                // 查看详情
                openDocumentDetail(documents.get(selectedPosition));
                break;
            case 6:
                // 删除文件
                confirmDeleteDocument(documents.get(selectedPosition), "1");
                break;
            default:
                break;
        }
    }

    /**
     * Folder sheet opened from onItemAction. It uses the saved selectedPosition into folders and
     * selectedType for moves, with source 1. Tracking is sent after the stick call here, not
     * before it.
     */
    private void handleFolderMenuAt(int option) {
        switch (option) {
            case 0:
                // 置顶
                Folder folder = folders.get(selectedPosition);
                DocumentStore.getInstance().setFolderStickAsync(
                        folder,
                        folder.getStick() != 1);
                TdUtils.trackEventWithLabel("Folder_Stick","1");
                uiHandler.postDelayed(() -> reloadAfterFolderStickFromList(), 310);
                break;
            case 1:
                // 修改名称
                renameFolder(folders.get(selectedPosition),"1");
                break;
            case 2:
                // 移动
                moveItemsToFolder(
                        selectedType,
                        folders.get(selectedPosition).getFolderId(),
                        null,
                        "1"
                );
                break;
            case 3:
                // 删除文件夹
                confirmDeleteFolder(folders.get(selectedPosition), "1");
                break;
            default:
                break;
        }
    }

    /**
     * Row tap on a document; the position indexes documents, and folder taps go to onFolderClicked
     * instead. A document with a PDF entity opens through the router chosen for its id. Any other
     * document opens DocumentListActivity with its id under the folder path key.
     */
    @Override
    public void onItemClicked(int position) {
        if (DoubleClickGuard.isFastDoubleClick()) {
            return;
        }
        if (!GlobalExtensionsKt.isIndexOutOfRange(documents,position)) {
            Document document = documents.get(position);
            if (document.getPdfEntity() != null) {
                WritingPadLauncher.RouterHolder.selectRouter(document.getDocId())
                        .openDocument(
                                requireActivity(),
                                document
                        );
            }
            else {
                Intent intent = new Intent(getActivity(), DocumentListActivity.class);
                intent.putExtra(AppConstants.folderPathKey, document.getDocId());
                intent.putExtra(AppConstants.folderNameKey, document.getDocName());
                startActivity(intent);
                Log.d("2222", "ebDocument.getPath()" + document.getDocId());
            }
        }
    }

    /**
     * Shows the rename dialog filled with the current name. In onConfirm, a blank name gives a
     * toast and false. An unchanged name returns true without writing or tracking. Any other name
     * is renamed in the store, then a sync is requested. isValid rejects only empty text, so
     * whitespace-only text reaches onConfirm.
     */
    public void renameDocument(Document document, String source) {
        String originalName = document.getDocName();
        RenameOrCreateDialog.Companion.showRename(
                requireContext(),
                getChildFragmentManager(),
                document.getDocName(),
                getString(R.string.FileName),
                new RenameOrCreateDialog.Callback() {
                    @Override
                    public boolean onConfirm(CharSequence text) {
                        if (StringUtils.isBlank(text.toString())) {
                            showToast(getString(R.string.TipFileNameEmpty));
                            return false;
                        }
                        if (originalName != null && originalName.equals(text.toString())) {
                            return true;
                        }
                        TdUtils.trackEventWithLabel("Document_Rename",source);
                        DocumentStore.getInstance().renameDocument(document, text.toString());
                        ContextExtensionsKt.syncNow(requireContext(), false);
                        return true;
                    }

                    @Override
                    public boolean isValid(CharSequence text) {
                        return !TextUtils.isEmpty(text);
                    }
                }
        );
    }

    /**
     * Opens the action sheet for a row: type 17 for folders, anything else for documents.
     * selectedPosition and selectedType are saved first, even when the range check then returns,
     * and the sheet's choice is applied later through onItemClick.
     */
    @Override
    public void onItemAction(int position, int type) {
        selectedPosition = position;
        selectedType = type;
        FastDialogActivity activity = (FastDialogActivity) getActivity();
        if (type == 17) {
            if (GlobalExtensionsKt.isIndexOutOfRange(folders, position)) {
                return;
            }
            activity.showFolderActionSheet(folders.get(position));
        } else {
            if (GlobalExtensionsKt.isIndexOutOfRange(documents, position)) {
                return;
            }
            activity.showDocumentActionSheet(documents.get(position), "2");
        }
    }


    /**
     * Same flow as renameDocument, but it uses the asynchronous folder rename, so the following
     * syncNow does not wait for it.
     */
    public void renameFolder(Folder folder, String source) {
        String originalName = folder.getFolderName();
        RenameOrCreateDialog.Companion.showRename(
                requireContext(),
                getChildFragmentManager(),
                folder.getFolderName(),
                getString(R.string.FolderName),
                new RenameOrCreateDialog.Callback() {
                    @Override
                    public boolean onConfirm(CharSequence text) {
                        if (StringUtils.isBlank(text.toString())) {
                            showToast(getString(R.string.TipFileNameEmpty));
                            return false;
                        }
                        if (originalName != null && originalName.equals(text.toString())) {
                            return true;
                        }
                        TdUtils.trackEventWithLabel("Folder_Rename",source);
                        DocumentStore.getInstance().renameFolderAsync(folder, text.toString());
                        ContextExtensionsKt.syncNow(requireContext(), false);
                        return true;
                    }

                    @Override
                    public boolean isValid(CharSequence text) {
                        return !TextUtils.isEmpty(text);
                    }
                }
        );
    }

    /**
     * showDialogIfAbsent gets a tag and a factory. The dialog and its recycle-bin message are
     * built inside invoke, with the message taken from the hosting activity's getRecycleBinTip.
     */
    public void confirmDeleteDocument(Document document,String source) {
        FragmentExtensionsKt.showDialogIfAbsent(
            getChildFragmentManager(),
            "Delete Doc Tip Dialog",
            new Function0<DialogFragment>() {
                // Deletes with -1 as the second argument, as deleteFolderConfirmed does, then
                // requests a sync; source is the tracking label.
                private void deleteDocumentConfirmed( String source, Document doc,  View view) {
                    TdUtils.trackEventWithLabel("Document_Delete",source);
                    DocumentStore.getInstance().deleteDocument(doc,-1);
                    ContextExtensionsKt.syncNow(
                            requireContext(),
                            false
                    );
                }

                @Override
                public DialogFragment invoke() {
                    document.getDocId();
                    String message = ((FastDialogActivity) getActivity())
                            .getRecycleBinTip(document);
                    return ElfinBookDialogFactory.Factory.createTipDialogInterceptUnLogin(
                        requireContext(),
                        getChildFragmentManager(),
                        getString(R.string.TipDeleteConfirm),
                        message,
                            view -> deleteDocumentConfirmed(source, document, view),
                        null
                    );
                }
            }
        );
    }

    /**
     * The folder dialog is built through createDeleteFolderDialog under its own tag.
     */
    public void confirmDeleteFolder(Folder folder, String source) {
        FragmentExtensionsKt.showDialogIfAbsent(
                getChildFragmentManager(),
                "Delete Folder Tip Dialog",
                () -> createDeleteFolderDialog(folder, source)
        );
    }

    /**
     * Opens EditFolderActivity with this one document preselected. It passes the root path, the
     * current folder as parent, 0 for documents, and a one-element id list. The click guard keys
     * on the manage button id with a 500 ms window.
     */
    @Override
    public void onDocumentManage(int position) {
        if (DoubleClickGuard.checkFastDoubleClick(R.id.btn_manage, 500)) {
            return;
        }
        TdUtils.trackEventWithLabel("Main_Manage", null);
        Document modifyItem = documents.get(position);
        EditFolderActivity.launchWithSelection(
                requireContext(),
                AppConstants.getInternalFilePath(requireContext(), "ElfinBookRoot"),
                folderId,
                0,
                Collections.singletonList(modifyItem.getDocId())
        );
    }

    /**
     * Same as onDocumentManage, with 1 as the type and a folder id.
     */
    @Override
    public void onFolderManage(int position) {
        if (DoubleClickGuard.checkFastDoubleClick(R.id.btn_manage, 500)) {
            return;
        }
        TdUtils.trackEventWithLabel("Main_Manage",null);
        Folder action = folders.get(position);
        EditFolderActivity.launchWithSelection(
                requireContext(),
                AppConstants.getInternalFilePath(requireContext(), "ElfinBookRoot"),
                folderId,
                1,
                Collections.singletonList(action.getFolderId())
        );
    }



    /**
     * Passes the document-count check and the camera action to applyActivityFeatureFilter. The
     * camera path goes through the permission request, then startFolderScan into the current
     * folder.
     */
    public void showFolderAddMenu() {
        ContextExtensionsKt.applyActivityFeatureFilter(
                (BaseActivity) requireActivity(),
                this::createDocLimitTipForFolderMenu,
                this::openCameraAction
        );
    }

    /**
     * Opens MoveToFolderActivity for a single item, and a null id shows a toast instead. Type 17
     * means a folder move and any other value a document move. parentPath goes in as the folder
     * path extra; every caller here passes null. The result returns with request code 35.
     */
    public void moveItemsToFolder(int type, String id, String parentPath, String source) {
        if (id == null) {
            showToast(StringUtils.getStringRes(
                requireContext(),
                R.string.YouHaveNotSel
            ));
            return;
        }
        Intent intent = new Intent(requireContext(), MoveToFolderActivity.class);
        // Arrays.asList returns a Serializable list, so the cast holds; the single id becomes a
        // one-element selection.
        intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, (Serializable) Arrays.asList(id));
        if (type == 17) {
            intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_FOLDER);
        }
        else {
            intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_DOCUMENT);
        }
        intent.putExtra(AppConstants.folderPathKey,parentPath);
        intent.putExtra("OPERATION_FROM",source);
        startActivityForResult(intent, 35);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("FlderActivity","MainFragment");
        // 564 is the request code used in onFolderClicked for a child FolderActivity. A 597
        // result from it also finishes this activity, so the whole chain of nested folders closes.
        // Any other result from a child folder leaves this one open.
        if (requestCode == 564) {
            if (resultCode == 597) {
                requireActivity().finish();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Reached for any request other than 564, including the move screen's 35, so any
            // RESULT_OK finishes the activity.
            requireActivity().finish();
        }
        else if (requestCode == 4884) {
            // Reached only when the result isn't RESULT_OK. A 4885 result opens the document named
            // by the docId extra in DocumentListActivity. Both outcomes clear openDocAfterResult.
            Log.d("FlderActivity","requestCode=="+"MANAGER2");
            if (resultCode == 4885) {
                Log.d("FlderActivity","Constant.MANAGER_OK2");
                String docId = data.getStringExtra("docId");
                Document doc = DocumentStore.getInstance().getDocumentMap().get(docId);
                Intent intent = new Intent(getActivity(), DocumentListActivity.class);
                intent.putExtra(AppConstants.folderPathKey, docId);
                intent.putExtra(AppConstants.folderNameKey, doc.getDocName());
                startActivity(intent);
                AppConstants.openDocAfterResult = false;
            }
            else {
                AppConstants.openDocAfterResult = false;
            }
        }


    }

    /**
     * Only grid mode reacts here. A new GridLayoutManager takes the column count for the new
     * configuration, and the adapter is told the layout changed; list mode keeps its manager.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!AppConfig.isList()) {
            Context context = requireContext();
            binding.recyclerView.setLayoutManager(new GridLayoutManager(context, CommonScreenUtils.getGridColumnsMedium(context)));
            MainAdapter mainAdapter = adapter;
            if (mainAdapter != null) {
                mainAdapter.notifyLayoutChanged();
            }
        }
    }

    /**
     * binding is assigned before either init path, because setupViews uses it. With no folder map
     * yet, the database is loaded first and initialization happens in its callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup vGroup, Bundle bundle) {
        binding = FgMainLayoutBinding.inflate(inflate, vGroup, false);
        if (DocumentStore.getInstance().getFolderMap() == null) {
            DocumentStore.getInstance().loadDatabase(true, folder -> {
                initAfterLoad(folder);
            });
        } else {
            initFromArguments();
        }
        return binding.getRoot();
    }



    /**
     * The unregister is wrapped in try/catch because registration happens only once
     * initFromArguments has run, and unregistering a receiver that was never registered throws.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            requireActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Passes the same document-count check with scanIntoFolder as the action.
     */
    public void showDocumentAddMenu() {
        ContextExtensionsKt.applyActivityFeatureFilter(
                (BaseActivity) requireActivity(),
                this::createDocLimitTipForDocumentMenu,
                this::scanIntoFolder
        );
    }

    /**
     * Opens the writing pad from the router for the current folderId, with -1 as the last
     * argument.
     */
    private Unit scanIntoFolder() {
        WritingPadLauncher.RouterHolder.getRouter()
                .openPad(
                        getActivity(),
                        folderId,
                        -1
                );
        return Unit.INSTANCE;
    }

    /**
     * Starts a sync unless one is already flagged as running. When checkCellularSyncPermission
     * returns true, it stops the spinner and returns true without syncing. Otherwise it sets
     * isSyncing, broadcasts syn_floder with index 0, calls syncNow and returns false, so the
     * caller stops the spinner.
     */
    public boolean handleRefreshSync(RefreshLayout refreshLayout) {
        if (!AppConstants.isSyncing) {
            TdUtils.trackEventWithLabel("Main_Sync", null);
            if (((BaseActivity) getActivity()).checkCellularSyncPermission()) {
                refreshLayout.finishRefresh();
                return true;
            }
            AppConstants.isSyncing = true;
            Intent intent = new Intent("syn_floder");
            intent.putExtra("synIndex", 0);
            requireActivity().sendBroadcast(intent);
            ContextExtensionsKt.syncNow(requireContext(), false);
        }
        return false;
    }

    /**
     * Rebuilds the adapter through resetAdapter when either test holds. The tests look only at the
     * layout manager's class and at AppConfig.isList().
     */
    public void refreshAdapterForLayout() {
        RecyclerView.LayoutManager layoutManager = binding.recyclerView
                .getLayoutManager();
        if ((layoutManager instanceof LinearLayoutManager && !AppConfig.isList())
                || (layoutManager instanceof GridLayoutManager && AppConfig.isList())) {
            resetAdapter();
        }
    }

    /**
     * Opens the folder as a nested FolderActivity one level deeper, passing its id as both folder
     * path and parent id. An out-of-range position shows an error toast. Request code 564 lets
     * onActivityResult close the chain.
     */
    @Override
    public void onFolderClicked(View view, int position) {
        if (DoubleClickGuard.isFastDoubleClickByKey(view.getId())) {
            return;
        } else if (GlobalExtensionsKt.isIndexOutOfRange(folders,position)) {
            showToast(getStringOrEmpty(R.string.TipSomethingWrong));
            return;
        } else {
            Folder folder = folders.get(position);
            Intent intent = new Intent(getActivity(), FolderActivity.class);
            intent.putExtra(AppConstants.folderPathKey, folder.getFolderId());
            intent.putExtra(AppConstants.folderLevelKey, depth + 1);
            intent.putExtra(AppConstants.parentIdKey, folder.getFolderId());
            intent.putExtra(AppConstants.folderNameKey, folder.getFolderName());
            startActivityForResult(intent, 564);

        }
    }

    /**
     * Fetches the current folder's children through a callback into updateListsAndEmptyState; it
     * runs at setup and on each RefreshData broadcast.
     */
    public void queryFolderContents() {
        DocumentStore.getInstance().getFolderContents(
            currentFolder,
            (list, list2) -> {
                updateListsAndEmptyState(list, list2);
            }
        );
    }

    /**
     * 监听广播
     */
    private class DataRefreshReceiver extends android.content.BroadcastReceiver {

        /**
         * RefreshData reloads the whole list, update_ui_floder recomputes one document's status
         * from its papers, and update_doc applies a status sent in the intent.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("RefreshData".equals(action)) {
                Logger.write("[SyncAction]", "10.2 收到广播REFRESH_DATA,查询子文件夹");
                queryFolderContents();
            } else if ("update_ui_floder".equals(action)) {
                String docId = intent.getStringExtra("docId");
                if (docId != null) {
                    onDocumentSyncUpdated(docId);
                }
            } else if ("update_doc".equals(action)) {
                String docId = intent.getStringExtra("docId");
                // update_doc carries the new status itself, defaulting to 0. Unlike
                // update_ui_floder, it leaves unchanged a document that isn't in this list.
                int syn = intent.getIntExtra("syn", 0);
                if (docId != null) {
                    Document document = DocumentStore.getInstance().getDocumentMap().get(docId);
                    if (document == null) {
                        return;
                    }
                    int position = documents.indexOf(document);
                    if (position == -1) {
                        return;
                    }
                    document.setSyncStatus(syn);
                    Message message1 = uiHandler.obtainMessage();
                    message1.what = 1912;
                    message1.arg1 = position;
                    uiHandler.sendMessage(message1);

                }
            }
        }
    }

    /**
     * Swipe-menu callback. Type 18 goes to handleDocumentMenu and type 17 to handleFolderMenu;
     * other types are ignored, and out-of-range positions return early.
     */
    @Override
    public void onItemMenuAction(int position, int type, int action) {
        if (type == 18) {
            if (GlobalExtensionsKt.isIndexOutOfRange(documents,position)) {
                return;
            }
            handleDocumentMenu(documents.get(position), action);
        } else if (type == 17) {
            if (GlobalExtensionsKt.isIndexOutOfRange(folders,position)) {
                return;
            }
            handleFolderMenu(folders.get(position), action);
        }
    }

    /**
     * Returns early when the fragment is detached or has no activity. The first call creates the
     * adapter over the current lists. Later calls reload the user model from preferences and hand
     * the adapter the new lists.
     */
    public void bindAdapter() {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (adapter == null) {
            adapter = new MainAdapter(getActivity(), folders, documents, this, itemViewHelper);
            binding.recyclerView.setAdapter(adapter);
        } else {
            userModel = GsonUtils.parseSafely(PreferManager.getInstance(getContext()).getUserInfo(), UserModel.class);
            adapter.setUserModel(userModel);
            adapter.setData(documents, folders);
        }
    }

    /**
     * Replaces the adapter unconditionally with a new one over the current lists.
     */
    public void resetAdapter() {
        adapter = new MainAdapter(getActivity(), folders, documents, this, itemViewHelper);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Granted and denied callbacks passed by requestCameraPermission to the permission request.
     */
    public Unit onCameraPermissionGranted() {
        startFolderScan();
        return null;
    }

    public Unit onCameraPermissionDenied() {
        showCameraUnavailable();
        return null;
    }
}
