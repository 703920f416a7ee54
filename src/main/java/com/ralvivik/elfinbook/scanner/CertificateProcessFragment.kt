/*
 * Shows the processed certificate image and lets the user add or remove a text watermark, re-crop
 * one part of the certificate, or save the image into a document. Image, parts and watermark state
 * come from the fragment-scoped CertificateProcessViewModel, while saving goes through the
 * activity-scoped FileViewModel. onCreateView inflates the binding, onViewCreated sets the title
 * and wires the views, and onDelayedStart calls observeData. observeData subscribes to image
 * loading, to save results and to crop results from the SavedStateHandle, and the crop results are
 * fed back into processViewModel.process. invalidate only refreshes the watermark toggle from the
 * current state.
 */
package com.ralvivik.elfinbook.scanner

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentCertificateProcessBinding
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.extensions.loadBitmap
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.scanner.entity.CardType
import com.ralvivik.elfinbook.scanner.entity.CertificatePartInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.viewmodel.CertificateProcessState
import com.ralvivik.elfinbook.scanner.viewmodel.CertificateProcessViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewState
import com.ralvivik.elfinbook.tools.ImageInfoHelper
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.extensions.runIfAtDestination
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.RenameOrCreateDialog
import androidx.navigation.fragment.findNavController
import kotlin.LazyThreadSafetyMode
import kotlin.collections.listOf

/**
 * 证件卡片最后的校正图片的界面
 */
internal class CertificateProcessFragment : BaseFixedMvRxFragment() {
    companion object{

        /**
         * Key of the Event<CertificatePartInfo> LiveData that observeData reads from the current
         * back stack entry's SavedStateHandle, so any writer of crop results must use this exact
         * string.
         */
        val resultKey = "${javaClass.simpleName}_result_key:CropResult"
    }

    /**
     * Assigned in onCreateView, so every method that reads it must run after the view is created.
     */
    private lateinit var viewBinding: FragmentCertificateProcessBinding

    private val fileViewModel: FileViewModel by activityViewModel()
    private val processViewModel: CertificateProcessViewModel by fragmentViewModel()

    val navArgs:CertificateProcessFragmentArgs by lazy {
        CertificateProcessFragmentArgs.fromBundle(requireArguments())
    }

    /**
     * Reused on every touch so that no new object is allocated per event, and only touched from
     * the touch listener, which is why unsynchronized lazy is enough.
     */
    private val touchMatrix: Matrix by lazy(LazyThreadSafetyMode.NONE) {
        Matrix()
    }

    private val touchRect: RectF by lazy(LazyThreadSafetyMode.NONE) {
        RectF()
    }

    /**
     * Returns without saving while imageAsync() yields no path. The id string is the request code
     * that the save subscription in observeData filters on, so the two must stay equal.
     */
    private fun createOrAppendDoc() {
        withState(processViewModel) {
            val path = it.imageAsync() ?: return@withState
            fileViewModel.createOrAppend(
                /*id*/"CreateOrAppendCertificateDoc",
                /*images*/listOf(ImageInfo.createForPath(path)),
                /*extra*/ImageInfoHelper.toImageInfoJson(navArgs.certificateType, 105)
            )
        }
    }

    private fun initViews(binding: FragmentCertificateProcessBinding){
        // The scale listener shows or hides btnCrop as the user zooms.
        binding.ivProcessed.setOnScaleListener(CropButtonScaleListener(binding))
        initTouchListener(binding)
        binding.ivBack.setDebouncedClickListener { showCancelDialog() }
        binding.ivActionWaterMark.setOnClickListener { toggleWatermark() }
        binding.tvActionWaterMark.setOnClickListener { toggleWatermark() }
        binding.btnFinish.setDebouncedClickListener {
            TdUtils.trackEvent("Scan_Card_Finish")
            createOrAppendDoc()
        }
        binding.tvActionCrop.setOnClickListener {
            TdUtils.trackEvent("Scan_Card_Crop","2")
            navigateToCrop()
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener(binding: FragmentCertificateProcessBinding) {
        // Handles only a single-finger ACTION_UP on an initialized, unzoomed image that is not in
        // wrap-crop-width mode. It always returns false, so the PinchImageView still receives
        // every event for panning and pinch zoom.
        binding.ivProcessed.setOnTouchListener { v, event ->
            if(!binding.ivProcessed.isInit()) return@setOnTouchListener false
            if(binding.ivProcessed.drawable == null) return@setOnTouchListener false
            if(binding.ivProcessed.isImageWrapCropWidth) return@setOnTouchListener false
            if(binding.ivProcessed.scaleFactor != 1f) return@setOnTouchListener false

            if(event.pointerCount > 1) return@setOnTouchListener false // 多点触控, 按双指时, 不拦截用以控制缩放
            if(event.actionMasked != MotionEvent.ACTION_UP) return@setOnTouchListener false

            // touchMatrix first gets the image's current draw transform, and then a scale from
            // certificate size to view size is appended. For example, a 1080 px wide view showing
            // a 2160 px wide certificate gives scaleX = 0.5.
            binding.ivProcessed.getDrawMatrix(touchMatrix)
            val touchX = event.x
            val touchY = event.y
            // Map each part's area into view coordinates and open the crop screen for the touched part
            withState(processViewModel) {
                // Avoids dividing by zero before the certificate size is known.
                if(it.certificateWidth <= 0 || it.certificateHeight <= 0) return@withState

                val scaleX = binding.ivProcessed.width / it.certificateWidth.toFloat()
                val scaleY = binding.ivProcessed.height / it.certificateHeight.toFloat()
                touchMatrix.postScale(scaleX, scaleY)

                // Each part's area is mapped into view coordinates and hit-tested. The loop does
                // not stop at the first hit, so overlapping parts each call navigateToCrop.
                it.partsInfo.forEachIndexed { index, partInfo ->
                    touchRect.set(partInfo.area)
                    val rect = touchRect
                    touchMatrix.mapRect(rect)
                    if (rect.contains(touchX, touchY)) {
                        TdUtils.trackEvent("Scan_Card_Crop","1")
                        navigateToCrop(index)
                    }
                }
            }

            return@setOnTouchListener false
        }
    }

    /**
     * The default index 0 is used by the crop action button. Navigation is skipped while the image
     * is still loading, and it runs inside runIfAtDestination with this fragment's id. All current
     * state arrays go to the crop screen.
     */
    private fun navigateToCrop(indexOfCrop: Int = 0){
        withState(processViewModel) {
            if (it.imageAsync is Loading) return@withState
            runIfAtDestination(R.id.certificateProcessFragment){ navCon ->
                navCon.navigate(
                    CertificateProcessFragmentDirections
                        .actionCertificateProcessFragmentToCertificateCropFragment(
                            detectedBorders = it.detectedBorders.toTypedArray(),
                            indexOfCrop = indexOfCrop,
                            imagesPath = it.imagesPath.toTypedArray(),
                            bordersInfo = it.bordersInfo.toTypedArray(),
                            certificateType = it.certificateType))
            }
        }
    }

    private fun observeData() {
        // Shows the loader while Loading. On Success it decodes the path into a bitmap and only
        // then shows btnCrop. On Fail it shows a tip.
        processViewModel.selectSubscribe(viewLifecycleOwner, CertificateProcessState::imageAsync,
            deliveryMode = uniqueOnly("Image Async")
            ){
            switchLoading(it is Loading)
            if (it is Success) {
                viewBinding.ivProcessed.loadBitmap(it()) { image ->
                    viewBinding.ivProcessed.setImageBitmap(image)
                    viewBinding.btnCrop.visibility = View.VISIBLE
                }
            } else if (it is Fail) {
                showTipRes(R.string.LoadFailed)
            }
        }


        // The FileViewModel is shared across the activity, so saves started elsewhere are ignored
        // by checking the request code set in createOrAppendDoc.
        fileViewModel.selectSubscribe(viewLifecycleOwner, FileViewState::requestCode, FileViewState::saveAsync,
            uniqueOnly("Save to doc")
        ){ requestCode, saveAsync ->
            if(requestCode != "CreateOrAppendCertificateDoc") return@selectSubscribe
            switchLoading(saveAsync is Loading)
            // Handling of the finished save is left to resolveSaveDocAsync, and any message it
            // returns is shown as a tip.
            fileViewModel.resolveSaveDocAsync(this, saveAsync, false) {
                showTip(it)
            }
        }


        // Crop results come back through the SavedStateHandle of the current back stack entry
        findNavController().currentBackStackEntry?.savedStateHandle?.run {
            // Each crop result received here makes processViewModel rebuild the processed image
            // for that part, using the application context.
            getLiveData<Event<CertificatePartInfo>>(resultKey).observe(viewLifecycleOwner,
                object :EventObserver<CertificatePartInfo>(){
                override fun onEvent(data: CertificatePartInfo) {
                    Logger.log("process callback now")
                    processViewModel.process(appContext,data)
                }
            })
        }
    }

    /**
     * The tag keeps a second cancel dialog from opening. Confirming finishes the whole activity,
     * not just this fragment.
     */
    private fun showCancelDialog() {
        childFragmentManager.showDialogIfAbsent("CancelTipDialog"){
            ElfinBookDialogFactory.createTipDialog(
                requireContext(),
                childFragmentManager,
                getString(R.string.TipGiveUpContinuousShoot),
                { requireActivity().finish() },
                null
            )
        }
    }


    /**
     * Acts as a single toggle that removes the watermark when one is set and otherwise asks for
     * its text.
     */
    private fun toggleWatermark() {
        withState(processViewModel) {
            if (it.currentWatermark != null) {
                processViewModel.removeWatermark()
            } else {
                showWatermarkDialog()
            }
        }
    }

    private fun showWatermarkDialog() {
        // The input is prefilled with the placeholder text, and the cursor is placed at its
        // middle. Any confirmed text, including the unchanged placeholder, becomes the watermark.
        RenameOrCreateDialog.showIfNotShown(requireContext(),childFragmentManager,
            titleResId = R.string.AddWatermark,
            prevText = getString(R.string.TextWaterMarkPlaceholder),
            confirmResId = R.string.Confirm,
            callback = object :RenameOrCreateDialog.Callback{
                override fun onConfirm(input: CharSequence): Boolean {
                    processViewModel.addWatermark(input.toString())
                    return true
                }
            }) {
            it.setSelection(getString(R.string.TextWaterMarkPlaceholder).length / 2)
        }
    }

    /**
     * Subscriptions are started here because they bind to viewLifecycleOwner and read viewBinding.
     */
    override fun onDelayedStart() {
        super.onDelayedStart()
        observeData()
    }

    /**
     * Runs on state changes and swaps the watermark icon and label between the add and remove
     * forms.
     */
    override fun invalidate(): Unit = withState(processViewModel) {
        viewBinding.run {
            val isRemove = it.currentWatermark != null
            ivActionWaterMark.setImageResource(if (isRemove) R.drawable.scan_tab_icon_watermark_remove else R.drawable.scan_tab_icon_watermark)
            tvActionWaterMark.text = getString(if (isRemove) R.string.RemoveWatermark else R.string.AddWatermark)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentCertificateProcessBinding.inflate(inflater, container, false)

        return viewBinding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the activity window, not just this fragment, so the keyboard from the watermark
        // dialog does not resize the layout.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        val binding  = viewBinding

        withState(processViewModel){
            // The title is the card type's name followed by " A4".
            binding.tvTitle.text = "${getString(CardType.getNameRes(it.certificateType))} A4"
        }

        initViews(binding)
    }
}
