/*
 * Shows the folders and documents of one location in a RecyclerView, with all folders first and
 * all documents after them, laid out as a list or a grid depending on the mode read from AppConfig
 * at construction. An adapter position is turned into an index into either the folder list or the
 * document list by toDataIndex, and that index is what the ItemActionListener receives on clicks.
 * In grid mode the folder list is padded with placeholder folders so that the documents begin on a
 * fresh row; the placeholders bind as invisible cells. The static listMode flag is set in the
 * constructor and is read by the layout setup, the view type inflation and the document holder's
 * icon padding, so those all follow the same mode.
 */
package com.ralvivik.elfinbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.extensions.ContextExtensionsKt;
import com.ralvivik.elfinbook.extensions.GlobalExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.DateUtils;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.PDFPageCountCacheUtils;
import com.ralvivik.elfinbook.tools.PortalUtils;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.tools.DensityUtils;
import com.ralvivik.elfinbook.ui.Widgets.SpinAnimator;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.widget.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PortalSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled in the constructor; the grid layout and placeholder count below use
     * getGridColumnsMedium instead.
     */
    private static int spanCount;
    /**
     * Owned copy of the caller's folders, possibly followed by placeholder folders whose id is
     * EMPTY_FOLDER_ID_FLAG.
     */
    private final ArrayList<Folder> folders = new ArrayList<>();
    private final ArrayList<Document> documents = new ArrayList<>();
    /**
     * Static, so every instance and both nested holder classes share it; the last constructed
     * adapter decides the mode.
     */
    private static boolean listMode = false;
    private Context context;

    /**
     * Null when the stored user info cannot be parsed, which hides the syncing spinner for
     * documents with an unknown sync status.
     */
    private UserModel userModel;

    public ItemActionListener listener;

    /**
     * Only the ordinals are used, as the RecyclerView view type ints.
     */
    public enum ITEM_TYPE {
        ITEM_FOLDER,
        ITEM_DOCUMENT
    }

    public PortalSelectAdapter(Context context, List<Folder> folders, List<Document> documents, ItemActionListener listener) {
        this.context = context;
        if (folders!=null) {
            this.folders.addAll(folders);
        }
        // listMode must be set before fillPlaceholders runs, because that method does nothing in
        // list mode.
        listMode = AppConfig.isList();
        // Padding happens before documents are added but counts only folders, so only the folder
        // section is squared off.
        fillPlaceholders(this.folders);
        if (documents != null) {
            this.documents.addAll(documents);
        }
        this.listener = listener;

        // parseSafely is expected to yield null rather than throw on bad or missing JSON.
        userModel = GsonUtils.parseSafely(PreferManager.getInstance(context).getUserInfo(), UserModel.class);
        spanCount = CommonScreenUtils.getSpanCount(context);
    }

    /**
     * In grid mode, pads the folder list with placeholder folders so the last row is full.
     */
    private void fillPlaceholders(ArrayList<Folder> folders) {
        if (listMode) return;
        // Old placeholders are dropped first so repeated calls do not keep adding rows.
        removePlaceholders(folders);
        int spanCount = CommonScreenUtils.getGridColumnsMedium(context);
        // Pads the folder count up to the next multiple of the column count; the outer modulo
        // turns a full row into zero. Example with 3 columns: 4 folders give (3 - 1) % 3 = 2
        // placeholders, 6 folders give (3 - 0) % 3 = 0, and 0 folders give 0.
        int placeholders = (spanCount - (folders.size() % spanCount)) % spanCount;
        if (placeholders == 0) return;

        for (int i = 0; i < placeholders; i++) {
            folders.add(new Folder(Folder.EMPTY_FOLDER_ID_FLAG));
        }
    }

    /**
     * 文件夹item点击事件
     */
    private void onFolderClick(int position, View view) {
        // The index handed on counts placeholder folders, since they sit in the same list.
        listener.onFolderClick(view, toDataIndex(position));
    }

    /**
     * 文件夹更多
     */
    private void onFolderMoreClick(int position, View view) {
        // 17 marks a folder as the subject of the more action; documents use 18.
        listener.onMoreClick(toDataIndex(position), 17);
    }

    /**
     * 文档更多
     */
    private void onDocumentMoreClick(int position, View view) {
        listener.onMoreClick(toDataIndex(position), 18);
    }

    private void onDocumentClick(int position, View view) {
        listener.onDocumentClick(toDataIndex(position));
    }

    /**
     * Folder positions map to themselves; later positions are shifted past the folder section.
     * Example: with 6 folders including placeholders, position 7 becomes document index 1.
     */
    private int toDataIndex(int position) {
        if (position < folders.size()) {
            return position;
        }
        return position - folders.size();
    }

    /**
     * Uses the iterator's remove so the list can be changed while it is walked.
     */
    private void removePlaceholders(List<Folder> folders) {
        Iterator<Folder> iterator = folders.iterator();
        while (iterator.hasNext()) {
            Folder folder = iterator.next();
            if (folder.getId() == Folder.EMPTY_FOLDER_ID_FLAG) {
                iterator.remove();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Placeholders count toward the total, so grid cells exist for them.
        return folders.size() + documents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The split point is the folder list size, the same boundary toDataIndex uses.
        if (position < folders.size()) {
            return ITEM_TYPE.ITEM_FOLDER.ordinal();
        } else {
            return ITEM_TYPE.ITEM_DOCUMENT.ordinal();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Existing decorations are cleared first so that attaching again does not stack spacing or
        // dividers.
        ViewExtensionsKt.clearItemDecorations(recyclerView);
        if (listMode) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setBackgroundColor(Color.WHITE);
            ViewExtensionsKt.addNormalDividerWithDefaults(
                    recyclerView,
                    GlobalExtensionsKt.dpToPx(16, context),
                    GlobalExtensionsKt.dpToPx(16, context)
            );
        } else {
            int dividerSpacing = GlobalExtensionsKt.dpToPx(8, context);
            recyclerView.setBackgroundColor(ContextExtensionsKt.getColorCompat(context, R.color.color_f1f1f1));
            // Same column count that fillPlaceholders uses, so the padded folder section fills
            // whole rows.
            int gridColumns = CommonScreenUtils.getGridColumnsMedium(context);
            GridLayoutManager layoutManager = new GridLayoutManager(context, gridColumns);
            GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(dividerSpacing, dividerSpacing, true);
            spacingItemDecoration.setBottomSkipCount(0);
            recyclerView.addItemDecoration(spacingItemDecoration);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FolderViewHolder) {
            // Folder rows lie below folders.size(), so toDataIndex returns the position unchanged
            // here.
            Folder folder = folders.get(toDataIndex(position));
            if (folder == null) return;
            if (!listMode) {
                // A placeholder keeps its layout space but is not drawn, and returns before any
                // text or click handlers are set.
                if (folder.getId() == Folder.EMPTY_FOLDER_ID_FLAG) {
                    ((FolderViewHolder) holder).rootView.setVisibility(View.INVISIBLE);
                    return;
                }
                FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
                // Holders are recycled, so one that last showed a placeholder must be made visible
                // again.
                if (folderViewHolder.rootView.getVisibility() != View.VISIBLE) {
                    folderViewHolder.rootView.setVisibility(View.VISIBLE);
                }
            }

            // A stick value of 1 shows the top icon; any other value hides it.
            if (folder.getStick() == 1) {
                ((FolderViewHolder) holder).topIcon.setVisibility(View.VISIBLE);
            } else {
                ((FolderViewHolder) holder).topIcon.setVisibility(View.GONE);
            }

            FolderViewHolder folderHolder = ((FolderViewHolder) holder);
            folderHolder.folderName.setText(folder.getFolderName());
            // The count shown is subfolders plus subdocuments combined, both as plain text and as
            // a badge.
            folderHolder.countText.setText(String.valueOf(folder.getSubDocSize() + folder.getSubFolderSize()));
            ViewExtensionsKt.setBadgeNumber(folderHolder.countText, folder.getSubDocSize() + folder.getSubFolderSize());
            // The listener receives the folder index for the bound position.
            folderHolder.container.setOnClickListener(v -> {
                onFolderClick(position, v);
            });
            folderHolder.moreIcon.setOnClickListener(v -> {
                onFolderMoreClick(position, v);
            });


        } else if (holder instanceof DocumentViewHolder) {

            // Document rows start at folders.size(), so toDataIndex subtracts that to index this
            // list.
            Document document = documents.get(toDataIndex(position));
            if (document != null) {
                if (document.getStick() == 1) {
                    ((DocumentViewHolder) holder).topIcon.setVisibility(View.VISIBLE);
                } else {
                    ((DocumentViewHolder) holder).topIcon.setVisibility(View.GONE);
                }

                List<Paper> paperList = document.getSubPapers();

                DocumentViewHolder documentViewHolder = ((DocumentViewHolder) holder);
                ImageView imageView = documentViewHolder.thumbnail;

                // Documents with pages get a cropped thumbnail and a badge of their page count;
                // the sync state then picks the icons.
                if (paperList != null && paperList.size() > 0) {
                    ViewExtensionsKt.setBadgeNumber(documentViewHolder.countText, paperList.size());
                    ((View) imageView.getParent()).setAlpha(1.0f);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageUtils.loadDocumentThumbnail(context, document, imageView);
                    // Each branch calls clearAnimation first because a recycled holder may still
                    // carry the rotation started for another document.
                    if (document.getSyncStatus() == 2) {
                        documentViewHolder.syncIcon.clearAnimation();
                        documentViewHolder.statusIcon.setImageResource(R.drawable.file_icon_backup_s);
                        documentViewHolder.statusIcon.setVisibility(View.VISIBLE);
                        documentViewHolder.syncIcon.setVisibility(View.GONE);
                    } else if (document.getSyncStatus() == 1 ||
                            document.getSyncStatus() == 3) {
                        documentViewHolder.syncIcon.clearAnimation();
                        documentViewHolder.statusIcon.setImageResource(R.drawable.file_icon_backup_failed);
                        documentViewHolder.statusIcon.setVisibility(View.VISIBLE);
                        documentViewHolder.syncIcon.setVisibility(View.GONE);
                    } else if (document.getSyncStatus() == 0) {
                        documentViewHolder.syncIcon.clearAnimation();
                        documentViewHolder.syncIcon.setVisibility(View.GONE);
                        documentViewHolder.statusIcon.setVisibility(View.GONE);
                    } else {
                        // Status values other than 0 to 3 show the refresh icon only when a user
                        // model was parsed.
                        if (userModel != null) {
                            documentViewHolder.syncIcon.clearAnimation();
                            documentViewHolder.syncIcon.setImageResource(R.drawable.refresh_55);
                            if (AppConstants.syncEnabled) {
                                // 只有在 syncEnabled 为 true 时才会执行动画
                                SpinAnimator.startRotation(documentViewHolder.syncIcon, null);
                            }
                            documentViewHolder.statusIcon.setVisibility(View.GONE);
                            documentViewHolder.syncIcon.setVisibility(View.VISIBLE);

                        } else {
                            documentViewHolder.syncIcon.clearAnimation();
                            documentViewHolder.syncIcon.setVisibility(View.GONE);
                            documentViewHolder.statusIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without pages, a PDF shows a faded placeholder icon with a cached page
                    // count, and anything else shows an empty image with a count of 0.
                    if (document.isPDF()) {
                        ((View) imageView.getParent()).setAlpha(0.5f);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setImageResource(R.mipmap.file_icon_pdf_grid);
                        ViewExtensionsKt.setBadgeNumber(documentViewHolder.countText, PDFPageCountCacheUtils.getPageCount(document));
                        // Resource id 0 clears the status image for PDFs, so the status view is
                        // shown below but empty.
                        documentViewHolder.statusIcon.setImageResource(0);
                    } else {
                        ((View) imageView.getParent()).setAlpha(1.0f);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        documentViewHolder.countText.setText("0");
                        imageView.setImageBitmap(null);
                        documentViewHolder.statusIcon.setImageResource(R.drawable.file_icon_succeed);
                    }

                    // Both no-page cases end with the status view shown and any spin stopped.
                    documentViewHolder.syncIcon.clearAnimation();
                    documentViewHolder.statusIcon.setVisibility(View.VISIBLE);
                    documentViewHolder.syncIcon.setVisibility(View.GONE);
                }

                documentViewHolder.nameText.setText(document.getDocName());
                // The stored time is scaled by 1000 before formatting, and the result goes into
                // the path field.
                String lastUpdateTime = DateUtils.formatDateTime(document.getLastUpdateTime() * 1000L);
                documentViewHolder.pathText.setText(lastUpdateTime);

                // Uses moreIcon as the portal icon slot, which is also the view the more click is
                // attached to below.
                documentViewHolder.bindPortalIcon(document.getPortalType());
            }

            // Click handlers are set even when the document is null, so the row still reports its
            // index.
            DocumentViewHolder documentViewHolder = ((DocumentViewHolder) holder);

            documentViewHolder.moreIcon.setOnClickListener(v -> {
                onDocumentMoreClick(position, v);
            });

            // The whole row forwards the document index as a plain click.
            documentViewHolder.rootView.setOnClickListener(v -> {
                onDocumentClick(position, v);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each view type has separate list and grid layouts, chosen by the shared listMode flag.
        if (viewType == ITEM_TYPE.ITEM_FOLDER.ordinal()) {
            if (listMode) {
                return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_move_folder, parent, false));
            }
            return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_move_group_folder, parent, false));
        }
        if (viewType == ITEM_TYPE.ITEM_DOCUMENT.ordinal()) {
            if (listMode) {
                return new DocumentViewHolder(LayoutInflater.from(context).inflate(R.layout.home_list_item_sub_normal, parent, false));
            }
            return new DocumentViewHolder(LayoutInflater.from(context).inflate(R.layout.home_list_item_sub_normal_group, parent, false));
        }
        return null;
    }

    /**
     * Recomputes placeholders for the current folder list; it does not notify the RecyclerView, so
     * the caller must do that.
     */
    public void refreshPlaceholders() {
        fillPlaceholders(folders);
    }

    /**
     * Caches the views of a document row; both document layouts must provide every id looked up
     * here.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView thumbnail;
        TextView nameText;
        TextView pathText;
        TextView countText;
        ImageView topIcon;
        ImageView moreIcon;
        ImageView syncIcon;
        ImageView statusIcon;

        public DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.item_document_icon);
            nameText = (TextView) itemView.findViewById(R.id.item_document_name);
            pathText = (TextView) itemView.findViewById(R.id.item_document_path);
            countText = (TextView) itemView.findViewById(R.id.tv_num);
            topIcon = (ImageView) itemView.findViewById(R.id.iv_top);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
            syncIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            // iv_state holds the spinning sync icon and iv_state2 the static status icon;
            // onBindViewHolder shows at most one of them.
            statusIcon = itemView.findViewById(R.id.iv_state2);
            rootView = itemView;
        }

        /**
         * Shows the portal icon for a non-zero type; padding depends on listMode, with 4.5dp on
         * every side in list mode and in grid mode 6dp top and bottom, 12dp on the left and none
         * on the right.
         */
        public void bindPortalIcon(int portalType) {
            // With no portal the slot is hidden (GONE), so the word under it goes with it.
            moreIcon.setVisibility(portalType == 0 ? View.GONE : View.VISIBLE);
            if (portalType == 0) {
                moreIcon.setImageBitmap(null);
            } else {
                if (listMode) {
                    int padding = DensityUtils.dpToPx(EApp.getInstance(), 4.5f);
                    moreIcon.setPadding(padding, padding, padding, padding);
                } else {
                    int padding = DensityUtils.dpToPx(EApp.getInstance(), 6.0f);
                    moreIcon.setPadding(padding * 2, padding, 0, padding);
                }
                // The icon is always taken for the VALID status, whatever the document's sync
                // state.
                moreIcon.setImageResource(PortalUtils.getIcon(portalType, PortalUtils.Status.VALID));
            }
        }
    }

    /**
     * Caches the views of a folder row; rootView and container are both the item view itself.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View container;
        TextView folderName;
        TextView countText;
        ImageView topIcon;
        ImageView moreIcon;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            container = itemView;
            folderName = (TextView) itemView.findViewById(R.id.move_folder_name);
            countText = (TextView) itemView.findViewById(R.id.tv_num);
            topIcon = (ImageView) itemView.findViewById(R.id.iv_top);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
            // Starts empty and hidden with its word; folder rows never set an image here.
            moreIcon.setImageBitmap(null);
            moreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for row actions; every position it receives is a data index, not an adapter
     * position.
     */
    public interface ItemActionListener {
        void onFolderClick(View view, int position);
        void onDocumentClick(int position);
        /**
         * type is 17 for folders and 18 for documents.
         */
        void onMoreClick(int position, int type);
    }
}
