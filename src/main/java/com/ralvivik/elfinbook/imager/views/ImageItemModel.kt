/*
 * Shows one cell of an image selector grid as an Epoxy model. The holder keeps the view binding,
 * and bind reads the model's image, index and checked state to load the picture through Glide, set
 * the mask and draw the order badge. bindView must run before imageView, glideManager, withBinding
 * or viewsToPreload are used, because each of them reads the lateinit binding. unbind cancels the
 * Glide request and clears the drawable, so a recycled cell does not keep the old picture.
 */
package com.ralvivik.elfinbook.imager.views

import android.graphics.Color
import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.preload.Preloadable
import com.img.multi_image_selector.view.SquaredImageView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderImageItemBinding
import com.ralvivik.elfinbook.imager.entity.Image
import com.ralvivik.elfinbook.network.glide.AppRequestManager
import com.ralvivik.elfinbook.network.glide.GlideHelper
import kotlin.LazyThreadSafetyMode

abstract class ImageItemModel: EpoxyModelWithHolder<ImageItemModel.ImageItemHolder>(){
    companion object{
        /**
         * 未选中项蒙层颜色
         */
        val UNSELECTEED_MASK_COLOR = Color.parseColor("#88FFFFFF")

        /**
         * 选中项的蒙层颜色
         */
        val SELECTED_MASK_COLOR = Color.parseColor("#44000000")
    }

    class ImageItemHolder : EpoxyHolder(), Preloadable {

        private lateinit var mViewBinding: ViewHolderImageItemBinding

        val imageView: SquaredImageView by lazy(LazyThreadSafetyMode.NONE){
            mViewBinding.picture
        }

        /**
         * Created once per holder. If GlideHelper.with throws, the exception is printed and the
         * value stays null, and the safe calls in bind and unbind then skip loading and clearing.
         */
        val glideManager: AppRequestManager? by lazy(LazyThreadSafetyMode.NONE) {
            try {
                GlideHelper.with(imageView.context)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        override fun bindView(itemView: View) {
            mViewBinding = ViewHolderImageItemBinding.bind(itemView)
        }

        fun withBinding(binder: ViewHolderImageItemBinding.() -> Unit) {
            binder.invoke(mViewBinding)
        }

        /**
         * Lazy, so it must first be read after bindView has set the binding.
         */
        override val viewsToPreload: List<View> by lazy { listOf(mViewBinding.picture) }
    }

    /*
    * 图片在图片列表中的索引，如果图片没有被选中，则为-1
    * */
    private var index = 0

    fun getIndex(): Int {
        return index
    }

    fun assignIndex(index: Int) {
        this.index = index
    }

    private var checked = false

    fun isChecked(): Boolean {
        return checked
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    @set:JvmName("assignImage")
    lateinit var image: Image

    private var animateEnabled = true

    fun isAnimateEnabled(): Boolean {
        return animateEnabled
    }
    /*
    * 图片点击事件监听器
    * */
    @JvmField
    var imageClickListener: View.OnClickListener? = null

    /**
     * With index 0 the mask is shown in SELECTED_MASK_COLOR and the badge reads "1". With index -1
     * the badge text is cleared, and the mask shows in UNSELECTEED_MASK_COLOR only when checked is
     * true.
     */
    override fun bind(holder: ImageItemHolder) {
        super.bind(holder)

        holder.withBinding {
            // unbind sets the drawable to null, so a recycled cell shows the default picture until
            // the asynchronous load delivers.
            if(picture.drawable == null){
                picture.setImageResource(R.drawable.file_image_default_vertical)
            }
            // The Glide request is only built inside this callback, once the image has produced
            // its uri.
            this@ImageItemModel.image.asyncAdaptUri {
                holder.glideManager?.loadBitmap(it, isAnimateEnabled())?.withDefaultOptions()?.into(picture)
            }

            mask.visibility = if(isChecked() || getIndex() > -1){
                View.VISIBLE
            }else{
                View.GONE
            }

            mask.setBackgroundColor( if(getIndex() > -1){
                SELECTED_MASK_COLOR
            }else{
                UNSELECTEED_MASK_COLOR
            })
            // Any negative value counts as unindexed here, not just -1.
            if(getIndex() < 0){
                this.index.text = null
                this.index.background = root.context.resources.getDrawable(
                    R.drawable.shape_image_item_unindex_bg, null
                )
            }else{
                this.index.background = root.context.resources.getDrawable(
                    R.drawable.shape_image_item_index_bg, null
                )
                // Shifts the zero-based index to a one-based number on the badge.
                this.index.text = (getIndex() + 1).toString()
            }

            root.setOnClickListener(imageClickListener)
        }
    }

    override fun unbind(holder: ImageItemHolder) {
        super.unbind(holder)
        holder.glideManager?.clear(holder.imageView)
        holder.imageView.setImageDrawable(null)
    }
}
