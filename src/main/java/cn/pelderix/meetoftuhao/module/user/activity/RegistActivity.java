/*
 * Validates a sign-up form, sends it as request 111, and on success stores the returned user and
 * session state, starts background work and opens the first screen. regist() checks the fields in
 * order and shows only the message of the first rule that fails. successHC saves the user, sends
 * three broadcasts to Receiver, writes the register prefs, picks jumpClass when none was passed,
 * and finishes this screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmManagerUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.analytics.service.MyBackService;
import frame.http.model.HttpResponse;
import frame.util.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Sign-up with the full form: phone number (the login name), password, nickname, sex and age.
 * Extras: "sex" (0 woman, 1 man), "sylog_id" (one-key login log id), "jumpClass" (where to go
 * once registered). Success does what the quick registration of the splash screen does.
 */
public class RegistActivity extends BaseActivity {
    private EditText phoneEt, passwordEt, nameEt, ageEt;
    private RadioButton womanRb;
    /**
     * 0 when the extra is absent; it is passed unchanged to the register request.
     */
    private long sylogId;
    /**
     * Null unless the caller passes jumpClass; successHC then picks a screen from the config
     * switches.
     */
    private Class jumpClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_regist);
        sylogId = getIntent().getLongExtra("sylog_id", 0);
        jumpClass = (Class) getIntent().getSerializableExtra("jumpClass");
        phoneEt = (EditText) findViewById(R.id.ui_regist_phone_et);
        passwordEt = (EditText) findViewById(R.id.ui_regist_password_et);
        nameEt = (EditText) findViewById(R.id.ui_regist_name_et);
        ageEt = (EditText) findViewById(R.id.ui_regist_age_et);
        womanRb = (RadioButton) findViewById(R.id.ui_regist_woman_rb);
        // Woman is checked only for sex 0; any other value, or no extra at all (default 1), checks
        // man.
        womanRb.setChecked(getIntent().getIntExtra("sex", 1) == 0);
        ((RadioButton) findViewById(R.id.ui_regist_man_rb)).setChecked(!womanRb.isChecked());
        findViewById(R.id.ui_regist_back_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ui_regist_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regist();
            }
        });
    }

    private void regist() {
        String phone = getText(phoneEt);
        String password = getText(passwordEt);
        String name = getText(nameEt);
        String age = getText(ageEt);
        // The checks run in this order, so a bad phone number is reported even when every other
        // field is also wrong.
        if (!Tool.isPhone(phone)) {
            showToast("请输入正确的手机号");
        } else if (!Tool.isPass(password)) {
            showToast("密码长度6-16位，只能包含数字、字母和下划线");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请输入昵称");
        } else if (TextUtils.isEmpty(age) || !TextUtils.isDigitsOnly(age)) {
            showToast("请输入年龄");
        } else {
            // Like the quick registration, the birthday is January 1 of (this year - age).
            String birthday = (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(age)) + "-01-01";
            showMyProgressDialog("regist");
            // Sex is sent as 0 for woman and 1 for man, the same coding as the sex extra.
            YhHttpInterface.regist(sylogId, phone, password, name, womanRb.isChecked() ? 0 : 1, birthday)
                    .send(getThis(), 111, "regist");
        }
    }

    @Override
    public void successHC(HttpResponse response, int requestCode) {
        dismissDialog();
        JSONObject json = response.toJson();
        // A nonzero ret shows the server message and leaves the form open for another try.
        if (json.optInt("ret") != 0) {
            showToast(json.optString("msg"));
            return;
        }
        showToast("注册成功");
        // token and rctoken are read separately from the top level of the reply and set on the
        // parsed user before it becomes MyApplication.user.
        User user = JsonToObj.jsonToUser(json);
        user.setToken(json.optString("token"));
        user.setRcToken(json.optString("rctoken"));
        MyApplication.user = user;
        MyApplication.save();
        MyApplication.concet();
        for (String action : new String[]{"startNewsService", "startDataConfigService", "startShowDialogTimer"}) {
            sendBroadcast(new Intent(this, Receiver.class).setAction(action));
        }
        PrefsUtils.putLong("userRegisterTime", System.currentTimeMillis());
        // The phone number is read again from the field, which still holds what was sent. It is
        // kept both as the login name and as the bound phone.
        PrefsUtils.putString("loginName", getText(phoneEt));
        PrefsUtils.putString("bound_phone_number", getText(phoneEt));
        startService(new Intent(this, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion")
                .putExtra("conversionType", "MOBILEAPP_REGISTER"));
        // The customer-service tag is set to 1 only when the build's channel is in the channel
        // list in Constants.
        if (Arrays.asList(Constants.OPPO_CHANNELS).contains(Constants.MY_FROMCHENNEL)) {
            PrefsUtils.putInt("CUSTOMER_SERVICE_OPEN_TAG", 1);
        }
        // Without a target from the caller, the config switches pick one. same_city_sw 1 gives
        // NearbyActivity. same_city_sw 2 with same_date_sw 1 gives DateListActivity. same_city_sw
        // 2, same_date_sw 2 and home_dynamic_sw 1 give HomeActivity. Anything else, or a missing
        // dataConfig, gives NewsActivity.
        if (jumpClass == null) {
            if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 1) {
                jumpClass = NearbyActivity.class;
            } else if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 2 && MyApplication.dataConfig.getSame_date_sw() == 1) {
                jumpClass = DateListActivity.class;
            } else if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 2 && MyApplication.dataConfig.getSame_date_sw() == 2 && MyApplication.dataConfig.getHome_dynamic_sw() == 1) {
                jumpClass = HomeActivity.class;
            } else {
                jumpClass = NewsActivity.class;
            }
        }
        jumpClearTop(jumpClass);
        MyApplication.editUser = null;
        PrefsUtils.putBoolean("is_regist_new", true);
        // The isAlarmReceiver flag lets the alarm be set only the first time; while the pref stays
        // true, later registrations skip it.
        if (!PrefsUtils.getBoolean("isAlarmReceiver")) {
            PrefsUtils.putBoolean("isAlarmReceiver", true);
            AlarmManagerUtil.setAlarm(getThis(), System.currentTimeMillis());
        }
        // Both dates are today's date as yyyy-MM-dd in the default locale, so a new user counts as
        // registered and logged in on the same day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PrefsUtils.putString("userRegistDate", today);
        PrefsUtils.putString("userLoginDate", today);
        MyApplication.isNewUser = true;
        MobclickAgentUtil.onEventLoginOrRegist();
        MobclickAgentUtil.onEventRegistMode();
        // finish runs after jumpClearTop, so this screen closes once the target screen has been
        // started.
        finish();
    }
}
