/*
 * Keeps an activity's content view sized to the visible window area, so the content shrinks when
 * the soft keyboard covers part of the screen. assistActivity attaches a global-layout listener to
 * the first child of android.R.id.content. On each layout pass, that child's height is reset
 * whenever the visible height has changed.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

	// To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

	public static void assistActivity(Activity activity) { 
		new AndroidBug5497Workaround(activity); 
	}

	private View		mChildOfContent;
	private int			usableHeightPrevious;
	private FrameLayout.LayoutParams	frameLayoutParams;
	
	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout		content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private int computeUsableHeight() {
		Rect		rect = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(rect);
		return (rect.bottom - rect.top);
	}

	private void possiblyResizeChildOfContent() {
		int			usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int				rootViewHeight = mChildOfContent.getRootView().getHeight();
			int				heightDifference = rootViewHeight - usableHeightNow;
			// A gap over a quarter of the root height is taken as the keyboard. Root 1920 and
			// visible 1100 give a gap of 820 > 480, so the height becomes 1100, while a 70-pixel
			// status-bar gap keeps 1920.
			if (heightDifference > (rootViewHeight / 4)) {
				frameLayoutParams.height = rootViewHeight - heightDifference;
			} else {
				frameLayoutParams.height = rootViewHeight;
			}
			mChildOfContent.requestLayout();		
			// usableHeightPrevious starts at 0, so the first layout pass always sets a height.
			usableHeightPrevious = usableHeightNow;
		}
	}
}
