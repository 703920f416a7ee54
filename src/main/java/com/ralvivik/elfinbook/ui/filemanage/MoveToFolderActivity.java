/*
 * Lets the user pick a destination folder for a set of selected folders, documents or papers whose
 * ids arrive in the launching intent. In paper mode the destination can also be an existing
 * document. Each folder level is its own instance of this screen. Tapping a folder starts another
 * instance one level deeper for a result. A finished move (result 36) or a cancel (result 1) is
 * passed back up, so every level closes. onResume loads the current folder's contents into the
 * adapter. The move button runs a conflict check, then a limit filter, then a confirm dialog, and
 * performMove dispatches on the static callerType.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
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
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.event.EventNames;
import com.ralvivik.elfinbook.event.LiveDataBus;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.FilterResult;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.OnceValue;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;


import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class MoveToFolderActivity extends BaseActivity implements FolderDocumentAdapter.OnItemActionListener {
    /**
     * Intent extra whose value is only tested for zero versus non-zero, which chooses the
     * analytics event names in performMove. onFolderClick forwards it unchanged to deeper levels.
     */
    public static final String callerTypeKey = MoveToFolderActivity.class.getCanonicalName() + ":DATA_KEY_CALLER_TYPE";

    /**
     * Static, so it is shared by every instance. initData overwrites it from EXTRA_MOVE_TYPE
     * (default 1), and onFolderClick passes the same value on, so nested levels agree. It selects
     * the limit checks, the conflict check, the dialog text and which move runs.
     */
    public static int callerType = 1;
    @BindView(R.id.normal_toolbar_left_txt_btn)
    LinearLayout normalToolbarLeftTxtBtn;
    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @BindView(R.id.act_recycleview)
    RecyclerView mRvContainer;
    @BindView(R.id.include_empty_view)
    View noData;
    @BindView(R.id.no_data_tips)
    TextView noDataTips;
    @BindView(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normal_toolbar_right_txt_btn;
    @BindView(R.id.btn_create_folder)
    QMUIRoundButton mBtnCreateFolder;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.g_create_btn)
    Group mGCreateBtn;
    @BindView(R.id.btn_move)
    QMUIRoundButton mBtnMove;
    /**
     * Contents of currentFolder, replaced wholesale by onDataLoaded on each resume. Adapter
     * positions index into these lists in onFolderClick and onDocumentClick.
     */
    private List<Folder> folders = new ArrayList<>() ;
    private List<Document> documents = new ArrayList<>() ;
    private FolderDocumentAdapter adapter;
    /**
     * Resolved once in initData from parentPath and may be null. When it is null, hasNameConflict
     * refuses every folder or document move.
     */
    private Folder currentFolder;
    private String sourceTag;
    private String parentPath;
    /**
     * Ids of the items being moved. They are handed to the adapter and forwarded to every nested
     * level.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Nesting level of this screen: 0 when the intent lacks it, and one more at each level opened
     * by onFolderClick.
     */
    private int folderDepth;

    /**
     * Returns Unit so it can serve as the Kotlin lambda body for updateLayoutParams. Makes the
     * back icon a square of 32dp converted to pixels.
     */
    private Unit adjustIconSize(ViewGroup.LayoutParams params) {
        int size = DisplayUtils.dpToPx(this, 32.0f);
        params.width = size;
        params.height = size;
        return Unit.INSTANCE;
    }

    /**
     * Limits apply only when shouldShowVipPrompt() is true. Folder moves are blocked at depth 2 or more,
     * or when selected plus existing subfolders exceed 3 (2 + 2 = 4 is blocked). Document moves
     * are blocked when selected plus existing documents exceed the limit: 3 + 3 = 6 > 5 in a
     * subfolder. The root check compares references, so only the store's own root instance gets
     * 10.
     */
    private FilterResult checkMoveLimit() {
        boolean allowed = true;
        int errorType = 0;
        String message = null;
        // The root folder allows more documents than a subfolder
        int limit = currentFolder == DocumentStore.getInstance().getRootFolder() ? 10 : 5;

        if (callerType == AppConstants.MOVE_TYPE_FOLDER) {
            if (folderDepth >= 2 && shouldShowVipPrompt()) {
                allowed = false;
                errorType = 2;
                message = String.format(getLocalizedString(R.string.TipFolderLayerLimit), 2);
            } else if (selectedPaths != null && folders != null && selectedPaths.size() + folders.size() > 3 && shouldShowVipPrompt()) {
                allowed = false;
                errorType = 2;
                message = String.format(getLocalizedString(R.string.TipFolderInFolderLimit), 3);
            }
        } else if (callerType == AppConstants.MOVE_TYPE_DOCUMENT) {
            if (selectedPaths != null && documents != null && selectedPaths.size() + documents.size() > limit && shouldShowVipPrompt()) {
                allowed = false;
                errorType = 3;
                message = String.format(getLocalizedString(R.string.TipDocInFolderLimit), limit);
            }
        } else if (callerType == AppConstants.MOVE_TYPE_PAPER) {
            // A paper move through the button creates one new document here, so the check is
            // existing documents plus one. For example, 5 documents in a subfolder gives 6 > 5,
            // which is blocked.
            if (selectedPaths != null && documents != null && documents.size() + 1 > limit && shouldShowVipPrompt()) {
                allowed = false;
                errorType = 3;
                message = String.format(getLocalizedString(R.string.TipDocInFolderLimit), limit);
            } else if (selectedPaths != null && selectedPaths.size() >= 30 && shouldShowVipPrompt()) {
                allowed = false;
                errorType = 4;
                message = String.format(getLocalizedString(R.string.TipDocPaperLimit), 30);
            }
        }

        return new FilterResult(message, allowed, errorType);
    }

    /**
     * Action half of the move filter. It returns Unit for the Kotlin caller and opens the confirm
     * dialog rather than moving directly.
     */
    private Unit moveWithTip() {
        if (callerType == AppConstants.MOVE_TYPE_PAPER) {
            TdUtils.trackEventId("Paper_Move_NewDoc");
        }
        showMoveTip();
        return Unit.INSTANCE;
    }

    /**
     * Runs when the paper-to-document dialog is confirmed. The result is set and the screen closes
     * only once the async move reports onFinish.
     */
    private void confirmPaperMove(String newDocId, String oldDocId, View view) {
        DocumentStore.getInstance().movePapersBetweenDocsAsync(selectedPaths, newDocId, oldDocId, new DocumentStore.TaskCallback() {
            @Override
            public void onFinish() {
                setResult(36);
                startSync(false);
                finish();
            }

            @Override
            public void onError() {
            }
        });
    }

    private void onMoveDialogConfirmed(View view) {
        performMove();
    }

    /**
     * Only the target document's paper count plus the selected count matters: 25 + 6 = 31 > 30 is
     * blocked when the prompt applies. The message and error type 4 are returned even when the
     * move is allowed.
     */
    private FilterResult checkPaperDocLimit(int position) {
        boolean allowed = true;
        if (shouldShowVipPrompt()) {
            int newSize = documents.get(position).getSubPaperSize() + selectedPaths.size();
            if (newSize > 30) {
                allowed = false;
            }
        }
        String message = String.format(getLocalizedString(R.string.TipDocPaperLimit), 30);
        return new FilterResult(message, allowed, 4);
    }

    private Unit movePaperToDoc(String newDocId, String oldDocId) {
        showPaperMoveTip(newDocId, oldDocId);
        return Unit.INSTANCE;
    }

    /**
     * The store's lists replace the fields before refreshAdapter reads them. The empty view
     * appears only when both lists are null or empty.
     */
    private void onDataLoaded(List folderList, List documentList) {
        folders = folderList;
        documents = documentList;
        refreshAdapter();

        if ((folderList != null && folderList.size() != 0) || (documentList != null && documentList.size() != 0)) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached only from the confirm dialog in buildMoveDialog. A callerTypeKey extra of 0 picks
     * the label-based events; any other value picks fixed event ids.
     */
    private void performMove() {
        TdUtils.trackEventWithLabel("Document_Manage_Move", null);
        Log.d("Move", "parentPath=" + parentPath);
        if (callerType == AppConstants.MOVE_TYPE_FOLDER) {
            if(getIntent().getIntExtra(callerTypeKey, 0) == 0){
                TdUtils.trackEventWithLabel("Folder_Move", getIntent().getStringExtra("OPERATION_FROM"));
            }
            else{
                TdUtils.trackEventId("Manage_Folder_Move");
            }
            // This local list shadows the field. Each selected id is resolved to a Folder before
            // the move into parentPath.
            List<Folder> folders = new ArrayList<>();
            if (selectedPaths != null) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    folders.add(DocumentStore.getInstance().getFolderById(selectedPaths.get(i)));
                }
                DocumentStore.getInstance().moveFoldersToFolder(folders, parentPath);
            }
            showToast2(getString(R.string.MoveSuccess));
            postMoveCompletedEvent();
            // Result 36 makes the parent level close as well (see onActivityResult).
            setResult(36);
            startSync(false);
            finish();
        } else if (callerType == AppConstants.MOVE_TYPE_DOCUMENT) {
            if(getIntent().getIntExtra(callerTypeKey, 0) == 0){
                TdUtils.trackEventWithLabel("Document_Move", getIntent().getStringExtra("OPERATION_FROM"));
            }
            else{
                TdUtils.trackEventId("Manage_Document_Move");
            }

            moveDocuments();
        } else {
            movePapers();
        }
    }

    /**
     * Paper move started from the button: the selected papers go to parentPath through
     * movePapersToNewDocAsync. The result and finish wait for onFinish.
     */
    private void movePapers() {
        DocumentStore.getInstance().movePapersToNewDocAsync(selectedPaths, parentPath, new DocumentStore.TaskCallback() {
            @Override
            public void onFinish() {
                TdUtils.trackEventWithLabel("Paper_Move", "1");
                setResult(36);
                startSync(false);
                finish();
            }

            @Override
            public void onError() {
            }
        });
    }

    private void postMoveCompletedEvent() {
        LiveDataBus.post(EventNames.MOVE_TO_FOLDER_EVENT, new OnceValue<>("Move Completed"));
    }

    /**
     * The adapter is created once, with the selection and move type as they are at that moment.
     * Later calls only swap the folder and document lists.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new FolderDocumentAdapter(this, folders, documents, selectedPaths, callerType, this);
            mRvContainer.setAdapter(adapter);
        } else {
            adapter.updateData(folders, documents);
        }

    }

    /**
     * Unlike the paper paths, there is no callback here, so the event, result and finish follow
     * right after the store call.
     */
    private void moveDocuments() {
        DocumentStore.getInstance().moveDocumentsToFolder(selectedPaths, parentPath);
        postMoveCompletedEvent();
        setResult(36);
        startSync(false);
        finish();
    }

    private void showPaperMoveTip(String newDocId, String oldDocId) {
        // The dialog is supplied through a builder lambda under a fixed tag, so
        // buildPaperMoveDialog runs inside the extension, not here.
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Move Paper Tip Dialog", () -> buildPaperMoveDialog(newDocId, oldDocId));
    }

    private void showMoveTip() {
        FragmentExtensionsKt.showDialogIfAbsent(getSupportFragmentManager(), "Move Tip Dialog", () -> buildMoveDialog());
    }

    /**
     * onConfirm returns false on a blank name, because whitespace-only text passes isValid. It
     * returns true once async creation has started. The new folder goes under currentFolder.
     */
    private void showCreateFolderDialog() {
        RenameOrCreateDialog.Companion.showCreate(this,
                getSupportFragmentManager(), new RenameOrCreateDialog.Callback() {

                    @Override
                    public boolean onConfirm(CharSequence text) {
                        if (StringUtils.isBlank(text.toString())) {
                            showToast2(getString(R.string.TipFileNameEmpty));
                            return false;
                        }
                        TdUtils.trackEventId("Move_CreateFolder");

                        // The first callback calls refreshAdapter and the second calls
                        // startSync(false).
                        DocumentStore.getInstance().createFolderAsync(text.toString(), currentFolder,
                                () -> {
                                    refreshAdapter();
                                }, () -> {
                                    startSync(false);
                                });

                        return true;
                    }

                    @Override
                    public boolean isValid(CharSequence text) {
                        return !TextUtils.isEmpty(text);
                    }
                });
    }

    /**
     * Compares ids, not names. A move is refused when any selected item is already a direct child
     * of currentFolder, so it would land where it already is. Paper moves skip this check, and a
     * null currentFolder refuses the move outright.
     */
    private boolean hasNameConflict() {
        if (callerType == AppConstants.MOVE_TYPE_PAPER) {
            return false;
        }

        if (currentFolder == null) {
            return true;
        }

        for (int i = 0; i < selectedPaths.size(); i++) {
            String id = selectedPaths.get(i);
            Logger.e("移动文件", id);

            if (callerType == AppConstants.MOVE_TYPE_FOLDER) {
                List<Folder> subFolders = currentFolder.getSubFolder();
                // The child list is the same for every id, so an empty list makes returning false
                // here correct for the whole selection.
                if (subFolders == null || subFolders.isEmpty()) {
                    return false;
                }
                for (Folder folder : subFolders) {
                    if (folder.getFolderId().equals(id)) {
                        showToast2(getString(R.string.TipFolderNameDupOrExist));
                        return true;
                    }
                }
            } else if (callerType == AppConstants.MOVE_TYPE_DOCUMENT) {
                List<Document> subDocs = currentFolder.getSubDoc();
                if (subDocs == null || subDocs.isEmpty()) {
                    return false;
                }
                for (Document doc : subDocs) {
                    if (doc.getDocId().equals(id)) {
                        showToast2(getString(R.string.TipDocNameDupOrExist));
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Must run after ButterKnife.bind, because it touches bound views. parentPath may be empty at
     * the top level.
     */
    private void initData() {
        sourceTag = getIntent().getStringExtra(AppConstants.parentIdKey);
        parentPath = getIntent().getStringExtra(AppConstants.folderPathKey);

        currentFolder = DocumentStore.getInstance().getFolderById(parentPath);
        selectedPaths = getIntent().getStringArrayListExtra(AppConstants.EXTRA_SELECTED_PATHS);
        callerType = getIntent().getIntExtra(AppConstants.EXTRA_MOVE_TYPE, 1);
        folderDepth = getIntent().getIntExtra(AppConstants.folderLevelKey, 0);
        normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);
        androidx.core.view.ViewKt.updateLayoutParams(normalToolbarLeft, params -> adjustIconSize(params));
        normalToolbarRightTxt.setText(R.string.Cancel);
        mBtnCreateFolder.setVisibility(View.VISIBLE);
        mRvContainer.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * Blocks navigating into a folder that is itself being moved. Null entries never match.
     */
    private boolean isAlreadySelected(String id) {
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i) != null && selectedPaths.get(i).equals(id))
                return true;
        }
        return false;
    }

    /**
     * The count is inserted by replacing the literal %d in the string resource, not by
     * String.format.
     */
    private DialogFragment buildPaperMoveDialog(String newDocId, String oldDocId) {
        return ElfinBookDialogFactory.Factory.createTipDialog(
                this,
                getSupportFragmentManager(),
                getString(R.string.TipPaperMove)
                        .replace("%d", String.valueOf(selectedPaths.size())),
                view -> confirmPaperMove(newDocId, oldDocId, view),
                null
        );
    }

    /**
     * Only the paper text carries the selected count. Folder and document moves share one fixed
     * message.
     */
    private DialogFragment buildMoveDialog() {
        String message;
        if (callerType == AppConstants.MOVE_TYPE_PAPER) {
            message = getString(R.string.TipPaperMove).replace("%d", String.valueOf(selectedPaths.size()));
        } else {
            message = getString(R.string.TipFileMove);
        }

        return ElfinBookDialogFactory.Factory.createTipDialog(
                this,
                getSupportFragmentManager(),
                message,
                view -> onMoveDialogConfirmed(view),
                null
        );
    }

    /**
     * Dereferences currentFolder, so it needs a non-null folder. When the prompt applies, creation
     * is refused at depth 2 or when 3 subfolders already exist.
     */
    private FilterResult checkCreateFolderLimit() {
        boolean allowed = true;
        int errorType = 0;
        String message = null;

        if (folderDepth >= 2 && shouldShowVipPrompt()) {
            allowed = false;
            errorType = 2;
            message = String.format(getLocalizedString(R.string.TipFolderLayerLimit), 2);
        } else if (currentFolder.getSubFolderSize() >= 3 && shouldShowVipPrompt()) {
            allowed = false;
            errorType = 2;
            message = String.format(getLocalizedString(R.string.TipFolderInFolderLimit), 3);
        }

        return new FilterResult(message, allowed, errorType);
    }

    /**
     * Action half of the create-folder filter. It returns Unit for the Kotlin caller.
     */
    private Unit createFolderWithTip() {
        TdUtils.trackEventId("Move_CreateFolder");
        showCreateFolderDialog();
        return Unit.INSTANCE;
    }

    /**
     * Opens the same screen one level deeper for request 35. It carries the selection, the move
     * type, depth + 1 and both analytics extras. A null folder id does nothing.
     */
    @Override
    public void onFolderClick(View v, int position) {
        String folderId = folders.get(position).getFolderId();

        LogUtils.debug("------", selectedPaths+"---"+folderId);

        if (folderId != null) {
            if(isAlreadySelected(folderId)){
                showToast2(getLocalizedString(R.string.YouHaveSelectTheFolder));
                return;
            }
            Intent intent = new Intent(this, MoveToFolderActivity.class);
            intent.putExtra(AppConstants.folderPathKey, folders.get(position).getFolderId());
            intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, selectedPaths);
            intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, callerType);
            intent.putExtra(AppConstants.folderLevelKey, folderDepth + 1);
            intent.putExtra("OPERATION_FROM", getIntent().getStringExtra("OPERATION_FROM"));
            intent.putExtra(callerTypeKey, getIntent().getIntExtra(callerTypeKey, 0));

            startActivityForResult(intent, 35);
        }
    }

    /**
     * Only paper moves react to document taps. The source document comes from the first selected
     * paper alone, and a paper id missing from the map does nothing.
     */
    @Override
    public void onDocumentClick(int position) {
        if (callerType == AppConstants.MOVE_TYPE_PAPER) {
            TdUtils.trackEventId("Paper_Move_ToDoc");
            String newDocId = documents.get(position).getDocId();
            Paper paper = DocumentStore.getInstance().getPaperMap().get(selectedPaths.get(0));
            if (paper == null) {
                return;
            }

            String oldDocId = paper.getParentDocId();
            if (newDocId.equals(oldDocId)) {
                showToast2(getLocalizedString(R.string.TipSourceDocTargetDocSame));
            } else {
                ContextExtensionsKt.applyActivityFeatureFilter(this,
                        () -> checkPaperDocLimit(position),
                        () -> movePaperToDoc(newDocId, oldDocId));
            }
        }
    }

    /**
     * Finishes without setting a result, so the parent receives RESULT_CANCELED (0) and stays open
     * on its own level.
     */
    @OnClick(R.id.normal_toolbar_left)
    public void backup() {
        finish();
    }

    /**
     * Result 1 makes every parent level close too.
     */
    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void cancel() {
        setResult(1);
        finish();
    }

    @OnClick(R.id.btn_create_folder)
    public void createFolder() {
        ContextExtensionsKt.applyActivityFeatureFilter(this,
                this::checkCreateFolderLimit,
                this::createFolderWithTip);
    }

    /**
     * Order: the double-click guard, then the conflict check (which shows its own toast), then the
     * limit filter leading to the confirm dialog.
     */
    @OnClick(R.id.btn_move)
    public void moveOk() {
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.btn_move)) {
            return;
        }
        if (hasNameConflict()) {
            return;
        }

        ContextExtensionsKt.applyActivityFeatureFilter(this,
                this::checkMoveLimit,
                this::moveWithTip);
    }

    /**
     * Only request 35 from a nested level is handled. Results 36 and 1 are passed up and close
     * this level. Any other result, such as 0 from the back icon, keeps this level open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 35) {
            if (resultCode == 36) {
                setResult(36);
                finish();
            } else if (resultCode == 1) {
                setResult(1);
                finish();
            }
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
        LogUtils.debug("-----移动文件根目录",parentPath+"");
        if (TextUtils.isEmpty(parentPath)) {
            mTvTitle.setText(getString(R.string.MoveTo));
        } else {
            mBtnMove.setVisibility(View.VISIBLE);
            if(currentFolder != null){
                mTvTitle.setText(currentFolder.getFolderName());
            }
        }
        mGCreateBtn.setVisibility(callerType == AppConstants.MOVE_TYPE_PAPER ? View.GONE : View.VISIBLE);

        DocumentStore.getInstance().getFolderContents(currentFolder, (folderList, documentList) -> {
            onDataLoaded(folderList, documentList);
        });

        noDataTips.setText(getLocalizedString(R.string.NothingHere));

    }

    @Override
    protected String getPageName() {
        return callerType == AppConstants.MOVE_TYPE_PAPER ? "PaperMove" : "Move";
    }
}
