package com.ralvivik.elfinbook.ImageHandleHelper;

/**
 * 图片寻边监听
 *
 */
public interface OnImageFoundBorderListener {

    /**
     * 完成后回调
     * @param p 坐标值数组
     */
    void OnFinish(Point[] p);
}
