/*
 * Shows a grid of page thumbnails for the PDF at a given path and reports a tapped page through
 * pageSelectListener. newInstance puts the path and starting page into the arguments. onCreate
 * reads them and opens the file read-only in this fragment's own PdfiumSDK, whose pageCount sizes
 * the ThumbnailAdapter created in onViewCreated. The grid's column count comes from
 * CommonScreenUtils and is recomputed on configuration changes. onDestroy clears the shared
 * ThumbnailLoader cache and closes this fragment's SDK through that loader.
 */
package com.ralvivik.elfinbook.newpaint.pdf

import android.content.res.Configuration
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvivik.elfinbook.elfinbookpaint.databinding.FragmentPdfThumbnailBinding
import com.ralvivik.elfinbook.pdfium.PdfiumSDK
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import java.io.File

class PDFThumbnailFragment : Fragment() {
    private lateinit var binding: FragmentPdfThumbnailBinding

    private lateinit var pdfPath: String
    /**
     * Each fragment owns its own instance, created on first access.
     */
    private val pdfiumSdkHolder by lazy { PdfiumSDK() }
    private var pageIndex = 0
    var pageSelectListener: ((Int) -> Unit)? = null

    private fun openDocument() {
        // Failures are printed and swallowed, so the fragment carries on with no document opened.
        try {
            val fd = ParcelFileDescriptor.open(File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY)
            pdfiumSdkHolder.openDocument(fd)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPageSelected(index: Int) {
        pageSelectListener?.invoke(index)
    }

    private fun setupLayoutManager() {
        // A fresh GridLayoutManager is set each time, so the column count follows the current
        // screen.
        binding.thumbnails.layoutManager =
            GridLayoutManager(requireContext(), CommonScreenUtils.getGridColumnsCompact(requireContext()))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupLayoutManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a path the activity is finished and the document is never opened.
        pdfPath = arguments?.getString(KEY_PDF_PATH) ?: run {
            requireActivity().finish()
            return
        }
        // getInt yields 0 for a missing key, so this return fires only when arguments is null.
        pageIndex = arguments?.getInt(KEY_PDF_PAGE) ?: return
        openDocument()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPdfThumbnailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loader is a singleton, so clearing its cache drops thumbnails for every user of it.
        ThumbnailLoader.getInstance().cache.clear()
        ThumbnailLoader.getInstance().close(pdfiumSdkHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.thumbnails.adapter = ThumbnailAdapter(
            context = requireContext(),
            selectedIndex = pageIndex,
            sdk = pdfiumSdkHolder,
            pdfPath = pdfPath,
            totalCount = pdfiumSdkHolder.pageCount
        ).apply {
            setPageSelectListener(::onPageSelected)
        }
        setupLayoutManager()
        // Scrolls so the starting page is in view once the adapter and layout manager are in
        // place.
        binding.thumbnails.scrollToPosition(pageIndex)
    }

    companion object Factory {
        // 定义键名常量
        private const val KEY_PDF_PATH = "pdf_path"
        private const val KEY_PDF_PAGE = "pdf_index"

        fun newInstance(
            pdfPath: String,
            index: Int
        ): PDFThumbnailFragment {
            val fragment = PDFThumbnailFragment()
            val args = Bundle()
            args.putString(KEY_PDF_PATH, pdfPath)
            args.putInt(KEY_PDF_PAGE, index)
            fragment.arguments = args
            return fragment
        }
    }
}
