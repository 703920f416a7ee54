package com.ralvivik.elfinbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.DateUtils;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.tools.PDFPageCountCacheUtils;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.ui.Widgets.SpinAnimator;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.dialog.TipDialogs;
import com.ralvivik.elfinbook.ui.filemanage.MoveToFolderActivity;
import com.ralvivik.elfinbook.ui.filemanage.RecoverToFolderActivity;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.widget.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FolderDocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the real folders plus any trailing placeholders whose id is
     * Folder.EMPTY_FOLDER_ID_FLAG; its size is the position where documents begin.
     */
    private final ArrayList<Folder> folders = new ArrayList<>();
    private final ArrayList<Document> documents = new ArrayList<>();
    /**
     * Compared with AppConstants.MOVE_TYPE_PAPER to choose how disabledDocIds is built and whether
     * document rows start dimmed.
     */
    private int sourceType;
    private int spanCount;
    /**
     * Parsed from the stored user info; when it is non-null and AppConstants.isSyncing is set,
     * documents with no sync status show a spinning sync icon.
     */
    private UserModel userModel;

    private List<String> docIds;
    /**
     * Ids whose folder or document rows are drawn at half opacity and whose clicks show the
     * same-document tip.
     */
    private Set<String> disabledDocIds;

    public OnItemActionListener listener;

    /**
     * The caller's lists are copied into this adapter's own lists, so later changes to them do not
     * show here until updateData is called.
     */
    public FolderDocumentAdapter(Context ctx, List<Folder> folderList, List<Document> documentList, List<String> docIds, int sourceType, OnItemActionListener listener) {
        // Assigned first because padFolderList reads context to get the grid column count.
        this.context = ctx;
        folders.clear();
        documents.clear();
        this.docIds = docIds;
        if (folderList != null) {
            folders.addAll(folderList);
            padFolderList(folders);
        }
        if (documentList != null) {
            documents.addAll(documentList);
        }
        this.sourceType = sourceType;
        this.listener = listener;

        String userinfo = PreferManager.getInstance(ctx).getUserInfo();
        userModel = GsonUtils.parseSafely(userinfo, UserModel.class);
        spanCount = CommonScreenUtils.getSpanCount(ctx);

        // For paper moves, the disabled set becomes the parent document of the first id in docIds
        // whose Paper has a non-empty parent id, and the loop stops there. If no paper qualifies,
        // disabledDocIds stays null and the fallback below copies docIds. A null or empty docIds,
        // or a missing paper map, gives an empty set.
        if (sourceType == AppConstants.MOVE_TYPE_PAPER) {
            Map<String, Paper> yourHashMap = DocumentStore.getInstance().getPaperMap();
            if (null != docIds && !docIds.isEmpty() && yourHashMap != null) {
                for (String item : docIds) {
                    Paper paper = yourHashMap.get(item);
                    if (paper != null && !TextUtils.isEmpty(paper.getParentDocId())) {
                        disabledDocIds = new HashSet<>();
                        disabledDocIds.add(paper.getParentDocId());
                        break;
                    }
                }
            } else {
                disabledDocIds = new HashSet<>();
            }
        }
        // For every other source type, and for paper moves where no parent was found, the ids in
        // docIds are disabled themselves.
        if (null == disabledDocIds) {
            disabledDocIds = new HashSet<>(docIds);
        }
        this.sourceType = sourceType;
    }

    /**
     * Appends placeholders until the folder count is a multiple of the grid columns. Example with
     * 3 columns: 7 folders give remainder 1 and add (3 - 1) % 3 = 2, so the list holds 9 entries;
     * 6 folders give add 0. Removing old placeholders first means repeated calls never stack them.
     */
    private void padFolderList(List<Folder> folderList) {
        // Placeholders are stripped in list mode too, which then adds none.
        removePlaceholders(folderList);
        if (AppConfig.isList()) {
            return;
        }
        int col = CommonScreenUtils.getGridColumnsMedium(context);
        int remainder = folderList.size() % col;
        int add = (col - remainder) % col;
        if (add == 0) return;
        for (int i = 0; i < add; i++) {
            folderList.add(new Folder(Folder.EMPTY_FOLDER_ID_FLAG));
        }
    }

    @Override
    public int getItemCount() {
        // Includes placeholder folders, which take up real positions.
        return folders.size() + documents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 17 marks a folder row and 18 a document row; onCreateViewHolder and ItemViewHolder
        // switch on the same values.
        if (position < folders.size()) {
            return 17;
        }
        return 18;
    }

    /**
     * Re-pads the current folder list, for example after the column count or the list/grid mode
     * changes. It does not notify observers itself.
     */
    public void refreshFolders() {
        padFolderList(folders);
    }

    /**
     * Positions at or past the folder count map into documents: with 9 folder entries, position 9
     * gives document 0. Smaller positions are returned unchanged, so the same helper also indexes
     * folders.
     */
    private int toDocumentIndex(int position) {
        return position >= folders.size() ? position - folders.size() : position;
    }

    private void removePlaceholders(List<Folder> items) {
        // Removing through the iterator avoids a ConcurrentModificationException while scanning.
        Iterator<Folder> it = items.iterator();
        while (it.hasNext()) {
            Folder f = it.next();
            if (f.getId() == Folder.EMPTY_FOLDER_ID_FLAG) {
                it.remove();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        configureLayout(recyclerView);
    }

    /**
     * Existing decorations are cleared first so that attaching again does not stack spacing or
     * dividers. List mode uses a white background, a linear layout and dividers inset 16 dp on
     * both sides. Grid mode uses a grey background, 8 dp spacing and the same getGridColumnsMedium
     * count that padFolderList pads to, so a change to one needs the same change to the other.
     */
    private void configureLayout(RecyclerView recyclerView) {
        ViewExtensionsKt.clearItemDecorations(recyclerView);
        if (AppConfig.isList()) {
            recyclerView.setBackgroundColor(Color.WHITE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            int paddingPx = DisplayUtils.dpToPx(context, 16F);
            ViewExtensionsKt.addNormalDividerWithDefaults(recyclerView, paddingPx, paddingPx);
        } else {
            recyclerView.setBackgroundColor(ContextExtensionsKt.getColorCompat(context, R.color.color_f1f1f1));
            int space = DisplayUtils.dpToPx(context, 8F);
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(space, space, true);
            decoration.setBottomSkipCount(0);
            recyclerView.addItemDecoration(decoration);
            int col = CommonScreenUtils.getGridColumnsMedium(context);
            recyclerView.setLayoutManager(new GridLayoutManager(context, col));
        }
    }

    /**
     * onFolderClick receives the adapter position, which equals the folder index. onDocumentClick
     * receives an index into the documents list.
     */
    public interface OnItemActionListener {
        /**
         * 点击文件夹回调
         */
        void onFolderClick(View view, int position);

        /**
         * 点击文档回调
         */
        void onDocumentClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on both the view type and the current list/grid mode, so the folder
        // and document holders differ between the two modes.
        View view = null;
        switch (viewType) {
            case 17:
                if (AppConfig.isList()) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_move_folder, parent, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.item_move_group_folder, parent, false);
                }
                break;
            case 18:
                if (AppConfig.isList()) {
                    view = LayoutInflater.from(context).inflate(R.layout.home_list_item_sub_normal, parent, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.home_list_item_sub_normal_group, parent, false);
                }
                break;
            default:
                break;
        }
        return new ItemViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's binding adapter position; the click listeners below capture this value
        // as it stands at bind time.
        int pos = holder.getBindingAdapterPosition();
        switch (getItemViewType(pos)) {
            case 17:
                Folder folder = folders.get(toDocumentIndex(pos));
                if (folder.getId() == Folder.EMPTY_FOLDER_ID_FLAG) {
                    // Placeholders are made INVISIBLE rather than GONE, so they keep their grid
                    // cell and the row stays aligned.
                    androidx.core.view.ViewKt.setInvisible((((ItemViewHolder) holder).itemView), true);
                } else {
                    androidx.core.view.ViewKt.setVisible((((ItemViewHolder) holder).itemView), true);
                    // Alpha is set in both branches because holders are recycled and may carry a
                    // dimmed state from an earlier row.
                    if (disabledDocIds.contains(folder.getFolderId())) {
                        ((ItemViewHolder) holder).container.setAlpha(0.5F);
                    } else {
                        ((ItemViewHolder) holder).container.setAlpha(1F);
                    }

                    if (folder.getStick() == 1) {
                        ((ItemViewHolder) holder).folderTopIcon.setVisibility(View.VISIBLE);
                    } else {
                        ((ItemViewHolder) holder).folderTopIcon.setVisibility(View.GONE);
                    }
                    ((ItemViewHolder) holder).folderName.setText(folder.getFolderName());
                    ((ItemViewHolder) holder).folderCount.setText(String.valueOf(folder.getSubDocSize() + folder.getSubFolderSize()));
                    ViewExtensionsKt.setBadgeNumber(((ItemViewHolder) holder).folderCount, folder.getSubDocSize() + folder.getSubFolderSize());

                    boolean isEmpty = false;
                    // A folder with no children at all gets the empty-folder icon variant for the
                    // current mode.
                    if ((folder.getSubDocSize() + folder.getSubFolderSize()) < 1) {
                        isEmpty = true;
                    }

                    int folderEmptyIcon;
                    int folderNormalIcon;
                    if (AppConfig.isList()) {
                        folderEmptyIcon = R.drawable.file_icon_folder_list_empty;
                        folderNormalIcon = R.drawable.file_icon_folder_list;
                    } else {
                        folderEmptyIcon = R.drawable.file_icon_folder_grid_empty;
                        folderNormalIcon = R.drawable.file_icon_folder_grid;
                    }

                    ((ItemViewHolder) holder).folderIcon.setImageResource(isEmpty ? folderEmptyIcon : folderNormalIcon);
                    // In grid mode the more icon stays INVISIBLE so it keeps its space; list mode
                    // removes it.
                    if (AppConfig.isList()) {
                        ((ItemViewHolder) holder).folderMoreIcon.setVisibility(View.GONE);
                    } else {
                        ((ItemViewHolder) holder).folderMoreIcon.setVisibility(View.INVISIBLE);
                    }
                    ((ItemViewHolder) holder).folderRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabled folders show the same-document tip instead of calling the
                            // listener.
                            if (!disabledDocIds.contains(folder.getFolderId())) {
                                listener.onFolderClick(v, pos);
                            } else {
                                showSameDocTip(v);
                            }
                        }
                    });
                }
                break;
            case 18: {
                // Document rows start dimmed unless this is a paper move; a disabled or PDF
                // document is dimmed again below regardless.
                if (sourceType != AppConstants.MOVE_TYPE_PAPER) {
                    ((ItemViewHolder) holder).container.setAlpha(0.5F);
                } else {
                    ((ItemViewHolder) holder).container.setAlpha(1F);
                }

                // Under either host activity, its static mode disables the document row for
                // document and folder moves. With any other host context, the enabled state is
                // left as the recycled holder had it.
                if (context instanceof MoveToFolderActivity) {
                    if (MoveToFolderActivity.callerType == AppConstants.MOVE_TYPE_DOCUMENT || MoveToFolderActivity.callerType == AppConstants.MOVE_TYPE_FOLDER) {
                        ((ItemViewHolder) holder).docRoot.setEnabled(false);
                    } else {
                        ((ItemViewHolder) holder).docRoot.setEnabled(true);
                    }
                } else if (context instanceof RecoverToFolderActivity) {
                    if (RecoverToFolderActivity.mode == AppConstants.MOVE_TYPE_DOCUMENT || RecoverToFolderActivity.mode == AppConstants.MOVE_TYPE_FOLDER) {
                        ((ItemViewHolder) holder).docRoot.setEnabled(false);
                    } else {
                        ((ItemViewHolder) holder).docRoot.setEnabled(true);
                    }
                }

                ((ItemViewHolder) holder).docMoreIcon.setVisibility(View.GONE);

                final Document document = documents.get(toDocumentIndex(pos));
                if (document != null) {
                    // Runs first because the sync-status branches below may override the icon
                    // visibility it sets.
                    bindPdfVisibility((ItemViewHolder) holder, document);
                    //只有父文档不可选中+适配
                    if (disabledDocIds.contains(document.getDocId()) || document.isPDF()) {
                        ((ItemViewHolder) holder).container.setAlpha(0.5F);
                    }
                    if (document.getStick() == 1) {
                        ((ItemViewHolder) holder).docTopIcon.setVisibility(View.VISIBLE);
                    } else {
                        ((ItemViewHolder) holder).docTopIcon.setVisibility(View.GONE);
                    }
                    //子页面
                    if (document.getSubPapers() != null && document.getSubPapers().size() > 0) {
                        ViewExtensionsKt.setBadgeNumber(((ItemViewHolder) holder).docCountView, document.getSubPapers().size());
                        ImageUtils.loadDocumentThumbnail(context, document, ((ItemViewHolder) holder).docIcon);
                        if(document.getSyncStatus() == 2){
                            ((ItemViewHolder) holder).syncStatusIcon.clearAnimation();
                            ((ItemViewHolder) holder).backupStatusIcon.setImageResource(R.drawable.file_icon_backup_s);
                            ((ItemViewHolder) holder).backupStatusIcon.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).syncStatusIcon.setVisibility(View.GONE);
                        }else if(document.getSyncStatus() == 1 || document.getSyncStatus() == 3){
                            ((ItemViewHolder) holder).syncStatusIcon.clearAnimation();
                            ((ItemViewHolder) holder).backupStatusIcon.setImageResource(R.drawable.file_icon_backup_failed);
                            ((ItemViewHolder) holder).backupStatusIcon.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).syncStatusIcon.setVisibility(View.GONE);
                        }else{
                            if(userModel != null &&  AppConstants.isSyncing){

                                ((ItemViewHolder) holder).syncStatusIcon.clearAnimation();
                                ((ItemViewHolder) holder).syncStatusIcon.setImageResource(R.drawable.refresh_54);
                                SpinAnimator.startRotation(((ItemViewHolder) holder).syncStatusIcon, null);
                                ((ItemViewHolder) holder).backupStatusIcon.setVisibility(View.GONE);
                                ((ItemViewHolder) holder).syncStatusIcon.setVisibility(View.VISIBLE);
                            }else{
                                ((ItemViewHolder) holder).syncStatusIcon.clearAnimation();
                                ((ItemViewHolder) holder).syncStatusIcon.setVisibility(View.GONE);
                                ((ItemViewHolder) holder).backupStatusIcon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ((ItemViewHolder) holder).syncStatusIcon.clearAnimation();
                        ((ItemViewHolder) holder).syncStatusIcon.setVisibility(View.GONE);
                        // With no sub-papers, a document without a PDF entity gets the
                        // file_icon_backup_s image, a cleared thumbnail and a count of 0. One with
                        // a PDF entity gets its page count from PDFPageCountCacheUtils.
                        if(document.getPdfEntity() == null){
                            ((ItemViewHolder) holder).backupStatusIcon.setImageResource(R.drawable.file_icon_backup_s);
                            ((ItemViewHolder) holder).backupStatusIcon.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).docIcon.setImageBitmap(null);
                            ((ItemViewHolder) holder).docCountView.setText("0");
                        }else{
                            ((ItemViewHolder) holder).backupStatusIcon.setVisibility(View.GONE);
                            ViewExtensionsKt.setBadgeNumber(((ItemViewHolder) holder).docCountView, PDFPageCountCacheUtils.getPageCount(document));
                        }
                    }

                    int type;
                    // Any host that is not MoveToFolderActivity reads
                    // RecoverToFolderActivity.mode, whatever the context's actual type.
                    if (context instanceof MoveToFolderActivity) {
                        type = MoveToFolderActivity.callerType;
                    } else {
                        type = RecoverToFolderActivity.mode;
                    }
                    // Document and folder moves grey out the name and date text; other modes use
                    // darker text.
                    if (type == AppConstants.MOVE_TYPE_DOCUMENT || type == AppConstants.MOVE_TYPE_FOLDER) {
                        ((ItemViewHolder) holder).docNameView.setTextColor(Color.argb(255, 133, 133, 133));
                        ((ItemViewHolder) holder).docPathView.setTextColor(Color.argb(255, 133, 133, 133));
                    } else {
                        ((ItemViewHolder) holder).docNameView.setTextColor(Color.argb(255, 24, 24, 24));
                        ((ItemViewHolder) holder).docPathView.setTextColor(Color.argb(255, 108, 108, 108));
                    }

                    ((ItemViewHolder) holder).docNameView.setText(document.getDocName());
                    ((ItemViewHolder) holder).docPathView.setText(DateUtils.formatDateTime(document.getLastUpdateTime() * 1000L));
                }

                ((ItemViewHolder) holder).docRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (document != null && !document.isPDF()) {
                            if (!disabledDocIds.contains(document.getDocId())) {
                                listener.onDocumentClick(toDocumentIndex(pos));
                            } else {
                                showSameDocTip(v);
                            }
                        }
                    }
                });

            }
            break;
            default:
                break;
        }
    }

    /**
     * Takes the context from the clicked view and shows the tip for 1000 ms.
     */
    private void showSameDocTip(View view) {
        Context context = view.getContext();
        TipDialogs.INSTANCE.showTextTip(context, context.getString(R.string.TipSourceDocTargetDocSame), 1000L).show();
    }

    /**
     * Only the fields for its own view type are looked up; the others stay null, so each must be
     * read only in the matching branch of onBindViewHolder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View docRoot;
        ImageView docIcon;
        TextView docNameView;
        TextView docPathView;
        TextView docCountView;
        ImageView docTopIcon;
        ImageView docMoreIcon;
        View folderRoot;
        TextView folderName, folderCount;
        ImageView folderIcon, folderTopIcon;
        ImageView folderMoreIcon;
        View container;
        ImageView syncStatusIcon;
        ImageView backupStatusIcon;
        ImageView pdfIcon;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case 17:
                    folderRoot = itemView;
                    folderName = (TextView) itemView.findViewById(R.id.move_folder_name);
                    folderIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                    folderCount = (TextView) itemView.findViewById(R.id.tv_num);
                    folderTopIcon = (ImageView) itemView.findViewById(R.id.iv_top);
                    folderMoreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
                    // The icon's parent is the view that gets dimmed, so the alpha changes cover
                    // the icon group rather than the whole row.
                    container = (View) folderIcon.getParent();
                    break;
                case 18:
                    docIcon = (ImageView) itemView.findViewById(R.id.item_document_icon);
                    docNameView = (TextView) itemView.findViewById(R.id.item_document_name);
                    docPathView = (TextView) itemView.findViewById(R.id.item_document_path);
                    docCountView = (TextView) itemView.findViewById(R.id.tv_num);
                    docTopIcon = (ImageView) itemView.findViewById(R.id.iv_top);
                    docMoreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
                    docRoot = itemView;
                    syncStatusIcon = (ImageView) itemView.findViewById(R.id.iv_state);
                    backupStatusIcon = (ImageView) itemView.findViewById(R.id.iv_state2);
                    pdfIcon = (ImageView) itemView.findViewById(R.id.iv_pdf_icon);
                    container = (View) docIcon.getParent();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * A document counts as PDF when its PDF entity is non-empty. In that case the thumbnail and
     * status icons become INVISIBLE, keeping their layout space, and the PDF badge shows;
     * otherwise the badge is GONE.
     */
    private void bindPdfVisibility(FolderDocumentAdapter.ItemViewHolder holder, Document document) {
        boolean isPdf = !StringUtils.isEmpty(document.getPdfEntity());

        holder.docIcon.setVisibility(isPdf ? View.INVISIBLE : View.VISIBLE);
        holder.syncStatusIcon.setVisibility(isPdf ? View.INVISIBLE : View.VISIBLE);
        holder.backupStatusIcon.setVisibility(isPdf ? View.INVISIBLE : View.VISIBLE);
        holder.pdfIcon.setVisibility(isPdf ? View.VISIBLE : View.GONE);
    }

    /**
     * A null argument leaves that list unchanged. New folders are padded again, then the whole
     * list is redrawn.
     */
    public void updateData(List<Folder> folders, List<Document> documents) {
        if (folders != null) {
            this.folders.clear();
            this.folders.addAll(folders);
            padFolderList(this.folders);
        }
        if (documents != null) {
            this.documents.clear();
            this.documents.addAll(documents);
        }
        notifyDataSetChanged();
    }
}
