package com.ralvivik.elfinbook.scanner

import android.content.Context
import android.graphics.Bitmap
import com.ralvivik.elfinbook.core.ElfinbookCore

/**
 * 文档边缘检测接口
 * 定义文档边缘检测的核心功能
 */
interface BorderDetector {
    /**
     * 初始化检测器
     * @param context 应用上下文
     */
    fun initialize(context: Context)
    
    /**
     * 检测文档边缘
     * @param context 应用上下文
     * @param sourceBitmap 源图像
     * @param maxWidth 最大处理宽度
     * @param maxHeight 最大处理高度
     * @param debugMode 是否启用调试模式
     * @param minNativeDimension 是否使用原生尺寸
     * @return 检测到的边界点列表
     */
    suspend fun detectBorder(
        context: Context,
        sourceBitmap: android.graphics.Bitmap,
        maxWidth: Int,
        maxHeight: Int,
        debugMode: Int = 1,
        minNativeDimension: Boolean = false
    ): List<ElfinbookCore.Point>
    
    /**
     * 调整图像尺寸
     * @param bitmap 源图像
     * @param maxSize 最大尺寸
     * @return 调整后的图像
     */
    suspend fun resizeBitmap(bitmap: android.graphics.Bitmap, maxSize: Int): android.graphics.Bitmap
    
    /**
     * 保存图像到文件
     * @param bitmap 图像
     * @param filePath 文件路径
     */
    suspend fun saveBitmap(bitmap: android.graphics.Bitmap, filePath: String, recycle: Boolean)
    
    /**
     * 检测图像旋转角度
     * @param bitmap 源图像
     * @return 旋转角度
     */
    fun detectRotation(bitmap: android.graphics.Bitmap): Int
    
    /**
     * 在位图上绘制边缘检测结果
     * @param bitmap 源位图
     * @param borders 边缘点列表
     * @param color 颜色
     * @param thickness 线宽
     * @param padding 内边距
     * @return 绘制后的位图
     */
    fun drawBorders(
        bitmap: android.graphics.Bitmap,
        borders: List<ElfinbookCore.Point>,
        color: Int,
        thickness: Int,
        padding: Int
    ): android.graphics.Bitmap
    
    /**
     * 释放资源
     */
    fun release()
    
    /**
     * 加载图片
     * @param imagePath 图片路径
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     */
    suspend fun loadBitmap(imagePath: String, maxWidth: Int, maxHeight: Int): android.graphics.Bitmap

    companion object
}
