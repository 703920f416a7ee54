/*
 * Lets the user pick where selected items are restored by walking down a folder tree, with one
 * instance of this screen per level. Tapping a folder starts another instance one level deeper,
 * with request 35. A choice ends with result 36, which carries the selection and the destination
 * id, while "cancel all" ends with result 1. Each parent relays either code and finishes, so the
 * whole stack closes. In paper mode a document tap picks the destination; in other modes the
 * bottom button picks the current folder. Folder contents load asynchronously, and PDF documents
 * are left out.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.FolderDocumentAdapter;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.FilterResult;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;


import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 恢复文件到文件夹
 */
public class RecoverToFolderActivity extends BaseActivity implements FolderDocumentAdapter.OnItemActionListener {
    /**
     * The items being restored. They are passed down to every level and returned with the result,
     * and none of them may serve as a destination.
     */
    private ArrayList<String> selectedPaths;//批量移动的文件夹地址
    /**
     * Folder id of this level. When null or empty, this is the root level.
     */
    private String parentPath;//要操作的文件夹地址
    private String sourcePath;

    /**
     * Nesting level: 0 at the root, plus one for each folder entered. It drives the
     * folder-creation limit.
     */
    private int layerDepth;

    private List<Document> documents = new ArrayList<>();
    private List<Folder> folders = new ArrayList<>();
    private Folder targetFolder;
    private Folder currentFolder;
    private FolderDocumentAdapter adapter;

    /**
     * Static, so it is shared by every instance. initData overwrites it each time an instance is
     * created.
     */
    public static int mode = 1;//移动 复制

    @BindView(R.id.no_data_tips)
    TextView noDataTips;
    @BindView(R.id.include_empty_view)
    View noData;

    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_left_txt_btn)
    LinearLayout normalToolbarLeftTxtBtn;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @BindView(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normal_toolbar_right_txt_btn;
    @BindView(R.id.act_recycleview)
    RecyclerView actRecycleview;
    @BindView(R.id.btn_move)
    QMUIRoundButton mBtnMove;

    @BindView(R.id.g_bottom_bar)
    Group mGBottomBar;
    @BindView(R.id.g_create_btn)
    Group mGCreateBtn;

    @Override
    public void onFolderClick(View v, int position) {
        // The position indexes folders, which must therefore hold the same list the adapter shows.
        // A null id, or a folder that is itself being moved, is refused with a toast.
        String path = folders.get(position).getFolderId();
        LogUtils.debug("------",selectedPaths + "---"+path);
        if(path!= null&&!isInSelection(path)){
            Intent intentToMove = new Intent(RecoverToFolderActivity.this, RecoverToFolderActivity.class);
            intentToMove.putExtra(AppConstants.folderPathKey, folders.get(position).getFolderId());
            intentToMove.putExtra(AppConstants.EXTRA_SELECTED_PATHS, selectedPaths);
            intentToMove.putExtra(AppConstants.EXTRA_MOVE_TYPE, mode);
            intentToMove.putExtra(AppConstants.folderLevelKey, layerDepth + 1);
            startActivityForResult(intentToMove, 35);
        }else{
            showToast2(getLocalizedString(R.string.TipFolderNameDupOrExist));
        }
    }

    @Override
    public void onDocumentClick(int position) {
        // Only in paper mode does a document become a destination; the confirmation returns that
        // document's id.
        if (mode == AppConstants.MOVE_TYPE_PAPER) {
            final String itemId = documents.get(position).getDocId();
            FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Resotre Tip Dialog",
                    () -> {
                        return ElfinBookDialogFactory.Factory.createTipDialog(RecoverToFolderActivity.this,
                                getSupportFragmentManager(),
                                getLocalizedString(R.string.TipConfirmRestore),
                                v -> {
                                    onRestoreConfirmed(itemId, v);
                                }, null);
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 35 falls into the empty default, so it has no further effect. Any result other than
        // 36 or 1 leaves this level open; a plain back press from the child gives 0
        // (RESULT_CANCELED), for example.
        switch (requestCode) {
            case 35: {
                if (resultCode == 36) {
                    setResult(36, data);
                    finish();
                } else if (resultCode == 1) {
                    setResult(1);
                    finish();
                }
            }
            default:
                break;
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void cancel() {
        // Closes only this level. The parent receives RESULT_CANCELED and stays open.
        finish();
    }

    @OnClick(R.id.normal_toolbar_right_txt)
    public void cancelAll() {
        // Result 1 is relayed by every parent level, so the whole chain closes.
        setResult(1);
        finish();
    }

    @OnClick(R.id.btn_create)
    public void createFolder() {
        // 检查层级和数量限制
        ContextExtensionsKt.applyActivityFeatureFilter(
                this,
                () -> {
                    // The first rule wins. At depth 2 or more the layer limit applies; otherwise a
                    // target folder that already holds 3 or more subfolders hits the count limit.
                    // Both apply only when shouldShowVipPrompt() is true. For example, depth 1
                    // with 3 subfolders gives the second message.
                    int level = layerDepth;
                    if (level >= 2 && shouldShowVipPrompt()) {
                        return new FilterResult(
                                String.format(getLocalizedString(R.string.TipFolderLayerLimit), 2),
                                false, 2);
                    } else if (targetFolder.getSubFolderSize() >= 3
                            && shouldShowVipPrompt()) {
                        return new FilterResult(
                                String.format(getLocalizedString(R.string.TipFolderInFolderLimit), 3),
                                false, 2);
                    } else {
                        return new FilterResult(null, true, 2);
                    }
                },
                () -> {
                    showCreateFolderDialog();
                    return Unit.INSTANCE;
                });
    }

    @OnClick(R.id.btn_move)
    public void moveOk() {
        // Guarded per button id, so a quick second tap does nothing.
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.btn_move)) {
            return;
        }
        // Restoring into a folder that is itself among the selection is refused before the dialog
        // appears.
        if (isDuplicateInSelection()) {
            return;
        }
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Move Tip Dialog",
                () -> {
                    return ElfinBookDialogFactory.Factory.createTipDialog(RecoverToFolderActivity.this,
                            getSupportFragmentManager(),
                            getString(R.string.TipConfirmRestore),
                            v -> {
                                onNavBackClicked(v);
                            }, null);
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change switches the list to a grid, even though initData started it
        // as a linear list.
        actRecycleview.setLayoutManager(new GridLayoutManager(this,
                CommonScreenUtils.getGridColumnsMedium(this)));
        if (adapter != null) {
            adapter.refreshFolders();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_move_to_folder_layout);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // parentOrRootPath is only logged.
        String parentOrRootPath = TextUtils.isEmpty(parentPath) ? "" : parentPath;
        LogUtils.debug("-----移动文件根目录", parentOrRootPath);

        mTvTitle.setText(getString(R.string.RecoverTo));
        // At the root, or when no folder matches the id, the generic title stays.
        if (!TextUtils.isEmpty(parentPath)) {
            currentFolder = targetFolder;
            if (targetFolder != null) {
                mTvTitle.setText(targetFolder.getFolderName());
            }
        }

        mBtnMove.setText(R.string.RecoverToHere);
        // Paper mode hides the bottom bar and the create button, because a document tap makes the
        // choice there. The right cancel text is made INVISIBLE, so it keeps its space in the
        // toolbar.
        mGBottomBar.setVisibility(mode == AppConstants.MOVE_TYPE_PAPER ? View.GONE : View.VISIBLE);
        mGCreateBtn.setVisibility(mode != AppConstants.MOVE_TYPE_PAPER ? View.VISIBLE : View.GONE);
        if (mode == AppConstants.MOVE_TYPE_PAPER) {
            normal_toolbar_right_txt_btn.setVisibility(View.INVISIBLE);
        } else {
            mBtnMove.setVisibility(View.VISIBLE);
        }

        // Reloaded on every resume, so a folder created or changed in a deeper level appears on
        // return.
        loadChildren();

        noDataTips.setText(getLocalizedString(R.string.NothingHere));
    }

    /**
     * Must run after ButterKnife.bind because it touches bound views. Missing extras default to
     * mode 1 and depth 0.
     */
    private void initData() {
        sourcePath = getIntent().getStringExtra(AppConstants.parentIdKey);
        parentPath = getIntent().getStringExtra(AppConstants.folderPathKey);
        targetFolder = DocumentStore.getInstance().getFolderById(parentPath);
        selectedPaths = getIntent().getStringArrayListExtra(AppConstants.EXTRA_SELECTED_PATHS);
        mode = getIntent().getIntExtra(AppConstants.EXTRA_MOVE_TYPE, 1);
        layerDepth = getIntent().getIntExtra(AppConstants.folderLevelKey, 0);

        normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);
        androidx.core.view.ViewKt.updateLayoutParams(normalToolbarLeft, params -> {
            params.height = params.width = DisplayUtils.dpToPx(RecoverToFolderActivity.this, 32.0F);
            return Unit.INSTANCE;
        });
        normalToolbarRightTxt.setText(R.string.Cancel);

        actRecycleview.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 点击移动按钮 进行移动操作
     */
    private void onNavBackClicked(View v) {
        confirmMove();
    }

    private void loadChildren() {
        DocumentStore.getInstance().getFolderContents(targetFolder,
                (subFolderList, subDocumentList) -> {
                    onDataLoaded(subFolderList, subDocumentList);
                });
    }

    /**
     * The lists arrive untyped and are cast. Example: 2 subfolders and 3 documents, one of them
     * with a PDF entity, leave 2 documents, hide the empty view, and pass 2 folders and 2
     * documents to the adapter. The empty view shows only when the subfolder list is null or empty
     * and no non-PDF document remains.
     */
    private void onDataLoaded(List subFolderList, List subDocumentList) {
        // 只保留非 PDF 文档
        List<Document> newDocs = new ArrayList<>();
        for (Document document : (List<Document>) subDocumentList) {
            if (document.getPdfEntity() == null) {
                newDocs.add(document);
            }
        }
        // Replaced before showFolders, so click positions always index the lists the adapter was
        // last given.
        folders = subFolderList;
        documents = newDocs;

        if ((subFolderList != null && subFolderList.size() != 0)
                || newDocs.size() != 0) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
        showFolders(subFolderList, newDocs);
    }

    private void confirmMove(){
        Log.d("Move", "parentPath="+parentPath);
        // Folder and document modes both return this level's folder id. Any other mode returns
        // nothing and stays open.
        if (mode == AppConstants.MOVE_TYPE_FOLDER) {
             returnResult(parentPath);
        } else if (mode == AppConstants.MOVE_TYPE_DOCUMENT) {
            returnResult(parentPath);
        }
    }

    private void onRestoreConfirmed(String itemId, View v) {
        returnResult(itemId);
    }

    /**
     * The destination goes under desPathKey, whether it is a folder path or a document id. Result
     * 36 is the code each parent level relays.
     */
    private void returnResult(String documentId) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, selectedPaths);
        resultIntent.putExtra(AppConstants.desPathKey, documentId);
        setResult(36, resultIntent);
        finish();
    }

    private boolean isInSelection(String path) {
        for (int i = 0; i < selectedPaths.size(); i++) {
            // Null entries are skipped, and a match means the folder is being moved and can't be
            // entered.
            if (selectedPaths.get(i) != null && selectedPaths.get(i).equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 展示文件夹和Document
     *
     * @param folders
     */
    private void showFolders(List<Folder> folders, List<Document> documents) {
        // The adapter is created once with the selection and mode; later loads only swap its data.
        if (adapter == null) {
            adapter = new FolderDocumentAdapter(this,
                    folders,
                    documents,
                    selectedPaths,
                    mode,
                    this
            );
            actRecycleview.setAdapter(adapter);
        } else {
            adapter.updateData(folders, documents);
        }
    }

    private boolean isDuplicateInSelection() {
        for (int i = 0; i < selectedPaths.size(); i++) {
            Log.d("移动文件", selectedPaths.get(i));
            // At the root parentPath is null, so no entry equals it and the root is never refused.
            if (selectedPaths.get(i).equals(parentPath)) {
                showToast2(getLocalizedString(R.string.TipFolderNameDupOrExist));
                return true;
            }
        }
        return false;
    }

    private void showCreateFolderDialog() {
        RenameOrCreateDialog.Companion.showCreate(this, getSupportFragmentManager(), new RenameOrCreateDialog.Callback() {
            @Override
            public boolean onConfirm(CharSequence s) {

                // A blank name shows a toast and returns false.
                if (StringUtils.isBlank(s.toString())) {
                    showToast2(getString(R.string.TipFileNameEmpty));
                    return false;
                }

                // 点击确认
                TdUtils.trackEventWithLabel("Main_AddFolder", null);

                // On success the lists reload. On the other callback a sync runs with false
                // instead.
                DocumentStore.getInstance().createFolderAsync(s.toString(), targetFolder,
                        () -> reloadAfterCreate(),
                        () -> cancelCreate()
                );
                return true;
            }

            private void reloadAfterCreate() {
                // Reloads targetFolder's children through onDataLoaded, so the PDF filter and the
                // folder and document lists stay in step with the adapter.
                loadChildren();
            }

            private void cancelCreate() {
                startSync(false);
            }

            @Override
            public boolean isValid(CharSequence s) {
                // Only empty input counts as invalid here; blank names are caught in onConfirm.
                return !TextUtils.isEmpty(s);
            }
        });
    }
}
