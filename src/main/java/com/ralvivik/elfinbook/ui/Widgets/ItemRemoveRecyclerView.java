/*
 * A RecyclerView whose rows slide left to reveal three buttons (move, delete, alter), reporting
 * taps, button clicks and long presses to an OnItemActionListener. onTouchEvent follows each
 * gesture: on down it picks the row under the finger and wires that row's buttons, on move it
 * scrolls the row's content horizontally between 0 and menuWidth, and on release it starts a
 * Scroller animation toward fully open or fully closed. computeScroll applies the animation frame
 * by frame, and once the Scroller stops it turns CLOSING or OPENING into CLOSED or OPENED.
 * itemView, menuWidth and touchPosition are shared by all these steps and are only refreshed on a
 * down event while the state is CLOSED.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.RecyclerItemHolder;

import java.util.Timer;
import java.util.TimerTask;

public class ItemRemoveRecyclerView extends RecyclerView {

    // Menu states; CLOSING and OPENING last while the scroller is still running
    private static final int CLOSED = 0;
    private static final int CLOSING = 1;
    private static final int OPENING = 2;
    private static final int OPENED = 3;
    private Context context;
    private View itemView;

    private Scroller scroller;
    private VelocityTracker velocityTracker;


    /**
     * Sum of the three button widths, measured at each CLOSED down event; the furthest the row
     * content may scroll left.
     */
    private int menuWidth;
    /**
     * Position handed to every listener callback, taken from the row's holder at the down event.
     */
    private int touchPosition;
    private int state;


    private TextView moveButton;
    private TextView deleteButton;
    private TextView alterButton;

    /**
     * Set by a mostly-horizontal move; tells the release step to settle the row instead of
     * reporting a tap.
     */
    private boolean isMoved;
    /**
     * Written by the f override and read at release to tell a drag from a tap.
     */
    private boolean isDragging;

    /**
     * Tells computeScroll to settle the state once, after the Scroller has finished.
     */
    private boolean needsSettle;

    /**
     * Coordinates of the previous event, used to compute per-move deltas.
     */
    private int lastX;
    private int lastY;

    /**
     * Volatile because the long-press TimerTask reads it on the Timer's own thread.
     */
    private volatile boolean suppressLongPress = false;

    /**
     * At most one pending long press; it is cancelled before a new one starts and on release.
     */
    private Timer longPressTimer;

    /**
     * While true, moves and releases start no incremental scroll or Scroller animation.
     */
    private boolean checking = false;

    public ItemRemoveRecyclerView(Context context) {
        this(context,null);
    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public ItemRemoveRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // A linear interpolator makes the open and close animation move at constant speed.
        scroller = new Scroller(context,new LinearInterpolator());
        // Obtained once per view and recycled in onDetachedFromWindow.
        velocityTracker = VelocityTracker.obtain();
    }

    private OnItemActionListener itemListener;



    @Override
    public boolean onTouchEvent(MotionEvent e) {


        // Every event is fed in so the velocity read at release covers the whole gesture.
        velocityTracker.addMovement(e);
        int x = (int) e.getX();
        int y = (int) e.getY();

        // Cleared on each event; the branches below set it again when the gesture is not a still
        // press.
        suppressLongPress = false;

        switch (e.getAction()) {

            case MotionEvent.ACTION_DOWN:

                if (state == CLOSED) {

                    View view = findChildViewUnder(x, y);

                    if (view == null) {
                        // Returning false on a down event means this view receives no further
                        // events of this gesture.
                        return false;
                    }

                    RecyclerItemHolder holder = (RecyclerItemHolder) b(view);

                    itemView = holder.itemView;
                    touchPosition = holder.e();
                    moveButton = (TextView) itemView.findViewById(R.id.item_move);
                    deleteButton = (TextView) itemView.findViewById(R.id.item_delete);
                    alterButton = (TextView) itemView.findViewById(R.id.item_alter);

                    // With three buttons of 60px each, menuWidth is 180, so the row can scroll
                    // from 0 to 180.
                    menuWidth = deleteButton.getWidth() + moveButton.getWidth() + alterButton.getWidth();

                    // Each button click calls the listener, then snaps the row shut with scrollTo
                    // and sets CLOSED without animation.
                    moveButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onMoveClick(touchPosition);

                                itemView.scrollTo(0, 0);
                                state = CLOSED;
                            }
                        }
                    });
                    deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onDeleteClick(touchPosition);

                            itemView.scrollTo(0, 0);
                            state = CLOSED;

                        }
                    });
                    alterButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onAlterClick(touchPosition);

                            itemView.scrollTo(0, 0);
                            state = CLOSED;

                        }
                    });

                    // A long press is only armed when the list is idle and the touch lies in the
                    // row's right quarter: for a 1080px row, x must exceed 810.
                    if (getScrollState() == SCROLL_STATE_IDLE) {
                        if (x > itemView.getWidth()*3/4.0) {
                            if (longPressTimer != null) {
                                longPressTimer.cancel();
                            }
                            final Timer timer = new Timer();
                            longPressTimer = timer;
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's thread after 800 ms; it rechecks
                                    // suppression and scroll state, then cancels its own Timer.
                                    if (!suppressLongPress && getScrollState() == SCROLL_STATE_IDLE && itemListener != null)
                                        itemListener.onLongPress();
                                    timer.cancel();
                                }
                            },800);
                        }
                    }

                    break;
                }

                // The state goes to CLOSING with needsSettle set, so computeScroll reaches CLOSED
                // once the row has shut. The event is not handed to super.
                if (state == OPENED) {
                    if (!checking) {
                        // Animates from the current offset by -menuWidth over 200 ms, e.g. from
                        // 180 back to 0.
                        scroller.startScroll(itemView.getScrollX(), 0, -menuWidth, 0,200);
                    }
                    invalidate();

                    state = CLOSING;
                    needsSettle = true;

                    suppressLongPress = true;
                }

                // Down events while a row is opening or closing fall through to here and are not
                // handed to super either.
                return false;
            case MotionEvent.ACTION_MOVE:

                // Positive deltaX means the finger moved left: lastX 300 and x 280 give 20,
                // scrolling the row 20px further open.
                int deltaX = lastX - x;
                int deltaY = lastY - y;


                int scrollX = itemView.getScrollX();

                // Only mostly-horizontal moves scroll the row; other moves go on to super so the
                // list can scroll.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    suppressLongPress = true;
                    isMoved = true;
                    //处理边界
                    if (scrollX + deltaX <= 0) {//右滑到尽头了
                        itemView.scrollTo(0, 0);
                        lastX = x;
                        lastY = y;

                        // Returning true here skips super, so the list does not scroll while the
                        // row is held at an edge.
                        return true;
                    }
                    else if (scrollX + deltaX >= menuWidth) {//左滑到尽头
                        itemView.scrollTo(menuWidth, 0);
                        lastX = x;
                        lastY = y;
                        return true;
                    }

                    if (!checking) {
                        itemView.scrollBy(deltaX, 0);



                    }

                }

                break;

            case MotionEvent.ACTION_UP:

                // Release always ends any pending long press.
                suppressLongPress = true;
                if (longPressTimer != null) {
                    longPressTimer.cancel();
                }

                // A tap is reported only when no horizontal move happened and f has not marked a
                // drag.
                if (!isMoved && !isDragging && itemListener != null) {//处理单击事件
                    itemListener.onItemClick(itemView, touchPosition);
                } else {//处理滑动事件,让item滑到相应位置
                    isMoved = false;
                    // Units of 1000 give velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity();
                    float yVelocity = velocityTracker.getYVelocity();

                    int scrollAmountX;

                    int scrollX1 = itemView.getScrollX();

                    // A fling is faster than 100 px/s horizontally and more horizontal than
                    // vertical; a leftward fling (negative velocity) opens, a rightward one
                    // closes.
                    if (Math.abs(xVelocity) > 100 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                        if (xVelocity <= -100) {
                            scrollAmountX = menuWidth - scrollX1;
                            state = OPENING;
                        } else if (xVelocity > 100) {
                            scrollAmountX = -scrollX1;
                            state = CLOSING;
                        } else {
                            scrollAmountX = 0;
                        }
                    } else {

                        // Without a fling the row snaps by position: with menuWidth 180 and
                        // scrollX 100, 100 ≥ 90, so it opens by 80.
                        if (scrollX1 >= menuWidth / 2) {
                            scrollAmountX = menuWidth - scrollX1;
                            state = OPENING;
                        } else if (scrollX1 < menuWidth / 2) {
                            scrollAmountX = -scrollX1;
                            state = CLOSING;
                        } else {
                            scrollAmountX = 0;
                        }
                    }

                    if (!checking) {
                        scroller.startScroll(scrollX1, 0, scrollAmountX, 0, 200);

                    }

                    // Set even when checking skipped the animation, so computeScroll still settles
                    // the state on its next pass.
                    needsSettle = true;
                    invalidate();
                    // Cleared so the next gesture's velocity starts fresh.
                    velocityTracker.clear();

                }

                break;
        }

        // Kept for the next event's deltas; early returns in the move branch update these
        // themselves.
        lastX = x;
        lastY = y;
        return super.onTouchEvent(e);

    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves the row and invalidates, which leads to
        // computeScroll being called again.
        if (scroller.computeScrollOffset()) {
            itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (needsSettle) {
            needsSettle = false;
            if (state == CLOSING) {
                state = CLOSED;
            }
            if (state == OPENING) {
                state = OPENED;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void f(int state) {
        super.f(state);
        // isDragging is true exactly when the value passed in equals 1.
        isDragging = state == 1;
    }

    public void setOnItemClickListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Lets the owner pause row sliding while checking is true.
     */
    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    /**
     * onLongPress is invoked from the long-press TimerTask, so it runs on the Timer's thread.
     */
    public interface OnItemActionListener {
        void onAlterClick(int position);
        void onDeleteClick(int position);
        void onMoveClick(int position);
        void onLongPress();
        void onItemClick(View itemView,int position);

    }

}
