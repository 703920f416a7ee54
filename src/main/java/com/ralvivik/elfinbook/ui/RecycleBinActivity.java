/*
 * Shows the user's recycle bin as three tabs of folders, documents and papers. Each tab is held as
 * a paged RecycleBin and shown through one RecyclerView, whose GenericAdapter calls back into
 * onHolderCreated and onBindHolder. onCreate reads the stored user, then checkNetworkAndLoad asks
 * UserPresenter for page 1 of all three bins; each loaded callback stores or appends its page, and
 * after three callbacks the handler picks a starting tab. Tapping an item opens a sheet to restore
 * it to its old place or to a folder picked in RecoverToFolderActivity, and select mode collects
 * positions in checkedItems for a batch restore. Restore replies arrive in onNoData, which reloads
 * the tab and leaves select mode, while clear-all runs through RecycleBinViewModel and
 * handleCleanAllState.
 */
package com.ralvivik.elfinbook.ui;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.mvrx.Async;
import com.airbnb.mvrx.Fail;
import com.airbnb.mvrx.Loading;
import com.airbnb.mvrx.Success;
import com.airbnb.mvrx.UniqueOnly;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.GenericAdapter;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.data.TrashDocment;
import com.ralvivik.elfinbook.data.TrashFolder;
import com.ralvivik.elfinbook.data.TrashPaper;
import com.ralvivik.elfinbook.databinding.ActRecycleBinLayoutBinding;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.extensions.GlobalExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.NetworkUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.ToastUtils;
import com.ralvivik.elfinbook.tools.DensityUtils;
import com.ralvivik.elfinbook.ui.Widgets.NoMoreBottomView;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.BottomListController;
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.FileBottomSheet;
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.filemanage.RecoverToFolderActivity;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.RecycleBinViewModel;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.RecycleBinState;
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
import com.ralvivik.elfinbook.widget.decoration.DividerDecoration;
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class RecycleBinActivity extends BaseActivity implements ResetPsdView, View.OnClickListener, GenericAdapter.GenericBinder, OnItemClickListener
{

    /**
     * View binding for the layout. Toolbar views are reached through binding.toolbar, and the
     * ButterKnife fields below are bound to the same content view in onCreate.
     */
    private ActRecycleBinLayoutBinding binding;

    /**
     * Entries of the tab popup. They are found in showTabPopup and stay null until the popup is
     * first shown; onClick recolors the one chosen.
     */
    private TextView folderTab;
    private TextView docTab;
    private TextView paperTab;

    @BindView(R.id.restore_ok)
    TextView restoreOkTextView;

    @BindView(R.id.act_recycleview)
    RecyclerView actRecycleview;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Two bottom views for the refresh layout, created once in setupRefreshLayout.
     * updateLoadMoreFooter swaps in noMoreFooter when the current tab has reached its last page,
     * and loadMoreFooter otherwise.
     */
    private NoMoreBottomView noMoreFooter;
    private BallPulseView loadMoreFooter;
    @BindView(R.id.empty_txt)
    TextView emptyTipText;
    @BindView(R.id.rl_no_network_wrapper)
    RelativeLayout noNetworkWrapper;
    @BindView(R.id.no_wifi_image)
    ImageView noWifiImageView;
    private GenericAdapter adapter;

    /**
     * Divider used by the folder and document lists. showListForTab removes it for the paper grid
     * and adds it back when a linear list is shown with no decoration.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Loaded pages per tab. Each is null before its first page arrives and after a successful
     * clear-all. The loaded callbacks replace a bin on page 1, and on the next page they keep the
     * newer bin holding the merged list.
     */
    private RecycleBin<TrashFolder> folderBin;
    private RecycleBin<TrashDocment> docBin;
    private RecycleBin<TrashPaper> paperBin;
    /**
     * Checked flags keyed by adapter position in the current tab. Cleared on every tab switch, in
     * refreshTabCount, in onNoData and on leaving select mode, so a position never carries over to
     * another list.
     */
    private SparseBooleanArray checkedItems = new SparseBooleanArray();

    /**
     * Set by enterSelectMode so that the first bind after entering select mode slides rows over
     * 200 ms. The first slide to finish clears it, and later binds jump to the end at once.
     */
    private boolean animateNext;

    private boolean selectMode;
    /**
     * Current tab: 1 for folders, 2 for documents, 3 for papers. setupListAndLoad starts it at 1;
     * the first-load handler and the popup clicks change it, and most methods here switch on it.
     */
    private int tabType;
    private UserModel userModel;
    private UserPresenter presenter;

    /**
     * Lets the first-load handler run its body once; every later message is ignored.
     */
    private boolean firstLoad = true;
    /**
     * Toolbar title saved by enterSelectMode and written back by exitSelectMode.
     */
    private String savedTitle = "";

    private RecycleBinViewModel viewModel;

    private QMUIFullScreenPopup popupWindow;
    /**
     * Ids of the last restore batch, read by onNoData to count replies. The original-place
     * restores clear it, so a single restore counts as size 0 and takes the one-shot branch there.
     */
    ArrayList<String> restoredPaths = new ArrayList<>();
    /**
     * Number of restore replies received for the batch in restoredPaths. Reset to 0 in
     * onActivityResult and when the batch completes.
     */
    private int restoredCount;
    /**
     * Adapter position of the last item tapped outside select mode. onItemActionSelected uses it
     * once a sheet option is picked.
     */
    private int clickedPosition;
    /**
     * Counts every page callback from the three loaders, load-more pages included; each callback
     * from the third on sends message 153.
     */
    private int loadedPages;
    /**
     * Runs the first-load step on the main thread after the three initial page callbacks.
     * Load-more callbacks keep sending message 153, but firstLoad turns those into no-ops.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 153) {
                if (!firstLoad) {
                    return;
                }
                firstLoad = false;
                loadedPages = 0;
                dismissLoading();
                // With folders loaded, the folder list is attached first; then the first non-empty
                // bin, in folder, document, paper order, decides the tab, and refreshTabCount
                // replaces the adapter for that tab. Example: folders 0 and documents 4 give
                // tabType 2 and the document list. If folders are null, the body only dismisses
                // loading.
                if (folderBin != null) {
                    adapter = new GenericAdapter(folderBin.getList(), R.layout.recycle_bin_list_item_folder_normal,
                            RecycleBinActivity.this);
                    actRecycleview.setAdapter(adapter);
                    int folderCount = folderBin == null ? 0: folderBin.getSize();
                    int docCount = docBin == null ? 0 : docBin.getSize();
                    int paperCount = paperBin == null ? 0 :paperBin.getSize();
                    int currentTabCount = 0;
                    if(folderBin != null && folderBin.getSize() != 0){
                        currentTabCount =folderCount;
                    }else if(docBin != null && docBin.getSize() != 0){
                        tabType = 2;
                        refreshTabCount(tabType);
                        currentTabCount = docCount;
                    }else if(paperBin != null && paperBin.getSize() != 0){
                        tabType = 3;
                        refreshTabCount(tabType);
                        currentTabCount = paperCount;
                    }
                    // Clear-all appears when any bin has items, and manage only when the tab being
                    // shown has items.
                    binding.toolbar.ivClearAll.setVisibility(folderCount + docCount  + paperCount > 0 ? View.VISIBLE : View.GONE);
                    binding.toolbar.ivManage.setVisibility(currentTabCount > 0 ? View.VISIBLE : View.GONE);
                    Log.d( "RecycleBinActivity"," firstInRecycleBin recycleBinFolder!=null");
                }
                Log.d( "RecycleBinActivity"," firstInRecycleBin");
            }
            super.handleMessage(msg);
        }
    };

    private ArrayList<String> selectedPaths ;
    /**
     * Scans positions 0 to total minus 1, where total is the bin's getTotal() rather than the
     * loaded list size; positions never set read as false. Example: a total of 25 with 10 loaded
     * checks indices 0 to 24. An unknown tabType leaves count at 0 and returns false.
     */
    private boolean hasAnyChecked() {
        int count = 0;
        switch (tabType) {
            case 1 :
                if (folderBin == null)
                    return false;
                count = folderBin.getTotal();
               break;
            case 2 :
                if (docBin == null)
                    return false;
                count = docBin.getTotal();
                break;
            case 3 :
                if (paperBin == null)
                    return false;
                count = paperBin.getTotal();
                break;
        }

        if (count == 0)
            return false;

        for (int i = 0; i < count; i++) {
            if (checkedItems.get(i))
                return true;
        }

        return false;
    }
    /**
     * Gives the same result as hasAnyChecked for tabs 1 to 3, where both return false on a null
     * bin, and false for any other tab. Called after each checkbox toggle to enable the restore
     * button.
     */
    private boolean hasCheckedInTab() {
        switch (tabType) {
            case 1 :
                if (folderBin == null)
                    return false;
                return hasAnyChecked();
            case 2 :
                if (docBin == null)
                    return false;
                return hasAnyChecked();
            case 3:
                if (paperBin == null)
                    return false;
                return hasAnyChecked();
            default:
                return false;
        }
    }
    /**
     * Shown through showDialogIfAbsent under a fixed tag. Confirming runs onCloudSpaceClicked,
     * which starts the clean through the view model.
     */
    private void showClearAllDialog() {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "ClearAllDialog", this::buildClearAllDialog);
    }
    /**
     * Builds the header for the tapped item: documents show name and thumbnail, papers an empty
     * header, folders their name plus the empty flag. The option order matters, since
     * onItemActionSelected treats position 0 as restore to the old place and position 1 as restore
     * to a chosen folder.
     */
    private void showFileActionSheet(String title, boolean isFolderEmpty, int tabType, String docmentThumb) {
        FileBottomSheet.Header header;
        if (tabType == 2) {
            header = FileBottomSheet.Header.fromName(title, docmentThumb);
        } else if (tabType == 3) {
            header = FileBottomSheet.Header.empty();
        } else {
            header = FileBottomSheet.Header.fromFolder(title, isFolderEmpty);
        }

        List<BottomListSheet.Item> items = Arrays.asList(
                new BottomListSheet.Item(getString(R.string.RecoverToOldPath)),
                new BottomListSheet.Item(getString(R.string.RecoverToPath))
        );

        FileBottomSheet.Header finalHeader = header;
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "File Action Bottom Sheet",
                () -> buildFileSheet(finalHeader, items));
    }

    /**
     * Stores the ids in selectedPaths for onItemClick, then shows the restore sheet; a null or
     * empty list shows nothing. The tag depends on the count. More than one id uses
     * restore_single_dialog and gets only the chosen-folder option from buildRestoreSheet. Exactly
     * one id uses restore_multi_dialog and gets both options.
     */
    private void showRestoreSheet(String title, ArrayList<String> selectPaths) {
        if (selectPaths == null || selectPaths.isEmpty())
            return;
        selectedPaths = selectPaths;

        BottomListSheet.Item item1 = new BottomListSheet.Item(getString(R.string.RecoverToOldPath));
        BottomListSheet.Item item2 = new BottomListSheet.Item(getString(R.string.RecoverToPath));

        String tag = selectPaths.size() > 1 ? "restore_single_dialog" : "restore_multi_dialog";

        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), tag,
                () -> buildRestoreSheet(selectPaths, item2, item1));
    }

    /**
     * Resets the toolbar to Folder(0) with manage and clear-all hidden, then loads when a network
     * is connected. Offline, the loading indicator is dismissed after 200 ms and the no-network
     * panel is shown; tapping the panel shows loading again and repeats this check.
     */
    private void checkNetworkAndLoad() {
        String folderText = getLocalizedString(R.string.Folder) + "(0)";
        binding.toolbar.tvTitle.setText(folderText);

        binding.toolbar.ivManage.setVisibility(GONE);
        binding.toolbar.ivClearAll.setVisibility(GONE);

        noNetworkWrapper.setVisibility(GONE);
        if (NetworkUtils.isNetworkConnected(this)) {
            setupListAndLoad();
        } else {
            noNetworkWrapper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, 200);
            noNetworkWrapper.setVisibility(VISIBLE);
            noNetworkWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoadingIndefinitely();
                    checkNetworkAndLoad();
                }
            });
        }
    }

    /**
     * Sets a vertical list with a 0.5 dp divider inset 16 dp on both sides, sets up load-more,
     * selects the folder tab and requests page 1, ten items each, for all three bins. The replies
     * come back through onFoldersLoaded, onDocumentsLoaded and onPapersLoaded, and the third of
     * those calls triggers the first-load handler.
     */
    private void setupListAndLoad() {
        showLoadingIndefinitely();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        actRecycleview.setLayoutManager(layoutManager);

        int horizontal = DisplayUtils.dpToPx(this, 16F);
        int vertical = DisplayUtils.dpToPx(this, 0.5F);

        int green6 = ContextExtensionsKt.getColorCompat(this, R.color.color_e8e8e8);
        itemDecoration = new DividerDecoration(new DividerDecoration
                .Controller(horizontal, horizontal, green6, vertical, RecyclerView.VERTICAL, null, i -> {
            return false;
        }));
        actRecycleview.addItemDecoration(itemDecoration);
        setupRefreshLayout();
        tabType = 1;
        presenter.loadTrashFolders(this, userModel.getAccessToken(), "1", "10");
        presenter.loadTrashDocuments(this, userModel.getAccessToken(), "1", "10");
        presenter.loadTrashPapers(this, userModel.getAccessToken(), "1", "10");
    }

    /**
     * Tip dialog asking the user to confirm clearing the bin. The confirm callback is
     * onCloudSpaceClicked and the second callback is null.
     */
    private DialogFragment buildClearAllDialog() {
        return ElfinBookDialogFactory.Factory.createTipDialog(
                this,
                getSupportFragmentManager(),
                getString(R.string.TipClearRecycled),
                this::onCloudSpaceClicked,
                null
        );
    }

    private DialogFragment buildFileSheet(FileBottomSheet.Header header, List items) {
        return FileBottomSheet.FACTORY.createForActivity(this, header, items);
    }

    /**
     * One id gives both options, in the order old place, then chosen folder. Several ids give only
     * the chosen-folder option, so its position in that sheet is 0.
     */
    private DialogFragment buildRestoreSheet(ArrayList selectPaths, BottomListSheet.Item item2, BottomListSheet.Item item1) {
        List items;
        if (selectPaths.size() > 1) {
            items = Collections.singletonList(item2);
        } else {
            items = Arrays.asList(item1, item2);
        }
        return  BottomListSheet.Factory.createForActivity(this, items);
    }

    /**
     * Returns Unit because the subscription lambda in observeCleanAll is a Kotlin function type.
     */
    private Unit handleCleanAllState(RecycleBinState state) {
        Async<Unit> asyncData = state.getCleanAsync();
        // Shows loading while the clean-all result is Loading, clears the local bins on Success,
        // and shows the error carried by Fail.
        showLoading(asyncData instanceof Loading);
        if (asyncData instanceof Success) {
            clearData();
        } else if (asyncData instanceof Fail) {
            ContextExtensionsKt.showError(this, ((Fail<Unit>) asyncData).getError());
        }
        return Unit.INSTANCE;
    }

    /**
     * The title bar opens the tab popup only outside select mode; enterSelectMode also makes the
     * title unclickable.
     */
    private void onMoreClicked(View it) {
        if (!selectMode) {
            showTabPopup();
        }
    }

    /**
     * Starts the clean-all request. Its Loading, Success and Fail states come back through
     * observeCleanAll.
     */
    private void onCloudSpaceClicked(View v) {
        viewModel.cleanTrash();
    }

    private void onBackClicked(View it) {
        finish();
    }

    private void onSelectClicked(View it) {
        enterSelectMode();
    }

    private void onClearClicked(View it) {
        showClearAllDialog();
    }

    private void onCancelSelectClicked(View it) {
        exitSelectMode();
    }

    /**
     * Flips the title arrow between 0 and 180 degrees. It runs when the tab popup is dismissed,
     * undoing the 180-degree turn that showTabPopup makes on open. Example: the arrow rests at 0,
     * opening turns it to 180, and dismissing sees 180 and sets 0.
     */
    private void animateArrow() {
        float rotation = binding.toolbar.ivIcon.getRotation();
        if (rotation == 180) {
            rotation = 0f;
        } else {
            rotation = 180f;
        }
        binding.toolbar.ivIcon.animate().rotation(rotation).start();
    }

    private void dismissPopup(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Passed as the retry action of the dialog that reloadData shows when the device is off Wi-Fi.
     */
    private void onNetworkRetry(View v) {
        startSync(true);
    }

    /**
     * Subscribes to view-model state with a UniqueOnly delivery mode keyed by a fixed id, and
     * routes each state to handleCleanAllState.
     */
    private void observeCleanAll() {
        viewModel.subscribe(this, new UniqueOnly("RecycleBin_cleanAll"), (RecycleBinState state) -> {
            return handleCleanAllState(state);
        });
    }

    /**
     * Builds a new GenericAdapter over the tab's loaded list on each call. Folders and documents
     * use a vertical list and put the divider back if the paper grid removed it. Papers use a grid
     * whose span count comes from CommonScreenUtils and drop the first decoration. A null bin
     * detaches the adapter. The empty text follows getTotal, not the loaded list.
     */
    private void showListForTab(int tabType) {
        switch (tabType) {
            case 1:
                if (folderBin != null) {
                    List<TrashFolder> list = folderBin.getList();
                    adapter = new GenericAdapter<TrashFolder>(list,
                            R.layout.recycle_bin_list_item_folder_normal, RecycleBinActivity.this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(RecycleBinActivity.this, RecyclerView.VERTICAL, false);
                    actRecycleview.setLayoutManager(layoutManager);
                    // Adds the divider only when no decoration is attached, so repeated calls
                    // never stack dividers.
                    if (actRecycleview.getItemDecorationCount() == 0) {
                        actRecycleview.addItemDecoration(itemDecoration);
                    }
                    actRecycleview.setAdapter(adapter);
                    Log.d( "RecycleBinActivity", "recycleBinFolder!=null");
                } else {
                    actRecycleview.setAdapter(null);
                }

                if (folderBin != null && folderBin.getTotal() != 0) {
                    emptyTipText.setVisibility(View.INVISIBLE);
                }else{
                    emptyTipText.setVisibility(View.VISIBLE);
                }

                break;
            case 2:
                if (docBin != null) {
                    List<TrashDocment> list = docBin.getList();
                    adapter = new GenericAdapter<TrashDocment>(list,
                            R.layout.recycle_bin_list_item_docment_normal, RecycleBinActivity.this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(RecycleBinActivity.this, RecyclerView.VERTICAL, false);
                    actRecycleview.setLayoutManager(layoutManager);
                    if (actRecycleview.getItemDecorationCount() == 0) {
                        actRecycleview.addItemDecoration(itemDecoration);
                    }
                    actRecycleview.setAdapter(adapter);
                    Log.d( "RecycleBinActivity", "recycleBinDocment!=null" + docBin.getList().size());
                } else {
                    actRecycleview.setAdapter(null);
                }

                if (docBin != null && docBin.getTotal() != 0) {
                    emptyTipText.setVisibility(View.INVISIBLE);
                }else{
                    emptyTipText.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (paperBin != null) {
                    List<TrashPaper> list = paperBin.getList();
                    adapter = new GenericAdapter<TrashPaper>(list,
                            R.layout.item_recyle_paper_layout, RecycleBinActivity.this);
                    GridLayoutManager layoutManager = new GridLayoutManager(RecycleBinActivity.this,
                            CommonScreenUtils.getSpanCount(RecycleBinActivity.this));
                    actRecycleview.setLayoutManager(layoutManager);
                    // Removes the decoration at index 0, which is the divider whenever it is the
                    // only one attached.
                    if (actRecycleview.getItemDecorationCount() > 0) {
                        actRecycleview.removeItemDecorationAt(0);
                    }
                    actRecycleview.setAdapter(adapter);
                }else{
                    actRecycleview.setAdapter(null);
                }
                if (paperBin != null && paperBin.getTotal() != 0) {
                    emptyTipText.setVisibility(View.INVISIBLE);
                }else{
                    emptyTipText.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Called after a successful clean-all. Drops all three bins and refreshes the current tab,
     * which then shows a count of 0, no adapter and the empty text.
     */
    private void clearData() {
        docBin = null;
        folderBin = null;
        paperBin = null;

        binding.toolbar.ivClearAll.setVisibility(GONE);
        int tabType = this.tabType;
        refreshTabCount(tabType);
    }

    /**
     * Handles the single-item action sheet for the item at clickedPosition. Option 0 clears
     * restoredPaths and sends the item's id with its recorded parent id: unbindAccount for
     * folders, cancelAccount for documents, recoverPaper for papers. Option 1 passes its one id to
     * restoreItems so a folder can be picked.
     */
    private void onItemActionSelected(int pos) {
        switch (pos) {
            case 0: // restore to original place
                TdUtils.trackEvent("CloudRecycled_Restore_Original", null);
                restoredPaths.clear();
                switch (tabType) {
                    case 1:
                        if (folderBin != null) {
                            TrashFolder folder = folderBin.getList().get(clickedPosition);
                            presenter.unbindAccount(this,
                                    userModel.getAccessToken(), folder.getFolderId(), folder.getParentFolderId());
                        }
                        break;
                    case 2:
                        if (docBin != null) {
                            TrashDocment doc = docBin.getList().get(clickedPosition);
                            presenter.cancelAccount(this, userModel.getAccessToken(), doc.getDocId(), doc.getParentFolderId());
                        }
                        break;
                    case 3:
                        if (paperBin != null) {
                            TrashPaper paper = paperBin.getList().get(clickedPosition);
                            presenter.recoverPaper(this, userModel.getAccessToken(), paper.getPaperId(), paper.getParentDocId());
                        }
                        break;
                }
                break;
            case 1:
                TdUtils.trackEvent("CloudRecycled_Restore_Specified", null);
                ArrayList<String> pathList = new ArrayList<>();
                switch (tabType) {
                    case 1:
                        if (folderBin != null) {
                            pathList.add(folderBin.getList().get(clickedPosition).getFolderId());
                        }
                        break;
                    case 2:
                        if (docBin != null) {
                            pathList.add(docBin.getList().get(clickedPosition).getDocId());
                        }
                        break;
                    case 3:
                        if (paperBin != null) {
                            pathList.add(paperBin.getList().get(clickedPosition).getPaperId());
                        }
                        break;
                }
                restoreItems(tabType, pathList);
                break;
            default:
                break;
        }
    }

    /**
     * Restores the one selected item to its original parent. It looks up the item whose id equals
     * selectedPaths.get(0) in the current list, with the last match winning, then sends the same
     * request as the single-item path.
     */
    private void restoreSelectedOriginal() {
        TdUtils.trackEvent("CloudRecycled_Restore_Original", null);
        restoredPaths.clear();
        switch (tabType) {
            case 1:
                if (folderBin != null) {
                    TrashFolder tempFolder = null;
                    for (TrashFolder file : folderBin.getList()) {
                        if (file.getFolderId().equals(selectedPaths.get(0))) {
                            tempFolder = file;
                        }
                    }

                    presenter.unbindAccount(this, userModel.getAccessToken(), tempFolder.getFolderId(),
                            tempFolder.getParentFolderId());
                }
                break;
            case 2:
                if (docBin != null) {
                    TrashDocment tempDoc = null;
                    for (TrashDocment file : docBin.getList()) {
                        if (file.getDocId().equals(selectedPaths.get(0))) {
                            tempDoc = file;
                        }
                    }
                    presenter.cancelAccount(this, userModel.getAccessToken(), tempDoc.getDocId(),
                            tempDoc.getParentFolderId());
                }
                break;
            case 3:
                if (paperBin != null) {
                    TrashPaper tempPaper = null;
                    for (TrashPaper file : paperBin.getList()) {
                        if (file.getPaperId().equals(selectedPaths.get(0))) {
                            tempPaper = file;
                        }
                    }
                    presenter.recoverPaper(this, userModel.getAccessToken(), tempPaper.getPaperId(),
                            tempPaper.getParentDocId());
                }
                break;
        }
    }

    /**
     * Disables pull-to-refresh and the top overscroll, so only bottom load-more works. Footers are
     * created once and reused across calls. Each load-more asks for pageNum plus 1 of the current
     * tab, ten items, or just ends the spinner when the bin is null or already on its last page.
     * Example: pageNum 2 of 5 pages requests page "3".
     */
    private void setupRefreshLayout() {
        refreshLayout.setOverScrollBottomShow(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOverScrollTopShow(false);

        if (noMoreFooter == null)
            noMoreFooter = new NoMoreBottomView(this);

        if (loadMoreFooter == null) {
            loadMoreFooter = new BallPulseView(this);
            loadMoreFooter.setNormalColor(getResources().getColor(R.color.colorPrimary));
        }
        refreshLayout.setBottomView(loadMoreFooter);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                switch (tabType) {
                    case 1:
                        if (folderBin == null || folderBin.getPageNum() >= folderBin.getPages()) {
                            refreshLayout.finishLoadmore();
                            return;
                        }
                        presenter.loadTrashFolders(RecycleBinActivity.this, userModel.getAccessToken(),
                                (1 + folderBin.getPageNum()) + "", "10");
                        break;
                    case 2:
                        Logger.d("begin load more.");
                        if (docBin == null || docBin.getPageNum() >= docBin.getPages()) {
                            refreshLayout.finishLoadmore();
                            return;
                        }
                        presenter.loadTrashDocuments(RecycleBinActivity.this, userModel.getAccessToken(),
                                (1 + docBin.getPageNum()) + "", "10");
                        break;
                    case 3:
                        if (paperBin == null || paperBin.getPageNum() >= paperBin.getPages()) {
                            refreshLayout.finishLoadmore();
                            return;
                        }
                        presenter.loadTrashPapers(RecycleBinActivity.this, userModel.getAccessToken(),
                                (1 + paperBin.getPageNum()) + "", "10");
                        break;
                }
            }
        });
    }

    /**
     * Checks only the current tab's bin. A bin still short of its last page, or a null bin, keeps
     * the load-more footer.
     */
    private void updateLoadMoreFooter() {
        // switch view to no more data
        if (tabType == 1 && folderBin != null && folderBin.getPageNum() >= folderBin.getPages()) {
            refreshLayout.setBottomView(noMoreFooter);
            refreshLayout.finishLoadmore();
            return;
        }

        if (tabType == 2 && docBin != null && docBin.getPageNum() >= docBin.getPages()) {
            refreshLayout.setBottomView(noMoreFooter);
            refreshLayout.finishLoadmore();
            return;
        }
        if (tabType == 3 && paperBin != null && paperBin.getPageNum() >= paperBin.getPages()) {
            refreshLayout.setBottomView(noMoreFooter);
            refreshLayout.finishLoadmore();
            return;
        }
        refreshLayout.setBottomView(loadMoreFooter);
    }

    /**
     * Starts this screen from any context with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RecycleBinActivity.class);
        context.startActivity(starter);
    }

    /**
     * Writes the tab name and total into the title, using 0 for a null bin. Shows manage only for
     * a non-zero total, clears checks and re-enables load-more. The list is rebuilt only while the
     * no-network panel is hidden.
     */
    private void refreshTabCount(int tabType) {
        int currentTotal = 0;
        switch (tabType) {
            case 1:
                currentTotal = folderBin != null ? folderBin.getTotal() : 0;
                binding.toolbar.tvTitle.setText(getLocalizedString(R.string.Folder) + "(" + currentTotal + ")");
                break;
            case 2:
                currentTotal = docBin != null ? docBin.getTotal() : 0;
                binding.toolbar.tvTitle.setText(getLocalizedString(R.string.Document) + "(" + currentTotal + ")");
                break;
            case 3:
                currentTotal = paperBin != null ? paperBin.getTotal() : 0;
                binding.toolbar.tvTitle.setText(getLocalizedString(R.string.Paper) + "(" + currentTotal + ")");
                break;
        }
        binding.toolbar.ivManage.setVisibility(currentTotal > 0 ? VISIBLE : GONE);

        checkedItems.clear();

        refreshLayout.setEnableLoadmore(true);
        if (noNetworkWrapper.getVisibility() == View.GONE)
            showListForTab(tabType);
    }

    /**
     * Off Wi-Fi, when AppConfig.getNetworkType() is 0, sync is turned off in AppConstants and a
     * dialog offers onNetworkRetry. In every other case startSync(true) is called directly.
     */
    private void reloadData() {
        if (!NetworkUtils.isWifiConnected(this)) {
            if (AppConfig.getNetworkType() == 0) {
                AppConstants.syncEnabled = false;
                RecycleBinActivityWrapper.showRestoreFileNotInWifiStateDialog(
                        this,
                        getSupportFragmentManager(),
                        this::onNetworkRetry);
            } else {
                startSync(true);
            }
        } else {
            startSync(true);
        }
    }

    /**
     * Undoes enterSelectMode. It clears checks, brings back the toolbar icons and the saved title,
     * hides the restore button and removes the bottom padding. It then rebuilds the list so rows
     * bind without checkboxes.
     */
    public void exitSelectMode() {
        selectMode = false;
        checkedItems.clear();

        binding.toolbar.ivIcon.setVisibility(VISIBLE);
        binding.toolbar.ivBack.setVisibility(VISIBLE);
        restoreOkTextView.setVisibility(INVISIBLE);
        refreshLayout.setPadding(0, 0, 0, 0);
        binding.toolbar.ivClearAll.setVisibility(VISIBLE);
        binding.toolbar.ivManage.setVisibility(VISIBLE);
        binding.toolbar.tvCancel.setVisibility(GONE);
        binding.toolbar.tvTitle.setText(savedTitle);
        binding.toolbar.llTitle.setClickable(true);

        showListForTab(tabType);
    }

    @Override
    public void onLogout() {
        showToast2(getLocalizedString(R.string.TipSomethingWrong));
    }

    /**
     * Page 1 replaces the bin and redraws the current tab. The page right after the stored one is
     * appended: the old list gets the new items, and the new bin, carrying the newer pageNum and
     * pages, takes over that merged list. Any other page is dropped, but it still counts toward
     * loadedPages.
     */
    @Override
    public void onFoldersLoaded(RecycleBin<TrashFolder> bin) {
        if (bin.getPageNum() == 1) {
            // Page 1 re-enables load-more, which onPapersLoaded may have turned off.
            refreshLayout.setEnableLoadmore(true);
            if (tabType == 1) {
                String title = getLocalizedString(R.string.Folder) + "(" + bin.getTotal() + ")";
                binding.toolbar.tvTitle.setText(title);
            }
            folderBin = bin;
            showListForTab(tabType);
        } else if (folderBin.getPageNum() + 1 == bin.getPageNum()) {
            List<TrashFolder> list = folderBin.getList();
            list.addAll(bin.getList());

            folderBin = bin;
            bin.setList(list);

            refreshLayout.finishLoadmore();
            actRecycleview.getAdapter().notifyDataSetChanged();
        }
        updateLoadMoreFooter();
        // Counted for every page, so the first-load message goes out on the third callback of any
        // kind.
        loadedPages++;
        if (loadedPages >= 3) {
            handler.sendEmptyMessage(153);
        }
    }

    /**
     * Follows the same merge rule as onFoldersLoaded for the document bin; here loadedPages is
     * counted before the footer update.
     */
    @Override
    public void onDocumentsLoaded(RecycleBin<TrashDocment> bin) {
        if (bin.getPageNum() == 1) {
            refreshLayout.setEnableLoadmore(true);

            if (tabType == 2) {
                binding.toolbar.tvTitle.setText(getLocalizedString(R.string.Document) + "(" + bin.getTotal() + ")");
            }
            docBin = bin;
            showListForTab(tabType);
        } else if (docBin.getPageNum() + 1 == bin.getPageNum()) {
            List<TrashDocment> list = docBin.getList();
            list.addAll(bin.getList());

            docBin = bin;
            bin.setList(list);

            refreshLayout.finishLoadmore();
            actRecycleview.getAdapter().notifyDataSetChanged();
        }
        loadedPages++;
        updateLoadMoreFooter();
        if (loadedPages >= 3) {
            handler.sendEmptyMessage(153);
        }
    }

    /**
     * Follows the same merge rule for papers. It also turns load-more off while the paper tab is
     * current and its last page has arrived.
     */
    @Override
    public void onPapersLoaded(RecycleBin<TrashPaper> bin) {
        if (bin.getPageNum() == 1) {
            refreshLayout.setEnableLoadmore(true);
            if (tabType == 3) {
                binding.toolbar.tvTitle.setText(getLocalizedString(R.string.Paper) + "(" + bin.getTotal() + ")");
            }
            paperBin = bin;
            showListForTab(tabType);
        } else if (paperBin.getPageNum() + 1 == bin.getPageNum()) {
            List<TrashPaper> list = paperBin.getList();
            list.addAll(bin.getList());

            paperBin = bin;
            bin.setList(list);

            refreshLayout.finishLoadmore();
            actRecycleview.getAdapter().notifyDataSetChanged();
        }

        if (tabType == 3) {
            if (paperBin.getPageNum() >= paperBin.getPages()) {
                refreshLayout.setEnableLoadmore(false);
            }
        }
        loadedPages++;
        updateLoadMoreFooter();
        if (loadedPages >= 3) {
            handler.sendEmptyMessage(153);
        }
    }

    /**
     * This and the other view callbacks not used by the recycle bin are passed on to
     * ResetPsdViewNotifier with this activity.
     */
    @Override
    public void onCodeVerified(CodeModel model) {
        ResetPsdViewNotifier.onCodeVerified(this, model);
    }

    @Override
    public void onPayParamsLoaded(PayParamsModel model) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, model);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel model) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, model);
    }

    /**
     * Any presenter error shows its text, hides loading and stops a running load-more, so the
     * footer is not left spinning after a failed page.
     */
    @Override
    public void onError(String str) {
        ToastUtils.showShort(this, str);
        dismissLoading();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onNewVersion(NewVersion thisVersion) {
        ResetPsdViewNotifier.onNewVersion(this, thisVersion);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onStringMessage(String message) {
        ResetPsdViewNotifier.onStringMessage(this, message);
    }

    /**
     * Handles a successful restore reply. It reloads page 1 of the current tab, which replaces
     * that bin, then counts the reply. A lone restore, where restoredPaths has 0 or 1 ids, toasts
     * at once and calls reloadData. A batch toasts its progress and reloads only when every reply
     * has come in. Select mode is left after every reply.
     */
    @Override
    public void onNoData() {
        switch (tabType) {
            case 1:
                presenter.loadTrashFolders(RecycleBinActivity.this, userModel.getAccessToken(),
                        1 + "", "10");
                break;
            case 2:
                presenter.loadTrashDocuments(RecycleBinActivity.this, userModel.getAccessToken(),
                        1 + "", "10");
                break;
            case 3:
                presenter.loadTrashPapers(RecycleBinActivity.this, userModel.getAccessToken(),
                        1 + "", "10");
                break;
        }
        if (restoredPaths != null) {
            if (restoredPaths.size() <= 1) {
                showToast2(getLocalizedString(R.string.RestoreSuccess));
                checkedItems.clear();
                reloadData();
            } else {
                // Example: three ids give RestoreSuccess1 / 3, then 2 / 3, then 3 / 3, after which
                // restoredCount returns to 0 and reloadData runs once.
                restoredCount++;
                ToastUtils.showShort(this,
                        getLocalizedString(R.string.RestoreSuccess) + restoredCount + " / " + restoredPaths.size());
                if (restoredCount == restoredPaths.size()) {
                    restoredCount = 0;
                    checkedItems.clear();
                    reloadData();
                }
            }
        }

        exitSelectMode();
    }

    @Override
    public void onCountriesLoaded(ArrayList countries) {
        ResetPsdViewNotifier.onCountriesLoaded(this, countries);
    }

    @Override
    public void onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onErrorCode(int code, String errorMsg) {
        ResetPsdViewNotifier.onErrorCode(this, code, errorMsg);
    }

    @Override
    public void onStringResult(String result) {
        ResetPsdViewNotifier.onStringResult(this, result);
    }

    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onFailure(int failCode, String error) {
        ResetPsdViewNotifier.onFailure(this, failCode, error);
    }

    @Override
    public void onWxUserLoaded(WxUserModel model) {
        ResetPsdViewNotifier.onWxUserLoaded(this, model);
    }

    @Override
    public void onAdLoaded(IndexAdModel model) {
        ResetPsdViewNotifier.onAdLoaded(this, model);
    }

    @Override
    public void onStringReceived(String str) {
        ResetPsdViewNotifier.onStringReceived(this, str);
    }

    @Override
    public void onSubmitted(String result) {
        ResetPsdViewNotifier.onSubmitted(this, result);
    }

    @Override
    public void onToast(String result) {
        ResetPsdViewNotifier.onToast(this, result);
    }

    @Override
    public void onNameChecked(String result) {
        ResetPsdViewNotifier.onNameChecked(this, result);
    }

    @Override
    public void onCancelled() {
        ResetPsdViewNotifier.onCancelled(this);
    }

    /** The presenter's restore requests report success here; onNoData handles a restore reply. */
    @Override
    public void onFinished() {
        onNoData();
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    /**
     * Binds one row of the current tab, and the checkbox mirrors checkedItems. In select mode,
     * paper cells just swap the action view for the checkbox. Folder and document rows slide their
     * content right, 30 dp for folders and 40 dp for documents, with the count badge moving 22 dp
     * for folders only, and swap views when the slide ends. Outside select mode the checkbox is
     * hidden and the action view is shown.
     */
    @Override
    public void onBindHolder(GenericAdapter.GenericViewHolder holder, int position) {
        TextView nameTextView = (TextView) holder.getView(R.id.item_document_name);
        TextView daysTextView = (TextView) holder.getView(R.id.item_document_days_remaining);

        Log.d( "RecycleBinActivity",  " onShowItem:position  " + position);
       final SmoothCheckBox cb = (SmoothCheckBox) holder.getView(R.id.item_edit_cb);
        final View restoreBtn = holder.getView(R.id.ll_restore);

        // Rows without an ll_restore view fall back to iv_more, which onHolderCreated caches only
        // for the document tab.
        final View targetView = restoreBtn == null ? holder.getView(R.id.iv_more) : restoreBtn;

        if (checkedItems.get(position)) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        if (selectMode) {
            if (tabType == 3) {
                cb.setVisibility(VISIBLE);
                targetView.setVisibility(View.INVISIBLE);
            } else {
                View numTextView = holder.getView(R.id.tv_num);
                View containerView = holder.getView(tabType == 2 ? R.id.cl_container : R.id.ll_container);

                float targetLeft = DensityUtils.dpToPx(this, tabType == 2 ? 40F : 30F);
                ObjectAnimator numAnim = ObjectAnimator.ofFloat(numTextView, "translationX", 0, DensityUtils.dpToPx(this, 22F));
                ObjectAnimator layoutAnim = ObjectAnimator.ofFloat(containerView, "translationX", 0, targetLeft);

                layoutAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared by the first slide to finish, so rows bound later in the same
                        // select session are placed without animation.
                        animateNext = false;
                        super.onAnimationEnd(animation);
                        cb.setVisibility(VISIBLE);
                        targetView.setVisibility(tabType == 2 ? INVISIBLE : GONE);
                    }
                });
                // The duration is 200 ms only for binds made while animateNext is still set. A
                // zero duration still runs onAnimationEnd, so the checkbox still appears on later
                // binds.
                long duration;
                if (animateNext) {
                    duration = 200;
                } else {
                    duration = 0L;
                }

                if (tabType != 2) {
                    numAnim.setDuration(duration).start();
                }

                layoutAnim.setDuration(duration).start();
            }
        } else {
            cb.setVisibility(INVISIBLE);
            targetView.setVisibility(VISIBLE);
        }

        switch (tabType) {
            case 1:
                if (folderBin != null) {
                    List<TrashFolder> list = folderBin.getList();
                    // Stops when the position lies past the loaded list.
                    if (list == null || list.size() <= position)
                        return;
                    TrashFolder file = list.get(position);
                    nameTextView.setText(file.getFolderName());
                    // Days left are the remaining time divided by AppConstants.oneHourInSeconds,
                    // then by 24.
                    daysTextView.setText(String.format(getLocalizedString(R.string.RemainingDaysTip),
                            file.getRemainingTime()/AppConstants.oneHourInSeconds/24));

                    TextView numTextView = (TextView) holder.getView(R.id.tv_num);
                    // The badge number is subfolders plus documents; a total of 0 or less picks
                    // the empty-folder icon.
                    int totalNum = file.getFolderCount() + file .getDocumentCount();
                    ViewExtensionsKt.setBadgeNumber(numTextView, totalNum);
                    ImageView imageView = (ImageView) holder.getView(R.id.item_edit_icon);
                    if (totalNum <= 0) {
                        imageView.setImageResource(R.drawable.file_icon_folder_list_empty);
                    } else {
                        imageView.setImageResource(R.drawable.file_icon_folder_list);
                    }
                    numTextView.setText(String.valueOf(totalNum));
                }
                break;
            case 2:
                if (docBin != null) {
                    List<TrashDocment> list = docBin.getList();
                    if (list == null || list.size() <= position)
                        return;
                    TrashDocment docment = list.get(position);
                    nameTextView.setText(docment.getDocName());
                    TextView lastTimeTextView = (TextView) holder.getView(R.id.tv_last_update_time);
                    // The last update time is multiplied by 1000 to give the milliseconds that
                    // SimpleDateFormat formats, then shown in the default locale.
                    lastTimeTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            .format(docment.getLastUpdateTime() * 1000L));
                    daysTextView.setText(String.format(getLocalizedString(R.string.RemainingDaysTip),
                            docment.getRemainingTime()/AppConstants.oneHourInSeconds/24));
                    TextView numTextView = (TextView) holder.getView(R.id.tv_num);
                    ViewExtensionsKt.setBadgeNumber(numTextView, docment.getPaperCount());

                    ImageView imageView = (ImageView)holder.getView(R.id.item_document_icon);
                    Log.d("RecycleBinActivity", " docment.getThumbnail()=" + docment.getThumbnail());
                    if (imageView != null) {
                        ImageUtils.loadCroppedImage(this, docment.getThumbnail(), imageView);
                    }
                }
                break;
            case 3:
                if (paperBin != null) {
                    List<TrashPaper> list = paperBin.getList();
                    if (list == null || list.size() <= position) {
                        return;
                    }
                    TrashPaper paper = list.get(position);
                    ImageView imageView = (ImageView)holder.getView(R.id.item_document_icon);
                    daysTextView.setText(String.format(getLocalizedString(R.string.RemainingDaysTip),
                            paper.getRemainingTime()/AppConstants.oneHourInSeconds/24));
                    if (imageView != null) {
                        ImageUtils.loadCroppedImage(this, paper.getImagePath(), imageView);
                    }
                }
                break;
        }
    }

    /**
     * Caches child views by id so the holder can return them. Which optional views are cached
     * depends on the tab current when the holder is created: iv_more and tv_last_update_time only
     * for documents, item_edit_icon only for folders, item_document_icon for documents and papers.
     */
    @Override
    public void onHolderCreated(View rootView, SparseArray<View> viewCache, GenericAdapter.GenericViewHolder holder) {
        viewCache.put(R.id.rl_wrapper, rootView.findViewById(R.id.rl_wrapper));
        viewCache.put(R.id.item_document_name, rootView.findViewById(R.id.item_document_name));
        viewCache.put(R.id.item_document_days_remaining, rootView.findViewById(R.id.item_document_days_remaining));
        viewCache.put(R.id.item_edit_cb, rootView.findViewById(R.id.item_edit_cb));
        viewCache.put(R.id.ll_restore, rootView.findViewById(R.id.ll_restore));
        viewCache.put(R.id.tv_num, rootView.findViewById(R.id.tv_num));
        viewCache.put(R.id.content_container, rootView.findViewById(R.id.content_container));

        if (tabType == 2) {
            viewCache.put(R.id.cl_container, rootView.findViewById(R.id.cl_container));
            viewCache.put(R.id.tv_last_update_time, rootView.findViewById(R.id.tv_last_update_time));
            viewCache.put(R.id.iv_more, rootView.findViewById(R.id.iv_more));
        } else if (tabType == 1) {
            viewCache.put(R.id.ll_container, rootView.findViewById(R.id.ll_container));
        }

        if (tabType == 2 || tabType == 1) {
            viewCache.put(R.id.tv_num, rootView.findViewById(R.id.tv_num));
        }
        viewCache.put(R.id.ll_restore, (LinearLayout) rootView.findViewById(R.id.ll_restore));
        if (tabType == 2 || tabType == 3) {
            viewCache.put(R.id.item_document_icon, rootView.findViewById(R.id.item_document_icon));
        }

        if (tabType == 1) {
            viewCache.put(R.id.item_edit_icon, rootView.findViewById(R.id.item_edit_icon));
        }
        View itemView = viewCache.get(R.id.rl_wrapper);
        if (itemView != null) {
            itemView.setOnClickListener(holder); // 这一句话很重要，不要删除，否则触发不了 Click事件
        }
        Log.d( "RecycleBinActivity", "onBindView");
    }

    /**
     * In select mode, toggles the tapped position and enables the restore button when any position
     * in the tab is checked. The checkbox is taken as the second child of the clicked view, so the
     * row layout must keep it at index 1. Otherwise it records the position and opens the action
     * sheet with the item's name, the folder's emptiness and the document thumbnail.
     */
    @Override
    public void onChildClick(View parent, View child, int position) {
        Log.d( "RecycleBinActivity", " onItemClick item=" + position);

        if (selectMode) {
            ViewGroup layout = (ViewGroup) child;
            final SmoothCheckBox cb = (SmoothCheckBox) layout.getChildAt(1);

            if (checkedItems.get(position)) {
                checkedItems.put(position, false);
                cb.setChecked(false, true);
            } else {
                checkedItems.put(position, true);
                cb.setChecked(true, true);
            }

            boolean hasChecked = hasCheckedInTab();
            binding.restoreOk.setEnabled(hasChecked);
            // Returns so that a tap in select mode never opens the action sheet.
            return;
        }
        clickedPosition = position;

        String title = "";
        boolean isFolderEmpty = true;
        String docmentThumb = null;

        switch (tabType) {
            case 1 :
                if (folderBin != null) {
                    TrashFolder folder = folderBin.getList().get(position);
                    title = folder.getFolderName();
                    int totalNum = folder.getFolderCount() + folder.getDocumentCount();
                    isFolderEmpty = totalNum <= 0;
                }
                break;
            case 2 :
                if (docBin != null) {
                    TrashDocment doc = docBin.getList().get(position);
                    title = doc.getDocName();
                    docmentThumb = doc.getThumbnail();
                }
                break;
            case 3:
                if (paperBin != null) {
                    TrashPaper paper = paperBin.getList().get(position);
                    title = paper.getPaperName();
                }
                break;
        }
        showFileActionSheet(TextUtils.isEmpty(title) ? "" : title, isFolderEmpty, tabType, docmentThumb);
    }

    /**
     * Routes picks by the controller's title. A title of restore_single_dialog, or of
     * restore_multi_dialog at any position but 0, restores to a chosen folder;
     * restore_multi_dialog at position 0 calls restoreSelectedOriginal. Any other title means the
     * single-item action sheet. Every pick dismisses the sheet.
     */
    @Override
    public void onItemClick(BottomListController controller, int position, BottomListSheet.Item item) {
        if ("restore_single_dialog".equals(controller.getTitle())) {
            TdUtils.trackEvent("CloudRecycled_Restore_Specified", null);
            restoreItems(tabType, selectedPaths);
        } else if ("restore_multi_dialog".equals(controller.getTitle())) {
            if (position == 0) {
                restoreSelectedOriginal();
            } else {
                TdUtils.trackEvent("CloudRecycled_Restore_Specified", null);
                restoreItems(tabType, selectedPaths);
            }
        } else {
            onItemActionSelected(position);
        }

        controller.dismiss();
    }

    /**
     * Does nothing while the no-network panel is shown. Otherwise it hides back, clear-all, manage
     * and the arrow, and shows cancel and the restore button. It saves the title, replaces it with
     * Restore, then rebuilds the list so rows bind in select mode with the slide.
     */
    public void enterSelectMode() {
        if (noNetworkWrapper.getVisibility() == VISIBLE) {
            return;
        }
        TdUtils.trackEvent("CloudRecycled_Manage", null);
        selectMode = true;
        animateNext = true;
        binding.toolbar.ivBack.setVisibility(GONE);

        restoreOkTextView.setVisibility(VISIBLE);
        // A bottom padding of the restore button's measured height plus 8 dp keeps the last rows
        // above the button.
        int pad = restoreOkTextView.getMeasuredHeight() + GlobalExtensionsKt.dpToPx(8, this);

        refreshLayout.setPadding(0, 0, 0, pad);

        binding.toolbar.ivClearAll.setVisibility(GONE);
        binding.toolbar.ivManage.setVisibility(GONE);

        binding.toolbar.tvCancel.setVisibility(VISIBLE);

        TextView titleText = binding.toolbar.tvTitle;
        savedTitle = titleText.getText().toString();
        titleText.setText(getLocalizedString(R.string.Restore));
        binding.toolbar.llTitle.setClickable(false);

        binding.toolbar.ivIcon.setVisibility(GONE);

        showListForTab(tabType);
    }


    /**
     * Opens RecoverToFolderActivity for the given ids with the tab's move type; the result returns
     * to onActivityResult with request code 35. It returns early on a fast repeat within 500 ms
     * per DoubleClickGuard, or on an empty list, which also shows a toast. A tabType outside 1 to
     * 3 adds no move type.
     */
    public void restoreItems(int tabType, ArrayList<String> selectPath) {
        if (DoubleClickGuard.checkFastDoubleClick(139812, 500L)) {
            return;
        }
        if (selectPath.size() < 1) {
            showToast2(StringUtils.getStringRes(this, R.string.YouHaveNotSel));
            return;
        }

        Intent intent = new Intent(this, RecoverToFolderActivity.class);
        intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, selectPath);
        switch (tabType) {
            case 1:
                intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_FOLDER);
                break;
            case 2:
                intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_DOCUMENT);
                break;
            case 3:
                intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_PAPER);
                break;
            default:
                break;
        }
        startActivityForResult(intent, 35);
    }

    /**
     * Without a user nothing runs, not even the superclass call. For request 35 with result 36, it
     * reads the chosen ids and destination, resets the reply count and sends one restore request
     * per id with the destination as the new parent. Each reply lands in onNoData, which counts it
     * against restoredPaths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (userModel == null)
            return;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 35 && resultCode == 36) {
         restoredPaths = data.getStringArrayListExtra(AppConstants.EXTRA_SELECTED_PATHS);
         String desPath = data.getStringExtra(AppConstants.desPathKey);
         restoredCount = 0;
                // A missing id list ends here after restoredPaths has already been set to null, a
                // case onNoData checks for.
                if (restoredPaths == null) return;

                Log.d(getLocalClassName(), "selectPath size:" + restoredPaths.size() + "  destPath:  " + desPath);
                switch (tabType) {
                    case 1:
                        for (String path : restoredPaths) {
                            presenter.unbindAccount(this, userModel.getAccessToken(), path, desPath);
                        }
                        break;
                    case 2:
                        for (String path : restoredPaths) {
                            presenter.cancelAccount(this, userModel.getAccessToken(), path, desPath);
                        }
                        break;
                    case 3:
                        for (String path : restoredPaths) {
                            presenter.recoverPaper(this, userModel.getAccessToken(), path, desPath);
                        }
                        break;
                    default:
                        break;
                }

        }
    }


    /**
     * Handles the three tab entries of the popup. It sets tabType, highlights the entry, writes
     * the tab name and total into the title, shows manage only for a non-zero total and dismisses
     * the popup, which turns the arrow back. The shared tail clears checks, re-enables load-more,
     * picks the footer and shows the new tab when the no-network panel is hidden.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recycle_folder :
                TdUtils.trackEvent("CloudRecycled_Folder", null);
                tabType = 1;
                folderTab.setTextColor(Color.parseColor("#0FD3BA"));
                int total;
                int visibility;
                if (folderBin != null) {
                    total = folderBin.getTotal();
                    visibility = total > 0 ? View.VISIBLE : View.GONE;
                } else {
                    total = 0;
                    visibility = View.GONE;
                }
                binding.toolbar.tvTitle.setText(getLocalizedString(R.string.Folder) + "(" + total + ")");
                binding.toolbar.ivManage.setVisibility(visibility);
                popupWindow.dismiss();
                break;
            case R.id.tv_recycle_docment :
                TdUtils.trackEvent("CloudRecycled_Document", null);
                tabType = 2;
                docTab.setTextColor(Color.parseColor("#0FD3BA"));
                if (docBin != null) {
                    total = docBin.getTotal();
                    visibility = total > 0 ? View.VISIBLE : View.GONE;
                } else {
                    total = 0;
                    visibility = View.GONE;
                }
                binding.toolbar.tvTitle.setText(getLocalizedString(R.string.Document) + "(" + total + ")");
                binding.toolbar.ivManage.setVisibility(visibility);
                popupWindow.dismiss();
                break;
            case R.id.tv_recycle_paper :
                TdUtils.trackEvent("CloudRecycled_Paper", null);
                tabType = 3;
                paperTab.setTextColor(Color.parseColor("#0FD3BA"));
                if (paperBin != null) {
                    total = paperBin.getTotal();
                    visibility = total > 0 ? View.VISIBLE : View.GONE;
                } else {
                    total = 0;
                    visibility = View.GONE;
                }
                binding.toolbar.tvTitle.setText(getLocalizedString(R.string.Paper) + "(" + total + ")");
                binding.toolbar.ivManage.setVisibility(visibility);
                popupWindow.dismiss();
                break;
        }
        checkedItems.clear();
        refreshLayout.setEnableLoadmore(true);
        updateLoadMoreFooter();
        if (noNetworkWrapper.getVisibility() == View.GONE)
            showListForTab(tabType);
    }

    /**
     * Recomputes the paper grid's span count after a configuration change such as rotation; the
     * linear lists need nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (tabType == 3) {
            GridLayoutManager layoutManager = new GridLayoutManager(RecycleBinActivity.this,
                    CommonScreenUtils.getSpanCount(RecycleBinActivity.this));
            actRecycleview.setLayoutManager(layoutManager);
        }
    }


    /**
     * Collects the ids of checked positions inside the current tab's loaded list and passes them
     * to showRestoreSheet, which shows nothing when no position is checked.
     */
    @OnClick(R.id.restore_ok)
    public void restoreMulti() {
        ArrayList<String> pathList = new ArrayList<>();
        switch (tabType) {
            case 1:
                if (folderBin != null) {
                    for (int i = 0; i < folderBin.getList().size(); i++) {
                        if (checkedItems.get(i)) {
                            pathList.add(folderBin.getList().get(i).getFolderId());
                        }
                    }
                }
                break;
            case 2:
                if (docBin != null) {
                    for (int i = 0; i < docBin.getList().size(); i++) {
                        if (checkedItems.get(i)) {
                            pathList.add(docBin.getList().get(i).getDocId());
                        }
                    }
                }
                break;
            case 3:
                if (paperBin != null) {
                    for (int i = 0; i < paperBin.getList().size(); i++) {
                        if (checkedItems.get(i)) {
                            pathList.add(paperBin.getList().get(i).getPaperId());
                        }
                    }
                }
        }
        showRestoreSheet("", pathList);
    }

    @Override
    protected String getPageName() {
        return "CloudRecycled";
    }

    /**
     * Order matters here. The binding must be the content view before ButterKnife binds the
     * annotated fields, and presenter and userModel must exist before checkNetworkAndLoad starts
     * the requests. With no stored user the method returns early, so no load runs and no toolbar
     * listener or clean-all subscription is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActRecycleBinLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        viewModel =  new ViewModelProvider(this,
        RecycleBinViewModel.Companion).get(RecycleBinViewModel.class);
        presenter = new UserPresenter(this);
        // The stored user info is parsed from JSON; its access token is sent with every presenter
        // request here.
        userModel = GsonUtils.parseSafely(PreferManager.getInstance(this)
                .getUserInfo(), UserModel.class);

        if (userModel == null)
            return;
        checkNetworkAndLoad();
        ViewExtensionsKt.setDebouncedClickListener(binding.toolbar.llTitle, this::onMoreClicked);

        ViewExtensionsKt.setDebouncedClickListener(binding.toolbar.ivBack, this::onBackClicked);
        ViewExtensionsKt.setDebouncedClickListener(binding.toolbar.ivManage, this::onSelectClicked);
        ViewExtensionsKt.setDebouncedClickListener(binding.toolbar.ivClearAll, this::onClearClicked);
        ViewExtensionsKt.setDebouncedClickListener(binding.toolbar.tvCancel, this::onCancelSelectClicked);

        observeCleanAll();
    }

    /**
     * Creates a new full-screen popup on each call, centered horizontally, with its top 12 dp
     * above the bottom of the toolbar's visible area. The current tab's entry is highlighted and
     * the title refreshed, and every entry shows its tab's total. Tapping outside or on blank
     * space dismisses the popup, which calls animateArrow.
     */
    public void showTabPopup() {
        popupWindow = new QMUIFullScreenPopup(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.recycle_popupwindow_layout, null, false);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

        Rect rect = new Rect();
        binding.toolbar.getRoot().getLocalVisibleRect(rect);
        layoutParams.topMargin = rect.bottom - DisplayUtils.dpToPx(this, 12F);
        popupWindow.addView(contentView, layoutParams);

        popupWindow.onBlankClick(QMUIFullScreenPopup::dismiss);
        popupWindow.dismissIfOutsideTouch(true);
        popupWindow.onDismiss(this::animateArrow);
        folderTab = contentView.findViewById(R.id.tv_recycle_folder);
        docTab = contentView.findViewById(R.id.tv_recycle_docment);
        paperTab = contentView.findViewById(R.id.tv_recycle_paper);
        folderTab.setOnClickListener(this);
        docTab.setOnClickListener(this);
        paperTab.setOnClickListener(this);
        int currentTotal = 0;
        TextView titleText = binding.toolbar.tvTitle;
        switch (tabType) {
            case 1:
                if (folderBin == null) {
                    titleText.setText(getLocalizedString(R.string.Folder) + "(0)");
                } else {
                    currentTotal = folderBin.getTotal();
                    titleText.setText(getLocalizedString(R.string.Folder) + "(" + currentTotal + ")");
                }
                folderTab.setTextColor(ContextExtensionsKt.getColorCompat(this, R.color.color_0dcbb8));
                break;
            case 2:
                if (docBin == null) {
                    titleText.setText(getLocalizedString(R.string.Document) + "(0)");
                } else {
                    currentTotal = docBin.getTotal();
                    titleText.setText(getLocalizedString(R.string.Document) + "(" + currentTotal + ")");
                }
                docTab.setTextColor(ContextExtensionsKt.getColorCompat(this, R.color.color_0dcbb8));
                break;
            case 3:
                if (paperBin == null) {
                    titleText.setText(getLocalizedString(R.string.Paper) + "(0)");
                } else {
                    currentTotal = paperBin.getTotal();
                    titleText.setText(getLocalizedString(R.string.Paper) + "(" + currentTotal + ")");
                }
                paperTab.setTextColor(ContextExtensionsKt.getColorCompat(this, R.color.color_0dcbb8));
                break;

        }
        if (paperBin != null) {
            int token = paperBin.getTotal();
            paperTab.setText(getLocalizedString(R.string.Paper) + "(" + token + ")");
        } else {
            paperTab.setText(getLocalizedString(R.string.Paper) + "(0)");
        }
        if (docBin != null) {
            int token = docBin.getTotal();
            docTab.setText(getLocalizedString(R.string.Document) + "(" + token + ")");
        } else {
            docTab.setText(getLocalizedString(R.string.Document) + "(0)");
        }
        if (folderBin != null) {
            int token = folderBin.getTotal();
            folderTab.setText(getLocalizedString(R.string.Folder) + "(" + token + ")");
        } else {
            folderTab.setText(getLocalizedString(R.string.Folder) + "(0)");
        }
        contentView.setOnClickListener(this::dismissPopup);

        // Manage follows the current tab's total, which stays 0 for a null bin, and the arrow
        // turns 180 degrees as the popup opens.
        binding.toolbar.ivManage.setVisibility(currentTotal > 0 ? VISIBLE : GONE);
        binding.toolbar.ivIcon.animate().rotationBy(180F).start();
        popupWindow.show(getWindow().getDecorView());
    }

}
