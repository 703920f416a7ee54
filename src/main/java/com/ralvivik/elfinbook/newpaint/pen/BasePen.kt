package com.ralvivik.elfinbook.newpaint.pen

/**
 * 笔基类
 */
abstract class BasePen: Pen {
}
