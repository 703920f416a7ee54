/*
 * Lists the drawing tools, each with a fixed integer code, and groups them with predicates for
 * writing, freehand, linear and geometry kinds. fromCode maps a stored code back to a tool.
 */
package com.ralvivik.elfinbook.newpaint.core

enum class DrawType(val code: Int) {
    /**
     * 圆珠笔
     */
    BALL(0),

    /**
     * 钢笔
     */
    INK(1),

    /**
     * 荧光笔
     */
    HIGHLIGHTER(2),

    /**
     * 实线
     */
    LINE(3),

    /**
     * 虚线
     */
    DASH(4),

    /**
     * 箭头线
     */
    ARROW(5),

    /**
     * 点划线
     */
    DASHLINE(6),

    /**
     * 三角形
     */
    TRIANGLE(7),

    /**
     * 矩形
     */
    RECTANGLE(8),

    /**
     * 梯形
     */
    TRAPEZIUM(9),

    /**
     * 椭圆
     */
    OVAL(10),

    /**
     * 直角坐标系
     */
    COORDINATE(11),

    /**
     * 数轴
     */
    NUMBER_AXIS(12),

    /**
     * 圆形
     */
    CIRCLE(13),

    /**
     * 圆形(含圆心)
     */
    CIRCLE_INCLUSIVE_CENTER(14),

    /**
     * 弧
     */
    ARC(15),

    /**
     * 弧形
     */
    ARC2(16),

    /**
     * 菱形
     */
    RHOMBUS(17);

    /**
     * True for every tool that is neither writing nor LINE, DASH, ARROW or DASHLINE. That leaves
     * codes 7 to 17, including COORDINATE and NUMBER_AXIS.
     */
    val isGeometry: Boolean
        get() {
            return !this.isWriting && this != LINE && this != DASH && this != ARROW && this != DASHLINE
        }

    /**
     * Same set as isWritingKind: BALL, INK and HIGHLIGHTER.
     */
    val isWriting: Boolean
        get() = this == BALL || this == INK || this == HIGHLIGHTER

    companion object {

        /**
         * DASH counts as freehand here but not as linear, while DASHLINE is linear and not
         * freehand.
         */
        fun isFreehand(drawType: DrawType): Boolean {
            return drawType == BALL || drawType == INK || drawType == HIGHLIGHTER || drawType == DASH
        }

        fun isLinear(drawType: DrawType): Boolean {
            return drawType == LINE || drawType == DASHLINE || drawType == ARROW
        }

        fun isWritingKind(drawType: DrawType): Boolean {
            return drawType == BALL || drawType == INK || drawType == HIGHLIGHTER
        }

        /**
         * Linear scan over all values. An unmatched code such as 99 falls back to BALL instead of
         * failing.
         */
        fun fromCode(code: Int): DrawType {
            for (drawType in DrawType.values()) {
                if (drawType.code == code) {
                    return drawType
                }
            }
            return BALL
        }
    }
}
