/*
 * Shows a PDF full-screen one page at a time in a ViewPager2, and each page is drawn through
 * ThumbnailLoader using this activity's PdfiumSDK instance. onCreate reads the path and start
 * index from the intent and opens the document. It then collects every page size into pageSizes
 * before building the adapter, because both the adapter's item list and each page's render size
 * come from that list. Page changes update the "n/total" indicator, and tapping a page or the
 * close icon finishes the activity. finish reports the current page back only if it differs from
 * the start index, and onDestroy clears the loader's cache and closes the SDK through the loader.
 */
package com.ralvivik.elfinbook.newpaint.pdf

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.StringResources
import com.ralvivik.elfinbook.elfinbookpaint.databinding.ActivityPdfsinglePreviewBinding
import com.ralvivik.elfinbook.pdfium.PdfiumSDK
import com.ralvivik.elfinbook.pdfium.util.Size
import com.ralvivik.elfinbook.tools.BitmapTools
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.io.File

class PDFSinglePreviewActivity : AppCompatActivity() {

    /**
     * Page shown on entry, read from the intent; finish compares against it to decide whether to
     * return a result.
     */
    private var initialIndex = 0
    private lateinit var binding: ActivityPdfsinglePreviewBinding
    private lateinit var pdfPath: String
    private val activity = this
    /**
     * One entry per page in page order, so pageSizes[i] belongs to page i; its size is the page
     * total used by the adapter and both indicator updates.
     */
    private val pageSizes = mutableListOf<Size>()
    /**
     * Opened in loadPdfPages, passed to ThumbnailLoader for every page render and closed through
     * the loader in onDestroy.
     */
    private val pdfiumSDK: PdfiumSDK = PdfiumSDK()

    private fun setupWindowInsets() {
        try {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val insetsController = WindowInsetsControllerCompat(window, binding.root)
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            insetsController.setSystemBarsBehavior(2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadPdfPages() {
        try {
            val pfd = ParcelFileDescriptor.open(File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY)
            pdfiumSDK.openDocument(pfd)
            for (i in 0 until pdfiumSDK.getPageCount()) {
                val size = pdfiumSDK.getPageSize(i)
                pageSizes.add(size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updatePageIndicator(index: Int) = binding.apply {
        // Example: index 0 in a 12-page document shows "1/12".
        pageNumText.text = "${index + 1}/${pageSizes.size}"
    }

    override fun finish() {
        // finish() may run before the binding exists, e.g. when no PDF path was passed
        if (::binding.isInitialized) {
            val index = binding.pageViewPager.currentItem
            // Example: opened at page 3 and closed on page 3 sets no result here; closed on page 5
            // returns RESULT_OK with 5 under "result:index".
            if (index != initialIndex) {
                intent.putExtra("result:index", index)
                setResult(RESULT_OK, intent)
            }
        }
        super.finish()
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.BLACK
        initialIndex = intent.getIntExtra("key:current_index", 0)
        // The return stops onCreate, so no pages are loaded and no view is inflated.
        pdfPath = intent.getStringExtra("key:pdf_path") ?: let {
            finish()
            return
        }
        loadPdfPages()

        // Part of each page's cache key ("${pdfPath}_${startTime}"), so each opening of this
        // screen uses keys distinct from earlier openings of the same file.
        val startTime = System.currentTimeMillis()

        binding = ActivityPdfsinglePreviewBinding.inflate(layoutInflater)

        // Items are page indices 0 until the page count; convert binds one page per pager item.
        val itemAdapter = object : BaseQuickAdapter<Int, BaseViewHolder>(LayoutRes.iv_landscape) {
            override fun convert(baseViewHolder: BaseViewHolder, item: Int) {
                with(baseViewHolder.getView<PDFPinchImageView>(ViewIds.iv_item)) {
                    // Tapping a page closes the viewer, which returns the current page through
                    // finish.
                    setOnClickListener {
                        activity.finish()
                    }
                }
                ThumbnailLoader.getInstance()
                    .loadPage(
                        activity,
                        baseViewHolder.getView(ViewIds.iv_item),
                        pdfiumSDK,
                        "${pdfPath}_${startTime}",
                        item,
                        pageSizes[item].width,
                        pageSizes[item].height
                    )
            }
        }.apply { setList((0 until pageSizes.size).toList()) }

        binding.pageViewPager.adapter = itemAdapter

        // 页码监听
        binding.pageViewPager.registerOnPageChangeCallback(PageChangeListener(binding, this))
        // Jumps to the starting page without smooth scrolling; the indicator is also set directly
        // at the end of onCreate.
        binding.pageViewPager.setCurrentItem(initialIndex, false)
        binding.closeIcon.setOnClickListener {
            this@PDFSinglePreviewActivity.finish()
        }
        binding.saveIcon.setOnClickListener {
            val imageView =
                itemAdapter.getViewByPosition(
                    binding.pageViewPager.currentItem,
                    ViewIds.iv_item
                ) as PDFPinchImageView
            // The toast appears only when saving succeeds; a failed save shows nothing.
            if (BitmapTools.saveToGallery(
                    imageView.imageBitmap,
                    this@PDFSinglePreviewActivity
                )
            ) {
                Toast.makeText(
                    this@PDFSinglePreviewActivity,
                    getString(StringResources.SaveSuccess),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
        setupWindowInsets()
        setContentView(binding.root)
        // Sets the text directly for the starting page rather than relying on the callback.
        updatePageIndicator(initialIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cache is cleared before the SDK is closed, and both run after super.onDestroy.
        ThumbnailLoader.getInstance().getCache().clear()
        ThumbnailLoader.getInstance().close(pdfiumSDK)
    }

    class PageChangeListener(
        private val binding: ActivityPdfsinglePreviewBinding,
        private val dialog: PDFSinglePreviewActivity
    ) : ViewPager2.OnPageChangeCallback() {
        @SuppressLint("SetTextI18n")
        override fun onPageSelected(position: Int) {
            with(binding) {
                // Same "n/total" format as updatePageIndicator, with the total read from the
                // activity's pageSizes.
                pageNumText.text = "${position + 1}/${dialog.pageSizes.size}"
            }
        }
    }
}
