/*
 * Loads a paper's bitmap and its stored rectangle list into AnkiDisplayState, and switches the
 * shown bitmap when the display mode changes. initData must run first, because it fills
 * originalBitmap, which updateMode reads for every mode. Mode 3 shows a processed copy that is
 * made from originalBitmap once and then reused from processedBitmap. Other modes show the
 * original.
 */
package com.ralvivik.elfinbook.anki.viewmodel

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.blankj.utilcode.util.JsonUtils
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.anki.data.AnkiJson
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.ui.base.BaseViewModel

class AnkiDisplayViewModel(state: AnkiDisplayState): BaseViewModel<AnkiDisplayState>(state) {
    /**
     * Unprocessed bitmap from initData: the source for mode 3 processing and the bitmap that other
     * modes show.
     */
    private var originalBitmap: Bitmap? = null
    private var processedBitmap: Bitmap? = null

    /**
     * Both factory paths build the same view model; the androidx one ignores modelClass and starts
     * from a default state.
     */
    companion object:MvRxViewModelFactory<AnkiDisplayViewModel,AnkiDisplayState>, ViewModelProvider.Factory{
        override fun create(
            viewModelContext: ViewModelContext,
            state: AnkiDisplayState
        ): AnkiDisplayViewModel {
            return AnkiDisplayViewModel(state)

        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AnkiDisplayViewModel(AnkiDisplayState()) as T
        }
    }

    fun initData(paper: Paper){
        setState {
            copy(imagePath = paper.imagePath)
        }
        // The rectangle parse starts inside the bitmap callback, so the rects load only after the
        // bitmap result arrives.
        executeAction(action = {
            DocumentStore.getInstance().loadPaperBitmap(paper)
        }){
            originalBitmap=it() //store the origin one
            executeAction(action = {
                val json = GsonUtils.parseObject(paper.anki,AnkiJson::class.java)
                Log.d("AnkiLog",JsonUtils.formatJson(paper.anki))
                json.rects.map {
                    // Each entry is x, y, width, height; for example, [10, 20, 30, 40] becomes
                    // Rect(10, 20, 40, 60).
                    Rect(
                        it[0].toInt(),
                        it[1].toInt(),
                        it[0].toInt()+it[2].toInt(),
                        it[1].toInt()+it[3].toInt(),
                    )
                }
            }){
                copy(rects = it)
            }
            copy(bitmap = it)
        }
    }

    //update display mode
    fun updateMode(mode: Int){
        withState {
            if(mode==3){//mode 3 shows the processed image
                //if this has been processed before
                if (processedBitmap != null){
                    // Processing runs once per view model; later selections of mode 3 reuse the
                    // cached result.
                    setState {
                        copy(bitmap = Success(processedBitmap!!))
                    }
                }else if (originalBitmap != null){
                    //else if this is the first time user select this type
                    //start to process the image
                    setState {
                        copy(bitmap = Loading())
                    }
                    executeAction(action = {
                        Injector.getElfinBookCore().ElfinbookDocumentProcess(Injector.provideAppContext(),originalBitmap)
                    }){
                        processedBitmap =it() //store the processed one
                        copy(bitmap = it)
                    }
                }
            }else{
                // Without a loaded original, the bitmap state stays as it was and only the mode
                // changes.
                originalBitmap?.let { original ->
                    setState {
                        copy(bitmap = Success(original))
                    }
                }
            }
            // The mode is stored on every call, even when no bitmap was available to switch to.
            setState {
                copy(mode = mode)
            }
        }
    }
}
