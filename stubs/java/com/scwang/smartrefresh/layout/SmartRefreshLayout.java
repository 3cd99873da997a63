// Stand-in for SmartRefreshLayout 1.0's API (not served for the Support Library): a vertical layout of
// header / one content child / footer. Dragging down by >= 60dp while the content cannot scroll up starts
// a refresh; dragging up by >= 60dp while it cannot scroll down (or a RecyclerView content scrolling to its
// end, with auto load-more) starts a load-more. finishRefresh()/finishLoadmore() end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View header, footer, content;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing, loading, loadWhenNotFull, disableOnRefresh, disableOnLoading, autoLoad = true;
    private final int slop, trigger;
    private float downY;
    private int drag; // 1 = pulling down, -1 = pulling up
    private RecyclerView watched;
    private final Runnable endRefresh = () -> finishRefresh();
    private final Runnable endLoad = () -> finishLoadmore();
    private final RecyclerView.OnScrollListener scrollWatcher = new RecyclerView.OnScrollListener() {
        @Override public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (autoLoad && dy > 0 && !rv.canScrollVertically(1)) autoLoadmore();
        }
    };

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Any View is accepted and only shown or hidden, whereas the library takes a RefreshHeader and
     * drives it through the pull and release states.
     */
    public SmartRefreshLayout setRefreshHeader(View h) {
        if (header != null) removeView(header);
        header = h;
        attach(h, 0, refreshing);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(View f) {
        if (footer != null) removeView(footer);
        footer = f;
        attach(f, -1, loading);
        return this;
    }

    private void attach(View v, int index, boolean shown) {
        if (v == null) return;
        v.setVisibility(shown ? VISIBLE : GONE);
        addView(v, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SmartRefreshLayout setEnableLoadmoreWhenContentNotFull(boolean b) { loadWhenNotFull = b; return this; }
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean b) { disableOnRefresh = b; return this; }
    public SmartRefreshLayout setDisableContentWhenLoading(boolean b) { disableOnLoading = b; return this; }
    public SmartRefreshLayout setEnableAutoLoadmore(boolean b) { autoLoad = b; return this; }
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener l) { refreshListener = l; return this; }
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener l) { loadmoreListener = l; return this; }

    @Override public boolean isRefreshing() { return refreshing; }
    @Override public boolean isLoading() { return loading; }

    // autoRefresh/autoLoadmore start at once (header/footer shown, listener called); false if busy.
    @Override public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        show(header, true);
        if (refreshListener != null) refreshListener.onRefresh(this);
        else postDelayed(endRefresh, 3000); // nobody to finish it
        return true;
    }

    @Override public boolean autoLoadmore() {
        if (refreshing || loading) return false;
        loading = true;
        show(footer, true);
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
        else postDelayed(endLoad, 2000);
        return true;
    }

    @Override public RefreshLayout finishRefresh() {
        removeCallbacks(endRefresh);
        if (refreshing) { refreshing = false; show(header, false); }
        return this;
    }

    @Override public RefreshLayout finishLoadmore() {
        removeCallbacks(endLoad);
        if (loading) { loading = false; show(footer, false); }
        return this;
    }

    private void show(View v, boolean shown) {
        if (v != null) v.setVisibility(shown ? VISIBLE : GONE);
        requestLayout();
    }

    private View content() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount() && content == null; i++) {
                View v = getChildAt(i);
                if (v != header && v != footer) content = v;
            }
        }
        if (content instanceof RecyclerView && watched != content) {
            if (watched != null) watched.removeOnScrollListener(scrollWatcher);
            watched = (RecyclerView) content;
            watched.addOnScrollListener(scrollWatcher);
        }
        return content;
    }

    @Override protected void onFinishInflate() { super.onFinishInflate(); content(); }

    @Override public boolean dispatchTouchEvent(MotionEvent e) {
        if ((refreshing && disableOnRefresh) || (loading && disableOnLoading)) return true; // swallowed
        View c = content();
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                drag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == 0 && c != null && !refreshing && !loading) {
                    if (dy > slop && !c.canScrollVertically(-1)) drag = 1;
                    else if (dy < -slop && !c.canScrollVertically(1)
                            && (loadWhenNotFull || c.canScrollVertically(-1))) drag = -1;
                    if (drag != 0) { // take the gesture from the content
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                // Only the content moves, by half the finger distance, and the header stays hidden
                // until release, whereas the library brings the header into view as the finger
                // pulls.
                if (drag != 0) { c.setTranslationY(dy / 2); return true; }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != 0) {
                    int was = drag;
                    drag = 0;
                    c.setTranslationY(0);
                    if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (was > 0 && dy >= trigger) autoRefresh();
                        else if (was < 0 && -dy >= trigger) autoLoadmore();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override protected void onMeasure(int ws, int hs) {
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        int used = 0, maxW = 0;
        View c = content();
        for (View v : new View[]{header, footer}) {
            if (v == null || v.getVisibility() == GONE) continue;
            measureChild(v, ws, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            used += v.getMeasuredHeight();
            maxW = Math.max(maxW, v.getMeasuredWidth());
        }
        if (c != null && c.getVisibility() != GONE) {
            int mode = MeasureSpec.getMode(hs);
            int rest = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(hs) - used), mode);
            LayoutParams lp = c.getLayoutParams();
            c.measure(getChildMeasureSpec(ws, padH, lp.width), getChildMeasureSpec(rest, padV, lp.height));
            used += c.getMeasuredHeight();
            maxW = Math.max(maxW, c.getMeasuredWidth());
        }
        setMeasuredDimension(resolveSize(maxW + padH, ws), resolveSize(used + padV, hs));
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop(), x = getPaddingLeft();
        // A shown header sits in the flow above the content and pushes it down, whereas the
        // library places the header above the top edge and reveals it by moving the content.
        for (View v : new View[]{header, content(), footer})
            if (v != null && v.getVisibility() != GONE) v.layout(x, y, x + v.getMeasuredWidth(), y += v.getMeasuredHeight());
    }
}
