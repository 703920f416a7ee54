/*
 * Shows a bottom-sheet dialog for sharing or exporting one document and reports the user's choice
 * to a host-supplied Callback. show builds a CloudDialog whose lifecycle listener is a new
 * ShareDocDialog, passing the document id through the arguments bundle. When the view state is
 * restored, the listener reads the id, builds the Epoxy grid of share targets, looks the document
 * up in DocumentStore and either dismisses at once or binds the thumbnail, name, link expiry and
 * click handlers. Every option dismisses the dialog and calls one Callback method; share-grid
 * options also log a tracking event.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.airbnb.epoxy.EpoxyController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.databinding.FragmentShareDocDialogBinding
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.camera.GridSpacingItemDecoration
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener

/**
 * Holds no state until onViewStateRestored assigns the lateinit fields, so the click lambdas and
 * bindDocument depend on that callback having run first.
 */
class ShareDocDialog(private val mCallback: Callback) : NoOpDialogLifecycleListener() {
    /**
     * Implemented by the host; each button or grid item calls exactly one of these, and the dialog
     * is dismissed around the call, so implementations should not expect the sheet to still be
     * showing.
     */
    interface Callback {
        fun shareWhatsApp()
        fun shareLine()
        fun shareWeChat()
        fun shareQq()
        fun shareDingTalk()
        fun copyLink()
        fun shareMore()
        fun generateECode()
        fun exportPdf()
        fun exportImage()
        fun exportPiiic()
        fun saveToAlbum()
        fun setExpireTime()
        fun previewPdf()
    }

    companion object {
        /**
         * Each call creates a fresh listener bound to the given callback; the docId goes only into
         * the arguments bundle and is read back through requireArguments in onViewStateRestored.
         */
        fun show(
            context: Context,
            fragmentManager: FragmentManager,
            docId: String,
            callback: Callback
        ): DialogFragment {
            return CloudDialog.Builder(context, fragmentManager)
                .setLayoutRes(R.layout.fragment_share_doc_dialog)
                .setArgs(Args(docId).toBundle())
                .setCancelOutside(true)
                .setDimAmount(0.4f)
                .setGravity(Gravity.BOTTOM)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setAnimStyle(R.style.DialogAnimSlideBottom)
                .setLifecycleListener(ShareDocDialog(callback))
                .build()
        }
    }

    /**
     * Reading any of these before onViewStateRestored throws UninitializedPropertyAccessException;
     * mViewBinding stays unset when that callback receives a null view.
     */
    private lateinit var mViewBinding: FragmentShareDocDialogBinding
    private lateinit var mEpoxyController: EpoxyController
    private lateinit var mDialog: CloudDialog
    private lateinit var mArgs: Args

    /**
     * toBundle and fromBundle must use the same "docId" key, or fromBundle throws on every dialog.
     */
    data class Args(val docId: String) {
        fun toBundle(): Bundle {
            val bundle = Bundle()
            bundle.putString("docId", docId)
            return bundle
        }

        companion object {
            fun fromBundle(args: Bundle): Args {
                // A missing key yields null, which is turned into an exception rather than an
                // empty id.
                val docId = args.getString("docId")
                    ?: throw IllegalStateException("Can not find the docId from this bundle.Bundle is $args")
                return Args(docId)
            }
        }
    }

    override fun onViewStateRestored(
        cloudDialog: CloudDialog,
        dialog: Dialog?,
        view: View?,
        savedInstanceState: Bundle?,
        viewModelState: Bundle?
    ) {
        super.onViewStateRestored(cloudDialog, dialog, view, savedInstanceState, viewModelState)
        // mDialog, mArgs and mEpoxyController are assigned here; the document is bound below, once
        // mViewBinding is too (this callback runs after the view is created).
        this.mDialog = cloudDialog
        mArgs = Args.fromBundle(cloudDialog.requireArguments())
        mEpoxyController = createShareTypesController(cloudDialog.requireContext())
        // With no view the controller exists but is never attached, and no destroy observer is
        // registered.
        if (view == null) return
        // Cancels any queued model build once the view is destroyed, so a build does not run
        // against a grid that is gone.
        cloudDialog.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                mEpoxyController.cancelPendingModelBuild()
            }
        })
        mViewBinding = FragmentShareDocDialogBinding.bind(view)
        // Either a null documentMap or an unknown id leads to immediate dismissal instead of
        // binding.
        val doc = DocumentStore.getInstance().documentMap?.get(mArgs.docId)
        if (doc == null) {
            cloudDialog.dismissAllowingStateLoss()
        } else bindDocument(doc, cloudDialog)
    }

    /**
     * Both language branches add three targets, then Copy Link, code and More are always added,
     * giving six items; ids must stay unique within one build, which holds because WeChat appears
     * only once per branch.
     */
    private fun createShareTypesController(context: Context): MvRxEpoxyController {
        return MvRxEpoxyController {
            if (LanguageUtil.isSimplifiedChineseSelected()) {
                add(ShareItemModel_().apply {
                    id("WeChat")
                    setText(context.getString(R.string.Wechat))
                    icon(R.drawable.login_icon_wechat)
                    // Share items call back, log, then dismiss, in that order; the export buttons
                    // below dismiss first.
                    itemClickListener { _ ->
                        mCallback.shareWeChat()
                        trackShare(4)
                        mDialog.dismissAllowingStateLoss()
                    }
                })
                add(ShareItemModel_().apply {
                    id("QQ")
                    setText(context.getString(R.string.QQ))
                    icon(R.drawable.file_sheet_icon_qq)
                    itemClickListener { _ ->
                        mCallback.shareQq()
                        trackShare(5)
                        mDialog.dismissAllowingStateLoss()
                    }
                })
                add(ShareItemModel_().apply {
                    id("Ding Ding")
                    setText(context.getString(R.string.DingDing))
                    icon(R.drawable.file_sheet_icon_dingtalk)
                    itemClickListener { _ ->
                        mCallback.shareDingTalk()
                        trackShare(6)
                        mDialog.dismissAllowingStateLoss()
                    }
                })
            } else {
                add(ShareItemModel_().apply {
                    id("WhatsApp")
                    setText("WhatsApp")
                    icon(R.drawable.file_sheet_icon_whatsapp)
                    itemClickListener { _ ->
                        mCallback.shareWhatsApp()
                        trackShare(7)
                        mDialog.dismissAllowingStateLoss()
                    }
                })
                add(ShareItemModel_().apply {
                    id("Line")
                    setText("Line")
                    icon(R.drawable.file_sheet_icon_line)
                    itemClickListener { _ ->
                        mCallback.shareLine()
                        trackShare(8)
                        mDialog.dismissAllowingStateLoss()
                    }
                })
                add(ShareItemModel_().apply {
                    id("WeChat")
                    setText(context.getString(R.string.Wechat))
                    icon(R.drawable.login_icon_wechat)
                    itemClickListener { _ ->
                        mCallback.shareWeChat()
                        trackShare(4)
                        mDialog.dismissAllowingStateLoss()
                    }
                })
            }
            add(ShareItemModel_().apply {
                id("Copy Link")
                setText(context.getString(R.string.CopyLink))
                icon(R.drawable.file_sheet_icon_copylink)
                itemClickListener { _ ->
                    mCallback.copyLink()
                    trackShare(2)
                    mDialog.dismissAllowingStateLoss()
                }
            })
            add(ShareItemModel_().apply {
                id("Generate ECode")
                setText(context.getString(R.string.EWord))
                icon(R.drawable.file_sheet_icon_password)
                itemClickListener { _ ->
                    mCallback.generateECode()
                    trackShare(3)
                    mDialog.dismissAllowingStateLoss()
                }
            })
            add(ShareItemModel_().apply {
                id("Share")
                setText(context.getString(R.string.More))
                icon(R.drawable.file_sheet_icon_more)
                itemClickListener { _ ->
                    mCallback.shareMore()
                    trackShare(1)
                    mDialog.dismissAllowingStateLoss()
                }
            })
        }

    }

    /**
     * The type code identifies the target: 1 More, 2 Copy Link, 3 code, 4 WeChat, 5 QQ, 6
     * DingTalk, 7 WhatsApp, 8 Line; the current link expiry in days is attached as expireDay.
     */
    private fun trackShare(type: Int) {
        TdUtils.trackEvent("Document_Share", type.toString(), mapOf("expireDay" to AppConfig.getLinkExpireTimeOfDay()))
    }

    /**
     * All listeners are debounced, and each dismisses before invoking the callback, so the host
     * acts after the sheet starts closing.
     */
    private fun FragmentShareDocDialogBinding.bindClickListeners(dialog: CloudDialog) {
        ivClose.setDebouncedClickListener { dialog.dismissAllowingStateLoss() }
        clExportPdf.setDebouncedClickListener {
            dialog.dismissAllowingStateLoss()
            mCallback.exportPdf()
        }
        clExportImage.setDebouncedClickListener {
            dialog.dismissAllowingStateLoss()
            mCallback.exportImage()
        }
        clExportPiiic.setDebouncedClickListener {
            dialog.dismissAllowingStateLoss()
            mCallback.exportPiiic()
        }
        clSaveToPhotoAlbum.setDebouncedClickListener {
            dialog.dismissAllowingStateLoss()
            mCallback.saveToAlbum()
        }
        tvLinkExpireTime.setDebouncedClickListener {
            dialog.dismissAllowingStateLoss()
            mCallback.setExpireTime()
        }
        // Preview is the only export action that also logs its own tracking event before calling
        // back.
        btnPreview.setDebouncedClickListener {
            dialog.dismissAllowingStateLoss()
            TdUtils.trackEvent("Document_PDFPreview", "1")
            mCallback.previewPdf()
        }
    }

    /**
     * Runs only when the document was found; requires mViewBinding and mEpoxyController already
     * assigned by onViewStateRestored.
     */
    private fun bindDocument(doc: Document, dialog: CloudDialog) {
        mViewBinding.run {
            ImageUtils.loadDocumentThumbnail(root.context, doc, ivDocThumbnail)
            tvDocName.text = doc.docName
            tvExportPdf.text = root.context.getString(R.string.PDFFile)
            tvExportImage.text = root.context.getString(R.string.JPGFile)
            // Spacing values are converted from dp to pixels for this device, e.g. 16 dp and 20
            // dp, and passed to the grid decoration as w then h.
            val h = 20.dpToPx(root.context)
            val w = 16.dpToPx(root.context)
            rvShareTypes.addItemDecoration(
                GridSpacingItemDecoration(w, h, true, true, true)
            )
            val expireTimeOfDay = AppConfig.getLinkExpireTimeOfDay()
            // An expiry of 0 days means the shared link never expires
            tvLinkExpireTime.text = dialog.getString(
                R.string.FileShareExpiryDate, if (expireTimeOfDay == 0) {
                    // For a nonzero value such as 7, the else branch yields "7" followed by the
                    // localized day string, inserted into the expiry label.
                    dialog.getString(R.string.Perpetual)
                } else {
                    "$expireTimeOfDay${dialog.getString(R.string.Day)}"
                }
            )
            // The adapter is attached before the build is requested, so the first built models
            // appear in the grid.
            rvShareTypes.adapter = mEpoxyController.adapter
            mEpoxyController.requestModelBuild()
            // Listeners are set last, after all views are populated, capturing this dialog for
            // dismissal.
            bindClickListeners(dialog)
        }
    }

}
