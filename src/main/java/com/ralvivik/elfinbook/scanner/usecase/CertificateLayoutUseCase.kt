/*
 * Computes where each certificate frame sits on an output image, and its corner radii, for
 * certificate types 0 to 5. For every type except 1, part 0 centres the frame in the upper half of
 * the image and part 1 in the lower half. Type 1 gives one frame centred on the whole image,
 * whatever the part. createPartInfo combines the rectangle and the radii into a PartInfo.
 */
package com.ralvivik.elfinbook.scanner.usecase

import android.graphics.Bitmap
import android.graphics.RectF
import com.ralvivik.elfinbook.Injector

/**
 * 布局用例，统一提供布局逻辑
 */
class CertificateLayoutUseCase : DefaultCertificateUseCase(Injector.provideAppImageRepository()) {

    // part: 0 上半部分，1 下半部分
    private fun computeCertificateRect(part: Int, certificate: Int, width: Int, height: Int): RectF {
        var top = 0f
        var left = 0f
        var viewWidth = 0f
        var viewHeight = 0f
        when (certificate) {
            0, 5 -> {
                // This is a fixed pixel size that does not scale with the image, unlike the other
                // types.
                viewWidth = 1011f
                viewHeight = 638f
                // height is halved as an integer first. Height 2000 gives a half of 1000, so top
                // is 500 - 319 = 181, and part 1 moves it to 1181.
                top = (height shr 1) / 2f - viewHeight / 2
                when (part) {
                    0 -> {
                        // 什么都不用做
                    }
                    1 -> {
                        top += (height shr 1).toFloat()
                    }
                    else -> throw IllegalStateException("Can not resolve part of:$part.Now certificate type is:$certificate")
                }
                left = width / 2f - viewWidth / 2
            }
            1 -> {
                viewWidth = 0.595f * width
                viewHeight = height * 0.59259f
                top = (height - viewHeight) / 2f
                left = width / 2f - viewWidth / 2
            }
            2 -> {
                viewWidth = 0.712f * width
                // Height follows width at a fixed ratio: an image 1000 wide gives a frame 712 wide
                // and about 536 high.
                viewHeight = viewWidth / 1.3283582f
                top = (height shr 1) / 2f - viewHeight / 2
                when (part) {
                    0 -> {
                        // 什么都不用做
                    }
                    1 -> top += (height shr 1).toFloat()
                    else -> throw IllegalStateException("Can not resolve part of:$part.Now certificate type is:$certificate")
                }
                left = width / 2f - viewWidth / 2
            }
            3, 4 -> {
                viewWidth = 0.419f * width
                viewHeight = 0.40404f * (height shr 1)
                top = (height shr 1) / 2f - viewHeight / 2
                when (part) {
                    0 -> {
                        // 什么都不用做
                    }
                    1 -> top += (height shr 1).toFloat()
                    else -> throw IllegalStateException("Can not resolve part of:$part.Now certificate type is:$certificate")
                }
                left = width / 2f - viewWidth / 2
            }
            else -> {
                // Unknown types throw here, and the split types also throw for any part other than
                // 0 or 1.
                throw IllegalStateException("UnSupport Certificate Mode: $certificate")
            }
        }
        return RectF(left, top, left + viewWidth, top + viewHeight)
    }

    /**
     * Eight values, two per corner. Type 2 and every other type get zero for the first four and 60
     * for the last four.
     */
    private fun computeCornerRadii(certificate: Int): FloatArray {
        return when (certificate) {
            0, 1, 5 -> {
                floatArrayOf(35f, 35f, 35f, 35f, 35f, 35f, 35f, 35f)
            }
            3, 4 -> {
                floatArrayOf(45f, 45f, 45f, 45f, 45f, 45f, 45f, 45f)
            }
            else -> {
                floatArrayOf(0f, 0f, 0f, 0f, 60f, 60f, 60f, 60f)
            }
        }
    }

    override fun createPartInfo(certificate: Int, part: Int, outputImage: Bitmap): PartInfo {
        // computeCertificateRect takes part before certificate. Because it runs first, an
        // unsupported type or part throws before computeCornerRadii would apply its fallback.
        val rect = computeCertificateRect(part, certificate, outputImage.width, outputImage.height)
        val radii = computeCornerRadii(certificate)
        return PartInfo(rect, radii)
    }

}
