/*
 * Pushes a non-null image array from the LiveData into the view model as the selected images, and
 * consumes the array so it is applied once.
 */
package com.ralvivik.elfinbook.imager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ralvivik.elfinbook.imager.entity.Image

class ImagesObserver(
    private val liveData: MutableLiveData<Array<Image>?>,
    private val fragment: ImageSelectorFragment
) : Observer<Array<Image>?> {
    override fun onChanged(value: Array<Image>?) {
        if (value == null) return
        // Clearing the value first makes the array a one-shot event, and the resulting null is
        // dropped by the check above.
        liveData.value = null

        fragment.imageSelectorViewModel.setSelectImages(value.toList())
    }

}
