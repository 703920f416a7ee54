/*
 * Tests GestureController directly on a bare View, passing hand-built MotionEvents to onTouch and
 * reading back the view's translation and scale. The event helpers give pointers the ids 0, 1 and
 * so on unless ids are passed in, and place every event at time 0. One finger drags the view, and
 * a second finger spread away from the first scales it. After the first of two fingers lifts, the
 * remaining finger goes on moving the view.
 */
package com.ralvivik.elfinbook.newpaint.gesture

import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * What `WritingPadTest.insertsAnImage` (inserting an image from the start) does not reach: an
 * inserted image is moved with one finger and enlarged with two.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GestureControllerTest {

    /**
     * By default each pointer id equals its index, so two coordinate pairs make pointers 0 and 1.
     */
    private fun event(action: Int, vararg xy: Float): MotionEvent = event(action, IntArray(xy.size / 2) { it }, *xy)

    /**
     * count is half the number of coordinates, and pointerIds needs at least that many entries.
     */
    private fun event(action: Int, pointerIds: IntArray, vararg xy: Float): MotionEvent {
        val count = xy.size / 2
        val ids = Array(count) { MotionEvent.PointerProperties().apply { id = pointerIds[it]; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(count) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1]; pressure = 1f; size = 1f } }
        return MotionEvent.obtain(0L, 0L, action, count, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    @Test
    fun dragMovesAndPinchScalesTheImage() {
        val image = View(RuntimeEnvironment.getApplication())
        val controller = GestureController(null, true, null)

        controller.onTouch(image, event(MotionEvent.ACTION_DOWN, 100f, 100f))
        controller.onTouch(image, event(MotionEvent.ACTION_MOVE, 130f, 140f))
        // The finger moves 30 right and 40 down from (100,100), and the view's translation follows
        // by the same amounts.
        assertEquals(30f, image.translationX, 0.01f)
        assertEquals(40f, image.translationY, 0.01f)

        // The span starts at 100 px, from 130 to 230, and the move widens it to 200 px, from 130
        // to 330, which doubles it and gives scaleX 2.
        controller.onTouch(image, event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130f, 140f, 230f, 140f))
        controller.onTouch(image, event(MotionEvent.ACTION_MOVE, 130f, 140f, 330f, 140f))
        assertEquals(2f, image.scaleX, 0.01f)
        controller.onTouch(image, event(MotionEvent.ACTION_UP, 130f, 140f))
    }

    /** The first finger of a pinch lifts; the other one goes on moving the image from where it is. */
    @Test
    fun secondFingerMovesOnAfterTheFirstLifts() {
        val image = View(RuntimeEnvironment.getApplication())
        val controller = GestureController(null, true, null)

        controller.onTouch(image, event(MotionEvent.ACTION_DOWN, 100f, 100f))
        controller.onTouch(image, event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 100f, 300f, 100f))
        // With no index bits, ACTION_POINTER_UP lifts the pointer at index 0, which is the first
        // finger.
        controller.onTouch(image, event(MotionEvent.ACTION_POINTER_UP, 100f, 100f, 300f, 100f))
        // Only pointer id 1 remains, now at index 0. The test expects 10 rather than 20, so the
        // step from 300 to 310 is not counted and the move to 310 sets where the drag goes on
        // from.
        controller.onTouch(image, event(MotionEvent.ACTION_MOVE, intArrayOf(1), 310f, 100f))
        controller.onTouch(image, event(MotionEvent.ACTION_MOVE, intArrayOf(1), 320f, 100f))
        assertEquals(10f, image.translationX, 0.01f)
        controller.onTouch(image, event(MotionEvent.ACTION_UP, intArrayOf(1), 320f, 100f))
    }
}
