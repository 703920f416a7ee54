/*
 * Lays out children like FrameLayout, but for a left, right, top or bottom gravity it centers the
 * child on that padded edge, so half of the child extends past it. Measurement is inherited from
 * FrameLayout; only positions change. Centered gravity and unmatched values fall back to
 * FrameLayout-style placement at the padded start and top with margins.
 */
package com.ralvivik.elfinbook.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import java.util.Objects

class NoClipFrameLayout:FrameLayout {

    constructor(context:Context):this(context,null)

    constructor(context: Context, attributes: AttributeSet?):super(context,attributes){

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        val count = childCount
        val parentLeft = paddingLeft
        val parentRight = right - left - paddingRight

        val parentTop = paddingTop
        val parentBottom = bottom - top - paddingBottom

        if (count > 0){
            for (i in 0 until count){
                val child = getChildAt(i)
                if(child.visibility != GONE){
                    // Throws with this message when a child has no layout params; the cast assumes
                    // FrameLayout params.
                    val lp = Objects.requireNonNull(
                        child.layoutParams,
                        "null cannot be cast to non-null type android.widget.FrameLayout.LayoutParams"
                    ) as LayoutParams
                    val width = child.measuredWidth
                    val height = child.measuredHeight
                    val childLeft: Int
                    val childTop: Int
                    val gravity = lp.gravity
                    val layoutDirection = layoutDirection
                    // Horizontal placement uses the gravity resolved for layout direction;
                    // vertical placement below uses the raw gravity.
                    val absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)
                    val hGravity = gravity and 112
                    childLeft = when(absoluteGravity and 7){
                        1 ->{
                            (parentRight - parentLeft - width) / 2 + parentLeft + lp.leftMargin - lp.rightMargin
                        }
                        // Centers the child on the left padded edge. Example: no padding or margin
                        // and width 40 give -20, so the child spans -20 to 20.
                        3 ->{
                            parentLeft + lp.leftMargin - width/2
                        }
                        // Centers the child on the right edge, using leftMargin. Example: a
                        // 300-wide parent with no padding and width 40 gives 280, so the child
                        // spans 280 to 320.
                        5 ->{
                            parentRight + lp.leftMargin - width/2
                        }
                        else -> parentLeft + lp.leftMargin
                    }
                    when(hGravity){
                        16 ->{
                            childTop = (parentBottom - parentTop - height) / 2 +
                                    parentTop + lp.topMargin - lp.bottomMargin
                        }
                        48 ->{
                            // Centers the child on the top padded edge, shifted by topMargin.
                            childTop = parentTop + lp.topMargin - height/2
                        }
                        80 ->{
                            // Equals parentBottom - bottomMargin - height/2. Example: bottom 200
                            // and height 30 give 185, so the child spans 185 to 215.
                            childTop = parentBottom - height - lp.bottomMargin + height/2
                        }
                        else -> childTop = parentTop + lp.topMargin
                    }
                    // The child keeps its measured size; only its position differs from
                    // FrameLayout.
                    child.layout(childLeft, childTop, childLeft + width, childTop + height)
                }
            }
        }

    }

}
