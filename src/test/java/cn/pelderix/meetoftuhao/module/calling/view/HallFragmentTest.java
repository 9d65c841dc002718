package cn.pelderix.meetoftuhao.module.calling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.ui.VideoMainActivityTest;
import cn.pelderix.meetoftuhao.module.user.activity.PhotoDetailActivity;
import cn.pelderix.meetoftuhao.view.RefreshListView;

/** J18: the hall lists the live server's hosts page by page, under the banner the server switched on. */
public class HallFragmentTest extends AppTest {
    @Test
    public void theHallListsRefreshesAndLoadsMoreHostsUnderTheBanner() throws Exception {
        Activity video = VideoMainActivityTest.open();
        RefreshListView list = video.findViewById(R.id.plugin_fgt_refresh_lv);
        // 30 hosts a page, two to a row; the 34 hosts of the live server fill a second page.
        assertTrue(AppHost.runUntil(() -> rows(list) == 15, 5000));
        // There are two header views, one of them the banner the server switched on.
        assertTrue(list.getHeaderViewsCount() == 2 && video.findViewById(R.id.plugin_fgt_banner) != null);
        assertEquals("甜甜", ((TextView) video.findViewById(R.id.hall_left_nickname_tv)).getText().toString());
        // The first banner shows a picture: a tap opens it.
        ViewGroup pages = (ViewGroup) ((ViewGroup) video.findViewById(R.id.plugin_fgt_banner)).getChildAt(0);
        // The banner's pages fill in after layout, so the test waits for the first one.
        assertTrue(AppHost.runUntil(() -> pages.getChildCount() > 0, 2000));
        pages.getChildAt(0).performClick();
        Activity picture = AppHost.next();
        assertEquals(PhotoDetailActivity.class, picture.getClass());
        assertTrue(AppHost.showsPicture(picture.findViewById(R.id.ui_picture_screen_iv), "http://img.example/banner/1.jpg"));
        // Scrolled to the end, the list asks for the next page.
        assertTrue(AppHost.runUntil(() -> {
            list.scrollListBy(list.getHeight());
            // The end is reached when the last visible position is the last of all rows, headers
            // included.
            return list.getLastVisiblePosition() == list.getCount() - 1;
        }, 2000));
        // The next page is asked for only once the list is idle at the end.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The four remaining hosts make two more rows: 34 hosts, two to a row, give 17.
        assertTrue(AppHost.runUntil(() -> rows(list) == 17, 3000));
        list.refresh(); // as a pull down does
        // A refresh keeps only the first page: 30 hosts, back to 15 rows.
        assertTrue(AppHost.runUntil(() -> rows(list) == 15, 3000));
    }

    private static int rows(RefreshListView list) {
        ListAdapter adapter = list.getAdapter();
        // This counts rows, not hosts, and leaves out the headers.
        return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
    }
}
