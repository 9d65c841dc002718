package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** J42: the free-stamps notice shows the number given and refreshes the balance. */
public class GiveStampActivityTest extends AppTest {
    @Test
    public void theNoticeShowsTheGivenStampsAndTheNewBalance() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        MyApplication.dataConfig.setStamp_give_num(3); // as the operation config gives it
        // laowang's other client sends a rose (10 silver) meanwhile
        AppHost.post("requestSendPresent", "user_id", "100001", "token", MyApplication.user.getToken(),
                "receiver_id", "100002", "present_id", "11");
        Activity notice = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GiveStampActivity.class));
        assertEquals("系统免费赠送您3张邮票！\n快去撩你心动的她吧~！",
                ((TextView) notice.findViewById(R.id.yh_base_give_stamp_content_tv)).getText().toString());
        assertTrue(AppHost.runUntil(() -> MyApplication.user.getFcoin() == 290, 5000));
        notice.findViewById(R.id.yh_base_give_stamp_confirm_btn).performClick();
        assertTrue(notice.isFinishing());
    }
}
