/*
 * Shows mixed search results: Folder items use view type 0 and the folder layout, while every
 * other item uses type 1 and the document layout. The result list is copied at construction.
 * Holders receive Kotlin-style callbacks that forward the position and item to a
 * SearchItemListener when one is set. When a keyword is set, folder names, document names and
 * document search strings are highlighted by StringUtils.highlightKeyword and parsed as HTML;
 * otherwise the holders receive null text. setKeyword takes effect only at the next bind.
 */
package com.ralvivik.elfinbook.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Object> items = new ArrayList<>();
    /**
     * Filled with one false entry per item index when the adapter is built.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();
    private final Context context;
    private SearchItemListener listener;

    private String keyword;
    private boolean highlightEnabled;

    public SearchResultAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items.clear();
        this.items.addAll(items);
        initCheckStates();
    }

    private void initCheckStates() {
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    /**
     * Returns Unit.INSTANCE so these method references fit the Kotlin function types that the
     * holder constructors take. The folder and document handlers route to the same listener
     * methods.
     */
    private Unit onFolderClick(Integer pos) {
        if (listener != null) listener.onItemClick(pos, items.get(pos));
        return Unit.INSTANCE;
    }

    private Unit onFolderLongClick(Integer pos) {
        if (listener != null) listener.onItemLongClick(pos, items.get(pos));
        return Unit.INSTANCE;
    }

    private Unit onDocumentClick(Integer pos) {
        if (listener != null) listener.onItemClick(pos, items.get(pos));
        return Unit.INSTANCE;
    }

    private Unit onDocumentLongClick(Integer pos) {
        if (listener != null) listener.onItemLongClick(pos, items.get(pos));
        return Unit.INSTANCE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Anything that is not a Folder, including a null entry, gets type 1.
        return (item instanceof Folder) ? 0 : 1;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder impl, int position) {
        Object item = items.get(position);
        // Null entries bind nothing, so a recycled holder keeps its old content.
        if (item == null) {
            return;
        }
        Spanned titleString = null;
        Spanned searchString = null;
        // Both the holder class and the item class must match; a mismatch binds nothing.
        if (impl instanceof SearchFolderViewHolder) {
            if (item instanceof Folder) {
                if (!TextUtils.isEmpty(keyword)) {
                    titleString = Html.fromHtml(StringUtils.highlightKeyword(keyword, ((Folder) item).getFolderName()));
                }
                ((SearchFolderViewHolder) impl).bind((Folder) item, new SearchResult(titleString, null));
            }
        } else if (impl instanceof SearchDocViewHolder) {
            if (item instanceof Document) {
                if (!TextUtils.isEmpty(keyword)) {
                    titleString = Html.fromHtml(StringUtils.highlightKeyword(keyword, ((Document) item).getDocName()));
                    // Documents also highlight their search string, which is passed as the second
                    // field of SearchResult.
                    searchString = Html.fromHtml(StringUtils.highlightKeyword(keyword, ((Document) item).getSearchString()));
                }
                ((SearchDocViewHolder) impl).bind((Document) item, new SearchResult(titleString, searchString));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the folder layout; every other type inflates the document layout.
        View view = LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.search_item_folder : R.layout.search_item_document, parent, false);

        return viewType == 0 ? new SearchFolderViewHolder(view, this::onFolderClick, this::onFolderLongClick) : new SearchDocViewHolder(view, this::onDocumentClick, this::onDocumentLongClick);
    }

    public interface SearchItemListener {
        void onItemClick(int position, Object item);

        void onItemLongClick(int position, Object item);
    }

    public void setListener(SearchItemListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }
}
