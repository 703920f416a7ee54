package com.ralvivik.elfinbook.ImageHandleHelper;

/**
 * 特殊效果监听
 *
 */
public interface OnSpecialEffectListener {

    /**
     * 完成回调
     * @param data 像素数组
     */
    void onFinish(int[] data);
}
