package cn.pelderix.meetoftuhao.module.calling.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.WhetherChargeDialog;
import cn.pelderix.meetoftuhao.view.RefreshListView;

/**
 * J20: the open video-dating rooms; a room is entered once its cost is confirmed (the live
 * plugin's stand-in then has the room), and a room closed meanwhile reloads the list.
 */
public class VideoDatingFragmentTest extends AppTest {
    @Test
    public void aRoomIsEnteredOnceItsCostIsConfirmed() throws Exception {
        Activity video = VideoMainActivityTest.open();
        RefreshListView list = rooms(video);
        // This is the looker count before entering, and entering adds one.
        assertEquals("12人观看", ((TextView) list.findViewById(R.id.yh_video_dating_volunteer)).getText().toString());
        // Positions include the list's header, so position 1 is the first room.
        enter(list, 1);
        // The room's screen is the live plugin's: its stand-in is asked for room 5001.
        assertTrue(AppHost.runUntil(() -> ShadowLog.getLogsForTag("LivePlugin").stream()
                .anyMatch(log -> log.msg.startsWith("live room 5001")), 3000));
        // The live server has let dapeng in: the reloaded list counts one more looker.
        list.refresh();
        assertTrue(AppHost.runUntil(() -> "13人观看".equals(
                ((TextView) list.findViewById(R.id.yh_video_dating_volunteer)).getText().toString()), 3000));
    }

    @Test
    public void aRoomClosedMeanwhileReloadsTheList() throws Exception {
        RefreshListView list = rooms(VideoMainActivityTest.open());
        assertEquals(2, count(list));
        // Only the server closes the second room; the list on screen still offers it.
        AppHost.server.change(data -> data.getJSONArray("rooms").getJSONObject(1).put("open", false));
        // Position 2 is that second room, which is now closed.
        enter(list, 2);
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("房间已关闭") && count(list) == 1, 3000));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        AppHost.server.change(data -> {
            // Twenty more rooms overfill the first page, which holds 20, so a second page exists.
            for (int i = 1; i <= 20; i++) {
                data.getJSONArray("rooms").put(new JSONObject().put("broadcastRoomId", 6000 + i).put("anchorId", "90003").put("open", true));
            }
        });
        try {
            RefreshListView list = rooms(VideoMainActivityTest.open());
            assertTrue(AppHost.runUntil(() -> count(list) == 20, 3000));
            // The second page fails while the live server is down, and comes once it is back.
            int port = AppHost.server.getPort();
            AppHost.server.stop();
            // This passes once the failed request for the room list has been logged.
            assertTrue(AppHost.runUntil(() -> loadMore(list) && ShadowLog.getLogsForTag("BaseModel").stream()
                    .anyMatch(log -> log.msg.contains("allOpenBroadcastRoomList")), 3000));
            AppHost.server.start(port);
            // Scrolling again after the restart asks for the same page a second time.
            assertTrue(AppHost.runUntil(() -> loadMore(list) && count(list) > 20, 3000));
        } finally {
            // This trims the list back to its first three rooms even if the test fails, so other
            // tests see the usual list.
            AppHost.server.change(data -> {
                JSONArray rooms = data.getJSONArray("rooms");
                while (rooms.length() > 3) {
                    rooms.remove(3);
                }
            });
        }
    }

    /** Opens the video-dating tab and waits for the live server's open rooms. */
    private static RefreshListView rooms(Activity video) throws Exception {
        video.findViewById(R.id.tv_video_dating).performClick();
        RefreshListView list = video.findViewById(R.id.videodating_video_layout).findViewById(R.id.plugin_fgt_refresh_lv);
        assertTrue(AppHost.runUntil(() -> count(list) > 0, 3000));
        return list;
    }

    /** Taps the room at that list position and confirms its cost. */
    private static void enter(RefreshListView list, int position) throws Exception {
        list.performItemClick(null, position, 0);
        assertTrue(AppHost.runUntil(() -> AppHost.dialog(WhetherChargeDialog.class) != null, 3000));
        WhetherChargeDialog dialog = AppHost.dialog(WhetherChargeDialog.class);
        assertEquals("(10银币/分)", ((TextView) dialog.findViewById(R.id.tv_cost)).getText().toString());
        dialog.findViewById(R.id.ll_confirm).performClick();
    }

    /** Scrolls to the end of the list and lets it settle there, as a swipe up does. */
    private static boolean loadMore(RefreshListView list) {
        // It returns true so it can sit inside a runUntil condition and scroll again on every
        // check.
        list.scrollListBy(list.getHeight());
        // The idle state is reported by hand because nothing in the test drives the scroll state.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return true;
    }

    private static int count(RefreshListView list) {
        // This counts rooms only, because the wrapped adapter leaves out headers. It is 0 until
        // the list has an adapter.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
