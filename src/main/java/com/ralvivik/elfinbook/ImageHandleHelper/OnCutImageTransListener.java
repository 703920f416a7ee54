package com.ralvivik.elfinbook.ImageHandleHelper;

/**
 * 图片切图&变换监听
 *
 */
public interface OnCutImageTransListener {

    /**
     * 完成后回调
     * @param data 像素点数组
     * @param w 图片宽度
     * @param h 图片高度
     */
    void OnFinish(int[] data, int w, int h);
}
