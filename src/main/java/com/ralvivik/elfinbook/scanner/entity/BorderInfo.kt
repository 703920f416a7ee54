/*
 * Holds a detected quadrilateral border (its corner points, the width and height of the capture
 * those points are measured in, and an insert offset) and moves it between coordinate spaces.
 * convertPoints scales the corners into another size and shifts them, and the rotate methods turn
 * them by a quarter turn into a swapped width/height space. Both return null or the unchanged
 * instance unless pointsEnable holds. The Parcel constructor and writeToParcel must keep the same
 * field order: a point flag, an optional float array, then width, height and offset.
 */
package com.ralvivik.elfinbook.scanner.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ralvivik.elfinbook.core.ElfinbookCore
import java.io.Serializable

/**
 * @description 各边缘信息
 */
@Keep
data class BorderInfo(val points: List<ElfinbookCore.Point>,
                      val capturePointsWidth: Int, val capturePointsHeight: Int, val insertOffset: Int) :
    Parcelable, Serializable {
    /**
     * A leading 1 means eight floats follow and are turned into points. A 0 means the object was
     * written without exactly four points, so the list comes back empty.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 1) {
            FloatArray(8).also {
                parcel.readFloatArray(it)
            }.toPointList()
        } else emptyList(),
        parcel.readInt(), parcel.readInt(), parcel.readInt()
    )

    fun convertPoints(
        width: Int, height: Int, offsetX: Float, offsetY: Float,
    ): Array<ElfinbookCore.Point>? {
        if (!pointsEnable()) return null
        // The ratio is capture size over target size, so dividing by it maps into the target. For
        // example, capture 1000x2000 to 500x1000 gives ratio 2, so (400, 800) becomes
        // (200+offsetX, 400+offsetY).
        val ratioX = capturePointsWidth.toFloat() / width
        val ratioY = capturePointsHeight.toFloat() / height
        return points.map {
            ElfinbookCore.Point(it.x / ratioX + offsetX, it.y / ratioY + offsetY)
        }.toTypedArray()
    }

    /**
     * This is the guard for convertPoints and both rotate methods: four corners and a positive
     * capture size, so the ratios never divide by zero.
     */
    fun pointsEnable() =
        points.size == 4 && capturePointsWidth > 0 && capturePointsHeight > 0

    fun isEmpty() = points.all { it.x == 0F && it.y == 0F }

    fun rotate() =
        if (!pointsEnable()) this
        else rotate(points, capturePointsWidth.toFloat(), capturePointsHeight.toFloat())
            .let {
                // Width and height swap places because the rotated points lie in a space turned a
                // quarter.
                BorderInfo(
                    it, capturePointsHeight,
                    capturePointsWidth, insertOffset
                )
            }

    fun rotate(angle: Float): BorderInfo =
        if (!pointsEnable()) this
        else rotate(points, angle, capturePointsWidth.toFloat(), capturePointsHeight.toFloat())
            .let {
                BorderInfo(
                    it, capturePointsHeight,
                    capturePointsWidth, insertOffset
                )
            }

    /**
     * 用于旋转点坐标。
     * 该方法接受一个表示点坐标的列表作为输入，以及一个宽度和高度参数。
     * 它将原始点坐标旋转90度后返回一个新的点坐标列表。
     *
     * @param listPoints: 包含点坐标的列表。每个坐标都是一个 Point 对象，它具有 x 和 y 属性表示点的横纵坐标。
     * @param width: 一个float值，表示原图像的宽度。
     * @param height: 一个float值，表示原图像的高度。
     *
     * @return 返回一个包含旋转后点坐标的新列表。每个坐标都是一个 Point 对象。
     */
    private fun rotate(
        listPoints: List<ElfinbookCore.Point>, width: Float,
        height: Float,
    ): List<ElfinbookCore.Point> {
        val newList = mutableListOf<ElfinbookCore.Point>()
        for (i in listPoints.indices) {
            // Each output corner comes from the next input corner, so the corner order shifts by
            // one. The mapping (x, y) to (y, width - x) turns the point; with width 100, (10, 20)
            // becomes (20, 90).
            val index: Int = (i + 1) % 4
            val point = ElfinbookCore.Point()
            point.x = listPoints[index].y
            point.y = width - listPoints[index].x
            newList.add(point)
        }
        return newList
    }

    /**
     * 用于旋转点坐标。
     * 方法接受一个表示点坐标的列表作为输入，以及一个角度、宽度和高度参数。
     * 它按角度调整点的起始顺序，并将点坐标旋转90度后返回一个新的点坐标列表。
     *
     * @param listPoints 包含点坐标的列表。每个坐标都是一个 Point 对象，它具有 x 和 y 属性表示点的横纵坐标。
     * @param angle 旋转角度，按90度的倍数调整点的起始顺序。
     * @param width 一个float值，表示原图像的宽度。
     * @param height 一个float值，表示原图像的高度。
     *
     * @return 返回一个包含旋转后点坐标的新列表。每个坐标都是一个 Point 对象。
     */
    private fun rotate(
        listPoints: List<ElfinbookCore.Point>, angle: Float, width: Float, height: Float,
    ): List<ElfinbookCore.Point> {
        val newList = mutableListOf<ElfinbookCore.Point>()
        for (i in listPoints.indices) {
            // The angle only picks the starting corner, and the coordinate mapping is always one
            // quarter turn. 180 gives a shift of 2 and -90 gives (270)/90 = 3. Values that are not
            // a multiple of 90 round down, so 45 gives 0.
            val index: Int = (i + ((angle.toInt() + 360) % 360) / 90) % 4
            val point = ElfinbookCore.Point()
            point.x = listPoints[index].y
            point.y = width - listPoints[index].x
            newList.add(point)
        }
        return newList
    }

    /**
     * Points are compared one coordinate at a time, in order, rather than through Point equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is BorderInfo) {
            return false
        }

        if (this.capturePointsWidth != other.capturePointsWidth) return false
        if (this.capturePointsHeight != other.capturePointsHeight) return false
        if (this.points.size != other.points.size) return false
        if (this.insertOffset != other.insertOffset) return false
        this.points.indices.forEach { i ->
            val p1 = this.points[i]
            val p2 = other.points[i]
            if (p1.x != p2.x) return false
            if (p1.y != p2.y) return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = points.hashCode()
        result = 31 * result + capturePointsWidth
        result = 31 * result + capturePointsHeight
        result = 31 * result + insertOffset
        return result
    }

    override fun toString(): String {
        var pointsString = ""
        points.forEach {
            pointsString += " (${it.x}, ${it.y})"
        }
        return "BorderInfo(point=${pointsString}, capturePointsWidth=$capturePointsWidth, capturePointsHeight=$capturePointsHeight, " +
                "insertOffset=$insertOffset)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Points are written only when there are exactly four of them. Otherwise only the 0 flag
        // goes out, and the points are lost on reading back.
        if (this.points.size == 4) {
            parcel.writeInt(1)
            parcel.writeFloatArray(this.points.toFloatArray())
        } else parcel.writeInt(0)

        parcel.writeInt(capturePointsWidth)
        parcel.writeInt(capturePointsHeight)
        parcel.writeInt(insertOffset)
    }

    companion object {
        @JvmField
        val CREATOR = BorderInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    class BorderInfoCreator : Parcelable.Creator<BorderInfo> {

        /**
         * With zero sizes and no points, pointsEnable is false, so convertPoints returns null and
         * rotate returns this instance.
         */
        fun createEmpty() = BorderInfo(emptyList(), 0, 0, 0)

        fun fromPoints(points: List<ElfinbookCore.Point>, width: Int, height: Int): BorderInfo {
            var offset = 0
            // The offset is 30 for four points unless both the first edge's x-span and the
            // first-to-fourth y-span reach width. With width 1000 and both spans at 1000, the
            // offset is 0. Fewer than four points also gives 0.
            if (points.size == 4 &&
                !((points[1].x - points[0].x >= width) && (points[3].y - points[0].y >=
                        width))
            ) offset = 30
            return BorderInfo(points, width, height, offset)
        }

        override fun createFromParcel(parcel: Parcel): BorderInfo {
            return BorderInfo(parcel)
        }

        override fun newArray(size: Int): Array<BorderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
