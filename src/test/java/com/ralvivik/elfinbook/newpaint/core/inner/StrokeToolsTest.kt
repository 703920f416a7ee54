/*
 * Checks that a stroke record survives a round trip through StrokeTools. parseStroke reads saved
 * text into a StrokeInfo, and encode writes it back: updateStrokeInfo puts the body into a
 * builder, and buildStrokeString adds the bounds and the header. The test checks that integer
 * values come back once as floats, that a second write changes nothing, and that scale 2 doubles
 * every coordinate and the width.
 */
package com.ralvivik.elfinbook.newpaint.core.inner

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StrokeToolsTest {

    /**
     * The bounds passed to buildStrokeString are taken from info's own fields, and the "1.1" is
     * passed as given.
     */
    private fun encode(info: StrokeInfo, scale: Float): String {
        val body = StringBuilder()
        StrokeTools.updateStrokeInfo(body, info, scale)
        return StrokeTools.buildStrokeString(
            info.left.toFloat(), info.top.toFloat(), info.right.toFloat(), info.bottom.toFloat(),
            "1.1", info.width, info.scale, body.toString()
        )
    }

    @Test
    fun strokesSurviveParseAndWriteBack() {
        val path = "1#-16777216#10,20,2.5,1;30,40,2.5,1#10,20,30,40#3"
        val saved = "0,0,100,80&1.1@4@1=$path"

        val first = StrokeTools.parseStroke(saved)!!
        assertEquals(100, first.right)
        assertEquals(4f, first.width)
        assertEquals(path, first.body)

        val written = encode(first, 1f)
        val again = StrokeTools.parseStroke(written)!!
        assertEquals("1#-16777216#10.0,20.0,2.5,1;30.0,40.0,2.5,1#10.0,20.0,30.0,40.0#3.0", again.body)
        assertEquals(listOf(0, 80, 100, 80), listOf(again.left, again.top, again.right, again.bottom))
        // Written once more, the text no longer changes.
        assertEquals(written, encode(again, 1f))
        // At scale 2 every coordinate doubles.
        assertEquals("1#-16777216#20.0,40.0,2.5,1;60.0,80.0,2.5,1#20.0,40.0,60.0,80.0#6.0",
            StrokeTools.parseStroke(encode(first, 2f))!!.body)
    }
}
