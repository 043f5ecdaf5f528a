/*
 * Reserves divider space in getItemOffsets and paints it in onDraw, and both skip the last adapter
 * item. HORIZONTAL puts dividerSize pixels below each item, across the padded width. Any other
 * orientation value puts them to the right of each item, across the padded height.
 */
package com.teldero.hxgtpolice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线: HORIZONTAL画横线(竖直列表的行间), VERTICAL画竖线(横向列表的列间)
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Defaults to HORIZONTAL and 1px, which the no-argument constructor keeps, since it only sets
     * the colour.
     */
    private int orientation = LinearLayoutManager.HORIZONTAL;
    private int dividerSize = 1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 默认1px浅灰横线
     */
    public RecycleViewDivider() {
        paint.setColor(Color.rgb(0xea, 0xea, 0xea));
    }

    /**
     * @param dividerSize  分割线粗细(px)
     * @param dividerColor 分割线颜色资源id
     */
    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        paint.setColor(ContextCompat.getColor(context, dividerColor));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 最后一项后面不留分割线
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Same last-item test as getItemOffsets, so no line is painted where no gap was
            // reserved.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The bottom margin is added so the line sits under the child's margin: a child
                // ending at 100px with an 8px margin and size 2 fills 108 to 110.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(),
                        left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
