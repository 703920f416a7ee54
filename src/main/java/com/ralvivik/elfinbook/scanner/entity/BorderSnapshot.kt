/*
 * Holds a border's points together with the capture size and inner offset they were measured
 * against.
 */
package com.ralvivik.elfinbook.scanner.entity

import com.ralvivik.elfinbook.core.ElfinbookCore

class BorderSnapshot(
    private val points: List<ElfinbookCore.Point>,
    private val capturePointsWidth: Int,
    private val capturePointsHeight: Int,
    private val innerOffset: Int
)
