/*
 * Runs the sign-up and login entry screen and steers a new user either into the carrier one-key
 * login flow or to manual buttons, based on switches the server sends back. onCreate prefetches
 * phone info unless an earlier registration was recorded, then sends two requests: server time,
 * which seeds the birthday calendar (code 121), and a random nickname plus feature switches (code
 * 122). Server replies are handled in successHC and nullResultHC, switched on the request code
 * given to send, so code 1000 (one-key login) and code 111 (registration) link the SDK callbacks,
 * the age picker and register(). The picker's confirm turns an age into a January 1 birthday and
 * calls register(). A successful registration stores the user, starts background work and routes
 * to a start screen chosen by config switches. The calendar, name, sylog_id and the two register
 * switches are written by replies and read by later clicks.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmManagerUtil;
import cn.pelderix.meetoftuhao.utils.ConfigUtils;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.chuanglan.shanyan_sdk.callback.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.callback.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.callback.PhoneInfoListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.DebugLog;
import frame.util.PrefsUtils;
import frame.analytics.service.MyBackService;
import frame.image.FrescoUtils;
import frame.http.model.HttpResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录注册入口
 */
public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Full-screen background, loaded in initView from the splash_bg drawable through a Fresco
     * controller given half the screen width and height.
     */
    private SimpleDraweeView bgIv;

    private ImageView registerIv;

    private ImageView loginIv;

    //底部的注册登录按钮和协议布局
    private RelativeLayout bottomRl;
    /**
     * The girl button always opens RegistActivity with sex 0. The boy button opens RegistActivity
     * with sex 1 only when openPhoneRegister is on, and otherwise shows the age picker.
     */
    private Button registBtnGirl;
    private Button registBtnBoy;
    private TextView registLogin;
    private TextView mAgreement;
    private TextView mPrivacy;
    private LinearLayout registAgreementLl;

    /**
     * wheelView and confirm are created only inside showAgePicker, so they stay null until the
     * picker has been shown once. Every path that sends request 111 goes through that picker
     * first.
     */
    private WheelView wheelView;
    private Button confirm;
    private AlertDialog alertDialog;

    /**
     * Set to device time in GMT+8 by initTime, then replaced by the server date if reply 121
     * parses. The age confirm shifts its year only while register formats it as the birthday.
     */
    private Calendar calendar;

    /**
     * Shared by both directions: it parses the server's "time4" value and formats the birthday
     * sent to akeyRegist, always as yyyy-MM-dd.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    //昵称
    private String name;

    //根据一键登录配置开关，控制是否弹出手机号注册入口
    private boolean openPhoneRegister = false;

    //服务端下发的女性注册开关
    private boolean openFemaleRegister = false;

    //一键登录成功后返回的日志ID
    private long sylog_id = 0;

    /**
     * Fallback nicknames (18 entries). register draws one at random only when name is still empty,
     * which happens if reply 122 failed or returned an empty list.
     */
    private String[] nameList = new String[]{"结实的春天","开朗的布莱恩",
            "留胡子的大地","执着的宝石","雪白的白子画",
            "坚强的肖恩","单身的溪流","开心的斑马",
            "缓慢的金毛","开心的魔镜","怕黑的信封",
            "快乐的蛋炒饭","义气的乌龟","高大的网络",
            "义气的夜猫子","背后的枕头","高高的玫瑰",
            "哭泣的芹菜"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_enter);

        // is_regist_new is set only after a successful registration on this screen. Once it is
        // true, the SDK prefetch here and openLoginAuth both do nothing.
        if (!PrefsUtils.getBoolean("is_regist_new")) {
            //初始化一键登录
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().getPhoneInfo(new PhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    DebugLog.log("OneKeyLoginManager", "预取号code=" + code + "result=" + result);
                }
            });
        }

        // Views must be bound before the two requests go out, because their replies change
        // bottomRl and registAgreementLl.
        initView();

        initTime();

        getRandomName();
    }

    /**
     * Reply 122 carries the nickname and also the switches that choose between one-key login and
     * the manual buttons. Its progress dialog is dismissed in that reply's handler.
     */
    private void getRandomName() {
        showMyProgressDialog(null);
        YhHttpInterface.getRandomName().send(getThis(), 122, "RandomName");
    }

    /**
     * 初始化网络时间
     */
    private void initTime() {
        // If the time request fails or "time4" does not parse, this device-time calendar is used
        // unchanged for the birthday.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        YhHttpInterface.getTimingTime().send(getThis(), 121);
    }

    private void initView() {
        bgIv = (SimpleDraweeView) findViewById(R.id.login_enter_background_iv);
        registerIv = (ImageView)findViewById(R.id.login_enter_register_iv);
        loginIv = (ImageView)findViewById(R.id.login_enter_login_iv);

        DraweeController controller = FrescoUtils.buildController(bgIv,
                Uri.parse("res://cn.pelderix.meetoftuhao/" + R.drawable.splash_bg),
                MyApplication.phoneInfo.screenW / 2, MyApplication.phoneInfo.screenH / 2);
        bgIv.setController(controller);

        registerIv.setOnClickListener(this);
        loginIv.setOnClickListener(this);

        bottomRl = (RelativeLayout) findViewById(R.id.login_enter_bottom_rl);
        registBtnGirl = (Button)findViewById(R.id.yh_user_login_enter_btn_girl);
        registBtnBoy = (Button)findViewById(R.id.yh_user_login_enter_btn_boy);
        registLogin = (TextView)findViewById(R.id.yh_user_login_enter_login);
        mAgreement = (TextView)findViewById(R.id.yh_user_login_enter_agreement);
        mPrivacy = (TextView)findViewById(R.id.yh_user_login_privacy_agreement);
        registAgreementLl = (LinearLayout)findViewById(R.id.yh_user_login_enter_agreement_ll);

        registLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registLogin.getPaint().setAntiAlias(true);

        registBtnGirl.setOnClickListener(this);
        registBtnBoy.setOnClickListener(this);
        registLogin.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);
    }

    @Override
    public void successHC(HttpResponse hr, int code) {
        // The code is the one passed to send: 121 time, 122 nickname and switches, 111
        // registration, 1000 one-key login.
        JSONObject json_body = hr.toJson();
        switch (code) {
            case 121:
                if(json_body.optInt("ret") == 0){
                    String time4 = json_body.optString("time4");
                    try {
                        // On a ParseException the trace is printed and the calendar keeps its
                        // earlier value.
                        Date temp = sdf.parse(time4);
                        calendar.setTime(temp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 122:
                dismissDialog();
                if (0 == json_body.optInt("ret")) {
                    LinkedList<String> temp = JsonToObj.jsonToRandomNameList(json_body);
                    // Only the first name is kept. An empty list leaves name unset, and register
                    // then falls back to nameList.
                    if(!temp.isEmpty()){
                        this.name = temp.get(0);
                    }
                    // optBoolean yields false for a missing key, so an absent switch counts as
                    // off.
                    openPhoneRegister = json_body.optBoolean("isOpenPhoneRegister");
                    openFemaleRegister = json_body.optBoolean("isOpenFemaleRegister");
                    // When "shanyan_sw" is absent or null, neither branch runs and the bottom
                    // layout keeps its layout-file visibility.
                    if(!json_body.isNull("shanyan_sw")) {
                        boolean oneKeyLogin = json_body.optBoolean("shanyan_sw");
                        if(oneKeyLogin) {
                            openLoginAuth();
                        } else {
                            bottomRl.setVisibility(View.VISIBLE);
                            registAgreementLl.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 111:
                dismissDialog();
                if (0 == json_body.optInt("ret")) {
                    showToast("注册成功");
                    String token = json_body.optString("token");
                    String rtoken = json_body.optString("rctoken");
                    // The tokens are read from the top level of the reply and set on the user
                    // before it is stored globally and saved.
                    User user = JsonToObj.jsonToUser(json_body);
                    user.setToken(token);
                    user.setRcToken(rtoken);
                    MyApplication.user = user;
                    MyApplication.save();
                    MyApplication.concet();

                    // Three separate broadcasts go to Receiver, one per action string, each
                    // starting different post-login work.
                    Intent service = new Intent(LoginEnterActivity.this, Receiver.class);
                    service.setAction("startNewsService");
                    sendBroadcast(service);

                    Intent intent = new Intent(LoginEnterActivity.this, Receiver.class);
                    intent.setAction("startDataConfigService");
                    DebugLog.log("xxx", "登录成功开始发送请求运营配置数据广播");
                    sendBroadcast(intent);

                    Intent timerService = new Intent(LoginEnterActivity.this, Receiver.class);
                    timerService.setAction("startShowDialogTimer");
                    sendBroadcast(timerService);

                    // The registration time in milliseconds is stored alongside the dates that
                    // onEventRegist writes.
                    PrefsUtils.putLong("userRegisterTime", System.currentTimeMillis());

                    startService(new Intent(LoginEnterActivity.this, MyBackService.class)
                            .setAction("frame.analytics.service.MyBackService.OCPAConversion")
                            .putExtra("conversionType", "MOBILEAPP_REGISTER"));

                    // The customer-service flag is written only when the build's channel is in the
                    // OPPO channel list.
                    if(Arrays.asList(Constants.OPPO_CHANNELS).contains(Constants.MY_FROMCHENNEL)){
                        PrefsUtils.putInt("CUSTOMER_SERVICE_OPEN_TAG", 1);
                    }

                    // The start screen is picked from the server config. For example, same_city_sw
                    // 2, same_date_sw 2 and home_dynamic_sw 1 gives HomeActivity. same_city_sw 2
                    // with same_date_sw 1 gives DateListActivity. A null dataConfig or any other
                    // mix falls through to NewsActivity.
                    if(MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 1){
                        jumpClearTop(NearbyActivity.class);
                    } else if(MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 2
                            && MyApplication.dataConfig.getSame_date_sw() == 1 ){
                        jumpClearTop(DateListActivity.class);
                    } else if(MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 2
                            && MyApplication.dataConfig.getSame_date_sw() == 2 &&
                            MyApplication.dataConfig.getHome_dynamic_sw() == 1){
                        jumpClearTop(HomeActivity.class);
                    }
                    else {
                        jumpClearTop(NewsActivity.class);
                    }
                    MyApplication.editUser = null;

                    // Setting this flag turns off the SDK prefetch, openLoginAuth and the
                    // null-result button reveal on any later visit.
                    PrefsUtils.putBoolean("is_regist_new",true);

                    // The pref guard makes the alarm get scheduled once, not on every
                    // registration.
                    if(!PrefsUtils.getBoolean("isAlarmReceiver")) {
                        PrefsUtils.putBoolean("isAlarmReceiver", true);
                        AlarmManagerUtil.setAlarm(getThis(), System.currentTimeMillis());
                    }

                    onEventRegist();

                    finish();
                } else {
                    showToast(json_body.optString("msg"));
                    // Undoes the disabled "正在注册" state that register set, so the user can retry
                    // from the picker.
                    confirm.setEnabled(true);
                    confirm.setBackgroundResource(R.drawable.age_picker_btn);
                    confirm.setText("确定");
                }
                break;
            case 1000:
                /*登录成功*/
                if(json_body.optInt("ret") == 0) {
                    // If the reply has no sylog_id, the previous value (0 at start) is kept and
                    // later passed to RegistActivity and akeyRegist.
                    if(!json_body.isNull("sylog_id")){
                        sylog_id = json_body.optLong("sylog_id");
                    }
                    if(openPhoneRegister) {
                        jump(RegistActivity.class, "sex", 1, "sylog_id", sylog_id);
                    } else {
                        showAgePicker();
                    }
                } else {
                    // On a failed one-key login, the register buttons are shown but the agreement
                    // row stays invisible.
                    bottomRl.setVisibility(View.VISIBLE);
                    registAgreementLl.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void nullResultHC(int code) {
        // confirm is non-null here, since request 111 is sent only from register after the picker
        // has built it.
        super.nullResultHC(code);
        switch (code) {
            case 111:
                confirm.setEnabled(true);
                confirm.setBackgroundResource(R.drawable.age_picker_btn);
                confirm.setText("确定");
                break;
            default:
                // On any other failed request, the manual buttons appear only for a device with no
                // recorded registration.
                if(!PrefsUtils.getBoolean("is_regist_new")) {
                    bottomRl.setVisibility(View.VISIBLE);
                    registAgreementLl.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_enter_register_iv:
                // The jumpClass extra this screen received is forwarded, so the next screen knows
                // where to go afterwards.
                jump(RegistActivity.class, "jumpClass", getIntent().getSerializableExtra("jumpClass"),
                        "sylog_id", sylog_id);
                break;
            case R.id.login_enter_login_iv:
                //进入登录流程
                jump(LoginActivity.class, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
                break;
            case R.id.yh_user_login_enter_btn_girl:
                jump(RegistActivity.class, "sex", 0, "jumpClass", getIntent().getSerializableExtra("jumpClass"),
                        "sylog_id", sylog_id);
                break;
            case R.id.yh_user_login_enter_btn_boy:
                if(openPhoneRegister) {/*一键登录手机号注册时，开启男神入口校验*/
                    jump(RegistActivity.class, "sex", 1, "jumpClass", getIntent().getSerializableExtra("jumpClass"),
                            "sylog_id", sylog_id);
                } else {
                    showAgePicker();
                }
                break;
            case R.id.yh_user_login_enter_login:
                jump(LoginActivity.class, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
                break;
            case R.id.yh_user_login_enter_agreement:
                jump(EmbedHtmlActivity.class, "html", "http://docs.example/app_privacypolicy/agreement.html", "title", "用户注册协议");
                break;
            case R.id.yh_user_login_privacy_agreement:
                jump(EmbedHtmlActivity.class, "html", "http://docs.example/app_privacypolicy/privacy.html", "title", "用户隐私协议");
                break;
            case R.id.yh_user_age_picker_confirm:
                // Items read like "35岁": the age followed by one character.
                String age = wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                // Drops the last character, e.g. "35岁" becomes "35".
                String year = age.substring(0,age.length()-1);
                // With the calendar in year Y and age 35, the birthday becomes January 1 of Y-35.
                calendar.add(Calendar.YEAR, -Integer.valueOf(year));
                calendar.set(Calendar.MONTH,0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // register formats the calendar right away, before the year is put back below.
                register();
                // The years go back on, so a retry after a failed registration counts from this year again.
                calendar.add(Calendar.YEAR, Integer.valueOf(year));
                // Only the year is restored. Month and day stay at January 1, which the next
                // confirm sets again anyway.
                alertDialog.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * 请求一键注册接口
     */
    private void register() {
        // Covers a missing or empty name from reply 122.
        if(TextUtils.isEmpty(name)){
            Random rand = new Random();
            int index = rand.nextInt(nameList.length);
            name = nameList[index];
        }
        String birthday = sdf.format(calendar.getTime());
        showMyProgressDialog(null);
        // sylog_id is 0 unless a successful one-key login reply supplied one.
        YhHttpInterface.akeyRegist(sylog_id,name, 1, birthday,null).send(getThis(), 111,"akeyRegist");
        // The button stays disabled until reply 111 or a null result for 111 re-enables it, which
        // blocks double submits.
        confirm.setEnabled(false);
        confirm.setBackgroundResource(R.drawable.age_picker_gray_btn);
        confirm.setText("正在注册");
    }

    /**
     * 弹出年龄选择器
     */
    private void showAgePicker() {
        // The dialog is built once. Later calls re-show the same instance, so the wheel keeps its
        // last selection.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.yh_age_picker_content, null);
            wheelView = (WheelView) view.findViewById(R.id.yh_user_age_picker);
            confirm = (Button) view.findViewById(R.id.yh_user_age_picker_confirm);
            wheelView.setAdapter(new WheelAdapter() {

                // 53 entries, covering ages 18 to 70 inclusive (70 - 18 + 1).
                private String[] ages = new String[53];

                {/*初始化数据*/
                    for (int i = 18, j = 0; i <= 70; i++, j++) {
                        ages[j] = i + "岁";
                    }
                }

                @Override
                public int getItemsCount() {
                    return ages.length;
                }

                @Override
                public String getItem(int index) {
                    return ages[index];
                }

                @Override
                public int getMaximumLength() {
                    return 194;
                }
            });
            wheelView.setCyclic(false);
            // Index 17 preselects 18 + 17 = 35, i.e. "35岁".
            wheelView.setCurrentItem(17);
            wheelView.setItemColor(Color.parseColor("#4c4c4c"));
            wheelView.setValueColor(Color.parseColor("#4c4c4c"));
            wheelView.setItemSize(Tool.sp2px(this, 12));
            wheelView.setValueSize(Tool.sp2px(this, 15));
            confirm.setOnClickListener(this);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(true);
            Window window = alertDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            // An AlertDialog installs its own content when first shown, so the custom view is set
            // after show() to replace it.
            alertDialog.setContentView(view);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Fixed width of 198dp, centred on screen.
            lp.width = Tool.dp2px(this, 198);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            alertDialog.show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.log("onKeyDown", getIntent().getBooleanExtra("back", false)+"");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: /* 点击返回键 */
                // Only when the starting intent set "back" to true does pressing back close the
                // app through doClose.
                if(getIntent().getBooleanExtra("back", false)){
                    MyApplication.doClose(getThis());
                }
                break;
            default:
                break;
        }
        // The default handling still runs afterwards, so back also finishes this activity as
        // usual.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册事件点位
     */
    private void onEventRegist(){
        // Uses a fresh formatter on the device's current date, and writes the same day as both the
        // register date and the login date.
        String curDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PrefsUtils.putString("userRegistDate", curDate);
        PrefsUtils.putString("userLoginDate", curDate);
        MyApplication.isNewUser = true;
        MobclickAgentUtil.onEventLoginOrRegist();
        MobclickAgentUtil.onEventRegistMode();
    }

    /**
     * 获取手机号调用的是这里
     */
    private void openLoginAuth() {
        // Skipped once a registration has been recorded, even when the server switch is on.
        if (!PrefsUtils.getBoolean("is_regist_new")) {
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getDialogUiConfig(getApplicationContext()));
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    DebugLog.log("OneKeyLoginManager", "getAuthCode=" + code + "result=" + result);
                    // The inherited dialog, when present, is cancelled once the SDK reports back.
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    // Code 1000 means the auth page opened, so the buttons are hidden behind it.
                    // Any other code closes the auth page and falls back to the manual buttons.
                    if (code == 1000) {
                        bottomRl.setVisibility(View.GONE);
                    } else {
                        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
                        bottomRl.setVisibility(View.VISIBLE);
                        registAgreementLl.setVisibility(View.VISIBLE);
                    }
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, String result) {
                    DebugLog.log("OneKeyLoginManager", "一键登录监听=" + code + "result=" + result);
                    if (dialog != null) {
                        dialog.cancel();
                    }

                    // On code 1000 the SDK result is JSON, and its token is sent to the server as
                    // request 1000, which successHC handles.
                    if (code == 1000) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Without a token no request is sent, and only the steps after this
                            // block take effect.
                            if (!jsonObject.isNull("token")) {
                                YhHttpInterface.requestOneKeyLogin(jsonObject.optString("token")).send(getThis(), 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (code == 1011) {
                        MyApplication.doClose(getThis());
                    } else {
                        // Any other code falls back to the age picker for manual registration.
                        showAgePicker();
                    }
                    // Runs for every outcome: the auth page is closed and the buttons are shown
                    // with the agreement row invisible.
                    com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
                    bottomRl.setVisibility(View.VISIBLE);
                    registAgreementLl.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
