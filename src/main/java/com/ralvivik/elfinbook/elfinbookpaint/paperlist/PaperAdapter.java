/*
 * Shows paper-style thumbnails in a RecyclerView whose cells are PaperStyleView instances, each
 * holding an ImageView found by id. Each item's image id picks what the cell shows: -2 shows a
 * camera icon and background, -1 shows a small copy of the stored background image or else the
 * pad's current bitmap, and 0 to 2 pick fixed drawables. After the image is set, each cell gets
 * its selection state from the item and a click handler that reports the bound position to the
 * listener.
 */
package com.ralvivik.elfinbook.elfinbookpaint.paperlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.elfinbookpaint.DrawableIds;
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.object.Thumbnail;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.Persistence;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.PaperStyleView;
import com.ralvivik.elfinbook.elfinbookpaint.utils.BitmapUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils;

import java.util.List;

/**
 * 纸样式的适配器
 */
public class PaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Thumbnail> items; //纸样式数据
    private PaperClickListener listener; //监听
    public static int spanCount = 4;

    /**
     * 构造函数
     *
     * @param context  context
     * @param items    数据
     * @param listener 监听器
     */
    public PaperAdapter(Context context,
                        List<Thumbnail> items,
                        PaperClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * 分发点击事件
     * @param index 用户点击的item
     */
    private void dispatchItemClick(int index, View view) {
        // The listener is called without a null check, so the adapter needs a non-null listener
        // before any cell is clicked.
        listener.onPaperClick(view, index);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks onBindViewHolder, which reads
        // the list directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items.get(position).getImageId() == -2) {
            ((PaperViewHolder) holder).thumbnail.setImageResource(PaintResourceIds.navibar_icon_pic_s);
            ((PaperStyleView) holder.itemView).setCameraBackground();
        } else if (items.get(position).getImageId() == -1) {
            ImageView imageView = ((PaperViewHolder) holder).thumbnail;
            String backgroundPath = Persistence.getInstance().getBackgroundPath(imageView.getContext());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder keeps one pixel in sixteen along each side, so a 1600x1600 background
            // decodes to 100x100 before cropping.
            options.inSampleSize = 16;
            // At a screen density of 2.0 the 48 dp target is 96 px, and extractThumbnail
            // center-crops and scales the decoded image to that square.
            int size = (int) DisplayUtils.dpToPx(48.0F, imageView.getContext());
            Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(backgroundPath, options), size, size);
            // A missing or undecodable file gives a null decode, and extractThumbnail returns null
            // for a null source, so this branch also covers an absent background.
            if (thumbnailBitmap == null) {
                thumbnailBitmap = WritingPadManager.getInstance().getCurrentBitmap();
                if (thumbnailBitmap == null) {
                    LogUtils.logWarning("PaperAdapter","缩略图裁剪为空");
                    // The image is left as is; the selection state and click listener are still
                    // bound below.
                }
            }
            if (thumbnailBitmap != null) {
                imageView.setImageBitmap(BitmapUtils.processThumbnail(thumbnailBitmap));
            }
        } else {
            ImageView imageView = ((PaperViewHolder) holder).thumbnail;
            switch (items.get(position).getImageId()) {
                case 0:
                    imageView.setImageResource(DrawableIds.round_blank_shape);
                    break;
                case 1:
                    imageView.setImageResource(PaintResourceIds.tablet_icon_line);
                    break;
                case 2:
                    imageView.setImageResource(PaintResourceIds.tablet_icon_dot);
                    break;
                // Ids outside 0 to 2 keep whatever image the recycled view showed last.
                default:
                    break;
            }
        }

        ((PaperStyleView) holder.itemView).setPaperSelected(items.get(position).isSelected());
        // The lambda captures the position passed to this bind, so the reported index is the one
        // from this view's latest bind.
        holder.itemView.setOnClickListener((view)->{
            dispatchItemClick(position,view);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same cell, built from the adapter's context rather than
        // inflated against the parent.
        return new PaperViewHolder(new PaperStyleView(context));
    }

    //纸样式ViewHolder
    private static class PaperViewHolder extends RecyclerView.ViewHolder {

        //纸缩略图
        public ImageView thumbnail;

        public PaperViewHolder(View itemView) {
            super(itemView);
            // The cell must contain an ImageView with this id, because every bind casts and uses
            // it.
            thumbnail = (ImageView) itemView.findViewById(ViewIds.iv_paper);
        }
    }

    //纸监听器
    public interface PaperClickListener {
        void onPaperClick(View view, int position);
    }
}
