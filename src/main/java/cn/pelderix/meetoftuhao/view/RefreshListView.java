/*
 * Adds a pull header and a load-more footer to a ListView, each a TextView inside a LinearLayout
 * row. Touch moves grow the header to half the finger's travel, and releasing at full height
 * starts a refresh. An idle scroll that reaches the last row starts a load. The refreshing and
 * loading flags block a second request. Each flag is cleared only when the caller reports back
 * through onRefreshComplete or onLoadMoreComplete.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. It adds exactly one header of its own (the pull
 * indicator), so callers count their own headers from the second and shift item positions by one.
 * The footer appears once setData has told whether more pages exist.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView headerTx;
    private final TextView footerTx;
    private final int headerHeight;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean refreshing;
    private boolean loading;
    private boolean pulling;
    private float startY;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp in px, e.g. 100 px at density 2.0; it is both the full header height and the pull
        // distance that triggers a refresh.
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        // newRow reads headerHeight for the row height, so headerHeight must be set before this
        // call.
        headerTx = newRow(context);
        footerTx = newRow(context);
        // The header starts at height 0, so nothing shows until the user pulls.
        setHeaderHeight(0);
        footerTx.setVisibility(GONE);
        // The wrapping row is added, not the TextView; with no data and isSelectable false, it
        // cannot be selected or clicked as an item.
        addHeaderView((View) headerTx.getParent(), null, false);
        addFooterView((View) footerTx.getParent(), null, false);
        // The list listens to its own scrolling; a caller's setOnScrollListener would replace this
        // and stop load-more.
        setOnScrollListener(this);
    }

    /**
     * Returns the TextView rather than its row; the constructor reaches the row through
     * getParent().
     */
    private TextView newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        TextView tx = new TextView(context);
        tx.setGravity(Gravity.CENTER);
        row.addView(tx, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        return tx;
    }

    private void setHeaderHeight(int height) {
        headerTx.getLayoutParams().height = height;
        // Changing the layout params alone does not resize the view; requestLayout makes the new
        // height take effect.
        headerTx.requestLayout();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** Shows in the footer whether another page can be loaded. */
    public void setData(boolean hasMore) {
        footerTx.setVisibility(VISIBLE);
        footerTx.setText(hasMore ? "上拉加载更多" : "没有更多了");
    }

    /** Shows the header in its refreshing state and asks the listener for fresh data. */
    public void showHeadAndRefresh() {
        refreshing = true;
        headerTx.setText("正在刷新...");
        setHeaderHeight(headerHeight);
        // Scrolls to the top so the expanded header is on screen.
        setSelection(0);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void refresh() {
        showHeadAndRefresh();
    }

    /**
     * Must be called when the data arrive; until then pulls are ignored and no load-more starts.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /**
     * When canLoadMore has been turned off meanwhile, the footer is hidden instead of showing the
     * prompt text.
     */
    public void onLoadMoreComplete() {
        loading = false;
        if (canLoadMore) {
            footerTx.setText("上拉加载更多");
        } else {
            footerTx.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Halved travel: a 240 px drag gives a 120 px header, which with headerHeight
                    // 100 shows the release text.
                    float distance = (ev.getY() - startY) / 2;
                    if (getFirstVisiblePosition() == 0 && distance > 0) {
                        pulling = true;
                        headerTx.setText(distance >= headerHeight ? "松开刷新" : "下拉刷新");
                        setHeaderHeight((int) distance);
                    } else if (pulling) {
                        pulling = false;
                        setHeaderHeight(0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        pulling = false;
                        // Uses the height set by the last move, i.e. half the last measured
                        // travel.
                        if (headerTx.getLayoutParams().height >= headerHeight) {
                            showHeadAndRefresh();
                        } else {
                            setHeaderHeight(0);
                        }
                    }
                    break;
            }
        }
        // The event always reaches ListView, so ordinary scrolling keeps working during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this holds only once the footer row is on
        // screen.
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore && !loading && !refreshing
                && getLastVisiblePosition() == getCount() - 1) {
            // Set before the listener runs, so later idle states do not request again until
            // onLoadMoreComplete.
            loading = true;
            footerTx.setVisibility(VISIBLE);
            footerTx.setText("正在加载...");
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
