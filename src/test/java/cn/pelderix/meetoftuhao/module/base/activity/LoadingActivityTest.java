/*
 * Exercises the splash screen's jobs against the test server: quick registration by sex and age,
 * the one-key login switch, the hidden passphrase dialog, the stored and uploaded position, the
 * manual city picker and the agreement pages. Most tests start from newUserPanel, which waits for
 * the registration panel, and registration goes through pickAge, which confirms an age in the
 * picker dialog. The step run after each test clears the faked position and the live-login user
 * mode and turns the one-key switch off, since all three outlive a single test.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.UserMode;
import com.tencent.map.geolocation.TencentLocationManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.view.HostChangeDevDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.view.LocationCityDialog;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.util.PrefsUtils;

/** The splash screen's jobs: J2 quick registration, J3 one-key login, J9 host switch, J10 location, J11 agreements. */
public class LoadingActivityTest extends AppTest {
    @After
    public void reset() throws Exception {
        TencentLocationManager.clearPosition();
        HostCommUtils.getInstance().setmUserMode(null);
        AppHost.server.change(data -> data.getJSONObject("config").put("shanyan_sw", false));  // as data.json has it
    }

    /** Waits for the registration panel a new user gets once the random-name reply is in. */
    private static Activity newUserPanel() throws Exception {
        Activity loading = AppHost.launch();
        // Both the bottom panel and the agreement row must be visible before a test taps sex
        // buttons or agreement links; the random-name reply gets up to 5 seconds.
        assertTrue(AppHost.runUntil(() -> loading.findViewById(R.id.loading_bottom_rl).getVisibility() == View.VISIBLE
                && loading.findViewById(R.id.yh_user_agreement_ll).getVisibility() == View.VISIBLE, 5000));
        return loading;
    }

    /** Taps "I am a man" and confirms the age picker at this item; returns the confirm button. */
    private static View pickAge(Activity loading, int item) {
        return pickAge(loading.findViewById(R.id.yh_user_regist_btn_boy), item);
    }

    /** Taps this "I am a man" button and confirms the age picker at this item; returns the confirm button. */
    private static View pickAge(View boy, int item) {
        boy.performClick();
        // The age picker is read as the newest dialog right after the tap that opens it, so no
        // other dialog may appear in between.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.yh_user_age_picker)).setCurrentItem(item);
        View confirm = picker.findViewById(R.id.yh_user_age_picker_confirm);
        confirm.performClick();
        return confirm;
    }

    /** January 1 of the server's year less this age. */
    private static String birthday(int age) throws Exception {
        // The first four characters of the server's time4 are parsed as the year; if they read Y,
        // then birthday(25) gives (Y - 25) followed by -01-01, so the check follows the server's
        // clock, not the device's.
        return (Integer.parseInt(AppHost.post("getTimingTime").optString("time4").substring(0, 4)) - age) + "-01-01";
    }

    @Test
    public void j2ManRegistersWithTheFirstRandomNameAndThePickedAge() throws Exception {
        Activity loading = newUserPanel();
        // The private field name holds the random name from the server's reply; it is read before
        // registering so the profile can be checked for exactly that name.
        String firstName = ReflectionHelpers.getField(loading, "name");
        assertNotNull(firstName);
        // Item 7 of the wheel is the age that birthday(25) checks below.
        pickAge(loading, 7);  // 25岁
        assertTrue(AppHost.runUntil(loading::isFinishing, 5000));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new account's id comes from the user the app now holds, and its server profile is
        // read back to check the birthday, the first random name and sex 1 for a man.
        JSONObject user = AppHost.profile(MyApplication.user.getUserId());
        assertEquals(birthday(25), user.optString("birthday"));
        assertEquals(firstName, user.optString("name"));
        assertEquals(1, user.optInt("sex"));
        assertTrue(PrefsUtils.getBoolean("is_regist_new"));
        assertEquals(NearbyActivity.class, AppHost.next().getClass());
    }

    @Test
    public void j2ARetryAfterAnUnansweredRegistrationSendsTheSameBirthday() throws Exception {
        Activity loading = newUserPanel();
        retryUnansweredRegistration(loading, loading.findViewById(R.id.yh_user_regist_btn_boy));
    }

    @Test
    public void j2ARetryFromTheLogInEntrySendsTheSameBirthday() throws Exception {
        // With no account signed in, this jump shows the login entry screen, whose own man button
        // opens the same age picker.
        Jump.jumpForLogin(RuntimeEnvironment.getApplication(), MineActivity.class);
        Activity entry = AppHost.next();
        View boy = entry.findViewById(R.id.yh_user_login_enter_btn_boy);
        // The test waits up to 5 seconds for the entry's man button to be shown before tapping it.
        assertTrue(AppHost.runUntil(boy::isShown, 5000));
        retryUnansweredRegistration(entry, boy);
    }

    /** Confirms age 25 while the server is away, then again once it is back: the birthday sent is still 25 years ago. */
    private static void retryUnansweredRegistration(Activity screen, View boy) throws Exception {
        // The port is kept so the server restarts on the address the app's requests already use.
        int port = AppHost.server.getPort();
        AppHost.server.stop();
        View confirm = pickAge(boy, 7);
        // The confirm button must be enabled again after the unanswered request before the second
        // confirmation is made.
        assertTrue(AppHost.runUntil(confirm::isEnabled, 5000));
        AppHost.server.start(port);
        pickAge(boy, 7);
        assertTrue(AppHost.runUntil(screen::isFinishing, 5000));
        // Only the birthday is checked: the retry must still send 25 years before the server's
        // year, the same as the first attempt.
        assertEquals(birthday(25), AppHost.profile(MyApplication.user.getUserId()).optString("birthday"));
    }

    @Test
    public void j3OneKeyLoginFailsAndThePanelShows() throws Exception {
        // With the config's one-key login switched on, the splash must still end on the
        // registration panel and stay open.
        AppHost.server.change(data -> data.getJSONObject("config").put("shanyan_sw", true));
        assertFalse(newUserPanel().isFinishing());
    }

    @Test
    public void j9ElevenTapsAskForThePassphraseWhichIsChecked() throws Exception {
        Activity loading = newUserPanel();
        View splash = loading.findViewById(R.id.start_id_img);
        // Exactly eleven taps are made on the splash image before the latest dialog is expected to
        // be the passphrase dialog.
        for (int i = 0; i < 11; i++) {
            splash.performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HostChangeDevDialog && dialog.isShowing());
        View confirm = dialog.findViewById(R.id.yh_setting_pass_comparison_confirm);
        // An empty field yields the enter-passphrase toast; a wrong passphrase then yields the
        // wrong-passphrase toast, keeps the dialog open and leaves the host switch row hidden.
        confirm.performClick();
        assertEquals("请输入口令", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("guess");
        confirm.performClick();
        assertEquals("口令错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, loading.findViewById(R.id.host_switch_ll).getVisibility());
    }

    @Test
    public void j10APositionIsStoredAndUploaded() throws Exception {
        TencentLocationManager.setPosition(31.18, 121.43, "上海市", "上海", "徐汇区");
        AppHost.loggedIn("laowang", "wang1234");
        // The splash uploads only for a live log-in, as the live plugin left it earlier in this process.
        HostCommUtils.getInstance().setmUserMode(new UserMode("100001", MyApplication.user.getToken()));
        Activity loading = AppHost.launch();
        assertTrue(AppHost.runUntil(loading::isFinishing, 5000));
        // Both the province and the city preference hold the third value given to the fake
        // position, and the next screen is told the location succeeded.
        assertEquals("上海市", PrefsUtils.getString("jm_province"));
        assertEquals("上海市", PrefsUtils.getString("jm_city"));
        assertTrue(AppHost.next().getIntent().getBooleanExtra("isLocationSuccess", false));
        // Profile 100001 matches the user mode set above, so the upload is checked on the server
        // side as well as locally.
        JSONObject user = AppHost.profile(100001);
        assertEquals("上海市", user.optString("loc_province"));
        assertEquals("上海市", user.optString("loc_city"));
    }

    @Test
    public void j10WithoutAPositionTheCityIsPickedByHand() throws Exception {
        AppHost.registerNewUser(); // a new man, no position from the device
        AppHost.next();
        // With no device position, the city dialog is waiting once registration has moved on to
        // the next screen.
        LocationCityDialog dialog = AppHost.dialog(LocationCityDialog.class);
        ListView cities = dialog.findViewById(R.id.ui_location_city_lv);
        ((ListView) dialog.findViewById(R.id.ui_location_province_lv)).performItemClick(null, 2, 2); // 河北
        // Province item 2 fills the city list; tapping its first city stores the city with the 市
        // suffix, the province as listed, and that city's coordinates as strings.
        assertEquals("石家庄", cities.getItemAtPosition(0));
        cities.performItemClick(null, 0, 0);
        assertEquals("石家庄市", PrefsUtils.getString("jm_city"));
        assertEquals("河北", PrefsUtils.getString("jm_province"));
        assertEquals("114.51", PrefsUtils.getString("jm_longitude"));
        assertEquals("38.04", PrefsUtils.getString("jm_latitude"));
    }

    @Test
    public void j11AgreementAndPrivacyOpenTheirPages() throws Exception {
        Activity loading = newUserPanel();
        // Each agreement link opens a page with its own title and loads its own policy address
        // into the web view; the second link is tapped on the splash after the first page has
        // opened.
        loading.findViewById(R.id.yh_user_regist_agreement).performClick();
        Activity page = AppHost.next();
        assertEquals("用户注册协议", ((TextView) page.findViewById(R.id.yh_prompt_top_tx)).getText().toString());
        assertEquals("http://dl.policy-host.example/app_privacypolicy/agreement.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        loading.findViewById(R.id.yh_user_regist_privacy_agreement).performClick();
        page = AppHost.next();
        assertEquals("用户隐私协议", ((TextView) page.findViewById(R.id.yh_prompt_top_tx)).getText().toString());
        assertEquals("http://dl.policy-host.example/app_privacypolicy/privacy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
