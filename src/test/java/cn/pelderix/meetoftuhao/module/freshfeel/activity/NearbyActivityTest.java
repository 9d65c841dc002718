/*
 * Tests the nearby screen and provides the helpers the other tests in this package use. open()
 * prepares the device, starts a session and writes the location and city preferences. It then
 * starts NearbyActivity and waits for the services and the config. row() waits for a named row,
 * and rows() maps the rows on screen by their name text. The first test checks the city filter,
 * the stored phone, the head picture and the pay prompt on call. The second registers a new
 * account without a phone and checks the binding guide and its cancel button.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundGuidePromptDialog;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.PrefsUtils;

/** J13: the people of the chosen city, their rows' actions, and the phone-binding guide. */
public class NearbyActivityTest extends AppTest {
    @Test
    public void gridListsTheCitysPeopleAndRowsReachTheirNextSteps() throws Exception {
        Activity nearby = open("laowang", "wang1234");
        View row = row(nearby, "小雨");
        // rows() sees only attached child views, so this count covers only rows on screen.
        assertEquals("only 深圳's people", 1, rows(nearby).size());
        // The bound phone number is in the preferences once the config has loaded, which open()
        // waited for.
        assertEquals("13800000001", PrefsUtils.getString("bound_phone_number"));
        row.findViewById(R.id.ui_nearby_item_head_img).performClick();
        // Running queued main-thread work lets the head-image tap start its activity before
        // AppHost.next() takes it.
        ShadowLooper.idleMainLooper();
        Activity picture = AppHost.next();
        assertEquals(HeadImageDetailActivity.class, picture.getClass());
        // The picture screen must load the same head image URL the fixture user has.
        assertTrue(AppHost.showsPicture(picture.findViewById(R.id.ui_picture_screen_iv), "http://img.example/u/100002/head.jpg"));
        row.findViewById(R.id.ui_nearby_item_call_btn).performClick();
        // Tapping call must raise PayFcoinPromptDialog within 2000 ms.
        assertTrue(AppHost.runUntil(() -> AppHost.dialog(PayFcoinPromptDialog.class) != null, 2000));
    }

    @Test
    public void anAccountWithoutPhoneIsGuidedToBindOne() throws Exception {
        // akeyRegist creates an account and returns its generated login_name and password, which
        // are used to log in.
        org.json.JSONObject user = AppHost.post("akeyRegist", "name", "新人", "sex", "1", "birthday", "1990-01-01");
        open(user.getString("login_name"), user.getString("password"));
        assertTrue(AppHost.runUntil(() -> AppHost.dialog(PhoneBoundGuidePromptDialog.class) != null, 3000));
        // Put off; the guide's static "showing" mark, which holds other pop-ups back, is cleared.
        AppHost.dialog(PhoneBoundGuidePromptDialog.class).findViewById(R.id.ui_phone_bound_guide_cancel_btn).performClick();
        // isShow is a static flag, so it is polled directly rather than through the dialog's
        // visibility.
        assertTrue(AppHost.runUntil(() -> !PhoneBoundGuidePromptDialog.isShow, 1000));
    }

    static Activity open(String name, String password) throws Exception {
        // When no city is given, 深圳市 is used.
        return open(name, password, "深圳市");
    }

    /** Opens the city tab for a user as a previous session left him, located in that city, and waits for his config. */
    static Activity open(String name, String password, String city) throws Exception {
        AppHost.prepareDevice();
        AppHost.startedAs(name, password);
        // Each pair is a preference key and value. The coordinates and province are fixed, and
        // only the current and filter city follow the argument.
        for (String[] pref : new String[][] {{"jm_latitude", "22.54"}, {"jm_longitude", "113.93"}, {"jm_province", "广东"},
                {"jm_city", city}, {"jm_filter_city", city}}) {
            PrefsUtils.putString(pref[0], pref[1]);
        }
        // The preferences are written before the activity starts, so the screen sees this city on
        // its first load.
        Activity nearby = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        // A non-null Agora account is taken as the sign that the config has loaded; the services
        // must be up as well.
        assertTrue(AppHost.runUntil(() -> AppHost.services() && MyApplication.dataConfig.getAgora_account() != null, 5000));
        return nearby;
    }

    /** The list row of the user named name, once the list shows it. */
    static View row(Activity nearby, String name) throws Exception {
        // The wait's result is not asserted. The assertNotNull that follows fails with the name in
        // its message when the row never shows.
        AppHost.runUntil(() -> AppHost.services() && rows(nearby).containsKey(name), 5000);
        assertNotNull(name + " listed", rows(nearby).get(name));
        // rows() is built again here, so the view returned is taken from the list as it is at
        // return time.
        return rows(nearby).get(name);
    }

    /** The list's rows by the names they show. */
    static Map<String, View> rows(Activity nearby) {
        Map<String, View> rows = new HashMap<>();
        ListView list = nearby.findViewById(R.id.ui_nearby_lv);
        // The loop reads only attached children, so rows scrolled out of view are missing from the
        // map.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.ui_nearby_item_name_tx);
            if (name != null) {
                // With two rows of the same name, the later row replaces the earlier one in the
                // map.
                rows.put(name.getText().toString(), list.getChildAt(i));
            }
        }
        return rows;
    }
}
