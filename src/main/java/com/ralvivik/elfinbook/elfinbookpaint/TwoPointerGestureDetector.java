/*
 * Tracks two pointers of a touch stream and turns their positions into gesture measurements for a
 * GestureListener. onTouchEvent is the only entry point: it picks a primary and a secondary
 * pointer id, keeps a copied baseline event in prevEvent and the latest copy in currEvent, and
 * calls updateGestureState to compare the two. The listener's onGestureStart result decides
 * whether a gesture is in progress, and its onGestureUpdate result decides whether the baseline
 * moves up to the current event. When pointers are added, lifted or lost, the gesture is ended and
 * then restarted with another pointer or reset.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.view.MotionEvent;
import android.view.View;

public class TwoPointerGestureDetector
{
	private final GestureListener listener;
	/**
	 * True after ACTION_DOWN, after a lifted primary is replaced, or after a gesture ends by lift;
	 * false after a POINTER_DOWN start or a replaced secondary. A POINTER_DOWN during a gesture
	 * uses it to choose which old id stays primary.
	 */
	private boolean primaryFlag;
	private int primaryPointerId;
	private int secondaryPointerId;
	/**
	 * Baseline copy that measurements are taken against; the detector owns it and recycles it
	 * before each replacement.
	 */
	private MotionEvent prevEvent;
	private MotionEvent currEvent;
	private boolean inProgress;
	private float currPressure;
	private float prevPressure;
	private long timeDelta;
	private float spanX;
	private float spanY;
	private float currSpanVecX;
	private float currSpanVecY;
	private float focusX;
	private float focusY;
	private float prevSpanVecX;
	private float prevSpanVecY;
	private Vector2D spanVector;
	/**
	 * Set when either tracked id is missing from the baseline or the current event; while it is
	 * set, onTouchEvent returns false for each event until an ACTION_DOWN resets the detector.
	 */
	private boolean invalid;
	/**
	 * currSpan, prevSpan and scaleFactor use -1 to mean not yet computed; a length or a ratio of
	 * lengths is never negative, so a computed value cannot match it.
	 */
	private float currSpan;
	private float prevSpan;
	private float scaleFactor;

    /**
     * The onGestureStart result becomes inProgress, the onGestureUpdate result decides whether the
     * baseline advances, and onGestureEnd is called on cancel, on lift, before each restart and
     * when a tracked id goes missing during a gesture.
     */
    interface GestureListener
    {

    	public abstract boolean onGestureStart(View paramView, TwoPointerGestureDetector pinchDetector);

    	public abstract boolean onGestureUpdate(View paramView, TwoPointerGestureDetector pinchDetector);

    	public abstract void onGestureEnd(View paramView, TwoPointerGestureDetector pinchDetector);
    }

	/**
	 * Returns false from onGestureStart, so with this listener inProgress never becomes true and
	 * no gesture gets under way.
	 */
	public static class NoOpGestureListener implements GestureListener
	{
		@Override
		public boolean onGestureStart(View view, TwoPointerGestureDetector gestureDetector)
		{
			return false;
		}

		@Override
		public boolean onGestureUpdate(View view, TwoPointerGestureDetector gestureDetector)
		{
			return false;
		}

		@Override
		public void onGestureEnd(View v, TwoPointerGestureDetector detector)
		{
		}
	}

	public TwoPointerGestureDetector(GestureListener gestureListener)
	{
		listener = gestureListener;
		// Allocated once and reused: getSpanVector hands out this same instance, which each update
		// overwrites in place.
		spanVector = new Vector2D();
	}

	// Returns the index of a pointer that is neither skipPointerIndex nor the pointer with secondPointerId, or -1.
	private int findThirdPointer(MotionEvent ev, int secondPointerId, int skipPointerIndex)
	{
		int pointerCount = ev.getPointerCount();
		int secondIndex = ev.findPointerIndex(secondPointerId);
		// Example: with pointers at indices 0, 1 and 2, the secondary at index 0 and
		// skipPointerIndex 1, the loop returns 2; passing -1 as skip excludes only the secondary.
		for (int i = 0; i < pointerCount; i++)
		{
			if (i != skipPointerIndex && i != secondIndex)
			{
				return i;
			}
		}
		return -1;
	}

	private float getCurrSpan()
	{
		// Computed lazily from the span vector and cached until updateGestureState sets it back to
		// -1; e.g. a vector (3, 4) gives 5.
		if (currSpan == -1.0F)
		{
			float currSpanVecX = this.currSpanVecX;
			float currSpanVecY = this.currSpanVecY;
			currSpan = ((float) Math.sqrt(currSpanVecX * currSpanVecX + currSpanVecY * currSpanVecY));
		}
		return currSpan;
	}

	private float getPrevSpan()
	{
		// Same lazy caching as getCurrSpan, over the baseline event's vector.
		if (prevSpan == -1.0F)
		{
			float prevSpanVecX = this.prevSpanVecX;
			float prevSpanVecY = this.prevSpanVecY;
			prevSpan = ((float) Math.sqrt(prevSpanVecX * prevSpanVecX + prevSpanVecY * prevSpanVecY));
		}
		return prevSpan;
	}

	private void reset()
	{
		// Recycle returns the copies made with MotionEvent.obtain to the shared pool; nulling the
		// fields keeps a later reset from recycling the same object twice.
		if (prevEvent != null)
		{
			prevEvent.recycle();
			prevEvent = null;
		}
		if (currEvent != null)
		{
			currEvent.recycle();
			currEvent = null;
		}
		// primaryFlag and the measurements are left untouched, and the ids are cleared, so a
		// caller that wants to keep a pointer reassigns primaryPointerId after calling this.
		inProgress = false;
		primaryPointerId = -1;
		secondaryPointerId = -1;
		invalid = false;
	}

	private void updateGestureState(View view, MotionEvent currEvent)
	{
		// The incoming event may be reused by the framework after dispatch, so a copy is kept;
		// prevEvent must already be non-null when this runs.
		if (this.currEvent != null)
		{
			this.currEvent.recycle();
		}
		this.currEvent = MotionEvent.obtain(currEvent);
		// Clearing the caches makes the lazy getters recompute from this pair of events.
		currSpan = -1.0F;
		prevSpan = -1.0F;
		scaleFactor = -1.0F;
		spanVector.set(0.0F, 0.0F);
		MotionEvent prevEvent = this.prevEvent;
		int prevIndex0 = prevEvent.findPointerIndex(primaryPointerId);
		int prevIndex1 = prevEvent.findPointerIndex(secondaryPointerId);
		int currIndex0 = currEvent.findPointerIndex(primaryPointerId);
		int currIndex1 = currEvent.findPointerIndex(secondaryPointerId);
		// A tracked id missing from either event marks the detector invalid; the span-vector,
		// focus and pressure fields then keep their values from the previous call.
		if (prevIndex0 < 0 || prevIndex1 < 0 || currIndex0 < 0 || currIndex1 < 0)
		{
			invalid = true;
			if (inProgress)
			{
				listener.onGestureEnd(view, this);
			}
			return;
		}
		float prevX0 = prevEvent.getX(prevIndex0);
		float prevY0 = prevEvent.getY(prevIndex0);
		float prevX1 = prevEvent.getX(prevIndex1);
		float prevY1 = prevEvent.getY(prevIndex1);
		float currX0 = currEvent.getX(currIndex0);
		float currY0 = currEvent.getY(currIndex0);
		float currX1 = currEvent.getX(currIndex1);
		float currY1 = currEvent.getY(currIndex1);
		// The span vector runs from primary to secondary; e.g. primary at (100, 200) and secondary
		// at (300, 200) give (200, 0) and a focus at the midpoint (200, 200).
		float currFx = currX1 - currX0;
		float currFy = currY1 - currY0;
		spanVector.set(currFx, currFy);
		prevSpanVecX = (prevX1 - prevX0);
		prevSpanVecY = (prevY1 - prevY0);
		currSpanVecX = currFx;
		currSpanVecY = currFy;
		// spanX and spanY hold the primary pointer's movement since the baseline; e.g. x going
		// from 100 to 130 gives 30.
		spanX = (currX0 - prevX0);
		spanY = (currY0 - prevY0);
		focusX = (currX0 + currFx * 0.5F);
		focusY = (currY0 + currFy * 0.5F);
		timeDelta = (currEvent.getEventTime() - prevEvent.getEventTime());
		// Both pointers' pressures are summed, so the MOVE check compares totals.
		currPressure = (currEvent.getPressure(currIndex0) + currEvent.getPressure(currIndex1));
		prevPressure = (prevEvent.getPressure(prevIndex0) + prevEvent.getPressure(prevIndex1));
	}

	public Vector2D getSpanVector()
	{
		return spanVector;
	}

	public float getFocusX()
	{
		return focusX;
	}

	public float getFocusY()
	{
		return focusY;
	}

	/**
	 * Example: a baseline span of 5 and a current span of 10 give 2; a zero baseline span gives
	 * infinity, or NaN when the current span is zero too.
	 */
	public float getScaleFactor()
	{
		if (scaleFactor == -1.0F)
		{
			scaleFactor = (getCurrSpan() / getPrevSpan());
		}
		return scaleFactor;
	}

	public float getSpanX()
	{
		return spanX;
	}

	public float getSpanY()
	{
		return spanY;
	}

	public boolean isInProgress()
	{
		return inProgress;
	}

	public boolean onTouchEvent(View view, MotionEvent event)
	{
		// A pointer down or up at index 2 or higher is consumed and ignored, unless a tracked
		// pointer lifts. ACTION_MOVE always has action index 0, so it passes.
		int actionPointerId = event.getPointerId(event.getActionIndex());
		boolean trackedPointerUp = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
				&& (actionPointerId == primaryPointerId || actionPointerId == secondaryPointerId);
		// Example: with three pointers, a lift at index 2 of an untracked pointer is dropped here,
		// while a tracked pointer lifting at index 2 passes; the returned true matches the value
		// for a handled event.
		if ((event.getPointerCount() > 2) && (event.getActionIndex() > 1) && !trackedPointerUp)
		{
			return true;
		}
		int action = event.getActionMasked();
		// ACTION_DOWN begins a new touch stream, so state from the earlier stream, including
		// invalid, is dropped before the check below.
		if (action == MotionEvent.ACTION_DOWN)
		{
			reset();
		}
        try
        {
            // Past the filter above, this is the only false return; every other path returns true.
            if (invalid)
            {
                return false;
            }
            if (!inProgress)
            {
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // The first finger becomes primary; no gesture starts until a second
                        // pointer goes down.
                        primaryPointerId = event.getPointerId(0);
                        primaryFlag = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        reset();
                        break;

                    // This event becomes the baseline, so the first
                    // measurements compare it with itself: zero movement and a scale of 1.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (prevEvent != null)
                        {
                            prevEvent.recycle();
                        }
                        prevEvent = MotionEvent.obtain(event);
                        timeDelta = 0L;
                        int index1 = event.getActionIndex();
                        int index0 = event.findPointerIndex(primaryPointerId);
                        secondaryPointerId = event.getPointerId(index1);
                        // A POINTER_DOWN event carries at least two pointers, so findThirdPointer
                        // with skip -1 always finds one other than the new secondary.
                        if (index0 < 0 || index0 == index1)
                        {
                            primaryPointerId = event.getPointerId(findThirdPointer(event, secondaryPointerId, -1));
                        }
                        primaryFlag = false;
                        updateGestureState(view, event);
                        // If the listener declines, inProgress stays false and the next
                        // POINTER_DOWN rebuilds the baseline.
                        inProgress = listener.onGestureStart(view, this);
                        break;
                }
            }
            else
            {
                switch (action)
                {
                    case MotionEvent.ACTION_UP:
                        reset();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        updateGestureState(view, event);
                        if (invalid)
                        {
                            break;
                        }
                        // Example: a baseline total of 1.0 and a current total of 0.6 give 0.6, so
                        // the listener is not called and the baseline is kept; a zero baseline
                        // total gives infinity (passes) or, if both totals are zero, NaN (fails).
                        float pressureRatio = currPressure / prevPressure;
                        if (pressureRatio > 0.67F && listener.onGestureUpdate(view, this))
                        {
                            // Only an accepted update moves the baseline, so while the listener
                            // returns false it receives measurements accumulated since the last
                            // accepted event.
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        listener.onGestureEnd(view, this);
                        reset();
                        break;

                    // Reached only when the new pointer's index is 0 or 1, because the filter
                    // drops higher indexes once more than two pointers are down.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        listener.onGestureEnd(view, this);
                        int prevPrimary = primaryPointerId;
                        int prevSecondary = secondaryPointerId;
                        reset();
                        prevEvent = MotionEvent.obtain(event);
                        // After a normal start primaryFlag is false, so the old secondary becomes
                        // primary and the new pointer becomes secondary.
                        primaryPointerId = primaryFlag ? prevPrimary : prevSecondary;
                        secondaryPointerId = event.getPointerId(event.getActionIndex());
                        primaryFlag = false;
                        if (event.findPointerIndex(primaryPointerId) < 0 || primaryPointerId == secondaryPointerId)
                        {
                            primaryPointerId = event.getPointerId(findThirdPointer(event, secondaryPointerId, -1));
                        }
                        updateGestureState(view, event);
                        inProgress = listener.onGestureStart(view, this);
                        break;

                    // The event still contains the lifting pointer.
                    case MotionEvent.ACTION_POINTER_UP:
                        int pointerCount = event.getPointerCount();
                        int actionIndex = event.getActionIndex();
                        int actionId = event.getPointerId(actionIndex);
                        boolean gesturePointerUp = false;
                        // With more than two pointers down, a lifted tracked pointer is replaced
                        // by a remaining one and the gesture restarted; an untracked one only
                        // rebaselines.
                        if (pointerCount > 2)
                        {
                            if (actionId == primaryPointerId)
                            {
                                int newIndex = findThirdPointer(event, secondaryPointerId, actionIndex);
                                if (newIndex >= 0)
                                {
                                    listener.onGestureEnd(view, this);
                                    primaryPointerId = event.getPointerId(newIndex);
                                    primaryFlag = true;
                                    prevEvent.recycle();
                                    prevEvent = MotionEvent.obtain(event);
                                    updateGestureState(view, event);
                                    inProgress = listener.onGestureStart(view, this);
                                }
                                else
                                {
                                    gesturePointerUp = true;
                                }
                            }
                            else if (actionId == secondaryPointerId)
                            {
                                int newIndex = findThirdPointer(event, primaryPointerId, actionIndex);
                                if (newIndex >= 0)
                                {
                                    listener.onGestureEnd(view, this);
                                    secondaryPointerId = event.getPointerId(newIndex);
                                    primaryFlag = false;
                                    prevEvent.recycle();
                                    prevEvent = MotionEvent.obtain(event);
                                    updateGestureState(view, event);
                                    inProgress = listener.onGestureStart(view, this);
                                }
                                else
                                {
                                    gesturePointerUp = true;
                                }
                            }
                            // Runs for every lift with more than two pointers, including after a
                            // restart above, so both baseline and measurements come from this
                            // event.
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                            updateGestureState(view, event);
                        }
                        else
                        {
                            gesturePointerUp = true;
                        }

                        // Only one tracked pointer stays down: the focus is moved onto it before
                        // onGestureEnd, so the listener sees where the remaining finger is.
                        if (gesturePointerUp)
                        {
                            updateGestureState(view, event);
                            int retainedPointerId = primaryPointerId == actionId ? secondaryPointerId : primaryPointerId;
                            int retainedPointerIndex = event.findPointerIndex(retainedPointerId);
                            focusX = event.getX(retainedPointerIndex);
                            focusY = event.getY(retainedPointerIndex);
                            listener.onGestureEnd(view, this);
                            // reset clears the ids, so the kept pointer is written back afterwards
                            // and a later POINTER_DOWN can pair with it.
                            reset();
                            primaryPointerId = retainedPointerId;
                            primaryFlag = true;
                        }
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception is printed, and the event is still reported as handled.
            e.printStackTrace();
        }
        return true;
    }

}
