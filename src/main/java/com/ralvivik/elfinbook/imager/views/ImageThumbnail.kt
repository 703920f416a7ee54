/*
 * A square thumbnail with rounded corners: 2dp radius, 1dp padding and a 3dp border. Its width
 * follows its measured height. Its two loaders differ in scale type and load path, and a null path
 * clears the picture. setSelectedBorder switches the border between the accent colour and
 * transparent, so the border width stays the same.
 */
package com.ralvivik.elfinbook.imager.views

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.loadImage
import com.ralvivik.elfinbook.extensions.loadImageFromPath
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.toAppUri
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class ImageThumbnail(context: Context) : QMUIRadiusImageView2(context, null, 0){

    var itemClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            // Each assignment applies the listener again through the debounced wrapper, and null
            // is passed on as it is.
            setDebouncedClickListener(listener = value)
        }

    init {
        setRadius(2.dpToPx(context))
        1.dpToPx(context).let {
            setPadding(it, it, it, it)
        }
        setBorderWidth(3F.dpToPx(context))
    }

    fun loadImage(path: String?){
        // A null path clears the bitmap but keeps the earlier scaleType.
        if(path == null){
            setImageBitmap(null)
        }else {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            loadImageFromPath(path)
        }
    }

    fun loadCroppedImage(path: String?){
        if(path == null){
            setImageBitmap(null)
        }else {
            scaleType = ImageView.ScaleType.CENTER_CROP
            loadImage(path.toAppUri(), error = R.drawable.file_image_failed_default_vertical)
        }
    }

    fun setSelectedBorder(flag: Boolean){
        // 0 is a fully transparent colour, so the border keeps its width but cannot be seen.
        borderColor = if(flag) context.getColorCompat(R.color.color_f85728) else 0
    }

    // 以高度作为宽高，保持正方形
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // If the height spec is exactly 48dp, the view also measures 48dp wide, whatever width
        // spec the parent gave.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }
}
