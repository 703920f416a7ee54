/*
 * Shows the folders or the documents of one parent folder as a checkable list or grid, and runs
 * bulk delete, move, merge and select-all actions on the checked rows. The arguments carry the
 * list type, the parent folder path and optional ids to pre-check. onCreateView reads them, and
 * refreshList loads the folder contents from DocumentStore into onDataLoaded, which builds a
 * GenericAdapter that calls back into onHolderCreated and onBindHolder. Checked state is kept per
 * row position in checkedStates and rebuilt on every load. Each change is reported to a
 * SelectionListener as checked and total counts. The action callbacks read the checked ids against
 * the current list, and delete and merge reload the list afterwards, which clears the selection.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.TimeUtils;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.GenericAdapter;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.FilterResult;
import com.ralvivik.elfinbook.extensions.FragmentExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.PDFPageCountCacheUtils;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.DensityUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.base.BaseFragment;
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.widget.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EditFragment extends BaseFragment implements GenericAdapter.GenericBinder, EditFolderActivity.EditActionListener {

    @BindView(R.id.rv_container)
    RecyclerView mRvContainer;

    /**
     * Replaced by onDataLoaded with the lists from the store; row positions in these lists are the
     * keys of checkedStates.
     */
    private List<Folder> folders = new ArrayList<>();
    private List<Document> documents = new ArrayList<>();
    private Folder parentFolder;
    private String parentPath;

    private Unbinder unbinder;
    /**
     * Argument key for the list type, which is TYPE_FOLDER or TYPE_DOCUMENT.
     */
    public static String editTypeKey = "edit_type_item";
    /**
     * The same constants also arrive as the bag argument of the edit actions, to choose between
     * folder and document handling.
     */
    public static int TYPE_FOLDER = 0x01;
    public static int TYPE_DOCUMENT = 0x02;
    private int listType = TYPE_FOLDER;
    /**
     * Ids captured by onDeleteAction and read later by deleteFolders or deleteDocuments, once the
     * delete dialog is confirmed.
     */
    private ArrayList<String> selectedIds;
    /**
     * Maps row position to checked. resetChecked gives every position from 0 to size-1 an entry,
     * and getCheckedCount and the id getters rely on that when they unbox get(i).
     */
    private SparseArray<Boolean> checkedStates = new SparseArray<>();
    private GenericAdapter adapter;
    /**
     * Tells onSelectAllAction whether to check or uncheck every row.
     */
    private boolean allSelected = false;

    @BindView(R.id.no_data)
    View noData;

    @BindView(R.id.no_data_tips)
    TextView tvDataTips;

    private SelectionListener selectionListener;

    /**
     * Gets the checked and total counts. onCancelled is called when the delete dialog is
     * cancelled. onItemsDeleted is called only after documents are deleted.
     */
    public interface SelectionListener {
        void onSelectionChanged(int selectedCount, int totalCount);
        void onCancelled();
        void onItemsDeleted();
    }

    /**
     * Only the two known list types report anything; the total is the size of the list for that
     * type.
     */
    public void updateSelectionCount() {
        if (selectionListener != null) {
            if (listType == TYPE_FOLDER) {
                selectionListener.onSelectionChanged(getCheckedCount(), folders.size());
            } else if (listType == TYPE_DOCUMENT) {
                selectionListener.onSelectionChanged(getCheckedCount(), documents.size());
            }
        }
    }

    /**
     * Reports at once, so that a listener attached after loading starts with the current counts.
     * Any type other than TYPE_FOLDER is counted against documents.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
        if (selectionListener != null) {
            if (listType == TYPE_FOLDER) {
                selectionListener.onSelectionChanged(getCheckedCount(), folders.size());
            } else {
                selectionListener.onSelectionChanged(getCheckedCount(), documents.size());
            }
        }
    }

    /**
     * Walks documents by position and skips positions that have no entry, so it gives an empty
     * list before any load.
     */
    public ArrayList<Document> getCheckedDocuments() {
        ArrayList<Document> result = new ArrayList<>();
        for (int i = 0; i < documents.size(); i++) {
            if (checkedStates.get(i) != null && checkedStates.get(i)) {
                result.add(documents.get(i));
            }
        }
        return result;
    }

    /**
     * selectedIds must not be null, since it is copied into a new ArrayList before it is stored in
     * the arguments.
     */
    public static EditFragment newInstance2(int type, String dir, List<String> selectedIds) {
        Bundle bundle = new Bundle();
        bundle.putInt(editTypeKey, type);
        bundle.putString(AppConstants.folderPathKey, dir);
        bundle.putStringArrayList("DataKey:selected_ids", new ArrayList<>(selectedIds));
        EditFragment fragment = new EditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Checks the rows whose ids are in the pre-selection argument. The argument is removed on its
     * first read, so later reloads after a delete or merge do not check the rows again.
     */
    private void restoreSelection(List<Folder> folders, List<Document> documents) {
        Bundle bundle = requireArguments();
        List<String> selectedIds = bundle.getStringArrayList("DataKey:selected_ids");
        if (selectedIds == null) return;
        // Removed before the empty check, so an empty list is also used only once.
        bundle.remove("DataKey:selected_ids");
        if (selectedIds.isEmpty()) return;
        // A set gives a constant-time lookup for each row.
        Set<String> idSet = new HashSet<>(selectedIds);
        if (listType == TYPE_DOCUMENT && documents != null) {
            for (int i = 0; i < documents.size(); i++) {
                if (idSet.contains(documents.get(i).getDocId())) {
                    checkedStates.put(i, true);
                }
            }
            // Compares the number of checked rows with the list size. For example, 3 checked rows
            // over 3 documents sets allSelected.
            allSelected = getCheckedCount() == documents.size();
        } else if (listType == TYPE_FOLDER && folders != null) {
            for (int i = 0; i < folders.size(); i++) {
                if (idSet.contains(folders.get(i).getFolderId())) {
                    checkedStates.put(i, true);
                }
            }
            allSelected = getCheckedCount() == folders.size();
        }
    }

    /**
     * The path argument is passed to getFolderById as the parent folder id. Without arguments,
     * listType stays TYPE_FOLDER and parentFolder stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_edit_folder_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (null != bundle) {
            parentPath = bundle.getString(AppConstants.folderPathKey);
            parentFolder = DocumentStore.getInstance().getFolderById(parentPath);
            listType = bundle.getInt(editTypeKey);
            Log.d("类型", listType + "parentPath=" + parentPath);
        }

        tvDataTips.setText(getStringOrEmpty(R.string.NothingHere));

        refreshList();
        return view;
    }

    /**
     * Needs the fragment to be attached because it calls requireContext. It clears the selection,
     * rebuilds the layout manager and decorations for the current list or grid mode, and then asks
     * the store for the parent folder's contents, which go to onDataLoaded.
     */
    private void refreshList() {
        if (!isAdded()) return;
        checkedStates.clear();
        allSelected = false;
        // Old decorations are removed first, so that repeated refreshes do not stack dividers or
        // spacing.
        ViewExtensionsKt.clearItemDecorations(mRvContainer);
        if (AppConfig.isList()) {
            // In list mode the divider is inset 52dp; grid mode uses 8dp spacing and a column
            // count taken from the screen.
            int inset = DisplayUtils.dpToPx(requireContext(), 52.0F);
            ViewExtensionsKt.addNormalDividerWithDefaults(mRvContainer, inset, 0);
            mRvContainer.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        } else {
            int spanSpace = DisplayUtils.dpToPx(requireContext(), 8.0F);

            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spanSpace, spanSpace, true);
            itemDecoration.setBottomSkipCount(0);
            mRvContainer.addItemDecoration(itemDecoration);

            mRvContainer.setLayoutManager(new GridLayoutManager(getActivity(), CommonScreenUtils.getGridColumnsMedium(requireContext())));
        }
        DocumentStore.getInstance().getFolderContents(parentFolder, (folders, documents) -> onDataLoaded(folders, documents));
    }

    /**
     * Shows the empty view only for the active type: a document list with no documents shows it
     * even when there are subfolders. Null lists count as empty.
     */
    private void onDataLoaded(List<Folder> folders, List<Document> documents) {
        this.folders = folders;
        this.documents = documents;
        if (listType == TYPE_FOLDER) {
            if (folders == null || folders.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        } else {
            if (documents == null || documents.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
        if (listType == TYPE_FOLDER) {
            int resId = AppConfig.isList() ? R.layout.item_edit_layout : R.layout.item_edit_group_layout;
            adapter = new GenericAdapter<>(folders, resId, this);
            int count = folders != null ? folders.size() : 0;
            // Fills every position with false before restoreSelection sets some of them to true;
            // in the other order, restored checks would be wiped.
            resetChecked(count);
        } else {
            int resId = AppConfig.isList() ? R.layout.item_edit1_layout : R.layout.item_edit1_group_layout;
            adapter = new GenericAdapter<>(documents, resId, this);
            int count = documents != null ? documents.size() : 0;
            resetChecked(count);
        }
        // Runs after resetChecked and before the count report, so the listener sees the restored
        // selection.
        restoreSelection(folders, documents);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(getCheckedCount(),
                    listType == TYPE_FOLDER ? (folders == null ? 0 : folders.size()) : (documents != null ? documents.size() : 0));
        }
        mRvContainer.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 35 is the move screen started by onMoveAction; when it returns result code
        // 36, the host activity is closed.
        if (requestCode == 35 && resultCode == 36) {
            getActivity().finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only grid mode depends on the screen width, so only it rebuilds the layout manager with
        // a new column count.
        if (!AppConfig.isList()) {
            Context context = requireContext();
            mRvContainer.setLayoutManager(new GridLayoutManager(context, CommonScreenUtils.getGridColumnsMedium(context)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound view fields are null after this.
        unbinder.unbind();
    }

    /**
     * Caches each row's child views by id for holder.getView, and makes the holder receive clicks
     * from both the row and its checkbox.
     */
    @Override
    public void onHolderCreated(View holderView, SparseArray<View> views,
                                GenericAdapter.GenericViewHolder holder) {
        int viewWidth = CommonScreenUtils.getScreenWidth(requireContext()) - DensityUtils.dpToPx(requireContext(), 12.0F);

        // Folder grid cells are given a height equal to their width less horizontal padding. For
        // example, a 1080px screen less 12dp (36px at 3x density) is 1044; across 3 columns that
        // is 348, and with 8px padding on each side the height becomes 332.
        if (!AppConfig.isList() && listType == TYPE_FOLDER) {
            ViewGroup.LayoutParams itemLayoutParams;
            int width = viewWidth / CommonScreenUtils.getGridColumnsMedium(requireContext());
            int spec = width - (holderView.getPaddingLeft() + holderView.getPaddingRight());
            itemLayoutParams = holderView.getLayoutParams();
            itemLayoutParams.height = spec;
            holderView.setLayoutParams(itemLayoutParams);
        }

        views.put(R.id.item_edit_icon, holderView.findViewById(R.id.item_edit_icon));
        View cb = holderView.findViewById(R.id.item_edit_cb);
        views.put(R.id.item_edit_cb, cb);
        TextView tv = holderView.findViewById(R.id.item_last_updated_at);
        // Only some item layouts have a timestamp view, so it is cached only when it is found.
        if(tv != null){
            views.put(R.id.item_last_updated_at, tv);
        }
        views.put(R.id.item_edit_name, holderView.findViewById(R.id.item_edit_name));
        views.put(R.id.tv_num, holderView.findViewById(R.id.tv_num));
        views.put(R.id.iv_top, holderView.findViewById(R.id.iv_top));

        holderView.setOnClickListener(holder);
        cb.setOnClickListener(holder);
    }

    @Override
    public void onBindHolder(GenericAdapter.GenericViewHolder holder, int position) {
        SmoothCheckBox cb = (SmoothCheckBox) holder.getView(R.id.item_edit_cb);
        ImageView ivIcon = (ImageView) holder.getView(R.id.item_edit_icon);
        TextView name = (TextView) holder.getView(R.id.item_edit_name);
        TextView tvPageNum = (TextView) holder.getView(R.id.tv_num);
        ImageView ivTop = (ImageView) holder.getView(R.id.iv_top);
        // last_update_at for document
        TextView tvTime = (TextView) holder.getView(R.id.item_last_updated_at);
        cb.setVisibility(View.VISIBLE);
        if (listType == TYPE_FOLDER) {
            Folder data = folders.get(position);
            if (data != null) {
                // A stick value of 1 shows the pin marker; any other value hides it.
                if (data.getStick() == 1) {
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.GONE);
                }
                tvPageNum.setVisibility(View.VISIBLE);
                // The badge and the empty-icon choice both use subdocuments plus subfolders. For
                // example, 2 + 1 gives a badge of 3 and the non-empty icon, and 0 + 0 gives the
                // empty icon.
                ivIcon.setImageResource(data.getSubDocSize() + data.getSubFolderSize() <= 0 ? (AppConfig.isList() ? R.drawable.file_icon_folder_list_empty : R.drawable.file_icon_folder_grid_empty) : (AppConfig.isList() ? R.drawable.file_icon_folder_list : R.drawable.file_icon_folder_grid));
                ViewExtensionsKt.setBadgeNumber(tvPageNum, data.getSubDocSize() + data.getSubFolderSize());
                name.setText(data.getFolderName());
            }
        } else {
            Document data = documents.get(position);
            if (data != null) {
                if (data.getStick() == 1) {
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.GONE);
                }
                // The stored update time is multiplied by 1000, so it is treated as seconds and
                // formatted as milliseconds.
                tvTime.setText(TimeUtils.getSafeDateFormat("yy-MM-dd HH:mm").format(data.getLastUpdateTime() * 1000L));
                ViewExtensionsKt.setBadgeNumber(tvPageNum, data.getSubPaperSize());
                // A document with no pages and no PDF gets no icon. One with pages and no PDF gets
                // a cropped thumbnail. A PDF gets the PDF icon, and its badge is replaced by the
                // cached PDF page count.
                if (data.getSubPaperSize() <= 0 && data.getPdfEntity() == null) {
                    ivIcon.setImageDrawable(null);
                }
                if (data.getSubPaperSize() > 0) {
                    if (data.getPdfEntity() == null) {
                        ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageUtils.loadDocumentThumbnail(requireContext(), data, ivIcon);
                    }
                }
                if (data.getPdfEntity() != null) {
                    ivIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ivIcon.setImageResource(R.mipmap.file_icon_pdf_grid);
                    ViewExtensionsKt.setBadgeNumber(tvPageNum, PDFPageCountCacheUtils.getPageCount(data));
                }
                name.setText(data.getDocName());
            }
        }
        // Checked rows get a checked box and their name's parent dimmed to half opacity; the else
        // branch restores both, because recycled holders keep state from earlier rows.
        if (checkedStates.get(position) != null && checkedStates.get(position)) {
            cb.setChecked(true, true);
            ((View) name.getParent()).setAlpha(0.5f);
        } else {
            cb.setChecked(false);
            ((View) name.getParent()).setAlpha(1f);
        }
    }

    @Override
    public void onChildClick(View childView, View holder, int position) {
        // Unboxes the entry directly, so every position must already have one from resetChecked.
        if (checkedStates.get(position)) {
            checkedStates.put(position, false);
        } else {
            checkedStates.put(position, true);
        }
        // allSelected is recomputed here only when a listener is attached.
        if (selectionListener != null) {
            int count = getCheckedCount();
            if (listType == TYPE_FOLDER) {
                allSelected = count == folders.size();
                selectionListener.onSelectionChanged(count, folders.size());
            } else {
                allSelected = count == documents.size();
                selectionListener.onSelectionChanged(count, documents.size());
            }
        }
        // Rebinds only the clicked row, to update its checkbox and dimming.
        adapter.notifyItemChanged(position);
    }

    /**
     * Captures the checked ids into selectedIds for the dialog's confirm action. patch stays true
     * only if every selected item is synced, and it decides which recycle-bin message the dialog
     * shows.
     */
    @Override
    public void onDeleteAction(int bag) {
        boolean patch = true;
        if (bag == TYPE_FOLDER) {
            selectedIds = getCheckedFolderIds();
            if (selectedIds.size() < 1) {
                showToast(StringUtils.getStringRes(getActivity(), R.string.YouHaveNotSel));
                return;
            }
            for (int i = 0; i < selectedIds.size(); i++) {
                // Stops at the first unsynced item, since one is enough to set patch to false.
                if (!DocumentStore.getInstance().isSynced(selectedIds.get(i), TYPE_FOLDER)) {
                    patch = false;
                    break;
                }
            }
            Log.d("patch", "patch=" + selectedIds.get(0));
            showDeleteDialog(patch, this::deleteFoldersAction);
        } else {
            selectedIds = getCheckedDocIds();
            if (selectedIds.size() < 1) {
                showToast(StringUtils.getStringRes(getActivity(), R.string.YouHaveNotSel));
                return;
            }
            for (int i = 0; i < selectedIds.size(); i++) {
                if (!DocumentStore.getInstance().isSynced(selectedIds.get(i), TYPE_DOCUMENT)) {
                    patch = false;
                    break;
                }
            }
            showDeleteDialog(patch, this::deleteDocumentsAction);
        }
    }

    /**
     * Deletes each folder captured by onDeleteAction, looked up by id, then starts a sync and
     * reloads the list, which clears the selection.
     */
    private void deleteFolders() {
        TdUtils.trackEvent("Manage_Folder_Delete");
        for (int i = 0; i < selectedIds.size(); i++) {
            String docId = selectedIds.get(i);
            Folder folder = DocumentStore.getInstance().getFolderById(docId);
            DocumentStore.getInstance().deleteFolder(folder, -1);
        }
        showToast(StringUtils.getStringRes(getActivity(), R.string.DeleteSuccess));
        ContextExtensionsKt.syncNow(getActivity(), false);
        refreshList();
    }

    /**
     * Confirming runs the given delete action; cancelling goes to onDialogCancel, which tells the
     * listener.
     */
    private DialogFragment buildDeleteDialog(boolean patch, Function0<Unit> deleteAction) {
        return ElfinBookDialogFactory.Factory.createTipDialogInterceptUnLogin(
                requireContext(),
                getChildFragmentManager(),
                getString(R.string.TipDeleteConfirm),
                getString(patch ? R.string.MoveToRecyleBinTip : R.string.CannotMoveToRecyleBinTip),
                it -> {
                    deleteAction.invoke();
                },
                this::onDialogCancel
        );
    }

    private void onDialogCancel(View view) {
        if (selectionListener != null) {
            selectionListener.onCancelled();
        }
    }

    private void showDeleteDialog(boolean patch, Function0<Unit> deleteAction) {
        // A builder lambda is passed rather than a built dialog, with the "Del Dialog" tag
        // identifying it in the child fragment manager.
        FragmentExtensionsKt.showDialogIfAbsent(getChildFragmentManager(), "Del Dialog", () -> buildDeleteDialog(patch, deleteAction));
    }

    /**
     * Adapts deleteFolders to the Function0<Unit> shape that the dialog factory expects.
     */
    private Unit deleteFoldersAction() {
        deleteFolders();
        return Unit.INSTANCE;
    }

    private Unit deleteDocumentsAction() {
        deleteDocuments();
        return Unit.INSTANCE;
    }

    /**
     * Sends the checked ids and the move type to the move screen with caller type 1 and folder
     * level 0. The request code 35 is matched in onActivityResult.
     */
    @Override
    public void onMoveAction(int bag) {
        Intent intent = new Intent(getActivity(), MoveToFolderActivity.class);
        intent.putExtra(MoveToFolderActivity.callerTypeKey, 1);
        if (bag == TYPE_FOLDER) {
            ArrayList<String> list = getCheckedFolderIds();
            if (list.size() < 1) {
                showToast(StringUtils.getStringRes(getActivity(), R.string.YouHaveNotSel));
                return;
            }
            intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, list);
            intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_FOLDER);
        } else {
            ArrayList<String> list = getCheckedDocIds();
            if (list.size() < 1) {
                showToast(StringUtils.getStringRes(getActivity(), R.string.YouHaveNotSel));
                return;
            }
            intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS, list);
            intent.putExtra(AppConstants.EXTRA_MOVE_TYPE, AppConstants.MOVE_TYPE_DOCUMENT);
        }
        intent.putExtra(AppConstants.folderLevelKey, 0);
        startActivityForResult(intent, 35);
    }

    /**
     * Flips every row from the current allSelected value instead of from each row's own state. For
     * example, with 2 of 5 rows checked and allSelected false, all 5 become checked and
     * allSelected becomes true; the next call unchecks all 5.
     */
    @Override
    public void onSelectAllAction(int action) {
        for (int i = 0; i < checkedStates.size(); i++) {
            if (allSelected) {
                checkedStates.put(i, false);
            } else {
                checkedStates.put(i, true);
            }
        }
        allSelected = !allSelected;
        if (selectionListener != null) {
            if (listType == TYPE_FOLDER) {
                selectionListener.onSelectionChanged(getCheckedCount(), folders.size());
            } else if (listType == TYPE_DOCUMENT) {
                selectionListener.onSelectionChanged(getCheckedCount(), documents.size());
            }
        }
        // Every row may have changed, so the whole adapter is rebound.
        adapter.notifyDataSetChanged();
    }

    /**
     * Merging applies only to documents and needs at least two. With none checked it shows the
     * nothing-selected toast, and with one it shows the SelDoc toast.
     */
    @Override
    public void onMergeAction(int bag) {
        if (bag == TYPE_DOCUMENT) {
            List<String> list = getCheckedDocIds();
            if (list.size() < 1) {
                showToast(StringUtils.getStringRes(getActivity(), R.string.YouHaveNotSel));
                return;
            }
            if (list.size() < 2) {
                showToast(StringUtils.getStringRes(getActivity(), R.string.SelDoc));
                return;
            }
            FragmentExtensionsKt.showDialogIfAbsent(getChildFragmentManager(), "Merge Dialog", () -> buildMergeDialog(list));
        }
    }

    /**
     * The message is formatted with the number of documents to merge; confirming goes on to
     * confirmMerge.
     */
    private DialogFragment buildMergeDialog(List<String> selectedIds) {
        return ElfinBookDialogFactory.Factory.createSingleButtonTipDialog(
                requireContext(),
                getChildFragmentManager(),
                String.format(getStringOrEmpty(R.string.TipDocMerge), selectedIds.size()),
                view -> {
                    confirmMerge(selectedIds, view);
                },
                null
        );
    }

    private void confirmMerge(List selectedIds, View view) {
        showMergeDialog(selectedIds);
    }

    /**
     * Returns if the fragment is detached, since it needs the host activity. The activity's
     * feature filter gets a tip builder and the merge action.
     */
    private void showMergeDialog(List<String> selectedIds) {
        if (!isAdded()) {
            return;
        }
        ContextExtensionsKt.applyActivityFeatureFilter((BaseActivity) requireActivity(),
                () -> buildMergeLimitTip(selectedIds),
                () -> doMerge(selectedIds)
        );
    }

    /**
     * Adds up the page counts of the selected documents from the store's document map. The limit
     * tip applies when the host activity says to show the prompt and the total is at least 30. For
     * example, pages of 10, 12 and 9 make 31, so the FilterResult gets false as its second
     * argument.
     */
    private FilterResult buildMergeLimitTip(List<String> selectedIds) {
        int totalPageSize = 0;
        for (String selectId : selectedIds) {
            Document document = DocumentStore.getInstance().getDocumentMap().get(selectId);
            totalPageSize += document.getSubPaperSize();
        }

        boolean showLimitTip = ((BaseActivity) getActivity()).shouldShowVipPrompt() && totalPageSize >= 30;
        String limitTip = String.format(getStringOrEmpty(R.string.TipDocPaperLimit), 30);
        return new FilterResult(limitTip, !showLimitTip, 4);
    }


    /**
     * Merges the selected documents into the current parent path, then starts a sync and reloads,
     * which resets the selection.
     */
    private Unit doMerge(List<String> selectedIds) {
        TdUtils.trackEvent("Manage_Document_Merge");
        DocumentStore.getInstance().mergeDocumentList(selectedIds, parentPath, getActivity());
        showToast(StringUtils.getStringRes(getActivity(), R.string.MergeSuccess));
        ContextExtensionsKt.syncNow(requireContext(), false);
        refreshList();

        return Unit.INSTANCE;
    }

    /**
     * Deletes each document captured by onDeleteAction, looked up in the store's document map,
     * then syncs, reloads and tells the listener that items were deleted.
     */
    private void deleteDocuments() {
        TdUtils.trackEvent("Manage_Document_Delete");
        for (int i = 0; i < selectedIds.size(); i++) {
            String docId = selectedIds.get(i);
            Document document = DocumentStore.getInstance().getDocumentMap().get(docId);
            DocumentStore.getInstance().deleteDocument(document, -1);
        }
        showToast(StringUtils.getStringRes(getActivity(), R.string.DeleteSuccess));
        ContextExtensionsKt.syncNow(requireContext(), false);
        refreshList();
        if (selectionListener != null) {
            selectionListener.onItemsDeleted();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener so that it is not held past the fragment's life.
        selectionListener = null;
    }

    /**
     * Counts true entries over positions 0 to size-1. It relies on every position having an entry,
     * because get(i) is unboxed.
     */
    private int getCheckedCount() {
        int count = 0;
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns ids in list order, walking the document list by position.
     */
    private ArrayList<String> getCheckedDocIds() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < documents.size(); i++) {
            if (checkedStates.get(i)) {
                list.add(documents.get(i).getDocId());
            }
        }
        return list;
    }

    /**
     * Walks checkedStates rather than folders, so the two must have the same size, as resetChecked
     * makes them after a load.
     */
    private ArrayList<String> getCheckedFolderIds() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                list.add(folders.get(i).getFolderId());
            }
        }
        return list;
    }

    /**
     * Gives positions 0 to size-1 an unchecked entry; a size of 0 leaves the map empty.
     */
    private void resetChecked(int size) {
        checkedStates.clear();
        for (int i = 0; i < size; i++) {
            checkedStates.put(i, false);
        }
    }

}
