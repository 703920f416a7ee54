/*
 * Shows a paper's image and its rects in a display view, with an eraser, undo and save-to-gallery
 * when the mode is 3. onCreate first loads the paper named by the intent extra into the view
 * model, then inflates the binding, subscribes to state and wires the controls. The subscriptions
 * write into mBinding, so they must be registered after inflation. Picking a position on the image
 * indicator updates the mode, and the mode subscription toggles the icons. Returning from the edit
 * screen with request code 38 and RESULT_OK reloads the paper.
 */
package com.ralvivik.elfinbook.anki.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.view.drawToBitmap
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.blankj.utilcode.util.ThreadUtils
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.anki.viewmodel.AnkiDisplayState
import com.ralvivik.elfinbook.anki.viewmodel.AnkiDisplayViewModel
import com.ralvivik.elfinbook.databinding.ActivityAnkiDisplayBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.ImagesProcessActivity
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.StringUtils.getString
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.dialog.TipDialogs

class AnkiDisplayActivity : BaseActivity() {
    /**
     * Inside the anonymous callbacks below, this means the callback, so they use that to reach the
     * activity.
     */
    private val that: AnkiDisplayActivity = this
    /**
     * Each activity instance builds its own view model from an empty AnkiDisplayState.
     */
    private val viewModel = AnkiDisplayViewModel(AnkiDisplayState())
    private lateinit var mBinding:ActivityAnkiDisplayBinding
    /**
     * Makes the save event tracked at most once per activity instance, however many times the user
     * saves.
     */
    private var saveTracked = false

    private fun observeData(){
        // Loading shows the indefinite spinner. Any other state hides it, including Uninitialized
        // and Fail, but only Success replaces the displayed bitmap.
        viewModel.selectSubscribe(this,AnkiDisplayState::bitmap,UniqueOnly("ankiDisplayBitmap")){
            if (it is Loading){
                showLoadingIndefinitely()
            }else{
                dismissLoading()
                if (it is Success)mBinding.displayView.bitmap = it()
            }
        }
        viewModel.selectSubscribe(this,AnkiDisplayState::mode,UniqueOnly("ankiDisplayMode")){
            // Download, eraser and undo are only offered in mode 3
            val isEditMode = it == 3
            (mBinding.downloadIcon.parent as View).isVisible = isEditMode
            (mBinding.eraserIcon.parent as View).isVisible = isEditMode
            // The mode goes to the view after the icon visibility is set, so the eraser controls
            // appear as the view switches mode.
            mBinding.displayView.setMode(it)
            // isInvisible keeps the undo icon's layout space, while download and eraser use
            // isVisible and collapse. Each icon shows with its word (its parent).
            (mBinding.undoIcon.parent as View).isInvisible = it != 3
        }
        viewModel.selectSubscribe(this,AnkiDisplayState::rects,UniqueOnly("ankiDisplayRects")){
            // complete is true for both Success and Fail, and it() yields null on Fail, so only a
            // successful non-null list reaches the view.
            if (it.complete){
                it()?.let {
                    val rects = it
                    // Posting defers the assignment to the view's UI queue instead of setting it
                    // inside the state callback.
                    mBinding.displayView.post { mBinding.displayView.rectList = rects }

                }
            }
        }
    }

    /**
     * Finishes the activity if the extra is missing or no paper has that id. finish does not stop
     * onCreate, so the binding is still inflated afterwards.
     */
    private fun loadPaper(){
        intent.getStringExtra(ARGS_PAPER_ID)?.let {
            val paper = DocumentStore.getInstance().getPaperById(it)
            paper?.let {
                viewModel.initData(it)
                // Returning paper makes the let non-null, so the finish after the elvis runs only
                // when the lookup gave null.
                paper
            }?:finish()
        }?:finish()
    }

    private fun initView(){
        mBinding.apply {
            imageIndicator.positionChangedListener = {
                viewModel.updateMode(it)
            }

            seekBar.run {
                // min exists only from API 26. On older devices the bar starts at 0, so the eraser
                // size can drop below 4.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    min = 4
                }
                max = 100

                 setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        // Progress acts as a diameter. For example, progress 40 gives a preview
                        // radius of 20 and an eraser size of 40.
                        seekBarSizeView.setRadius(progress.toFloat() / 2)
                        displayView.setEraserSize(progress.toFloat())
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {

                    }
                })
                // The progress is set after the listener is attached and differs from the default
                // 0, so onProgressChanged runs once and sets the starting sizes to 40.
                progress = 40
            }
            downloadIcon.setDebouncedClickListener {
                val images: ArrayList<String> = ArrayList()
                // drawToBitmap captures what the view currently shows, erasures included, and the
                // saved file's path is the only entry passed to the gallery save.
                images.add(ShareUtils.saveBitmapToAppDir(displayView.drawToBitmap()))
                if (!saveTracked) {
                    TdUtils.trackEvent("Anki_SaveMode4IMG")
                    saveTracked = true
                }
                // Both outcomes are moved onto the UI thread before a tip dialog is shown.
                BitmapTools.saveAllToGallery(images,that,object : BitmapTools.ResultCallback{
                    override fun onFinish() {
                        ThreadUtils.runOnUiThread {
                            getString(that,R.string.SaveSuccess).run {
                                TipDialogs.showRotatedTextTip(that,this).show()
                            }
                        }
                    }

                    override fun onError() {
                        ThreadUtils.runOnUiThread {
                            getString(that,R.string.SaveFailed).run {
                                TipDialogs.showRotatedTextTip(that,this).show()
                            }
                        }
                    }

                })
            }
            eraserIcon.setOnClickListener {
                seekBarLayout.isVisible = seekBarLayout.isVisible.not()
            }

            // Any tap on the zoom area hides the eraser size bar that the eraser icon toggled.
            zoomLayout.setOnAnyClickListener {
                seekBarLayout.isVisible = false
            }

            finishText.setDebouncedClickListener {
                finish()
            }


            editText.setDebouncedClickListener {
                // Editing is offered only when the paper id extra is present.
                intent.getStringExtra(ARGS_PAPER_ID)?.let {
                    ImagesProcessActivity.startImagesProcessWithSource(
                        this@AnkiDisplayActivity,
                        0,
                        it,
                        null,
                        turnMode = 26
                    )
                }
            }

            undoIcon.setOnClickListener {
                displayView.resetEraserIfActive()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Calling loadPaper again runs initData with a freshly read paper, and the existing
        // subscriptions redraw from the new state.
        if (requestCode == 38 && resultCode == Activity.RESULT_OK){
            loadPaper()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadPaper()
        mBinding = ActivityAnkiDisplayBinding.inflate(layoutInflater).also { setContentView(it.root) }
        observeData()
        initView()
    }

    companion object {
        private const val ARGS_PAPER_ID = "args_paper_id"
        /**
         * Passes the paper id as the only extra. loadPaper needs it to find the paper.
         */
        fun start(context: Context, paperId: String) {
            Intent(context, AnkiDisplayActivity::class.java).apply {
                putExtra(ARGS_PAPER_ID, paperId)
                context.startActivity(this)
            }
        }
    }
}
