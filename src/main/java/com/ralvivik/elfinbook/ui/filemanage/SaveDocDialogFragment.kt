/*
 * Shows a received shared document as an overlay card and copies it into the user's documents when
 * Save is tapped. The companion builds it from either an EWord or an extraction-code string, plus
 * the EShareDoc, and adds it over the activity content under one tag. onViewCreated fills the
 * card, binds clicks, may tap Save automatically, then observes copy results from the
 * activity-scoped ECodeViewModel. Those results drive the Save button text; on success they open
 * the saved folder, and on errors 30001 and 30002 a login screen. Close removes the fragment and
 * cancels the copy.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.EShareDoc
import com.ralvivik.elfinbook.extensions.handleErrorCode
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.ToastUtils
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodeViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodeViewModelFactory
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.router.entity.EWord

class SaveDocDialogFragment : Fragment(), View.OnTouchListener {

    /**
     * Read once and cached. Null means no share data, which updateViews shows as the invalid state
     * with Save disabled.
     */
    private val shareDoc: EShareDoc? by lazy {
        requireArguments().getParcelable<EShareDoc>("key:data")
    }

    /**
     * Unlike shareDoc, these are re-read from the arguments on each access. newInstance sets only
     * key:eWord, and newInstanceForCode only key:eCode and key:from, so a fragment built by either
     * has eWord or eCode but not both.
     */
    private val eWord: EWord?
        get() = requireArguments().getParcelable("key:eWord")

    private val eCode: String?
        get() = requireArguments().getString("key:eCode")

    private val from: String?
        get() = requireArguments().getString("key:from")

    @BindView(R.id.iv_cover)
    lateinit var mIvCover: ImageView

    @BindView(R.id.iv_close)
    lateinit var mIvClose: ImageView

    @BindView(R.id.iv_avatar)
    lateinit var mIvAvatar: ImageView

    @BindView(R.id.tv_nick_name)
    lateinit var mTvNickName: TextView

    @BindView(R.id.tv_save)
    lateinit var mTvSave: TextView

    @BindView(R.id.tv_doc_name)
    lateinit var mTvDocName: TextView

    @BindView(R.id.tv_invalid_hint)
    lateinit var mTvInvalidHint: TextView

    private lateinit var mECodeViewModel: ECodeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_receive_share_doc, container, false).apply {
            ButterKnife.bind(this@SaveDocDialogFragment, this)
            // The root consumes every touch (see onTouch), so taps on the overlay never reach the
            // activity views underneath.
            setOnTouchListener(this@SaveDocDialogFragment)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the copy state is shared with other users of ECodeViewModel
        // in that activity and is not tied to this fragment's view.
        mECodeViewModel =
            ViewModelProvider(
                requireActivity(),
                ECodeViewModelFactory()
            ).get(ECodeViewModel::class.java)
        // The order matters: autoSaveIfWord fires the Save click listener, which exists only after
        // bindClickListeners has run.
        updateViews()
        bindClickListeners()
        autoSaveIfWord()
        observeData()
    }

    private fun autoSaveIfWord() {
        eWord?.let {
            if (it.saveNow) {
                // callOnClick runs the listener set in bindClickListeners, starting the copy
                // without a user tap.
                mTvSave.callOnClick()
            }
        }
    }

    private fun bindClickListeners() {
        mIvClose.setDebouncedClickListener {
            dismiss()
            mECodeViewModel.cancelCopy()
        }

        // Does nothing when shareDoc is null, and updateViews has disabled the button in that case
        // anyway. The extraction code comes only from eWord, so the code-based path passes null.
        mTvSave.setDebouncedClickListener {
            shareDoc?.let {
                mECodeViewModel.copyShareDoc(256, it, eWord?.extractionCode)
            }
        }
    }

    private fun updateViews() {
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so the card keeps its
        // size in both states.
        mTvInvalidHint.visibility = if (shareDoc != null) View.INVISIBLE else View.VISIBLE
        // Reset here because observeData makes Save unclickable while a copy is loading.
        mTvSave.isClickable = true
        if (shareDoc == null) {
            mTvNickName.text = "——"
            mIvAvatar.setImageResource(R.drawable.general_image_logo_grey)
            mTvSave.isEnabled = false
            mTvDocName.text = "——"
            mIvCover.setImageResource(R.drawable.file_image_failed_default_vertical)
            return
        }
        mTvNickName.text = shareDoc?.nickName
        ImageUtils.loadImageReusingPlaceholder(
            requireContext(),
            shareDoc?.avatar,
            mIvAvatar
        )
        ImageUtils.loadCroppedImage(
            requireContext(),
            shareDoc?.thumbnail,
            mIvCover
        )
        mTvDocName.text = shareDoc?.docName
    }

    private fun observeData() {
        mECodeViewModel.getCopyResult().observe(viewLifecycleOwner, object : EventObserver<LoadState<out Document>>() {
            override fun onEvent(result: LoadState<out Document>) {
                // Blocks repeat taps while a copy is in progress; every other state makes Save
                // tappable again.
                mTvSave.isClickable = result !is LoadState.Loading
                when (result) {
                    is LoadState.Loading -> {
                        // The progress is appended to the Saving string with a percent sign, so
                        // progress 40 shows that string followed by 40%.
                        mTvSave.text = getString(R.string.Saving) + result.progress + "%"
                    }
                    is LoadState.Success -> {
                        eWord?.let {
                            TdUtils.trackEvent("Document_SaveShareDoc", "", mapOf("from" to it.from))
                        }
                        eCode?.let { }
                        mTvSave.text =
                            getString(R.string.Saving) + "100%"
                        // The short delay leaves 100% on screen briefly. The callback may run
                        // after the fragment was removed, so isAdded is checked before
                        // requireContext, which would throw once detached.
                        mTvSave.postDelayed(
                            {
                                if (!isAdded) return@postDelayed
                                // The copied document is looked up by the returned docId. If the
                                // store lacks it, no screen opens, but the card is still
                                // dismissed.
                                DocumentStore.getInstance().getDocumentMap()[result.data.docId]?.let {
                                    val intent = Intent(requireContext(), DocumentListActivity::class.java)
                                    // The docId doubles as the folder path, opening
                                    // DocumentListActivity on the saved document.
                                    intent.putExtra(AppConstants.folderPathKey, it.docId)
                                    intent.putExtra(AppConstants.folderNameKey, it.docName)
                                    startActivity(intent)
                                }
                                dismiss()
                            },
                            100
                        )
                    }
                    is LoadState.Error -> {
                        // Save is restored before the error is handled, so the user can retry.
                        mTvSave.isEnabled = true
                        mTvSave.text = mTvSave.context.getString(R.string.Save)
                        requireContext().handleErrorCode(result.code, result.throwable) {
                            when (it) {
                                // These two codes lead to login. The launch variant follows
                                // whichever input built the fragment: eWord first, then eCode with
                                // its from value, otherwise the sign-in guide.
                                30001, 30002 -> {
                                    TdUtils.trackEvent("Login_Show", "", mapOf("from" to "16"))
                                    val word = eWord
                                    val code = eCode
                                    if (word != null) {
                                        LoginActivity.launchWithWord(requireContext(), word)
                                    } else if (code != null) {
                                        LoginActivity.launchWithCode(requireContext(), code, from)
                                    } else {
                                        LoginActivity.launchSignGuide(requireContext())
                                    }
                                }
                                else -> {
                                    // Any other code passed to this callback ends in a short
                                    // failure toast.
                                    ToastUtils.showShort(
                                        requireContext(),
                                        getString(R.string.SyncFailed)
                                    )
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    fun dismiss() {
        // commitAllowingStateLoss lets the removal run even after the activity has saved its
        // state, where a plain commit would throw.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    fun show(fragmentManager: FragmentManager, tag: String) {
        // Added as an ordinary fragment over the activity's content view, not as a dialog window.
        // A plain commit throws once state is saved, hence the isStateSaved checks in the
        // companion.
        fragmentManager
            .beginTransaction()
            .add(android.R.id.content, this, tag)
            .commit()
    }

    companion object {

        fun newInstance(
            eWord: EWord,
            shareDoc: EShareDoc?
        ) = SaveDocDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key:data", shareDoc)
                putParcelable("key:eWord", eWord)
            }
        }

        fun newInstanceForCode(
            eCode: String,
            shareDoc: EShareDoc?,
            from: String
        ) = SaveDocDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key:data", shareDoc)
                putString("key:eCode", eCode)
                putString("key:from", from)
            }
        }

        fun showForWord(
            fragmentManager: FragmentManager,
            eWord: EWord,
            shareDoc: EShareDoc?
        ) {
            // Showing after the state has been saved is skipped, because the commit in show would
            // throw.
            if (fragmentManager.isStateSaved) {
                return
            }
            val fragment = fragmentManager.findFragmentByTag("ShareDocDialog")
            // An attached instance under the tag means the card is already up, so nothing happens.
            // A detached one is re-added with its original arguments, and the eWord and shareDoc
            // passed here are not used.
            if (fragment is SaveDocDialogFragment) {
                if (!fragment.isDetached) {
                    return
                }
                fragment.show(fragmentManager, "ShareDocDialog")
            } else {
                newInstance(eWord, shareDoc).show(fragmentManager, "ShareDocDialog")
            }
        }

        /**
         * Same guards as showForWord, but builds the fragment from an extraction code and a from
         * value.
         */
        fun showForCode(
            fragmentManager: FragmentManager,
            eCode: String,
            shareDoc: EShareDoc?,
            from: String
        ) {
            if (fragmentManager.isStateSaved) {
                return
            }
            val fragment = fragmentManager.findFragmentByTag("ShareDocDialog")
            if (fragment is SaveDocDialogFragment) {
                if (!fragment.isDetached) {
                    return
                }
                fragment.show(fragmentManager, "ShareDocDialog")
            } else {
                newInstanceForCode(eCode, shareDoc, from).show(fragmentManager, "ShareDocDialog")
            }
        }

    }

    /**
     * Returning true marks every touch on the root as handled, which keeps the card modal.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
