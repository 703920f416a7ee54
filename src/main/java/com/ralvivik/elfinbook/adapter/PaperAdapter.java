/*
 * Binds each Paper to an ItemDocLayoutBinding row and sends row taps and long presses to one
 * optional ItemListener. The list and the checked states are the caller's own objects, kept by
 * reference. A caller that changes them must notify the adapter itself, except for setEditMode,
 * which rebinds every row.
 */
package com.ralvivik.elfinbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.databinding.ItemDocLayoutBinding;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;

import java.util.List;

/**
 * The pages of one document in its page list. In edit mode each page shows its check box, whose
 * state comes from the shared checkedStates (an unset position reads as unchecked); a tap then
 * reports onCheckChanged instead of onPaperClick. Pages whose sync failed (status 1 or 3) show
 * the failed mark.
 */
public class PaperAdapter extends RecyclerView.Adapter<PaperAdapter.PaperViewHolder> {
    /**
     * This may be null; getItemCount then returns 0, so onBindViewHolder never reads it.
     */
    private final List<Paper> papers;
    /**
     * Keyed by adapter position; this adapter only reads it, so the listener or caller keeps it
     * current.
     */
    private final SparseBooleanArray checkedStates;
    private final Context context;
    /**
     * Optional; while it is null, taps and long presses do nothing.
     */
    private ItemListener itemListener;
    private boolean editMode = false;

    public interface ItemListener {
        void onPaperClick(View view, int position);

        void onCheckChanged(SmoothCheckBox checkBox, int position);

        void onPaperLongClick(View view, int originPosition);
    }

    public PaperAdapter(List<Paper> papers, SparseBooleanArray checkedStates, Context context) {
        this.papers = papers;
        this.checkedStates = checkedStates;
        this.context = context;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinding every row shows or hides all check boxes and sets their ticks from
        // checkedStates again.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return papers == null ? 0 : papers.size();
    }

    @NonNull
    @Override
    public PaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PaperViewHolder(ItemDocLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PaperViewHolder holder, int position) {
        Paper paper = papers.get(position);
        ItemDocLayoutBinding binding = holder.binding;
        ImageUtils.loadPaper(context, paper, binding.docPagerIcon);
        String name = paper.getPaperName();
        binding.docPagerName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        binding.docPagerName.setText(name);
        int syncStatus = paper.getSyncStatus();
        binding.ivFailed.setVisibility(syncStatus == 1 || syncStatus == 3 ? View.VISIBLE : View.GONE);
        binding.cbSelector.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The box is disabled so that it takes no touches itself; a tap on the row reaches
        // onCheckChanged with the box instead.
        binding.cbSelector.setEnabled(false);
        // Outside edit mode the box is always cleared, so a recycled holder never keeps an old
        // tick.
        binding.cbSelector.setChecked(editMode && checkedStates.get(position), false);
        binding.getRoot().setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind time, because rows can move
            // after binding. NO_POSITION, for a row being removed or not yet laid out, is ignored.
            int index = holder.getBindingAdapterPosition();
            if (index == RecyclerView.NO_POSITION || itemListener == null) {
                return;
            }
            // editMode is read when the tap happens, so a row that has not been rebound still
            // follows the current mode.
            if (editMode) {
                itemListener.onCheckChanged(binding.cbSelector, index);
            } else {
                itemListener.onPaperClick(v, index);
            }
        });
        binding.getRoot().setOnLongClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (index != RecyclerView.NO_POSITION && itemListener != null) {
                itemListener.onPaperLongClick(v, index);
            }
            // Returning true consumes the long press even without a listener, so no click follows
            // it.
            return true;
        });
    }

    static class PaperViewHolder extends RecyclerView.ViewHolder {
        final ItemDocLayoutBinding binding;

        PaperViewHolder(ItemDocLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
