package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Segmented control of the unused TopSegmentView title bar; only looked up there.
 */
public class SegmentControl extends View {

    /**
     * Draws nothing and keeps no state. The two-argument constructor lets layouts inflate it.
     */
    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
