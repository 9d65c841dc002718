/*
 * Lays out adapter rows side by side and scrolls them sideways. All rows stay attached as
 * children, and horizontal position is a single offset. The drawn rows are shifted left by that
 * offset in onLayout, and onLayout also derives maxOffset, the bound that every scroll and fling
 * is clamped to. Touches go first to a GestureDetector in dispatchTouchEvent: a drag moves the
 * offset directly, and a fling is driven frame by frame by a Scroller through a self-posting
 * Runnable. A data change only sets a flag; the rows are rebuilt at the next measure pass.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right that scrolls and flings sideways. Every row is kept as a child
 * (the lists shown here are short); a tap on a row reaches the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int dividerWidth;
    /**
     * Current scroll position in px, kept within 0..maxOffset; 0 shows the first row at the left
     * edge.
     */
    private int offset;
    /**
     * How far the content can scroll: total row width minus the view width, never below 0.
     */
    private int maxOffset;
    /**
     * Set by a data change or a new adapter, and cleared by fillRows once the rows are rebuilt, so
     * several changes before one layout cause only one rebuild.
     */
    private boolean dataChanged;
    /**
     * True from the first scroll of a gesture until the next down; onInterceptTouchEvent uses it
     * to take the touch stream away from the rows.
     */
    private boolean dragging;
    private final Scroller scroller;
    private final GestureDetector gesture;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /**
     * Each run advances the Scroller by one frame and reposts itself until the fling ends;
     * onDown's forceFinished makes computeScrollOffset return false, which stops the chain.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX());
                post(this);
            }
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                dragging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                dragging = true;
                // distanceX is positive when the finger moves left, so the offset grows and the
                // content follows the finger; e.g. offset 40 with distanceX 15 gives 55.
                scrollTo(offset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward swipe has negative velocityX but must
                // increase the offset; the fling is bounded to 0..maxOffset.
                scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
                post(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child bounds already include the scroll shift, so the raw touch x can be
                // compared directly, and child index i equals adapter position because every row
                // is kept in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so its later changes no longer trigger a relayout
        // of this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        removeAllViewsInLayout();
        // A new adapter always starts scrolled back to its first row.
        offset = 0;
        dataChanged = true;
        requestLayout();
    }

    /** Gap between two rows, in px. */
    public void setDividerWidth(int px) {
        dividerWidth = px;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollTo(int x) {
        // Clamps to the valid range; with maxOffset 300, x = -20 gives 0 and x = 350 gives 300.
        offset = Math.max(0, Math.min(x, maxOffset));
        requestLayout();
    }

    /** Builds the rows afresh after a data change, handing each old row back for reuse. */
    private void fillRows() {
        if (!dataChanged || adapter == null) {
            return;
        }
        dataChanged = false;
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Row i is offered the old row at the same index as its convertView, so an adapter
            // that reuses views keeps them; rows past the old count are built fresh.
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillRows();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = exact && child.getLayoutParams().height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
            int width = child.getLayoutParams().width;
            // Rows without a fixed width are measured with UNSPECIFIED, so each one takes its
            // natural width instead of being squeezed to the view's width.
            child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeight);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                exact ? height : resolveSize(tallest, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each row sits at its running x shifted left by offset, and the next x adds the row
            // width plus one divider.
            child.layout(x - offset, 0, x - offset + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
        }
        // The last divider is taken off again; e.g. three 100 px rows with a 10 px divider give x
        // = 330, so content is 320 px and a 200 px wide view gets maxOffset 120.
        maxOffset = Math.max(0, x - dividerWidth - (right - left));
        // After rows shrink, a stale offset past the new end is pulled back and laid out again.
        if (offset > maxOffset) {
            offset = maxOffset;
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the gesture detector first, even those a row consumes, so drags and
        // flings work when they start on a row.
        gesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming every event here keeps the rest of a gesture arriving when the down lands on
        // no clickable row.
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
