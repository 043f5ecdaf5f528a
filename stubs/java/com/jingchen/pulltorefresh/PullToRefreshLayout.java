package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for jingchen's PullToRefreshLayout: its single XML child is the pullable view. Pulling
 * it down at its top past a header's height and letting go calls onRefresh; pulling it up at its
 * end the same way calls onLoadMore when pull-up is enabled. The header and footer are TextViews
 * added in code.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    // 状态
    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;
    public static final int DONE = 5;

    private View pullableView;
    private TextView headerView;
    private TextView footerView;
    /** The view of the pull under way: the header (downward) or the footer (upward). */
    private TextView pullView;
    private final int refreshDist;
    private final int touchSlop;
    private int state = INIT;
    /** How far the content is moved: positive pulled down, negative pulled up. */
    private float offset;
    private float downY, lastY;
    private boolean pulling;
    private boolean pullUpEnable = true;
    private OnPullListener onPullListener;
    private OnPullProcessListener processListener;

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            state = INIT;
            headerView.setText("下拉刷新");
            footerView.setText("上拉加载更多");
            setOffset(0);
        }
    };

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDist = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pullableView = getChildAt(0);
        headerView = createTipView("下拉刷新");
        footerView = createTipView("上拉加载更多");
    }

    private TextView createTipView(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF888888);
        view.setText(text);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist));
        return view;
    }

    public View getPullableView() {
        return pullableView;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public void setOnPullListener(OnPullListener listener) {
        onPullListener = listener;
    }

    public void setOnRefreshProcessListener(OnPullProcessListener listener) {
        processListener = listener;
    }

    /** Ends a refresh with SUCCEED or FAIL; the header shows the result briefly, then hides. */
    public void refreshFinish(int result) {
        if (state == REFRESHING) finish(result == SUCCEED ? "刷新成功" : "刷新失败");
    }

    /** Ends a load-more with SUCCEED or FAIL; the footer shows the result briefly, then hides. */
    public void loadmoreFinish(int result) {
        if (state == LOADING) finish(result == SUCCEED ? "加载成功" : "加载失败");
    }

    private void finish(String text) {
        pullView.setText(text);
        state = DONE;
        if (processListener != null) processListener.onFinish(pullView, state);
        postDelayed(resetRunnable, 500);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && state == INIT && pullableView != null) {
                    if (y - downY > touchSlop && !pullableView.canScrollVertically(-1)) {
                        startPull(ev, headerView);
                    } else if (downY - y > touchSlop && pullUpEnable && !pullableView.canScrollVertically(1)) {
                        startPull(ev, footerView);
                    }
                }
                if (pulling) {
                    movePull(y - lastY);
                    lastY = y;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startPull(MotionEvent ev, TextView view) {
        pulling = true;
        pullView = view;
        lastY = ev.getY();
        // 子控件不再收到这次触摸
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (processListener != null) processListener.onPrepare(pullView, state);
    }

    private void movePull(float dy) {
        boolean down = pullView == headerView;
        float distance = down ? Math.max(0, offset + dy) : Math.min(0, offset + dy);
        int newState = Math.abs(distance) < refreshDist ? INIT : (down ? RELEASE_TO_REFRESH : RELEASE_TO_LOAD);
        if (newState != state) {
            state = newState;
            if (down) {
                headerView.setText(state == INIT ? "下拉刷新" : "释放立即刷新");
            } else {
                footerView.setText(state == INIT ? "上拉加载更多" : "释放立即加载");
            }
            if (state != INIT && processListener != null) processListener.onStart(pullView, state);
        }
        setOffset(distance);
    }

    private void release() {
        if (state == RELEASE_TO_REFRESH) {
            state = REFRESHING;
            headerView.setText("正在刷新...");
            setOffset(refreshDist);
            if (processListener != null) processListener.onHandling(pullView, state);
            if (onPullListener != null) onPullListener.onRefresh(this);
        } else if (state == RELEASE_TO_LOAD) {
            state = LOADING;
            footerView.setText("正在加载...");
            setOffset(-refreshDist);
            if (processListener != null) processListener.onHandling(pullView, state);
            if (onPullListener != null) onPullListener.onLoadMore(this);
        } else {
            setOffset(0);
        }
    }

    private void setOffset(float distance) {
        offset = distance;
        requestLayout();
        if (processListener != null) processListener.onPull(pullView, offset, state);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pullableView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int top = (int) offset;
        int bottom = top + pullableView.getMeasuredHeight();
        int width = r - l;
        headerView.layout(0, top - headerView.getMeasuredHeight(), width, top);
        pullableView.layout(0, top, pullableView.getMeasuredWidth(), bottom);
        footerView.layout(0, bottom, width, bottom + footerView.getMeasuredHeight());
    }

    public interface OnPullListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Follows a pull: view is the header (pull down) or footer (pull up), state the layout's state.
     * onPrepare when the pull begins, onStart when it passes the release point, onHandling when
     * the refresh or load starts, onFinish when it ends, onPull whenever the content moves
     * (distance positive down, negative up).
     */
    public interface OnPullProcessListener {
        void onPrepare(View view, int state);

        void onStart(View view, int state);

        void onHandling(View view, int state);

        void onFinish(View view, int state);

        void onPull(View view, float distance, int state);
    }
}
