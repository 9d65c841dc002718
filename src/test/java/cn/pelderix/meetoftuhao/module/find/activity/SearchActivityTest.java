/*
 * Tests user search by name. A known name must list a row whose tap opens that user's home page,
 * and an unknown name must show "查无此人". Both tests call open(), which prepares the device, starts
 * a session as a fixture user and launches SearchActivity. Each test then fills the key field,
 * presses the search button and polls the view tree through AppHost.runUntil.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;

import frame.util.PrefsUtils;

/** J17: searching users by name lists the server's matches; none shows "查无此人". */
public class SearchActivityTest extends AppTest {
    @Test
    public void aNameListsItsUserWhoseRowOpensTheHomePage() throws Exception {
        Activity search = open();
        ((EditText) search.findViewById(R.id.ui_search_key_et)).setText("小雨");
        search.findViewById(R.id.ui_search_btn).performClick();
        // A one-element array lets the lambda store the found view, since a lambda can only
        // capture effectively final locals.
        TextView[] name = new TextView[1];
        assertTrue(AppHost.runUntil(() -> {
            ListView list = search.findViewById(R.id.nearby_lv);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // The first name view found is kept and later rows never replace it, so the
                // assertion below reads the top match.
                name[0] = name[0] != null ? name[0] : list.getChildAt(i).findViewById(R.id.nearby_listitem_name_text);
            }
            return name[0] != null;
        }, 3000));
        assertEquals("小雨", name[0].getText().toString());
        // findViewById on the activity returns the first item layout in the view tree, which is
        // the matched row.
        search.findViewById(R.id.nearby_list_item_ll).performClick();
        assertEquals(OthersHomeActivity.class, AppHost.next().getClass());
        // The home page takes its target from the "othersHome_userId" preference, so the stored
        // 100002 shows which user the tap passed on.
        assertEquals(100002L, PrefsUtils.getLong("othersHome_userId"));
    }

    @Test
    public void noMatchShowsNoSuchPerson() throws Exception {
        Activity search = open();
        ((EditText) search.findViewById(R.id.ui_search_key_et)).setText("没有这个人");
        search.findViewById(R.id.ui_search_btn).performClick();
        assertTrue(AppHost.runUntil(() -> {
            TextView none = search.findViewById(R.id.nearby_lv_nullTx);
            // Visibility and text are both required, because the empty-result view can already
            // exist, hidden, before the response arrives.
            return none != null && none.getVisibility() == View.VISIBLE && "查无此人".equals(none.getText().toString());
        }, 3000));
    }

    private static Activity open() throws Exception {
        AppHost.prepareDevice();
        AppHost.startedAs("laowang", "wang1234");
        // The session is started before the activity, so the search request already carries a
        // logged-in user.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }
}
