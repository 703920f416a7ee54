package com.ralvivik.elfinbook.anki.viewmodel

import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.anki.color.ColorPalette
import com.ralvivik.elfinbook.anki.data.AnkiColor
import com.ralvivik.elfinbook.anki.data.AnkiJson
import com.ralvivik.elfinbook.anki.data.AnkiRect
import com.ralvivik.elfinbook.anki.views.AnkiEditFragmentArgs
import com.ralvivik.elfinbook.extensions.localizeName
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.ImageInfoHelper
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import kotlin.random.Random

/**
 * viewModel for AnkiEditFragment
 *
 * @param args navigation args
 * @param initialState initial state
 *
 * @see [BaseViewModel] super
 */
class AnkiEditViewModel(val args: AnkiEditFragmentArgs,initialState: AnkiEditState) :BaseViewModel<AnkiEditState>(initialState){

    /**
     * Colors of the paper: the default colors for a paper without anki data,
     * else the default colors marked as selected by the ids stored in its [AnkiJson]
     */
    private val colors:List<AnkiColor> get() {
        val paper = DocumentStore.getInstance().getPaperById(args.paperId)
        //if old, select colors from AnkiJson
        if(paper.anki.isNullOrEmpty()){
            //new, use the default colors
            return ColorPalette.colors
        }else{
            val colorList = GsonUtils.parseObject(paper.anki, AnkiJson :: class.java).colors.toSet()
            // The name and value come from the palette. The stored ids only set which colors are
            // selected.
            return ColorPalette.colors.map{ AnkiColor(it.name, it.value, it.id, colorList.contains(it.id)) }
        }
    }

    /**
     * Full image path of the paper, or the image path from the args
     */
    private val imagePath:String
        get(){
            // isNewImage being false means imagePath is neither null nor empty, so the assertion
            // holds.
            return if (isNewImage) DocumentStore.getInstance().getPaperImagePathById(args.paperId)
            else args.imagePath!!
        }

    /**
     * Rects stored in the anki data of the paper
     */
    private val ankiRects: List<Rect> get() {
        val paper = DocumentStore.getInstance().getPaperById(args.paperId)
        if (paper.anki.isNullOrEmpty()){
            return emptyList()
        }
        val rects = GsonUtils.parseObject(paper.anki, AnkiJson :: class.java).rects

        // stored as [left, top, width, height]
        return rects.map{ Rect(it[0].toInt(), it[1].toInt(), it[0].toInt()+it[2], it[1].toInt()+it[3]) }
    }

    /**
     * valid
     */
    private val isAnkiPaper: Boolean get() {
        val paper = DocumentStore.getInstance().getPaperById(args.paperId)
        return paper!=null && paper.paperType == 6
    }

    /**
     * true when no image path is passed in the args
     */
    private val isNewImage: Boolean get() = args.imagePath.isNullOrEmpty()


    /**
     * make this attribute false once the stored rects are being loaded
     */
    private var mPendingDetection = true


    /**
     * Loads the stored rects once for an anki paper with unchanged colors,
     * else detects the marked areas with the selected colors.
     * @param existedRects current rects, the ones added by the user are kept
     */
    fun detectAnkiRects(existedRects: List<AnkiRect>) {
        withState { state ->
            if (state.bitmap != null && state.ankiColors is Success<*>) {
                // Stored rects are reused only once, for an existing paper of type 6 whose current
                // color selection equals the stored one. After that, or after any color change,
                // every call runs detection again.
                if(isNewImage && isAnkiPaper && colors == state.ankiColors() && mPendingDetection) {
                    // Cleared before the load starts, so a second call made while it runs goes to
                    // detection instead.
                    mPendingDetection = false
                    executeAction(
                        action = { ankiRects }
                    ) { state2 -> copy(ankiRects = Success(state2()?.map{ rect -> AnkiRect(rect)} ?: emptyList())) }
                }else{
                    // User-drawn rects survive redetection and are appended after the detected
                    // ones.
                    val rectsByUser = existedRects.filter { it.fromUser }.map { AnkiRect(it) }
                    val colorsList = state.ankiColors() ?: ColorPalette.colors
                    val binaryValue = ColorPalette.sumSelectedIds(colorsList)

                    // A sum that is not positive leaves nothing to detect, so only the user rects
                    // are kept and the core is not called.
                    if(binaryValue <= 0) {
                        setState { copy(ankiRects = Success(rectsByUser)) }
                        return@withState
                    }

                    // Set to Loading with an empty list so the old rects are cleared while
                    // detection runs.
                    setState { copy(ankiRects = Loading(emptyList())) }

                    executeAction(action = {
                        val rects = Injector.getElfinBookCore().ElfinbookAnkiDetection(
                            state.bitmap,
                            binaryValue
                        ).map { rect -> AnkiRect(rect) }.toMutableList()
                        rects.addAll(rectsByUser)
                        rects
                    }) {
                        copy(ankiRects = it)
                    }
                }
            }
        }
    }

    /**
     * Generate Anki Info and save into the image json
     *
     * @param rectList list to process into image info
     */
    fun generateImageInfo(rectList: List<AnkiRect>){
        withState { state ->
            val colorArray = ((state.ankiColors() ?: ColorPalette.colors).filter {it.selected}.map{it.id}.toTypedArray())
            // Written as left, top, width, height, the same layout that ankiRects reads back.
            val rectArray = rectList.map{ listOf(it.rect.left, it.rect.top, it.rect.width(), it.rect.height()) }.toTypedArray()
            val ankiJson = AnkiJson(colorArray.toList(), rectArray.toList())
            val jsonStr = GsonUtils.toJson(ankiJson)

            if(isNewImage) {
                // store the anki json on the existing paper
                val paper = DocumentStore.getInstance().getPaperById(args.paperId) ?: return@withState
                //update paper
                paper.anki = jsonStr
                // Type 6 is what isAnkiPaper checks, so reopening this paper can reuse the saved
                // rects.
                paper.paperType = 6
                DocumentStore.getInstance().updatePaperNow(paper)
                setState { copy(imageInfo = Success(null)) }
            }else{
                // pass the anki json on in a new image info
                val newInfo = ImageInfo.createForPath(imagePath, jsonStr, ImageInfoHelper.toImageInfoJson(args.source, 108))
                setState { copy(imageInfo = Success(newInfo)) }
            }

        }
    }

    /**
     * Load image Bitmap and colors.
     */
    fun init(){
        executeAction(action = { BitmapFactory.decodeFile(imagePath) }) {
            copy(bitmap = it())
        }
        // With an image path there is no stored selection to read, so the palette defaults are
        // used.
        val colorList = if (isNewImage) colors else ColorPalette.colors
        setState { copy(ankiColors = Success(colorList))}
    }

    /**
     * Turns off editing.
     */
    fun setInactive(){
        setState { copy(activateEdit = false) }
    }



    /**
     * Selects the colors whose localized names are in [selectedColorNames].
     * @param selectedColorNames names of the selected colors
     */
    fun updateAnkiColor(selectedColorNames: List<CharSequence>) {
        val newColors = ColorPalette.colors.map {
            // The picker reports display names, so matching is against the localized name, not the
            // raw name.
            it.copy(selected = selectedColorNames.any { nn -> nn == it.name.localizeName() })
        }
        setState { copy(ankiColors = Success(newColors)) }
    }

    /**
     * Adds a user rect around the center of the view, mapped back with the inverse of [matrix]
     * and moved by a random offset.
     *
     * @param previousRects current rects, copied into the new list
     * @param width is used for calculation
     * @param height is used for calculation
     * @param matrix is used for calculation
     *
     */
    fun userAddRect(previousRects: List<AnkiRect>?, width: Int, height: Int, matrix: Matrix) {
        withState { state ->
            setState { copy(ankiRects = Loading()) }
            val invertMatrix = Matrix()
            // If matrix cannot be inverted, invertMatrix stays identity and the rect stays in view
            // coordinates.
            matrix.invert(invertMatrix)
            val list = (previousRects?.map { AnkiRect(it) } ?: emptyList()).toMutableList()
            // both sides of the new rect follow the width
            val rectWidth = width / 4F
            val rectHeight = width / 5F
            val left = width / 2F - rectWidth / 2F
            val top = height / 2F - rectHeight / 2F
            val rectf = RectF(
                left,
                top,
                left + rectWidth,
                top + rectHeight
            )
            // Maps the rect from view coordinates back to image coordinates.
            invertMatrix.mapRect(rectf)
            // Each edge is truncated toward zero.
            val rrr = Rect(rectf.left.toInt(), rectf.top.toInt(), rectf.right.toInt(), rectf.bottom.toInt())
            // The jitter is up to a tenth of the size: for 250 by 200, x moves in [-25, 25) and y
            // in [-20, 20).
            val offsetX = (rectWidth / 10F).toInt()
            val offsetY = (rectHeight / 10F).toInt()
            // The random shift keeps repeated adds from stacking exactly on top of each other.
            rrr.offset(Random.nextInt(-offsetX, offsetX), Random.nextInt(-offsetY, offsetY))
            list.add(AnkiRect(rrr, true))
            setState { copy(ankiRects = Success(list)) }
            setState { copy(activateEdit = true)  }
        }
    }

    /**
     * Creates the view model with the navigation args read from the bundle.
     *
     * @see [requireBundle]
     */
    companion object: MvRxViewModelFactory<AnkiEditViewModel, AnkiEditState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: AnkiEditState
        ): AnkiEditViewModel {
            val args = AnkiEditFragmentArgs.fromBundle(viewModelContext.requireBundle())

            return AnkiEditViewModel(args, state)
        }

    }
}
