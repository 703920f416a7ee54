/*
 * A pinch-zoom image view that clears itself on a null path, or otherwise loads the path as an app
 * uri.
 */
package com.ralvivik.elfinbook.imager.views

import android.content.Context
import com.ralvivik.elfinbook.extensions.loadImage
import com.ralvivik.elfinbook.extensions.toAppUri
import com.ralvivik.elfinbook.ui.Widgets.PinchImageView

class ScaleImage(context: Context) : PinchImageView(context, null, 0){
    fun loadImage(path: String?){
        if(path == null){
            setImageBitmap(null)
        }else {
            // Casting to Any? makes the call resolve to the imported loadImage extension instead
            // of this member.
            loadImage(path.toAppUri() as Any?)
        }
    }
}
