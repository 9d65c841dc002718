/*
 * Walks the change-password screen reached from the settings. submit() fills both fields, clears
 * the toasts, clicks change and returns the first toast shown within 5 s. The test tries an empty
 * old password, an empty new one, three malformed new ones and a wrong old one, then makes a valid
 * change. Finally it logs in directly so the server confirms that the old password is refused and
 * the new one works.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;

/** J28: change password, from the settings. */
public class ChangePasswordTest extends AppTest {
    private static String submit(Activity screen, String old, String next) throws Exception {
        ((EditText) screen.findViewById(R.id.change_pass_old_et)).setText(old);
        ((EditText) screen.findViewById(R.id.change_pass_new_et)).setText(next);
        // Without this reset, the wait below would end at once on the previous submission's toast.
        ShadowToast.reset();
        screen.findViewById(R.id.setting_changepassword_change_btn).performClick();
        // The wait's result is ignored; if no toast appears, null is returned and the caller's
        // assertEquals fails.
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aGoodChangeSucceedsAndTheNextLogInNeedsTheNewPassword() throws Exception {
        AppHost.loggedIn("lily", "lily2024");
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class));
        settings.findViewById(R.id.ui_setting_password_rl).performClick();
        Activity screen = AppHost.next();
        assertEquals(ChangePasswordActivity.class, screen.getClass());

        String format = "密码长度6-16位，格式为数字字母下划线，不能有特殊字符";
        assertEquals("输入旧密码", submit(screen, "", "lily2025"));
        assertEquals("输入新密码", submit(screen, "lily2024", ""));
        // "ab12" has 4 characters, below the minimum of 6; the next case has 8 letters plus 9
        // digits, 17, above 16; "lily-2025" contains a hyphen.
        assertEquals(format, submit(screen, "lily2024", "ab12"));
        assertEquals(format, submit(screen, "lily2024", "abcdefgh123456789"));
        assertEquals(format, submit(screen, "lily2024", "lily-2025"));
        // The new password here is well formed, so the wrong old password is the only reason for
        // the refusal.
        assertEquals("旧密码错误", submit(screen, "wrong99", "lily2025"));
        assertEquals("修改成功", submit(screen, "lily2024", "lily2025"));
        assertTrue(screen.isFinishing());

        assertEquals("密码错误", AppHost.post("login", "login_name", "lily", "password", "lily2024").optString("msg"));
        assertEquals(0, AppHost.post("login", "login_name", "lily", "password", "lily2025").optInt("ret"));
    }
}
