/*
 * Shows a two-row list: row 0 holds a nested vertical list of folders and row 1 a nested vertical
 * list of documents. Each nested list is driven by a FolderItemAdapter whose code, 17 or 18,
 * selects the layout, the holder fields and the source list. Both inner adapters read the folders
 * and documents lists held by the outer adapter. Taps are forwarded to FolderActionListener with
 * the index in the matching list. Document rows read the static MoveToFolderActivity.moveMode on
 * each bind to decide whether they are enabled and which text colors they use.
 */
package com.ralvivik.elfinbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.model.Document;
import com.ralvivik.elfinbook.model.DocPage;
import com.ralvivik.elfinbook.model.Folder;
import com.ralvivik.elfinbook.util.ImageLoader;
import com.ralvivik.elfinbook.util.StringUtils;
import com.ralvivik.elfinbook.util.TimeUtils;
import com.ralvivik.elfinbook.ui.FileManage.MoveToFolderActivity;

import io.realm.w;

import java.util.ArrayList;

/**
 * 文件夹和文档的列表适配
 *
 */
public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are copies of the lists given to the constructor; nothing here changes them afterward,
     * so later edits to the caller's lists never appear in the rows.
     */
    private final ArrayList<Folder> folders = new ArrayList<>();
    private final ArrayList<Document> documents = new ArrayList<>();
    private Context context;
    /**
     * Called from inner-row click handlers; it must be non-null before any row is tapped.
     */
    public FolderActionListener listener;

    /**
     * ArrayList.addAll throws NullPointerException if either list is null.
     */
    public FolderListAdapter(Context context, ArrayList<Folder> folders, ArrayList<Document> documents, FolderActionListener listener) {
        this.context = context;
        this.folders.addAll(folders);
        this.documents.addAll(documents);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both holders inflate the same item_recycleview layout; only the holder class differs,
        // and onBindViewHolder relies on that class.
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            return new FolderListHolder(LayoutInflater.from(context).inflate(R.layout.item_recycleview, parent, false));
        }

        return new DocumentListHolder(LayoutInflater.from(context).inflate(R.layout.item_recycleview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A new layout manager and FolderItemAdapter are created on every bind, so a rebind
        // rebuilds the inner list from the current data.
        if (holder instanceof FolderListHolder) {

            ((FolderListHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            ((FolderListHolder) holder).recyclerView.setAdapter(new FolderItemAdapter(17));
            return;
        }

        if (holder instanceof DocumentListHolder) {
            ((DocumentListHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            ((DocumentListHolder) holder).recyclerView.setAdapter(new FolderItemAdapter(18));
        }
    }


    @Override
    public int getItemCount() {
        // Fixed at two sections, even when a list is empty; an empty section is a nested list with
        // zero rows.
        return 2;
    }

    /**
     * The ordinals, 0 and 1, are the view-type values returned by getItemViewType.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 becomes a FolderListHolder, and every other position becomes a
        // DocumentListHolder.
        if (position == 0) {
            return ITEM_TYPE.ITEM1.ordinal();
        }
        return ITEM_TYPE.ITEM2.ordinal();
    }

    public interface FolderActionListener {

        /**
         * position is an index into the folders list, and view is the tapped row.
         */
        public void onFolderClick(View view, int position);

        /**
         * position is an index into the documents list.
         */
        public void onDocumentClick(int position);

    }

    /**
     * Ignores the viewType argument that RecyclerView passes and switches on its own field
     * instead.
     */
    class FolderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * 17 selects folder rows and 18 selects document rows; with any other value getItemCount
         * returns 0, so no rows are created.
         */
        private int viewType;

        public FolderItemAdapter(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;

            switch (this.viewType) {
                case 17:
                    view = LayoutInflater.from(context).inflate(R.layout.item_move_folder, parent, false);
                    break;
                case 18:
                    view = LayoutInflater.from(context).inflate(R.layout.home_list_item_sub_normal, parent, false);
                    break;
            }

            return new ItemViewHolder(view, this.viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            switch (this.viewType) {
                case 17:
                    // The position is used directly as the folders index; the outer row position
                    // plays no part.
                    final Folder folder = folders.get(position);
                    if (folder != null) {
                        ((ItemViewHolder) holder).folderName.setText(folder.getName());
                    }

                    ((ItemViewHolder) holder).itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the position captured when this row was bound.
                            listener.onFolderClick(v, position);
                        }
                    });

                    break;
                case 18:
                    // 这两种移动模式下文档不可选
                    if(MoveToFolderActivity.moveMode == AppConstants.MOVE_MODE_LOCKED_DOCS || MoveToFolderActivity.moveMode == AppConstants.MOVE_MODE_LOCKED_DOCS_ALT) {
                        ((ItemViewHolder)holder).documentRoot.setEnabled(false);
                    } else {
                        ((ItemViewHolder)holder).documentRoot.setEnabled(true);
                    }

                    //展示文档信息
                    final Document document = documents.get(position);
                    ((ItemViewHolder) holder).documentIcon.setImageDrawable(null);
                    // The icon was cleared just above, so a recycled row never keeps the previous
                    // document's thumbnail, including when the document has no pages.
                    if (document != null) {
                        w<DocPage> datas = document.getPages();
                        if (datas != null && datas.size() > 0) {
                            // The first page supplies the thumbnail, and documents with no pages
                            // keep the cleared icon.
                            DocPage item = datas.b(0);
                            if(!StringUtils.isEmpty(item.getImagePath())) {
                                // A path containing "jpg" loads as a file; any other non-empty
                                // value is parsed as a resource id, so it must be a digit string
                                // such as "123", or Integer.valueOf throws NumberFormatException.
                                if (item.getImagePath().contains("jpg")) {
                                    ImageLoader.loadPath(context, item.getImagePath(), ((ItemViewHolder) holder).documentIcon);
                                } else {
                                    ImageLoader.loadResource(context, Integer.valueOf(item.getImagePath()), ((ItemViewHolder) holder).documentIcon);
                                }
                            }
                        }
                       // In the locked move modes, both texts are grayed to 133; otherwise the
                       // name uses 24 and the date uses 108.
                       if(MoveToFolderActivity.moveMode == AppConstants.MOVE_MODE_LOCKED_DOCS || MoveToFolderActivity.moveMode == AppConstants.MOVE_MODE_LOCKED_DOCS_ALT) {
                           ((ItemViewHolder)holder).documentName.setTextColor(Color.argb(255, 133, 133, 133));
                           ((ItemViewHolder)holder).documentPath.setTextColor(Color.argb(255, 133, 133, 133));
                       } else {
                           ((ItemViewHolder)holder).documentName.setTextColor(Color.argb(255, 24, 24, 24));
                           ((ItemViewHolder)holder).documentPath.setTextColor(Color.argb(255, 108, 108, 108));
                       }

                        ((ItemViewHolder) holder).documentName.setText(document.getName());
                        ((ItemViewHolder) holder).documentPath.setText(TimeUtils.formatTime(document.getTime()));
                    }

                    ((ItemViewHolder) holder).documentRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In the locked modes documentRoot is disabled, so a tap does not
                            // reach this callback.
                            listener.onDocumentClick(position);
                        }
                    });
                    break;
            }
        }


        @Override
        public int getItemCount() {

            // The row count follows the same code used by onCreateViewHolder and onBindViewHolder.
            switch (this.viewType) {
                case 17:
                    return folders.size();

                case 18:
                    return documents.size();
            }

            return 0;
        }
    }

    /**
     * Matches FolderListHolder field for field; the two classes exist so that onBindViewHolder can
     * tell the sections apart with instanceof.
     */
    public static class DocumentListHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public DocumentListHolder(View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.act_recycleview);
        }
    }


    public static class FolderListHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public FolderListHolder(View view) {
            super(view);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.act_recycleview);
        }
    }

    /**
     * Only the fields for its code are assigned; the others stay null, so a holder built for one
     * code must never be bound as the other.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        View itemRoot;
        TextView folderName;

        ImageView documentIcon;
        TextView documentName;
        TextView documentPath;
        View documentRoot;

        /**
         * itemType uses the same 17 and 18 codes as FolderItemAdapter.
         */
        public ItemViewHolder(View itemView, int itemType) {
            super(itemView);
            switch (itemType) {
                case 17:
                    this.itemRoot = itemView;
                    this.folderName = (TextView) itemView.findViewById(R.id.move_folder_name);
                    break;

                case 18:
                    this.documentIcon = (ImageView) itemView.findViewById(R.id.item_document_icon);
                    this.documentName = (TextView) itemView.findViewById(R.id.item_document_name);
                    this.documentPath = (TextView) itemView.findViewById(R.id.item_document_path);
                    this.documentRoot = itemView;
                    break;
            }

        }

    }


}
