/*
 * Hosts two swipeable tabs, page thumbnails and the PDF's catalogue, and opens with a custom enter
 * animation over a white status bar. Selecting a page in either fragment ends the activity with
 * RESULT_OK and the chosen page under the "position" extra. The selected tab is kept in a
 * companion-level variable, so the next opening within the same process starts on the last tab
 * used. The path and start index come from the intent, and without a path the activity finishes
 * before any view is built.
 */
package com.ralvivik.elfinbook.newpaint.pdf

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.ralvivik.elfinbook.elfinbookpaint.AnimRes
import com.ralvivik.elfinbook.elfinbookpaint.StringResources
import com.ralvivik.elfinbook.elfinbookpaint.databinding.ActivityPdfthumbnailBinding
import com.ralvivik.elfinbook.widget.FragmentItemAdapter
import com.ralvivik.elfinbook.widget.IOSIndicator

/**
 * 缩略图、目录 页
 */
class PDFThumbnailActivity : AppCompatActivity() {

    lateinit var mBinding: ActivityPdfthumbnailBinding
    private var initialIndex = 0
    lateinit var mPDFPath: String

    private val pagerAdapter by lazy { FragmentItemAdapter(this) }

    /**
     * Writes the extra onto the activity's own launch intent and returns that intent as the
     * result.
     */
    private fun finishWithResult(position: Int) {
        intent.putExtra("position", position)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun setupViewPager() {
        // 创建缩略图fragment
        pagerAdapter.addFragment(PDFThumbnailFragment.newInstance(mPDFPath, initialIndex).apply {
            pageSelectListener = {
                finishWithResult(it)
            }
        })

        // 添加目录fragment
        pagerAdapter.addFragment(
            PDFCatalogueFragment.newInstance(
                intent.getParcelableArrayExtra("pdfCatalogues")
            ).apply {
                pageSelectListener = {
                    finishWithResult(it)
                }
            })

        mBinding.thumbnailPager.adapter = pagerAdapter
        mBinding.pageIndicator.apply {
            bgColor = Color.parseColor("#EEEEEF")
            normalTextColor = Color.parseColor("#222222")
            setTitleGenerator { i ->
                if (i == 0) {
                    getString(StringResources.Thumbnail)
                } else getString(StringResources.Catalogue)
            }
            attachViewPager(mBinding.thumbnailPager)
        }
        mBinding.thumbnailPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mBinding.titleText.text =
                    if (position == 0) getString(StringResources.Thumbnail) else getString(StringResources.Catalogue)
                // Remembers the tab so the next opening restores it.
                saveIndex(position)
            }
        })
        // Restores the last used tab without animation; savedPosition starts at 0, the thumbnails
        // tab.
        mBinding.thumbnailPager.setCurrentItem(savedPosition, false)
    }

    override fun finish() {
        super.finish()
        // The exit animation is applied right after super.finish(), matching the enter animation
        // set at the start of onCreate.
        @Suppress("DEPRECATION")
        overridePendingTransition(AnimRes.anim_no, AnimRes.bottom_pop_up)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        overridePendingTransition(AnimRes.bottom_pop_in, AnimRes.anim_no)

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE

        initialIndex = intent.getIntExtra("pdfIndex", 0)
        mPDFPath = intent.getStringExtra("pdfPath") ?: let {
            finish()
            return
        }

        mBinding = ActivityPdfthumbnailBinding.inflate(layoutInflater).apply {
            closeIcon.setOnClickListener { finish() }
        }
        setContentView(mBinding.root)
        setupViewPager()
    }

    companion object {
        /**
         * Lives in the companion, so it outlives each activity instance and is shared by all of
         * them.
         */
        private var savedPosition = 0
        fun saveIndex(index: Int) {
            savedPosition = index
        }
    }
}
