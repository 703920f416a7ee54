/*
 * Shows one folder, whose id, level and name come from the launching intent, by hosting a
 * MainFragment and wiring the header, toolbar, search bar and sync events to it. onCreate either
 * runs initData then bindListeners at once, or, when the store's folder map is still null, loads
 * the database first and runs the same pair from onFolderLoaded. initData resolves the Folder from
 * DocumentStore's folder map and finishes the page when the id is blank or unknown. Folder actions
 * go through a bottom sheet whose item index onItemClick forwards to handleFolderAction. Results
 * from move, search and manage pages come back through onActivityResult by request code.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.databinding.ActFolderLayoutBinding;
import com.ralvivik.elfinbook.event.EventNames;
import com.ralvivik.elfinbook.event.LiveDataBus;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.FilterResult;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.ui.dialog.BottomListController;
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet;
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog;
import com.ralvivik.elfinbook.ui.dialog.DialogStylesKt;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.FileBottomSheet;
import com.ralvivik.elfinbook.ui.dialog.ListSettingBottomSheet;
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog;
import com.ralvivik.elfinbook.ui.filemanage.wrapper.AppBarStateLiveData;
import com.ralvivik.elfinbook.ui.filemanage.wrapper.CollapsingToolbarLayoutState;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows the contents of a single folder and the actions available on it.
 */
public class FolderActivity extends FastDialogActivity implements ListSettingBottomSheet.OnSettingChangeListener {

    /**
     * Looked up by folderId in initData and null until then; handleFolderAction and
     * showFolderSettingDialog return early while it is null.
     */
    private Folder folder;
    private String folderId;
    /**
     * Defaults to 1 when the intent has no level extra; createFolderLimitCheck compares it against
     * the nesting limit of 2.
     */
    private int folderLevel;
    private String folderName;
    /**
     * Created in initData and committed into fl_container there, so handlers that may run earlier
     * null-check it first.
     */
    MainFragment mainFragment;
    UserModel userModel;

    private ActFolderLayoutBinding binding;

    @Override
    protected String getPageName() {
        return "Folder";
    }

    /**
     * Posted with a 310 ms delay after the stick toggle in handleFolderAction, so the sync starts
     * only after the asynchronous stick update has been issued.
     */
    private void reloadFolder() {
        startSync(false);
    }

    private void onFolderEvent(String event) {
        onFolderTipShown();
    }

    /**
     * isValid only rejects empty text, so onConfirm also rejects whitespace-only names, returning
     * false after a toast.
     */
    private void showCreateFolderDialog() {
        RenameOrCreateDialog.Companion.showCreate(this, getSupportFragmentManager(), new RenameOrCreateDialog.Callback() {

            @Override
            public boolean isValid(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }

            @Override
            public boolean onConfirm(CharSequence charSequence) {
                if (StringUtils.isBlank(charSequence.toString())) {
                    showToast2(getString(R.string.TipFileNameEmpty));
                    return false;
                }
                TdUtils.trackEventWithLabel("Main_AddFolder", null);
                // The first callback rebinds the fragment's adapter and the second starts a sync;
                // which one runs when is up to createFolderAsync.
                DocumentStore.getInstance().createFolderAsync(charSequence.toString(), folder,
                    () -> refreshFragmentAfterCreate(), () -> refreshFolderAfterCreate());
                return true;
            }

            private void refreshFragmentAfterCreate() {
                mainFragment.bindAdapter();
            }

            private void refreshFolderAfterCreate() {
                startSync(false);
            }
        });
    }

    /**
     * The dialog tag keeps a second copy from opening, and onItemClick matches the controller
     * title against this same string to route taps into handleFolderAction.
     */
    private void showFolderSettingDialog(final Folder folder) {
        if (folder == null) return;
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(),
            "Setting Folder Dialog", () -> buildFolderSheet(folder)
        );
    }

    private void refreshMainFragment() {
        mainFragment.queryFolderContents();
    }

    @SuppressLint("SetTextI18n")
    private void onSyncProgress(Float progress) {
        Logger.info("[SyncAction]", "10.1 收到同步文件夹广播,进度:" + progress);
        if (progress >= 100) {
            binding.syncProgressText.setText("100%");
            if (mainFragment != null) {
                mainFragment.resetAdapter();
            }
        } else {
            if (binding.syncStateGroup.getVisibility() == View.GONE) {
                showSyncProgress();
            }
            if (progress == 0) {
                binding.syncProgressText.setText("0%");
            } else {
                binding.syncProgressText.setText(String.format("%s%%", progress));
            }
        }
    }

    /**
     * Called when resuming the activity. Refreshes the adapter of the {@link MainFragment}.
     */
    private void updateFragmentOnResume() {
        if (mainFragment != null) {
            mainFragment.refreshAdapterForLayout();
        }
    }

    /**
     * Every click here is debounced, and each LiveDataBus observer is non-sticky and bound to this
     * activity's lifecycle, so events sent before registration are not replayed.
     * REFRESH_LOCAL_DATA re-queries the fragment, SYNC_PROGRESS drives onSyncProgress and
     * SYNC_ERROR goes to onFolderEvent.
     */
    private void bindListeners() {
        ViewExtensionsKt.setDebouncedClickListener(binding.syncFailedButton,
            view -> onSyncFailedClick(view)
        );
        ViewExtensionsKt.setDebouncedClickListener(binding.backImage,
                view -> onBackClick(view)
        );
        ViewExtensionsKt.setDebouncedClickListener(binding.moreButton,
                view -> onSettingClick(view)
        );
        ViewExtensionsKt.setDebouncedClickListener(binding.createButton,
                view -> onCreateClick(view)
        );
        ViewExtensionsKt.setDebouncedClickListener(binding.manageButton,
                view -> onManageClick(view)
        );
        // The app bar state is exposed as LiveData, so the collapsed or expanded change reaches
        // onToolbarStateChanged only while this activity is active.
        AppBarStateLiveData appBarState = new AppBarStateLiveData();
        appBarState.setAppBarLayout(binding.appBarLayout);

        appBarState.observe(this, state -> {
            onToolbarStateChanged(state);
        });
        ViewExtensionsKt.setDebouncedClickListener(binding.titleText,
                view -> onRenameClick(view)
        );
        ViewExtensionsKt.setDebouncedClickListener(binding.searchBar.settingIcon,
                view -> onMoreClick(view)
        );
        ViewExtensionsKt.setDebouncedClickListener(binding.searchBar.searchEditText,
                view -> onSearchClick(view));

        LiveDataBus.observeNonSticky(EventNames.REFRESH_LOCAL_DATA, this, o -> {
            onDataChanged(o);
        });

        LiveDataBus.observeNonSticky(EventNames.SYNC_PROGRESS, this, this::onSyncProgress);

        LiveDataBus.observeNonSticky(EventNames.SYNC_ERROR, this, this::onFolderEvent);

        LiveDataBus.observeNonSticky(EventNames.SYNC_COMPLETE, this, o -> {
        });
    }

    private void initData() {
        // Both titles are set from the name extra before the id is validated, so they show even on
        // the path that finishes early.
        folderId = getIntent().getStringExtra(AppConstants.folderPathKey);
        folderLevel = getIntent().getIntExtra(AppConstants.folderLevelKey, 1);
        folderName = getIntent().getStringExtra(AppConstants.folderNameKey);
        binding.barTitleText.setText(folderName);
        binding.titleText.setText(folderName);

        //初始化
        mainFragment = new MainFragment();

        // The search bar only acts as a button that opens the search page
        binding.searchBar.searchEditText.setClickable(false);
        binding.searchBar.searchEditText.setFocusable(false);
        binding.searchBar.searchEditText.setFocusableInTouchMode(false);

        LogUtils.debug("子目录", folderId + "");
        LogUtils.debug("子目录", folderLevel + "");
        // A blank id or an id missing from the folder map shows a generic error toast and closes
        // the page before the fragment is added.
        if (StringUtils.isBlank(folderId)) {
            showToast2(StringUtils.getStringRes(this, R.string.TipSomethingWrong));
            finish();
            return;
        }

        folder = DocumentStore.getInstance().getFolderMap().get(folderId);
        if (folder == null) {
            showToast2(StringUtils.getStringRes(this, R.string.TipSomethingWrong));
            finish();
            return;
        }

        // The fragment receives the same three values the activity was started with, so it can
        // resolve the same folder by itself.
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.folderPathKey, folderId);
        bundle.putInt(AppConstants.folderLevelKey, folderLevel);
        bundle.putString(AppConstants.folderNameKey, folderName);
        mainFragment.setArguments(bundle);

        ViewExtensionsKt.setDebouncedClickListener(binding.gotoCameraImage,
                view -> onScrollTopClick(view)
        );
        ViewExtensionsKt.setDebouncedClickListener(binding.writingPadImage,
                view -> onFragmentActionClick(view)
        );

        // commitAllowingStateLoss keeps the commit from throwing if it runs after the activity
        // state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mainFragment).commitAllowingStateLoss();
    }

    /**
     * Each limit blocks creation only when shouldShowVipPrompt() is true. For example, at
     * folderLevel 2 the layer message is returned, formatted with 2. At level 1 with 3 subfolders
     * the nested-folder message is returned, formatted with 3. Otherwise an allowed result with no
     * message is returned.
     */
    private FilterResult createFolderLimitCheck() {
        if (folderLevel >= 2) {
            if (shouldShowVipPrompt()) {
                return new FilterResult(String.format(getLocalizedString(R.string.TipFolderLayerLimit), 2), false, 2);
            }
        }

        if (folder.getSubFolderSize() >= 3) {
            if (shouldShowVipPrompt()) {
                return new FilterResult(String.format(getLocalizedString(R.string.TipFolderInFolderLimit), 3),
                    false, 2
                );
            }
        }

        return new FilterResult(null, true, 2);
    }

    /**
     * Returns Unit.INSTANCE so the method reference fits the Kotlin function type that
     * applyActivityFeatureFilter expects.
     */
    private Unit onCreateFolderAllowed() {
        showCreateFolderDialog();
        return Unit.INSTANCE;
    }

    private void onSearchClick(View view) {
        goSearch();
    }

    private void onDataChanged(Object o) {
        refreshMainFragment();
    }

    private void onSyncFailedClick(View view) {
        SyncFailedManagerActivity.start(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The action is the tapped item's index and follows the order built in buildFolderSheet: 0
     * stick, 1 rename, 2 move, 3 delete. Any other index does nothing.
     */
    private void handleFolderAction(final int action) {
        final Folder folder = this.folder;
        if (folder == null) return;

        switch (action) {
            case 0: // Stick
                TdUtils.trackEventWithLabel("Folder_Stick", "2");
                if (this.folder == null) {
                    return;
                }
                // A stick value of 1 means the folder is pinned, so 1 unpins it and any other
                // value pins it.
                boolean stickValue = folder.getStick() != 1;
                DocumentStore.getInstance().setFolderStickAsync(folder, stickValue);
                binding.getRoot().postDelayed(() -> reloadFolder(), 310L);
                break;
            case 1: // Rename
                showRenameDialog(folder);
                break;
            case 2: // Move
                // The folder's own id is the single selected item, and the destination folder path
                // is left null for the move page.
                startMoveToFolder(AppConstants.MOVE_TYPE_FOLDER, folder.getFolderId(), null);
                break;
            case 3: // Delete
                showDeleteDialog(folder);
                break;
        }
    }

    private void onSettingClick(View view) {
        showFolderSettingDialog(this.folder);
    }

    private void onCreateClick(View view) {
        createFolder();
    }

    private void onManageClick(View view) {
        openEditFolder();
    }

    /**
     * Only the fully collapsed state shows the small toolbar title; expanded and intermediate
     * states hide it.
     */
    private void onToolbarStateChanged(CollapsingToolbarLayoutState state) {
        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
            binding.barTitleText.setVisibility(View.VISIBLE);
        } else {
            binding.barTitleText.setVisibility(View.GONE);
        }
    }

    private void onRenameClick(View view) {
        showRenameDialog(folder);
    }

    private void onMoreClick(View view) {
        showListSettingDialog();
    }

    private void onScrollTopClick(View view) {
        // isAdded guards against the fragment not yet being attached after the commit in initData,
        // or already being detached.
        if (mainFragment != null && mainFragment.isAdded()) {
            mainFragment.showFolderAddMenu();
        }
    }

    private void onFragmentActionClick(View view) {
        if (mainFragment != null && mainFragment.isAdded()) {
            mainFragment.showDocumentAddMenu();
        }
    }

    private DialogFragment createListSettingSheet() {
        return ListSettingBottomSheet.show(this, getSupportFragmentManager());
    }

    /**
     * Runs after the deferred database load and performs the same initData then bindListeners
     * order as onCreate's direct path.
     */
    private void onFolderLoaded(Folder folder) {
        initData();
        bindListeners();
    }

    private void showSyncProgress() {
    }

    private void onFolderTipShown() {
    }

    /**
     * The order of the four items must stay in step with the indexes in handleFolderAction. The
     * stick item's icon and label flip when the folder is pinned, and the move item uses the
     * constructor without a text style. The header's empty flag is true when the subdocument and
     * subfolder counts add up to 0 or less.
     */
    private DialogFragment buildFolderSheet(Folder folder) {
        List<BottomListSheet.Item> items = new ArrayList<>(4);
        boolean isSticking = folder.getStick() == 1;

        items.add(new BottomListSheet.Item(
            isSticking ?
                R.drawable.file_sheet_icon_top_cancel : R.drawable.file_sheet_icon_top,
            null,
            getString(isSticking ? R.string.UnStick : R.string.Stick),
            DialogStylesKt.defaultTextStyle()
        ));
        items.add(new BottomListSheet.Item(
            R.drawable.file_sheet_icon_rename,
            null,
            getString(R.string.Rename),
            DialogStylesKt.defaultTextStyle()
        ));
        items.add(new BottomListSheet.Item(
            R.drawable.file_sheet_icon_move,
            null,
            getString(R.string.Move)
        ));
        items.add(new BottomListSheet.Item(
            R.drawable.file_sheet_icon_delete,
            null,
            getString(R.string.Delete),
            DialogStylesKt.accentTextStyle()
        ));

        return FileBottomSheet.FACTORY
            .createForActivity(
                this,
                FileBottomSheet.Header.fromFolder(
                    folder.getFolderName(),
                    folder.getSubDocSize() + folder.getSubFolderSize() <= 0
                ),
                items
            );
    }

    /**
     * The tag keeps only one list setting sheet open at a time.
     */
    public void showListSettingDialog() {
        FragmentExtensionsKt.showDialogIfAbsent(
            getSupportFragmentManager(), "List Setting Dialog", () ->
                createListSettingSheet()
        );
    }

    /**
     * The tracked label is "1" for ascending and "2" for descending. A sortType outside 0 to 2
     * tracks nothing, but the store settings are still re-initialised before the fragment
     * re-queries.
     */
    @Override
    public void onSortOrderChanged(CloudDialog dialog, int sortType, boolean ascendingOrder) {
        // sortType : 0 name, 1 create time, 2 update time
        switch (sortType) {
            case 0:
                TdUtils.trackEventWithLabel("Main_Set_SortByName", ascendingOrder ? "1" : "2");
                break;
            case 1:
                TdUtils.trackEventWithLabel("Main_Set_SortByCreateTime", ascendingOrder ? "1" : "2");
                break;
            case 2:
                TdUtils.trackEventWithLabel("Main_Set_SortByUpdateTime", ascendingOrder ? "1" : "2");
                break;
        }
        DocumentStore.getInstance().initSettings();
        if (mainFragment != null) {
            mainFragment.queryFolderContents();
        }
    }

    @Override
    public void onDisplayModeChanged(CloudDialog dialog, int currentStateIsList) {
        // currentState : 1 list, anything else grid
        if (currentStateIsList == 1) {
            TdUtils.trackEventWithLabel("Main_Set_List", null);
        } else {
            TdUtils.trackEventWithLabel("Main_Set_Grid", null);
        }
        if (mainFragment != null) {
            mainFragment.resetAdapter();
        }
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Opens {@link MoveToFolderActivity} for a single selected item.
     *
     * @param forMove    the move type; 17 selects {@code AppConstants.MOVE_TYPE_FOLDER}, anything else {@code AppConstants.MOVE_TYPE_DOCUMENT}
     * @param pathOne    the id of the selected item
     * @param folderPath the folder id passed on to the move-to page
     */
    public void startMoveToFolder(int forMove, String pathOne, String folderPath) {
        // A null id shows a "not selected" toast and starts nothing.
        if (pathOne == null) {
            showToast2(StringUtils.getStringRes(this, R.string.YouHaveNotSel));
            return;
        }
        Intent intent = new Intent(this, MoveToFolderActivity.class);
        // The single id is wrapped in a list, because the move page reads selected paths as a
        // list; Arrays.asList returns a serializable list, so the cast holds.
        intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, (Serializable) Arrays.asList(pathOne));
        if (forMove == 17) {
            intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_FOLDER);
        } else {
            intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_DOCUMENT);
        }

        //开始跳转
        intent.putExtra(AppConstants.folderPathKey, folderPath);
        // Request code 35 is matched in onActivityResult, where result 36 closes this page.
        startActivityForResult(intent, 35);
    }

    /**
     * Shows a dialog for renaming the given folder.
     *
     * @param folder The folder to rename.
     */
    public void showRenameDialog(final Folder folder) {
        String oldName = folder.getFolderName();
        RenameOrCreateDialog.Companion.showRename(this, getSupportFragmentManager(),
            folder.getFolderName(),
            getString(R.string.FolderName),
            new RenameOrCreateDialog.Callback() {

                @Override
                public boolean isValid(CharSequence charSequence) {
                    return !TextUtils.isEmpty(charSequence);
                }

                @Override
                public boolean onConfirm(CharSequence charSequence) {
                    if (StringUtils.isBlank(charSequence.toString())) {
                        showToast2(getString(R.string.TipFileNameEmpty));
                        return false;
                    }
                    // The store, both titles and a sync are touched only when the name really
                    // changed or the old name was null. Entering "Notes" for a folder already
                    // named "Notes" just closes with true.
                    if (oldName == null || !oldName.equals(charSequence.toString())) {
                        TdUtils.trackEventWithLabel("Folder_Rename", "3");
                        String newName = charSequence.toString();
                        DocumentStore.getInstance().renameFolderAsync(folder, newName);
                        binding.barTitleText.setText(newName);
                        binding.titleText.setText(newName);
                        startSync(false);
                    }
                    return true;
                }
            }
        );
    }

    /**
     * Shows a confirmation dialog for deleting the given folder.
     *
     * @param folder The folder to delete.
     */
    public void showDeleteDialog(final Folder folder) {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Delete Folder Tip Dialog",
            new Function0<DialogFragment>() {
                @Override
                public DialogFragment invoke() {

                    // The message depends on isSyncedItem for this folder id, choosing between the
                    // recycle bin tip and the cannot-recycle tip.
                    String folderId = folder.getFolderId();
                    return ElfinBookDialogFactory.Factory.createTipDialogInterceptUnLogin(FolderActivity.this,
                        getSupportFragmentManager(),
                        getString(R.string.TipDeleteConfirm),
                        getString(isSyncedItem(1, folderId)
                            ? R.string.MoveToRecyleBinTip : R.string.CannotMoveToRecyleBinTip
                        ),
                        view -> {
                            deleteFolderConfirmed(folder, view);
                        },
                        null
                    );
                }

                // After the delete and a sync request the page finishes, since the folder it shows
                // no longer exists.
                private void deleteFolderConfirmed(final Folder folder, View noUse) {
                    TdUtils.trackEventWithLabel("Folder_Delete", "2");
                    DocumentStore.getInstance().deleteFolder(folder, -1);
                    startSync(false);
                    finish();
                }
            }
        );
    }

    public ImageView getBackButton() {
        return binding.gotoCameraImage;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return binding.refreshLayout;
    }

    public View getBottomView() {
        return binding.emptyImage;
    }

    public ImageView getMoreButton() {
        return binding.writingPadImage;
    }

    @Override
    public void onItemClick(BottomListController controller, int which, BottomListSheet.Item item) {
        // The superclass handles the click first; this override only adds routing for the folder
        // setting sheet by its title and then dismisses it.
        super.onItemClick(controller, which, item);

        if ("Setting Folder Dialog".equals(controller.getTitle())) {
            handleFolderAction(which);
            controller.dismiss();
        }
    }

    public void createFolder() {
        // The limit check and the dialog opener are handed to applyActivityFeatureFilter, which
        // decides from the FilterResult whether the create dialog opens.
        ContextExtensionsKt.applyActivityFeatureFilter(this,
            this::createFolderLimitCheck, FolderActivity.this::onCreateFolderAllowed
        );
    }

    public void openEditFolder() {
        TdUtils.trackEventWithLabel("Folder_Manage", null);
        // The current folder id is passed for both parameters.
        EditFolderActivity.launchWithParent(this, folderId, folderId);
    }

    public void goSearch() {
        // The guard is keyed by the search view's id, so rapid repeat taps within the guard window
        // start only one search page.
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.et_search)) {
            return;
        }
        TdUtils.trackEventId("Main_Search");

        // A screenshot of this screen is placed in the common view model's bitmap holder before
        // the search page starts with request code 257.
        getCommonViewModel().getBitmapHolder().setValue(ScreenUtils.screenShot(this));
        Intent intent = new Intent(FolderActivity.this, SearchActivity.class);
        startActivityForResult(intent, 257);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("FlderActivity", "FlderActivity");
        if (resultCode == 153) {
            mainFragment.pendingRefresh=true;
        } else if (requestCode == 4884) {
            Log.d("FlderActivity", "requestCode==MANAGER");
            // Result 4885 carries the id of the document to open under the "docId" extra.
            // openDocAfterResult is cleared on both outcomes.
            if (resultCode == 4885) {   // open the returned document
                Log.d("FlderActivity", "Constant.MANAGER_OK");
                String documentId = data.getStringExtra("docId");
                Document manageDocument = DocumentStore.getInstance().getDocumentMap().get(documentId);

                //开始跳转
                Intent intent = new Intent(this, DocumentListActivity.class);
                intent.putExtra(AppConstants.folderPathKey, documentId);
                intent.putExtra(AppConstants.folderNameKey, manageDocument.getDocName());
                startActivity(intent);
                AppConstants.openDocAfterResult = false;
            } else {
                AppConstants.openDocAfterResult = false;
            }
        } else if (requestCode == 35) {   // call back from move to folder page
            if (resultCode == 36) {
                finish();
            }
        } else if (requestCode == 257 && data != null) { // calls back from the search page
            // The search result's "id" extra, or -1 when absent, is passed back to this page's
            // caller as result 257, and the page closes.
            int menuCode = data.getIntExtra("id", -1);
            Intent intent = new Intent();
            intent.putExtra("id", menuCode);
            setResult(257, intent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActFolderLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        userModel = GsonUtils.parseSafely(
            PreferManager.getInstance(this).getUserInfo(),
            UserModel.class
        );
        if (DocumentStore.getInstance().getFolderMap() == null) {
            DocumentStore.getInstance().loadDatabase(true, this::onFolderLoaded);
        } else {
            initData();
            bindListeners();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // flagE is true only from this activity's onResume until its onPause, and is set before
        // the superclass call in both.
        AppConstants.flagE = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppConstants.flagE = true;
        super.onResume();
        // After the login tip check, the fragment adapter is refreshed for the current layout each
        // time the page resumes.
        onLoginTipDetected();
        updateFragmentOnResume();

    }
}
