/*
 * List adapter that shows image folders, each row with a cover thumbnail and a label made of the
 * folder name and image count. Callers push data through setFolders, which replaces the adapter's
 * own copy and triggers a redraw. getView takes the ViewHolder from a recycled row's tag when
 * there is one; otherwise it inflates a new row. It then binds the folder at that position.
 */
package com.ralvivik.elfinbook.imager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ItemViewImageFolderBinding
import com.ralvivik.elfinbook.imager.entity.ImageFolder
import com.ralvivik.elfinbook.network.glide.GlideHelper

class ImageFoldersAdapter(private val context: Context) : BaseAdapter() {
    private val folders = ArrayList<ImageFolder>()

    /**
     * Copies the items instead of keeping the caller's list, so later changes to that list show
     * only after the next call.
     */
    fun setFolders(folders: List<ImageFolder>) {
        this.folders.clear()
        this.folders.addAll(folders)
        notifyDataSetChanged()
    }

    override fun getCount() = folders.size

    override fun getItem(position: Int) = folders[position]

    /**
     * Ids are positions, so a given folder's id changes when a new list reorders it.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder = if (convertView != null && convertView.tag != null) {
            convertView.tag as ViewHolder
        } else {
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_image_folder, parent, false))
        }
        val item = getItem(position) as ImageFolder
        holder.bind(item)
        return holder.itemView
    }

    class ViewHolder(val itemView: View) {
        private val binding = ItemViewImageFolderBinding.bind(itemView)

        fun bind(imageFolder: ImageFolder) {
            // The all-images folder shows a localized label instead of its own name. A folder with
            // an empty cover gets the default drawable and loads nothing.
            val name = if (imageFolder.isAllImageFolder()) itemView.context.getString(R.string.mis_folder_all) else imageFolder.name
            if (imageFolder.isEmptyCover()) {
                binding.ivCover.setImageResource(R.drawable.file_image_default_vertical)
            } else {
                GlideHelper
                    .withView(itemView)
                    .asBitmap()
                    .load(imageFolder.cover.path)
                    .centerCrop()
                    .placeholder(R.drawable.file_image_default_vertical)
                    .error(R.drawable.file_image_failed_default_vertical)
                    .into(binding.ivCover)
            }
            with(binding) {
                // For example, a folder named Camera holding 12 images reads "Camera (12)".
                tvFolderNameAndCount.text = "${name} (${imageFolder.images.size})"
            }
        }
    }

}
