/*
 * Offers PDF files to pick. With storage permission it scans external storage through
 * PdfSelectorViewModel; without it, it opens the system document chooser. Scan results arrive on
 * searchResult and replace the adapter's list, whose header row also opens the chooser. The search
 * icon hands the listed paths to PdfSearchActivity. Whether the file comes from a list tap, the
 * search screen or the chooser, the activity finishes with RESULT_OK and the chosen URI in the
 * result intent.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.activity.viewModels
import com.ralvivik.elfinbook.databinding.DialogPdfSelectorBinding
import com.ralvivik.elfinbook.databinding.HeaderPdfSelectorBinding
import com.ralvivik.elfinbook.tools.PermissionTools
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfSelectorViewModel
import java.io.File

class PdfSelectorActivity : BaseActivity() {

    private val viewModel: PdfSelectorViewModel by viewModels()
    private lateinit var binding: DialogPdfSelectorBinding

    private val adapter: PdfSelectorAdapter by lazy {
        PdfSelectorAdapter().apply {
            addHeaderView(HeaderPdfSelectorBinding.inflate(layoutInflater).root.apply {
                // Tapping the header opens the chooser even after a scan, so files outside the
                // scanned list can still be picked.
                setOnClickListener {
                    openFileChooser()
                }
            })
            setOnItemClickListener { adapter, view, position ->
                val file = adapter.getItem(position) as File
                val uri = Uri.fromFile(file)

                setResult(Activity.RESULT_OK, Intent().apply {
                    data = uri
                })
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPdfSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeFiles()
        setupViews()
    }

    /**
     * Handles the search screen and the chooser the same way: any RESULT_OK is forwarded and this
     * screen closes. A cancelled pick leaves the list open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private fun observeFiles() {
        viewModel.searchResult.observe(this) {
            // Each emission dismisses the loading indicator shown before the scan started, then
            // swaps in the new list.
            dismissLoading()
            adapter.setList(it)
        }
    }
    private fun setupViews() {
        binding.rvPdf.adapter = adapter
        binding.ivBack.setOnClickListener {
            finish()
        }
        adapter.animationEnable = true
        binding.ivSearch.setOnClickListener {
            startActivityForResult(Intent(this, PdfSearchActivity::class.java).apply {
                // Only the paths currently in the adapter are sent, so a search opened before any
                // results arrive gets an empty list.
                putStringArrayListExtra("key_pdf_list", ArrayList(adapter.data.map { it.path }))
            }, 0)
        }
        // Without storage access, fall back to the system file picker
        PermissionTools.requestWithCallbacks(this, arrayOf(READ_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE), {
            // The loading indicator stays up until the searchResult observer dismisses it.
            showLoadingIndefinitely()
            viewModel.searchAllPDFFiles(Environment.getExternalStorageDirectory())
        }, {
            // The denial callback falls back to the chooser, so the user can still pick a file
            // without storage access.
            openFileChooser()
        })
    }
    private fun openFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/pdf"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 819)
        } catch (ex: Exception) {
            Toast.makeText(this, "No File Explorer, please install (没有文件管理器，请安装)", Toast.LENGTH_SHORT).show()
        }
    }
}
