/*
 * Shows folders and documents in one RecyclerView, with all folders first and all documents after
 * them, either as a swipeable list or as a grid, depending on AppConfig.isList().
 * onAttachedToRecyclerView sets the layout manager and decorations for the current mode.
 * onCreateViewHolder and onBindViewHolder read the same flag to pick layouts, swipe menus and
 * icons. In grid mode the folder list is padded with invisible placeholder folders so that
 * documents start on a fresh row. Every user action is reported to ItemListener as an index into
 * the folder or document list, converted from the adapter position by toDataPosition.
 */
package com.ralvivik.elfinbook.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.DateUtils;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.PDFPageCountCacheUtils;
import com.ralvivik.elfinbook.tools.PortalUtils;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.tools.DensityUtils;
import com.ralvivik.elfinbook.ui.Widgets.SpinAnimator;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.widget.decoration.GridSpacingItemDecoration;
import com.ralvivik.elfinbook.widget.decoration.ListDividerDecoration;

import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The five swipe actions are built only by createMenuOptions, which runs from
     * onAttachedToRecyclerView in list mode, so they stay null in grid mode. applyMenuOptions,
     * which adds them to rows, is also called only in list mode.
     */
    private QMUISwipeAction deleteOption;
    private QMUISwipeAction moveOption;
    private QMUISwipeAction renameOption;
    private QMUISwipeAction stickOption;
    private QMUISwipeAction unstickOption;
    /**
     * Holds real folders followed, in grid mode, by placeholder folders. Adapter positions below
     * its size are folders.
     */
    private final ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Adapter position folders.size() + i shows documents.get(i).
     */
    private final ArrayList<Document> documents = new ArrayList<>();
    private Context context;
    /**
     * Parsed from the stored user info at construction and replaceable through setUserModel. When
     * it is null, documents with an unlisted sync status show no spinner.
     */
    private UserModel userModel;
    public ItemListener listener;
    /**
     * Serves both as an item decoration and as the swipe handler. It is attached to the view in
     * list mode and detached in grid mode.
     */
    private SwipeMenuAdapter touchHelper;

    /**
     * Every position passed to these callbacks comes from toDataPosition, so it indexes the folder
     * list or the document list, not the adapter.
     */
    public interface ItemListener {
        void onDocumentManage(int pos);

        void onFolderManage(int pos);

        void onItemClicked(int pos);

        void onFolderClicked(View view, int pos);

        /**
         * actionType is 17 for a folder row and 18 for a document row, chosen by the view type at
         * the swiped position.
         */
        void onItemMenuAction(int pos, int actionType, int buttonIndex);

        /**
         * action is 17 when a folder's more icon was tapped and 18 for a document's.
         */
        void onItemAction(int pos, int action);
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public MainAdapter(
            Context context,
            List<Folder> folders,
            List<Document> documents,
            ItemListener itemListener,
            SwipeMenuAdapter touchHelper) {
        // The context must be assigned before fillPlaceholderFolders runs below, because that
        // method adds no padding when the context is null.
        this.context = context;
        if (folders != null) {
            // Both lists are copied into the adapter's own lists, and a null argument leaves that
            // list empty.
            this.folders.addAll(folders);
        }
        fillPlaceholderFolders(this.folders);
        if (documents != null) {
            this.documents.addAll(documents);
        }
        this.listener = itemListener;
        this.userModel =
                GsonUtils.parseSafely(
                        PreferManager.getInstance(context).getUserInfo(), UserModel.class);
        this.touchHelper = touchHelper;
    }

    /**
     * Returning true marks the long press as consumed, so no click follows it.
     */
    private boolean onDocumentLongClick(int adapterPos, View v) {
        this.listener.onDocumentManage(toDataPosition(adapterPos));
        return true;
    }

    /**
     * The result does not say which list it indexes; callers pair it with getItemViewType or the
     * holder type. For example, with 3 folders, adapter position 2 maps to folder 2 and adapter
     * position 5 maps to document 2.
     */
    private int toDataPosition(int adapterPos) {
        if (adapterPos < this.folders.size()) {
            return adapterPos;
        }
        return adapterPos - this.folders.size();
    }

    private void removeHiddenFolders(List<Folder> folderList) {
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would cause inside the loop.
        Iterator<Folder> it = folderList.iterator();
        while (it.hasNext()) {
            if (it.next().getId() == Folder.EMPTY_FOLDER_ID_FLAG) {
                it.remove();
            }
        }
    }

    private void updateDocumentIcons(
            DocumentViewHolder documentViewHolder, Document document) {
        // Rows with a PDF hide the thumbnail and both sync icons as INVISIBLE, so they keep their
        // space, while non-PDF rows drop the PDF icon with GONE. onBindViewHolder sets the sync
        // icons' visibility again afterwards.
        boolean hasPdf = !StringUtils.isEmpty(document.getPdfEntity());
        documentViewHolder.thumbnailIcon.setVisibility(hasPdf ? View.INVISIBLE : View.VISIBLE);
        documentViewHolder.syncStateIcon.setVisibility(hasPdf ? View.INVISIBLE : View.VISIBLE);
        documentViewHolder.syncStateIcon2.setVisibility(hasPdf ? View.INVISIBLE : View.VISIBLE);
        documentViewHolder.pdfIcon.setVisibility(hasPdf ? View.VISIBLE : View.GONE);
    }

    // In grid mode, pads the folder list with placeholder folders (id -888) so the last row is full.
    private void fillPlaceholderFolders(ArrayList<Folder> list) {
        // Old placeholders are stripped first, so repeated calls never stack padding on top of
        // padding, and a list left over from grid mode keeps none.
        removeHiddenFolders(list);
        // List mode adds no placeholders.
        if (AppConfig.isList()) {
            return;
        }
        if (this.context == null) {
            return;
        }
        // The same column count is given to the GridLayoutManager in onAttachedToRecyclerView, and
        // that match is what makes the padding exactly fill the last folder row.
        int columnCount = CommonScreenUtils.getGridColumnsMedium(this.context);
        int size = list.size();
        // The outer modulo keeps a full row from being padded with a whole empty row. With 4
        // columns and 6 folders, (4 - 2) % 4 = 2 placeholders are added, giving 8. With 8 folders,
        // (4 - 0) % 4 = 0. With no folders the padding is also 0.
        int padding = (columnCount - (size % columnCount)) % columnCount;
        if (padding == 0) {
            return;
        }
        for (int i = 0; i < padding; i++) {
            list.add(new Folder(Folder.EMPTY_FOLDER_ID_FLAG));
        }
    }

    private void applyMenuOptions(QMUISwipeViewHolder swipeItemViewHolder, boolean pinned) {
        // Holders are recycled, so the previous row's actions and touch state are cleared first;
        // otherwise the buttons would pile up on each bind.
        swipeItemViewHolder.clearActions();
        swipeItemViewHolder.clearTouchInfo();
        // Button order is stick or unstick, then rename, move and delete, and a pinned item (stick
        // == 1) gets the unstick button.
        swipeItemViewHolder.addSwipeAction(pinned ? this.unstickOption : this.stickOption);
        swipeItemViewHolder.addSwipeAction(this.renameOption);
        swipeItemViewHolder.addSwipeAction(this.moveOption);
        swipeItemViewHolder.addSwipeAction(this.deleteOption);
    }

    private void createMenuOptions(Context context) {
        // The builder is shared across all five buttons. Text, icon and background are set anew
        // before each build. Size, colour, padding, orientation and auto-close carry over to all
        // of them.
        QMUISwipeAction.ActionBuilder builder = new QMUISwipeAction.ActionBuilder()
                .textSize(QMUIDisplayHelper.sp2px(context, 10))
                .textColor(Color.WHITE)
                .paddingStartEnd(QMUIDisplayHelper.dp2px(context, 10))
                .orientation(1)
                .reverseDrawOrder(false);
        this.stickOption = builder.text(context.getString(R.string.Stick))
                .icon(context.getDrawable(R.mipmap.file_icon_sticky))
                .backgroundColor(ContextExtensionsKt.getColorCompat(context, R.color.color_898989))
                .build();
        this.unstickOption = builder.text(context.getString(R.string.UnStick))
                .backgroundColor(ContextExtensionsKt.getColorCompat(context, R.color.color_898989))
                .icon(context.getDrawable(R.drawable.file_icon_top_cancel))
                .build();
        this.renameOption = builder.text(context.getString(R.string.Rename))
                .backgroundColor(ContextExtensionsKt.getColorCompat(context, R.color.color_0dcbd8))
                .icon(context.getDrawable(R.mipmap.file_icon_rename))
                .build();
        this.moveOption = builder.text(context.getString(R.string.Move))
                .backgroundColor(ContextExtensionsKt.getColorCompat(context, R.color.color_898989))
                .icon(context.getDrawable(R.mipmap.file_icon_move))
                .build();
        this.deleteOption = builder.text(context.getString(R.string.Delete))
                .backgroundColor(ContextExtensionsKt.getColorCompat(context, R.color.color_f85728))
                .icon(context.getDrawable(R.mipmap.file_icon_delete))
                .build();
    }

    // 17 marks a folder item, 18 a document item.
    private Unit onSwipeMenu(QMUIRVItemSwipeAction swipeAction, Integer num, Integer adapterPos) {
        // The swipe callback passes the adapter position, which is converted to a data position
        // here. The view type at that adapter position decides between folder code 17 and document
        // code 18, and num is forwarded unchanged as the button index.
        if (this.listener != null) {
            this.listener.onItemMenuAction(
                    toDataPosition(adapterPos),
                    getItemViewType(adapterPos) == ITEM_TYPE.ITEM_FOLDER.ordinal()
                            ? 17
                            : 18,
                    num);
        }
        // The swipe helper's state is cleared after every callback, whether or not a listener is
        // set.
        swipeAction.clear();
        // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
        return Unit.INSTANCE;
    }

    private void onFolderClick(int pos, View v) {
        ItemListener itemListener = this.listener;
        itemListener.onFolderClicked(v, toDataPosition(pos));
    }

    private boolean onFolderLongClick(int pos, View v) {
        this.listener.onFolderManage(toDataPosition(pos));
        return true;
    }

    private void onFolderStickClick(int pos, View v) {
        // The folder row's more icon reports action 17 through onItemAction; it does not change
        // the pin state itself.
        this.listener.onItemAction(toDataPosition(pos), 17);
    }

    private void onDocumentStickClick(int pos, View v) {
        this.listener.onItemAction(toDataPosition(pos), 18);
    }

    private void onMoreClick(int pos, View v) {
        // This is wired to a tap on the whole document row, not to the more icon.
        this.listener.onItemClicked(toDataPosition(pos));
    }

    @Override
    public int getItemCount() {
        // The count includes grid placeholders, which are bound as invisible folder cells.
        return this.folders.size() + this.documents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type, which relies on every folder preceding every document.
        if (position < this.folders.size()) {
            return ITEM_TYPE.ITEM_FOLDER.ordinal();
        }
        return ITEM_TYPE.ITEM_DOCUMENT.ordinal();
    }

    public void refreshFolders() {
        // Only re-pads the folder list for the current mode and does not notify observers, so a
        // redraw needs a separate notify call.
        fillPlaceholderFolders(this.folders);
    }

    /**
     * Replaces both lists, re-pads the folders for the current mode and redraws everything. A null
     * argument empties that list.
     */
    public void setData(List<Document> documents, List<Folder> folders) {
        this.documents.clear();
        if (documents != null) {
            this.documents.addAll(documents);
        }
        this.folders.clear();
        if (folders != null) {
            this.folders.addAll(folders);
        }
        fillPlaceholderFolders(this.folders);
        notifyDataSetChanged();
    }

    /**
     * Called after the layout manager or its span count changed, so every item is bound again.
     */
    public void notifyLayoutChanged() {
        notifyDataSetChanged();
    }

    public void updateDocument(List<Document> data, int pos) {
        // A position of -1 means no document is affected, and the method does nothing.
        if (pos == -1) {
            return;
        }
        // The whole document list is replaced, but only one row is redrawn, so data must match the
        // old list everywhere except at pos. With 3 folders (placeholders included) and pos 2,
        // adapter item 5 is refreshed.
        this.documents.clear();
        this.documents.addAll(data);
        notifyItemChanged(this.folders.size() + pos);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Existing decorations are removed first, so attaching again after a mode switch does not
        // stack dividers or spacing.
        ViewExtensionsKt.clearItemDecorations(recyclerView);
        Context context = recyclerView.getContext();
        final int c = ContextExtensionsKt.getColorCompat(context, R.color.color_f1f1f1);
        recyclerView.setBackgroundColor(c);
        if (AppConfig.isList()) {
            createMenuOptions(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            final int dpToPx = DisplayUtils.dpToPx(context, 16.0f);
            // In list mode, the light grey background set above is overridden with -1, which is
            // opaque white.
            recyclerView.setBackgroundColor(-1);
            recyclerView.addItemDecoration(this.touchHelper);
            int dpToPx2 = DisplayUtils.dpToPx(context, 96.0f);
            recyclerView.addItemDecoration(
                    new ListDividerDecoration(dpToPx2,
                            Integer.valueOf(ContextExtensionsKt.getColorCompat(context, R.color.color_f1f1f1))));
            ViewExtensionsKt.addNormalDividerWithDefaults(recyclerView, dpToPx, dpToPx);
            // The helper calls back with the swipe action, a button number and the adapter
            // position, which onSwipeMenu turns into a listener call.
            this.touchHelper.setCallback(
                    (swipeAction, num, num2) -> onSwipeMenu(swipeAction, num, num2));
            this.touchHelper.attachToRecyclerView(recyclerView);
            return;
        }
        int dpToPx3 = DisplayUtils.dpToPx(context, 8.0f);
        GridSpacingItemDecoration gridSpacingItemDecoration =
                new GridSpacingItemDecoration(dpToPx3, dpToPx3, true);
        // Zero header items means spacing starts at adapter position 0, the first folder.
        gridSpacingItemDecoration.setHeaderCount(0);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        int dpToPx4 = DisplayUtils.dpToPx(context, 96.0f);
        recyclerView.addItemDecoration(
                new ListDividerDecoration(dpToPx4,
                        Integer.valueOf(ContextExtensionsKt.getColorCompat(context, R.color.color_f1f1f1))));
        if (context == null) {
            return;
        }
        // The span count comes from the same getGridColumnsMedium used for padding, so
        // placeholders complete the last folder row.
        recyclerView.setLayoutManager(
                new GridLayoutManager(context, CommonScreenUtils.getGridColumnsMedium(context)));
        // Passing null detaches the swipe handler, so grid items cannot be swiped.
        this.touchHelper.attachToRecyclerView(null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type decides which list the mapped position indexes.
        if (holder instanceof FolderViewHolder) {
            Folder folder = this.folders.get(toDataPosition(position));
            if (folder == null) {
                return;
            }
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            // Placeholders are made INVISIBLE rather than GONE, so they still occupy their grid
            // cell while the real folders stay visible.
            androidx.core.view.ViewKt.setInvisible(folderViewHolder.itemView, folder.getId() == Folder.EMPTY_FOLDER_ID_FLAG);
            if (AppConfig.isList()) {
                // The cast works because FolderViewHolder extends QMUISwipeViewHolder, and the
                // menu is rebuilt on every bind to reflect the pin state.
                applyMenuOptions((QMUISwipeViewHolder) holder, folder.getStick() == 1);
            }
            if (folder.getStick() == 1) {
                folderViewHolder.topIcon.setVisibility(View.VISIBLE);
            } else {
                folderViewHolder.topIcon.setVisibility(View.GONE);
            }
            folderViewHolder.folderNameText.setText(folder.getFolderName());
            folderViewHolder.countText.setText(String.valueOf(folder.getSubDocSize() + folder.getSubFolderSize()));
            // An item counts as having content when its sub-documents plus sub-folders reach at
            // least one. With 0 and 0, it gets the empty icon for the current mode.
            boolean hasContent = folder.getSubDocSize() + folder.getSubFolderSize() >= 1;
            int emptyIconRes = AppConfig.isList() ? R.drawable.file_icon_folder_list_empty : R.drawable.file_icon_folder_grid_empty;
            int iconRes = AppConfig.isList() ? R.drawable.file_icon_folder_list : R.drawable.file_icon_folder_grid;
            ImageView imageView = folderViewHolder.folderIcon;
            if (!hasContent) {
                iconRes = emptyIconRes;
            }
            imageView.setImageResource(iconRes);
            ViewExtensionsKt.setBadgeNumber(folderViewHolder.countText, folder.getSubDocSize() + folder.getSubFolderSize());
            // These lambdas capture the position given to this bind, and each handler converts it
            // to a data position when it fires.
            folderViewHolder.rootView.setOnClickListener(v -> onFolderClick(position, v));
            folderViewHolder.rootView.setOnLongClickListener(v -> onFolderLongClick(position, v));
            folderViewHolder.moreIcon.setOnClickListener(v -> {
                onFolderStickClick(position, v);
            });
        } else if (holder instanceof DocumentViewHolder) {
            Logger.d("doc position:" + toDataPosition(position));
            Document document = this.documents.get(toDataPosition(position));
            if (document != null) {
                if (AppConfig.isList()) {
                    applyMenuOptions((QMUISwipeViewHolder) holder, document.getStick() == 1);
                }
                DocumentViewHolder documentViewHolder = (DocumentViewHolder) holder;
                updateDocumentIcons(documentViewHolder, document);
                if (document.getStick() == 1) {
                    documentViewHolder.topIcon.setVisibility(View.VISIBLE);
                } else {
                    documentViewHolder.topIcon.setVisibility(View.GONE);
                }
                // Only documents with pages get a page-count badge, a thumbnail and a sync-state
                // icon. Every sync branch clears the animation first, so a recycled holder stops a
                // spinner started for another row.
                List<Paper> subPapers = document.getSubPapers();
                if (subPapers != null && subPapers.size() > 0) {
                    ViewExtensionsKt.setBadgeNumber(documentViewHolder.countText, subPapers.size());
                    ImageUtils.loadDocumentThumbnail(
                            this.context, document, documentViewHolder.thumbnailIcon);
                    // Status 2 shows file_icon_backup_s, status 1 or 3 shows
                    // file_icon_backup_failed, and status 0 hides both sync icons. Any other value
                    // spins refresh_55, but only when a user model exists and
                    // AppConstants.syncEnabled is true.
                    if (document.getSyncStatus() == 2) {
                        documentViewHolder.syncStateIcon.clearAnimation();
                        documentViewHolder.syncStateIcon2.setImageResource(R.drawable.file_icon_backup_s);
                        documentViewHolder.syncStateIcon2.setVisibility(View.VISIBLE);
                        documentViewHolder.syncStateIcon.setVisibility(View.GONE);
                    } else if (document.getSyncStatus() == 1 || document.getSyncStatus() == 3) {
                        documentViewHolder.syncStateIcon.clearAnimation();
                        documentViewHolder.syncStateIcon2.setImageResource(R.drawable.file_icon_backup_failed);
                        documentViewHolder.syncStateIcon2.setVisibility(View.VISIBLE);
                        documentViewHolder.syncStateIcon.setVisibility(View.GONE);
                    } else if (document.getSyncStatus() == 0) {
                        documentViewHolder.syncStateIcon.clearAnimation();
                        documentViewHolder.syncStateIcon.setVisibility(View.GONE);
                        documentViewHolder.syncStateIcon2.setVisibility(View.GONE);
                    } else if (this.userModel == null || !AppConstants.syncEnabled) {
                        documentViewHolder.syncStateIcon.clearAnimation();
                        documentViewHolder.syncStateIcon.setVisibility(View.GONE);
                        documentViewHolder.syncStateIcon2.setVisibility(View.GONE);
                    } else {
                        Logger.d("show sync" + document.getSyncStatus());
                        documentViewHolder.syncStateIcon.clearAnimation();
                        documentViewHolder.syncStateIcon.setImageResource(R.drawable.refresh_55);
                        SpinAnimator.startRotation(documentViewHolder.syncStateIcon, null);
                        documentViewHolder.syncStateIcon2.setVisibility(View.GONE);
                        documentViewHolder.syncStateIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    documentViewHolder.syncStateIcon.clearAnimation();
                    // The bitmap is cleared so that a recycled holder does not keep another
                    // document's thumbnail.
                    documentViewHolder.thumbnailIcon.setImageBitmap(null);
                    documentViewHolder.syncStateIcon.setVisibility(View.GONE);
                    // With no pages and no PDF entity, the row shows file_icon_backup_s and a
                    // count of "0". With a PDF entity, the badge shows the cached PDF page count
                    // instead.
                    if (document.getPdfEntity() == null) {
                        documentViewHolder.syncStateIcon2.setImageResource(R.drawable.file_icon_backup_s);
                        documentViewHolder.syncStateIcon2.setVisibility(View.VISIBLE);
                        documentViewHolder.countText.setText("0");
                    } else {
                        documentViewHolder.syncStateIcon2.setVisibility(View.GONE);
                        ViewExtensionsKt.setBadgeNumber(
                                documentViewHolder.countText,
                                PDFPageCountCacheUtils.getPageCount(document));
                    }
                }
                documentViewHolder.nameText.setText(document.getDocName());
                String formateDateMinute =
                        DateUtils.formatDateMinute(document.getLastUpdateTime() * 1000L);
                documentViewHolder.pathText.setText(formateDateMinute);
                documentViewHolder.setPortalIcon(document.getPortalType());
            }
            DocumentViewHolder documentViewHolder2 = (DocumentViewHolder) holder;
            // The more icon calls onItemAction with 18, a tap on the item calls onItemClicked, and a long
            // press calls onDocumentManage.
            documentViewHolder2.moreIcon.setOnClickListener(v -> {
                onDocumentStickClick(position, v);
            });
            documentViewHolder2.itemView.setOnClickListener(v -> {
                onMoreClick(position, v);
            });
            documentViewHolder2.itemView.setOnLongClickListener(v -> {
                return onDocumentLongClick(position, v);
            });
        }
    }

    /**
     * Their ordinals are the view type values, 0 for folders and 1 for documents.
     */
    public enum ITEM_TYPE {
        ITEM_FOLDER,
        ITEM_DOCUMENT
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_FOLDER.ordinal()) {
            if (AppConfig.isList()) {
                return new FolderViewHolder(
                        LayoutInflater.from(this.context)
                                .inflate(R.layout.item_move_folder, parent, false));
            }
            return new FolderViewHolder(
                    LayoutInflater.from(this.context)
                            .inflate(R.layout.item_move_group_folder, parent, false));
        } else if (viewType != ITEM_TYPE.ITEM_DOCUMENT.ordinal()) {
            // getItemViewType only returns the two ordinals, so this branch is not reached by the
            // adapter's own types.
            return null;
        } else {
            if (AppConfig.isList()) {
                return new DocumentViewHolder(
                        LayoutInflater.from(this.context)
                                .inflate(R.layout.home_list_item_sub_normal, parent, false));
            }
            return new DocumentViewHolder(
                    LayoutInflater.from(this.context)
                            .inflate(R.layout.home_list_item_sub_normal_group, parent, false));
        }
    }

    /**
     * Each view is looked up by id in whichever layout was inflated, so both the list and grid
     * document layouts need these ids. The itemView field hides the base class field of the same
     * name and holds the same view.
     */
    public static class DocumentViewHolder extends QMUISwipeViewHolder {
        ImageView thumbnailIcon;
        TextView countText;
        TextView nameText;
        TextView pathText;
        ImageView topIcon;
        ImageView moreIcon;
        ImageView syncStateIcon;
        ImageView syncStateIcon2;
        ImageView pdfIcon;
        View itemView;
        public DocumentViewHolder(View view) {
            super(view);
            this.thumbnailIcon = (ImageView) view.findViewById(R.id.item_document_icon);
            this.nameText = (TextView) view.findViewById(R.id.item_document_name);
            this.pathText = (TextView) view.findViewById(R.id.item_document_path);
            this.countText = (TextView) view.findViewById(R.id.tv_num);
            this.topIcon = (ImageView) view.findViewById(R.id.iv_top);
            this.moreIcon = (ImageView) view.findViewById(R.id.iv_more);
            this.syncStateIcon = (ImageView) view.findViewById(R.id.iv_state);
            this.syncStateIcon2 = (ImageView) view.findViewById(R.id.iv_state2);
            this.pdfIcon = (ImageView) view.findViewById(R.id.iv_pdf_icon);
            this.itemView = view;
        }

        public void setPortalIcon(int type) {
            // Type 0 shows the plain more icon with padding removed, undoing any padding a
            // recycled holder kept from a portal row.
            if (type == 0) {
                this.moreIcon.setPadding(0, 0, 0, 0);
                this.moreIcon.setImageResource(R.drawable.file_icon_more);
                return;
            }
            if (AppConfig.isList()) {
                // List mode pads the icon by 4.5dp on every side. Grid mode pads 12dp (2 × 6dp) on
                // the left, 6dp on top and bottom, and none on the right.
                int pxVar = DensityUtils.dpToPx(EApp.getInstance(), 4.5f);
                this.moreIcon.setPadding(pxVar, pxVar, pxVar, pxVar);
            } else {
                int dx = DensityUtils.dpToPx(EApp.getInstance(), 6.0f);
                this.moreIcon.setPadding(2 * dx, dx, 0, dx);
            }
            // Any non-zero type shows the portal icon for its VALID status.
            this.moreIcon.setImageResource(PortalUtils.getIcon(type, PortalUtils.Status.VALID));
        }
    }

    public static class FolderViewHolder extends QMUISwipeViewHolder {
        View itemView;
        TextView folderNameText;
        TextView countText;
        ImageView topIcon;
        ImageView moreIcon;
        ImageView folderIcon;
        View rootView;

        public FolderViewHolder(View view) {
            super(view);
            this.itemView = view;
            // rootView and itemView both refer to the inflated item, so the folder click listeners
            // cover the whole cell.
            this.rootView = view;
            this.folderNameText = (TextView) view.findViewById(R.id.move_folder_name);
            this.countText = (TextView) view.findViewById(R.id.tv_num);
            this.topIcon = (ImageView) view.findViewById(R.id.iv_top);
            this.moreIcon = (ImageView) view.findViewById(R.id.iv_more);
            this.folderIcon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
}
