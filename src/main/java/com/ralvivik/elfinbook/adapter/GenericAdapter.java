/*
 * Binds one layout per row and hands all view work to a GenericBinder. The binder's
 * onHolderCreated runs once per inflated holder to fill that holder's id-to-view SparseArray,
 * which getView later reads. onBindHolder runs on each bind, and onChildClick fires whenever the
 * holder, acting as a click listener, receives a click. The item list is kept by reference, and a
 * null list counts as zero rows.
 */
package com.ralvivik.elfinbook.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GenericAdapter<T> extends RecyclerView.Adapter<GenericAdapter.GenericViewHolder> {
    private int layoutRes;
    private List<T> items;
    private GenericBinder callback;

    public GenericAdapter(List<T> items, int layoutRes, GenericBinder callback) {
        this.layoutRes = layoutRes;
        // Stored without copying, so outside changes to this list change what the adapter shows.
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        // Stored before the callback so that later clicks report the position of the most recent
        // bind.
        holder.position = position;
        callback.onBindHolder(holder, position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new GenericViewHolder(view, callback);
    }

    public interface GenericBinder {
        void onHolderCreated(View view, SparseArray<View> views, GenericViewHolder holder);

        void onChildClick(View rootView, View view, int position);

        void onBindHolder(GenericViewHolder holder, int position);
    }

    public static class GenericViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private GenericBinder callback;
        private final SparseArray<View> views = new SparseArray<>();
        public int position;

        public GenericViewHolder(View itemView, GenericBinder callback) {
            super(itemView);
            this.rootView = itemView;
            this.callback = callback;
            // Runs inside the constructor, before any bind. The holder passes itself so the binder
            // can attach it as the click listener for child views.
            callback.onHolderCreated(itemView, views, this);
        }

        public View getView(int id) {
            return views.get(id);
        }

        @Override
        public void onClick(View view) {
            // Passes the row's root view with the clicked child so the binder can tell which child
            // was hit.
            callback.onChildClick(rootView, view, position);
        }
    }
}
