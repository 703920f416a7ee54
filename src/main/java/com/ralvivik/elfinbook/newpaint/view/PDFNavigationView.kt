/*
 * An overlay panel that takes a page number and reports it as a zero-based index into
 * padInterface.padPaperList. The constructor inflates the layout, then wires a watcher that checks
 * the entry against the list size and enables the navigate button only for valid numbers. Taps
 * outside the inner panel, or on cancel, call hide(). show() sets the range hint and raises the
 * keyboard, and hide() dismisses both.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.utils.KeyboardUtils
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.widget.text.KeyboardHeightListener

class PDFNavigationView : FrameLayout {

    private val mTvCancelLazy: TextView by lazy {
        findViewById(ViewIds.tv_cancel)
    }
    private val mEtPageNumLazy: EditText by lazy {
        findViewById(ViewIds.et_page_num)
    }
    private val mTvNavigateLazy: TextView by lazy {
        findViewById(ViewIds.tv_navigate)
    }

    private val padInterface: PadInterface = PadInterface.getInstance()

    private val mLlRootLazy: LinearLayout by lazy {
        findViewById(ViewIds.ll_root)
    }

    /**
     * Receives the zero-based index, so an entry of 3 invokes it with 2.
     */
    var onPDFNavigationConfirmListener: ((Int) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // 键盘弹出时上移
        KeyboardHeightListener.addListener { windowHeight, _ ->
            translationY = if (windowHeight <= 0) {
                0f
            } else {
                -22f
            }
        }

        // The lazy findViewById lookups resolve on first access, so inflation must come before the
        // watcher and listeners below touch them.
        LayoutInflater.from(context).inflate(LayoutRes.view_pdf_navigation, this)

        mEtPageNumLazy.addTextChangedListener(object : TextWatcher{
            // Last accepted entry with leading zeros stripped; it is restored when a later entry
            // falls out of range.
            private var lastText: String? = null

            /**
             * 校验页码，超出范围时恢复上次的有效输入
             */
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.toIntOrNull()?.let {
                    // With 10 papers, accepting "1" and then typing "12" fails, so the text
                    // reverts to "1". That setText runs this watcher again with the restored
                    // value.
                    val available = it in 1..padInterface.padPaperList.size
                    mTvNavigateLazy.isEnabled = available
                    if (!available) {
                        mEtPageNumLazy.setText(lastText)
                        show()
                    } else {
                        // "05" is kept as "5".
                        lastText = s.toString().trimStart('0')
                    }
                } ?: kotlin.run {
                    mTvNavigateLazy.isEnabled = false
                    lastText = null
                }

            }

            // 每次输入字符触发
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Consuming taps here keeps them from reaching the outer listener that hides the view.
        mLlRootLazy.setOnClickListener {
            // 拦截事件
        }

        setOnClickListener {
            hide()
        }

        mTvCancelLazy.setOnClickListener {
            hide()
        }

        mTvNavigateLazy.setOnClickListener {
            mEtPageNumLazy.text?.toString()?.toIntOrNull()?.let {
                // Clearing the text also triggers the watcher's null branch.
                mEtPageNumLazy.text = null
                mTvNavigateLazy.isEnabled = false
                onPDFNavigationConfirmListener?.invoke(it - 1)
            }
        }
    }

    private fun requestPageNumFocus() {
        KeyboardUtils.showKeyboard(mEtPageNumLazy)
    }

    fun hide() {
        KeyboardUtils.hideKeyboard(mEtPageNumLazy)
        visibility = View.GONE
    }

    fun show() {
        // The hint shows the valid range, e.g. "1~10".
        mEtPageNumLazy.hint = "1~${padInterface.padPaperList.size}"
        KeyboardUtils.showKeyboard(mEtPageNumLazy)
        // The view only becomes visible below, so the keyboard request is repeated after this call
        // returns.
        mEtPageNumLazy.post {
            requestPageNumFocus()
        }
        visibility = View.VISIBLE
    }
}
