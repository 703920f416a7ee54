/*
 * Holds a width, height and radius, with zero marking a value not yet set: width is filled from
 * ScreenMetrics.getPortraitSize on first read, and height falls back to width.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

class SizeHolder
{
    private var height: Float = 0f
    private var width: Float = 0f
    private var radius: Float = 0f

    fun getWidth(): Float
    {
        if (width == 0f)
        {
            width = ScreenMetrics.getPortraitSize()
        }
        return width
    }

    fun getHeight(): Float
    {
        if (height == 0f)
        {
            // Setting the height to 0 makes the next read take the width again.
            height = getWidth()
        }
        return height
    }

    fun setHeight(height: Float)
    {
        this.height = height
    }


    fun setRadius(radius: Float)
    {
        this.radius = radius
    }

    // The fit methods return their input unchanged.
    fun fitWidth(x: Float): Float
    {
        return x
    }

    fun fitHeight(y: Float): Float
    {
        return y
    }

    fun fitX(x: Float): Float
    {
        return x
    }

    fun fitY(y: Float): Float
    {
        return y
    }
}
