/*
 * Describes one scanned image: its id, its original and working paths, an optional four-point
 * border with the capture size it was measured in, an inner offset, a rotation angle and two
 * optional strings. It is immutable: `copyBorderInfo` and `copyRotateAngle` return copies through
 * the data-class `copy`. The border moves in and out through `BorderInfo`, and `newBorderInfo`
 * makes a `BorderSnapshot`. A parcel holds the fields in a fixed order, with a 0/1 flag in front
 * of the points. The secondary constructor must read them in the order `writeToParcel` writes
 * them. The init check applies to every path in, so the points list is always empty or exactly
 * four.
 */
package com.ralvivik.elfinbook.scanner.entity

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ralvivik.elfinbook.core.ElfinbookCore
import java.io.Serializable
import java.util.UUID

@Keep
data class ImageInfo(
    val id: String, val originPath: String, val path: String,
    val points: List<ElfinbookCore.Point>, val capturePointsWidth: Int,
    val capturePointsHeight: Int, val innerOffset: Int = 0, val rotateAngle: Int = 0,
    val ankiJson: String? = null, val source: String? = null
) : Parcelable, Serializable {

    /**
     * An empty list means no border; any count other than 0 or 4 is rejected at construction.
     */
    init {
        if (points.isNotEmpty() && points.size != 4) {
            throw IllegalArgumentException("Invalid points:$points.The points need:LeftTop,RightTop,LeftBottom,RightBottom.")
        }
    }

    /**
     * Reads in the same order writeToParcel writes. Null id and path strings become "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        if (parcel.readInt() == 1) {
            // Eight floats are four x, y pairs. `toPointList` throws unless the array has exactly
            // this size.
            val floatArray = FloatArray(8)
            parcel.readFloatArray(floatArray)
            floatArray.toPointList()
        } else {
            listOf()
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    fun borderInfo(): BorderInfo {
        return BorderInfo(points, capturePointsWidth, capturePointsHeight, innerOffset)
    }

    fun copyBorderInfo(borderInfo: BorderInfo): ImageInfo {
        return this.copy(
            points = borderInfo.points,
            capturePointsWidth = borderInfo.capturePointsWidth,
            capturePointsHeight = borderInfo.capturePointsHeight,
            innerOffset = if (borderInfo.insertOffset > 0) borderInfo.insertOffset else innerOffset
        )
    }

    fun copyRotateAngle(angle: Int): ImageInfo {
        return this.copy(rotateAngle = angle)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(originPath)
        parcel.writeString(path)
        // Flag telling the reader whether the 4 border points follow.
        if (points.size == 4) {
            parcel.writeInt(1)
            // The flag is 1 only for four points, so the reader's fixed 8-float buffer always
            // matches.
            parcel.writeFloatArray(points.toFloatArray())
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(capturePointsWidth)
        parcel.writeInt(capturePointsHeight)
        parcel.writeInt(innerOffset)
        parcel.writeInt(rotateAngle)
        parcel.writeString(ankiJson)
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun newBorderInfo(): BorderSnapshot {
        return BorderSnapshot(points, capturePointsWidth, capturePointsHeight, innerOffset)
    }

    fun pointsEnabled(): Boolean {
        // A border is usable only when it has four points and a positive capture width and height
        // to scale them from.
        return points.size == 4 && capturePointsWidth > 0 && capturePointsHeight > 0
    }

    companion object CREATOR : Parcelable.Creator<ImageInfo> {

        private const val UNSET = 0

        override fun createFromParcel(parcel: Parcel): ImageInfo {
            return ImageInfo(parcel)
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * A new entry gets a random UUID, uses the same path as both origin and working path, and
         * has no border, zero capture size, offset and angle.
         */
        fun createForPath(path: String, ankiJson: String? = null, source: String? = null): ImageInfo {
            return ImageInfo(
                UUID.randomUUID().toString(), path, path,
                emptyList(), 0, 0, 0, 0, ankiJson, source
            )
        }

        // True when the detected border is exactly the bitmap's own corners.
        fun isFullImageBorder(image: Bitmap, detectedBorder: List<ElfinbookCore.Point>): Boolean {
            if (detectedBorder.isEmpty()) {
                return false
            }
            // The expected corners run clockwise from top-left: (0,0), (w,0), (w,h), (0,h).
            val expects: List<PointF> = listOf(
                PointF(0f, 0f), PointF(image.width.toFloat(), 0f),
                PointF(image.width.toFloat(), image.height.toFloat()), PointF(0f, image.height.toFloat())
            )
            for (i in detectedBorder.indices) {
                val expectPoint = expects[i]
                val actualPoint = detectedBorder[i]
                // Exact float equality, so a corner at 0.5 instead of 0 counts as a real border.
                if (!(actualPoint.x == expectPoint.x && actualPoint.y == expectPoint.y)) {
                    return false
                }
            }
            return true
        }
    }
}
