package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.databinding.ActPiiicLayoutBinding
import com.ralvivik.elfinbook.ui.base.BaseActivity

/**
 * Long-picture ("Piiic") preview of a document's pages: the page images stacked in one column,
 * followed by the share-code row. Closing the code row removes it for VIP users; other users see
 * the VIP tip instead.
 */
class PiiicAcitvity : BaseActivity(), LongPicCodeAdapter.CodeCloseListener {

    private lateinit var binding: ActPiiicLayoutBinding
    private val bitmaps = ArrayList<Bitmap>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActPiiicLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Paths that cannot be decoded are left out of the picture.
        intent.getStringArrayListExtra(EXTRA_IMAGES)?.forEach { path ->
            BitmapFactory.decodeFile(path)?.let { bitmaps.add(it) }
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.images.layoutManager = LinearLayoutManager(this)
        binding.images.adapter = LongPicCodeAdapter(bitmaps, false, this)
    }

    override fun onClose() {
        if (Injector.provideUserManager().getCurrentUser().isVip()) {
            binding.images.adapter = LongPicCodeAdapter(bitmaps, true, this)
        } else {
            binding.vipTip.isVisible = true
        }
    }

    companion object {
        private const val EXTRA_IMAGES = "DATA_KEY:images"

        @JvmStatic
        fun start(context: Context, images: ArrayList<String>) {
            context.startActivity(
                Intent(context, PiiicAcitvity::class.java).putStringArrayListExtra(EXTRA_IMAGES, images)
            )
        }
    }
}
