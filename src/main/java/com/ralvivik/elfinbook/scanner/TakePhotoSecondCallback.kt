/*
 * Same as the first callback: ignores the Int and captures a photo.
 */
package com.ralvivik.elfinbook.scanner

class TakePhotoSecondCallback(
    private val fragment: ScannerFragment
) : Function1<Int, Unit> {

    override operator fun invoke(it: Int) {
        fragment.takePhoto()
    }

}
