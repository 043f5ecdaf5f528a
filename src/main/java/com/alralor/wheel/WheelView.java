/*
 * Draws an adapter's items as a vertical wheel from two pieces of state: currentItem, the index
 * resting in the centre slot, and scrollOffset, the pixel shift from that rest. Touch moves feed
 * moveItems, which trades whole item heights of offset for index steps. On release a fast gesture
 * starts a Scroller fling and a slow one a snap. scrollRunnable runs once per animation frame,
 * passing Scroller deltas to moveItems; when the Scroller finishes it snaps after a fling or
 * zeroes the offset after a snap. onDraw reads both fields and draws the items through one reused
 * item view.
 */
package com.alralor.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * A vertical wheel: shows visibleItems items of its adapter around the current one, which sits in
 * the centre between two lines. Dragging scrolls it, a fling keeps it turning, and it always comes
 * to rest on an item.
 */
public class WheelView extends View {

    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    /** How far the items are moved from resting on currentItem, in pixels. */
    private float scrollOffset;
    /**
     * 40dp in pixels, e.g. 80 at density 2.
     */
    private final int itemHeight;
    /**
     * Handed back to the adapter as convertView, so the adapter can reuse one view for every item
     * drawn.
     */
    private View itemView;
    private final Paint linePaint = new Paint();

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private float lastTouchY;
    /**
     * The Scroller y already applied, so moveItems receives only the change since the previous
     * frame.
     */
    private int lastScrollerY;
    /**
     * True while a fling runs, so the runnable knows to snap once it ends.
     */
    private boolean flinging;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                moveItems(y - lastScrollerY);
                lastScrollerY = y;
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (flinging) {
                // 惯性滚动结束后对齐到最近的一项
                snap();
            } else {
                // Clears what Math.round in snap left over, e.g. an offset of 12.4 scrolled by -12
                // leaves 0.4.
                scrollOffset = 0;
                invalidate();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(2);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts at its first item, and the old item view is dropped so the new
        // adapter builds its own.
        currentItem = 0;
        scrollOffset = 0;
        itemView = null;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows, e.g. 5 × 80 = 400 px, within what the parent spec allows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        int count = adapter != null ? adapter.getItemsCount() : 0;
        // One extra item on each side is drawn so items entering during a scroll already appear;
        // with 5 visible, half is 3, giving current−3 to current+3, clamped to the list. With no
        // adapter count is 0, so the loop does not run.
        int half = visibleItems / 2 + 1;
        for (int i = Math.max(0, currentItem - half); i <= Math.min(count - 1, currentItem + half); i++) {
            itemView = adapter.getItem(i, itemView);
            itemView.setSelected(i == currentItem);
            // The item view is not attached to this view, so it is measured and laid out by hand
            // before each draw.
            itemView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            itemView.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            // Top of item i, e.g. view height 400, item 80, next item, offset 10: 200 − 40 + 80 +
            // 10 = 250.
            canvas.translate(0, centerY - itemHeight / 2f + (i - currentItem) * itemHeight + scrollOffset);
            itemView.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to show, touches are still consumed, but nothing moves.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // A new touch stops any fling or snap in progress.
                scroller.forceFinished(true);
                removeCallbacks(scrollRunnable);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveItems(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; a downward swipe is positive and moves toward earlier items.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    lastScrollerY = 0;
                    // Starts at y 0 with near-unbounded limits, so only friction or the list end
                    // in moveItems stops it.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(scrollRunnable);
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    /** Moves the items by dy pixels, changing the current item as they pass the centre. */
    private void moveItems(float dy) {
        int count = adapter.getItemsCount();
        scrollOffset += dy;
        // E.g. item 80, offset 50: the previous item becomes current and the offset becomes −30.
        while (scrollOffset > itemHeight / 2f && currentItem > 0) {
            currentItem--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2f && currentItem < count - 1) {
            currentItem++;
            scrollOffset += itemHeight;
        }
        // At either end the offset is pinned to 0 and the Scroller is stopped; a fling then
        // finishes with a snap of 0.
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0)) {
            // 到头了
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    private void snap() {
        flinging = false;
        lastScrollerY = 0;
        // Animates y from 0 to −round(offset) over 200 ms, which scrollRunnable applies to bring
        // the items to rest.
        scroller.startScroll(0, 0, 0, -Math.round(scrollOffset), 200);
        postOnAnimation(scrollRunnable);
    }
}
