package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout that shows every row of an adapter at once, for short lists placed where
 * a ListView cannot scroll. The rows handle their own clicks.
 */
public class LinearLayoutForListView extends LinearLayout {

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Old rows are removed first, so a second call replaces the rows instead of adding to
        // them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so every row is built anew. Later adapter changes show
            // only after another setAdapter call.
            addView(adapter.getView(i, null, this));
        }
    }
}
