/*
 * Tests registration starting from the log-in entry. jumpForLogin opens the entry screen with
 * MineActivity as the destination, and the women's button opens the form with the woman option
 * already chosen. The filled form is submitted to the test server, which must store the profile,
 * and the app then continues to MineActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** J4: the registration form, opened from the log-in entry with the extras it is handed. */
public class RegistActivityTest extends AppTest {
    @Test
    public void womanRegistersWithTheFormAndGoesWhereTheEntryWasAskedFor() throws Exception {
        // MineActivity is the screen the app should reach once the user is signed in.
        Jump.jumpForLogin(RuntimeEnvironment.getApplication(), MineActivity.class);
        Activity entry = AppHost.next();
        entry.findViewById(R.id.yh_user_login_enter_btn_girl).performClick();
        Activity form = AppHost.next();
        assertTrue(((RadioButton) form.findViewById(R.id.ui_regist_woman_rb)).isChecked());
        ((EditText) form.findViewById(R.id.ui_regist_phone_et)).setText("13912345678");
        ((EditText) form.findViewById(R.id.ui_regist_password_et)).setText("pass_123");
        ((EditText) form.findViewById(R.id.ui_regist_name_et)).setText("小雨点");
        ((EditText) form.findViewById(R.id.ui_regist_age_et)).setText("24");
        form.findViewById(R.id.ui_regist_btn).performClick();
        // The form finishes only after registration succeeds. Waiting for that first guarantees
        // MyApplication.user holds the new account before its profile is fetched.
        assertTrue(AppHost.runUntil(form::isFinishing, 5000));
        JSONObject user = AppHost.profile(MyApplication.user.getUserId());
        assertEquals("小雨点", user.optString("name"));
        // Sex 0 matches the woman option preselected when the entry screen's women's button was
        // used.
        assertEquals(0, user.optInt("sex"));
        // getNextStartedActivity takes the next start from the queue. After the form finishes,
        // that start must be the destination handed to jumpForLogin.
        assertEquals(MineActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());
    }
}
