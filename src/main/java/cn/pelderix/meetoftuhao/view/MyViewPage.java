/*
 * ViewPager whose paging can be switched off for the rest of a gesture by a stored boolean
 * preference. Each new touch clears the flag. While the flag reads true after that, the pager
 * stops intercepting the gesture.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import frame.util.PrefsUtils;

public class MyViewPage extends ViewPager {

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:

                // Runs before normal dispatch on every ACTION_DOWN, so each gesture starts with
                // the flag false and the pager free to intercept.
                PrefsUtils.putBoolean("xxOnScroll", false);
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                return super.onInterceptTouchEvent(ev);
            default:
                // Once the flag reads true mid-gesture, returning false leaves the move and up
                // events with the child view.
                if( PrefsUtils.getBoolean("xxOnScroll")){
                    return false;
                }else {
                    return super.onInterceptTouchEvent(ev);
                }

        }



    }

}
