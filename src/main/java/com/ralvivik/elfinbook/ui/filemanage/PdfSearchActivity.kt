/*
 * Lets the user narrow a list of PDF paths by file name and returns the chosen file to the caller.
 * The paths come in through the "key_pdf_list" string-list extra. Typing, the keyboard search
 * action and the clear button all update the one shared adapter, and filterFiles reads the field's
 * current text each time. Tapping an item ends the activity with RESULT_OK and a file URI as the
 * intent data, and any RESULT_OK that comes back from a launched activity is passed through
 * unchanged.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.KeyboardUtils
import com.ralvivik.elfinbook.databinding.ActivityPdfSearchBinding
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.view.ClearEditText
import java.io.File

class PdfSearchActivity : BaseActivity() {

    companion object

    private lateinit var binding: ActivityPdfSearchBinding
    /**
     * Built lazily on first use. A missing extra gives an empty list, so every search then shows
     * nothing.
     */
    private val pdfFiles: List<File> by lazy {
        intent.getStringArrayListExtra("key_pdf_list")?.map { File(it) } ?: emptyList()
    }

    private val adapter: PdfSelectorAdapter by lazy {
        PdfSelectorAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val file = adapter.getItem(position) as File
                // The file URI becomes the data of the result intent that the calling activity
                // reads.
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
        binding = ActivityPdfSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    /**
     * Forwards any successful result whatever its request code, then closes so the result travels
     * back to the activity that started this one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private fun setupViews() {
        binding.rvPdf.adapter = adapter
        binding.etSearch.hint = null
        binding.etSearch.setClearListener(ClearListener(binding, this))
        (binding.etSearch.parent as View).setBackgroundColor(Color.WHITE)
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterFiles()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false}
        // The soft keyboard follows focus: it shows while the search field is focused and hides
        // when focus leaves it.
        binding.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                KeyboardUtils.hideSoftInput(this)
            } else {
                KeyboardUtils.showSoftInput(this)
            }
        }
        binding.etSearch.addTextChangedListener(SearchTextWatcher(binding, this))
        binding.tvCancel.setOnClickListener {
            finish()
        }
        // The keyboard is requested at once so the user can type without first tapping the field.
        KeyboardUtils.showSoftInput(binding.etSearch)
    }

    class SearchTextWatcher(
        private val binding: ActivityPdfSearchBinding,
        private val activity: PdfSearchActivity
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        /**
         * An emptied field makes the list visible again, and filterFiles then matches every name
         * because every string contains the empty string. For example, "" lists all files and
         * "inv" lists only names containing "inv".
         */
        override fun afterTextChanged(editable: Editable) {
            if (editable.isEmpty()) {
                binding.rvPdf.visibility = View.VISIBLE
            }
            activity.filterFiles()
        }
    }

    private fun filterFiles() {
        // Matching is a case-sensitive substring test on the file name only, not the directory
        // part. For the text "report", a file named Report.pdf is not shown.
        adapter.setList(pdfFiles.filter { it.name.contains(binding.etSearch.text.toString()) })
    }

    class ClearListener(
        private val binding: ActivityPdfSearchBinding,
        private val activity: PdfSearchActivity
    ) : ClearEditText.ClearListener {
        /**
         * Empties the adapter's list instead of filtering it. It reaches the activity's private
         * adapter through the activity reference, which a nested class is allowed to do.
         */
        override fun onClear() {
            binding.rvPdf.visibility = View.VISIBLE
            activity.adapter.setList(emptyList())
        }
    }

}
