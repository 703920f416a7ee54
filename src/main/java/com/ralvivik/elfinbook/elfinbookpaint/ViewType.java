/*
 * Lists the kinds of view the painting module tells apart.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

public enum ViewType {

    BRUSH_DRAWING,
    TEXT,
    IMAGE,
    POINTER,//指针
    PEN_OPTION,//笔工具视图
    PAD//键盘编辑区域

}
