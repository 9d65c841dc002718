/*
 * Long-pressing the version text in the settings opens PasswordComparisonDialog. The test confirms
 * first an empty passphrase and then a wrong one, and checks each toast and that no activity was
 * started.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;

/** J30: the passphrase of the hidden app-info screen; its hash check stays, no key is made for it. */
public class PasswordComparisonTest extends AppTest {
    @Test
    public void anEmptyOrWrongPassphraseIsRefused() throws Exception {
        AppHost.loggedIn("xiaoyu", "yu123456");
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class));
        settings.findViewById(R.id.ui_setting_version_tx).performLongClick();
        // The long press shows the dialog right away, so the latest dialog can be read with no
        // wait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(PasswordComparisonDialog.class, dialog.getClass());

        dialog.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();
        assertEquals("请输入口令", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("open sesame");
        dialog.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();
        assertEquals("口令错误", ShadowToast.getTextOfLatestToast());
        // A null result means neither confirm click started any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
