/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it becomes mainly horizontal. A
 * horizontally scrolling child then keeps that gesture, while vertical pulls still reach the
 * refresh handling.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.R;

public class ISwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * The platform's scaled touch slop, the distance a finger moves before the layout treats it as
     * a drag.
     */
    private final int mTouchSlop;
    private float startX, startY;
    private boolean mIsVpDragger;

    public ISwipeRefreshLayout(Context context) {
        super(context);
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ISwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only this constructor sets the spinner colour.
        this.setColorSchemeColors(context.getResources().getColor(R.color.subject_color));//设置加载圈里面小圆圈的颜色
    }

    public void onComplete(){
        setRefreshing(false);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:

                // Once a gesture is judged horizontal, none of its later moves are intercepted.
                if (mIsVpDragger) {
                    return false;
                }

                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // With a slop of 8, a move of 20 across and 5 down counts as horizontal. A move of
                // 6 across stays under the slop and is passed to the parent class.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 初始化标记
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
