/*
 * Base class for the app's screens: it registers each activity with MyApplication, keeps a static
 * pointer to the latest created or resumed one, and uses onStop and onResume to detect the app
 * leaving and re-entering the foreground, broadcasting stop and start of the news service. On each
 * resume a Handler is installed into BaseManager, so messages sent from elsewhere reach the screen
 * in front. Level-up notices wait in the "levelUp" preference as "old|new" pairs joined by "&";
 * showStageDialog pops the first, saveNewLevelSp writes back the rest, and a CountDownTimer shows
 * the next one about five seconds after the last. A broadcast receiver opens GroupCallActivity
 * unless the running screen is one of a set of excluded payment, call or setup screens.
 */
package cn.pelderix.meetoftuhao.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundGuidePromptDialog;
import cn.pelderix.meetoftuhao.module.base.view.floatview.manager.FloatWindowUtil;
import cn.pelderix.meetoftuhao.module.base.view.floatview.view.FloatWindowView;
import cn.pelderix.meetoftuhao.module.calling.model.AppDidBecomeActive;
import cn.pelderix.meetoftuhao.module.calling.model.GroupCallModel;
import cn.pelderix.meetoftuhao.module.calling.ui.GiftActivity;
import cn.pelderix.meetoftuhao.module.calling.ui.GroupCallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeStampActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.StageGetLayout;

import com.alipay.sdk.app.H5PayActivity;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.DpSpPxSwitch;
import com.boblive.host.utils.common.OtherUtilities;
import com.umeng.analytics.MobclickAgent;

import frame.util.DebugLog;
import frame.util.PrefsUtils;
import frame.analytics.MicrospotUtil;
import frame.base.FrameActivity;
import frame.http.model.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class BaseActivity extends FrameActivity {
    /**
     * Static and reassigned in both onCreate and onResume, so it refers to whichever activity last
     * ran either method; the handler's toast uses it rather than this.
     */
    public static Context curContext;
    /**
     * Stops showRechargeDialog from stacking dialogs: set when one is built, and cleared only by
     * onDialogDismiss.
     */
    protected boolean mIsRecharging;
    private final String TAG = getClass().getName();
    private AlertDialog mStageGetDialog;
    private StageGetLayout mStageDialogView;
    private CountDownTimer mStageDialogShowTimer = null;
    /**
     * Time in milliseconds when a level-up dialog was last shown; startStageTimer measures its
     * five-second gap from here.
     */
    private long mStageLastShowTime = 0;
    private FloatWindowView mCurrentFloatWindow;
    private GroupCallReceiver mReceiver;

    /**
     * Counts queued level-up entries, e.g. "1|2&2|3" gives 2; the empty check is needed because
     * splitting an empty string would still yield one element.
     */
    private int getLevelUpSize() {
        String levelString = BaseManager.getInstance().getSpConfig().getString("levelUp", "");
        if (TextUtils.isEmpty(levelString)) {
            return 0;
        }
        String[] leves = levelString.split("&");
        return leves.length;
    }

    public static final int MSG_WHAT_SHOW_6003_TOAST = 98;
    public static final int MSG_WHAT_PLUGIN_LOAD_SUCCESS = 99;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; onResume
     * hands it to BaseManager so outside code can post these message codes here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    BaseManager.getInstance().openConversationWindowEx(BaseActivity.this, msg.getData());
                    break;
                case 104:
                    BaseManager.getInstance().LogOut();
                    break;
                case MSG_WHAT_SHOW_6003_TOAST:
                    OtherUtilities.showToastText(curContext, "该账户在别的地方登陆，请重新登录");
                    break;
                case 107:
                    showStageDialog();
                    break;
                case MSG_WHAT_PLUGIN_LOAD_SUCCESS:
                    // msg.obj must hold a Long for this unboxing cast to succeed.
                    LogUtil.e("PluginLoad", "" + (long) msg.obj);
                    GroupCallModel groupCallModel = new GroupCallModel();
                    groupCallModel.getGroupCallAnchors();
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Time of the previous back press that showed the exit toast, used by closeApp.
     */
    private long time1 = 0;

    /**
     * Two presses within 3000 ms close the app: a press at 10000 ms stores that time and toasts,
     * then a press at 12000 ms (difference 2000) calls doClose. Because time1 starts at 0, the
     * first press only toasts.
     */
    public void closeApp() {
        long tim2 = System.currentTimeMillis();
        if (tim2 - time1 > 3000) {
            time1 = tim2;
            showToast("再按一次退出程序");
        } else {
            MyApplication.doClose(getThis());
        }
    }

    /**
     * onKeyDown routes the back key here; subclasses can override this to change back handling,
     * while the default passes the key to the superclass.
     */
    public boolean doback(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets the configuration to defaults so system font scaling does not apply.
     */
    @Override
    public Resources getResources() {
        // Runs on every call, so each fetch of resources overwrites the configuration with
        // defaults before returning it.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * 判断应用是否在前台运行
     */
    public boolean isAppOnForeground() {
        //获取ActivityManager
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only a process whose name equals the package name and whose importance is
        // IMPORTANCE_FOREGROUND counts; a null process list is treated as background.
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so code reached from the superclass already sees this
        // activity in curContext.
        curContext = this;
        super.onCreate(savedInstanceState);
        MyApplication.add(this);
        DebugLog.log(TAG, "onCreate");
        // FLAG_SECURE: block screenshots and screen recording
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Each activity gets its own float window; onPause hides it, onResume refreshes it and
        // makes it the global one, onDestroy removes it.
        mCurrentFloatWindow = FloatWindowUtil.getNewFloatWindow(this);
        if (AgoraUtil.isOpenAgora()) {
            AgoraUtil.initSignalEngine(this, MyApplication.dataConfig.getAgora_account());
        }
        // Registered here and unregistered in onDestroy; the two must stay paired, as
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        mReceiver = new GroupCallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_get_group_anchors_not_null");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        MyApplication.remove(this);
        super.onDestroy();
        DebugLog.log(TAG, "onDestroy");
        unregisterReceiver(mReceiver);
        FloatWindowUtil.removeFloatWindow(mCurrentFloatWindow);
        mCurrentFloatWindow = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                return doback(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        DebugLog.log(TAG, "onPause");
        // Dismissing the stage dialog and cancelling its timer keeps it from firing while paused.
        // Its entry was already removed from the preference when shown, so onResume continues with
        // the next queued entry rather than re-showing this one.
        FloatWindowUtil.hideFloatWindow(mCurrentFloatWindow);
        if (mStageGetDialog != null)
            mStageGetDialog.dismiss();
        if (mStageDialogShowTimer != null)
            mStageDialogShowTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showStageDialog();
        // Re-installed on each resume so BaseManager's messages go to the activity now in front.
        BaseManager.getInstance().setHandler(mHandler);
        curContext = this;
        MobclickAgent.onResume(this);
        // isBackstage is set by onStop when the app leaves the foreground; clearing both flags
        // here makes this block run once per return to the foreground.
        if (MyApplication.isBackstage || MyApplication.isReset) {
            DebugLog.log("resetreset", "" + MyApplication.isReset);
            MyApplication.isReset = false;
            MyApplication.isBackstage = false;
            DebugLog.log("", "从后台进入前台");
            // 开始IM消息接收服务
            Intent nft = new Intent(this, Receiver.class);
            nft.setAction("startNewsService");
            sendBroadcast(nft);
            sendBroadcast(new Intent("reLocation"));

            // mAppDidBecomeActive is set in onStop and cleared here, so the report is made at most
            // once per background-to-foreground cycle, and only while a user mode exists.
            if (MyApplication.mAppDidBecomeActive && (HostCommUtils.getInstance().getmUserMode() != null)) {
                AppDidBecomeActive mAppDidBecomeActive = new AppDidBecomeActive();
                mAppDidBecomeActive.appDidBecomeActive(2);
                MyApplication.mAppDidBecomeActive = false;
            }

        }
        onEventLogin();
        DebugLog.log(TAG, "onResume");
        // The global float window reference is moved to this activity's window, so it follows the
        // screen in front.
        FloatWindowUtil.mGlobalFloatWindow = mCurrentFloatWindow;
        FloatWindowUtil.refreshFloatWindow(mCurrentFloatWindow);
        if (AgoraUtil.isOpenAgora()) {
            AgoraUtil.loginAgoraSign(this, MyApplication.dataConfig.getAgora_account());
        }
        setTalkStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked after stopping: when another of the app's activities takes over, the process is
        // still foreground and nothing happens; only leaving the app sets the flags and stops the
        // news service.
        if (!isAppOnForeground()) {
            MyApplication.isBackstage = true;

            MyApplication.mAppDidBecomeActive = true;
            DebugLog.log("", "从前台进入后台");
            // 去掉IM消息接收服务
            Intent nft = new Intent(this, Receiver.class);
            nft.setAction("stopNewsService");
            sendBroadcast(nft);
            if (MyApplication.user != null) {
                MicrospotUtil.startSubmitService(MyApplication.user, MyApplication.isNewUser);
            }
        }
    }

    /**
     * 用户登陆事件
     */
    private void onEventLogin() {
        // isNewUser is true only when today's formatted date equals the stored registration date.
        // The login event fires at most once per calendar day, and only with a user present;
        // without one the date is not stored, so the next resume tries again.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        MyApplication.isNewUser = currentDate.equals(PrefsUtils.getString("userRegistDate"));
        if (!currentDate.equals(PrefsUtils.getString("userLoginDate"))) {
            if (MyApplication.user != null) {
                PrefsUtils.putString("userLoginDate", currentDate);
                MobclickAgentUtil.onEventLoginOrRegist();
            }
        }
    }

    @Override
    public void successHC(HttpResponse hr, int tag) {
        // The response is converted to JSON and its "ret" field is passed as the state (optInt
        // gives 0 when it is absent); a null JSON result skips the callback.
        JSONObject rtn = hr.toJson();
        if (rtn != null) {
            successHC(rtn, rtn.optInt("ret"), tag);
        }
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    public void successHC(JSONObject j, int state, int tag) {
    }

    /**
     * Returns early while the Alipay H5 pay screen or the WeChat pay entry screen is running, so
     * paying does not re-enable talk status.
     */
    protected void setTalkStatus() {
        //微信支付不改变聊天状态
        if(TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()), H5PayActivity.class.getCanonicalName())
                ||TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()),
                MyApplication.getInstance().getPackageName() + ".wxapi.WXPayEntryActivity")){
            return;
        }
        HostCommUtils.getInstance().setEnable();
    }

    protected void showRechargeDialog() {
        if (mIsRecharging)
            return;
        mIsRecharging = true;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_recharge, null);
        view.findViewById(R.id.recharge_accept).setOnClickListener(new AlertButtonClickListener(this, dialog));
        view.findViewById(R.id.recharge_cancel).setOnClickListener(new AlertDismissClickListener(dialog));
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.setCanceledOnTouchOutside(false);
        // When the activity is finishing, the dialog is not shown, so no dismiss callback runs and
        // mIsRecharging stays true for this instance. Size, content view and gravity are set after
        // show(), at 300 by 230 dp.
        if (!isFinishing()) {
            dialog.show();
            final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) DpSpPxSwitch.dp2px(this, 300);  //设置宽度
            params.height = (int) DpSpPxSwitch.dp2px(this, 230);
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setGravity(Gravity.CENTER);

        }
    }

    /**
     * Opens the voice recharge screen with jump code 3 and clears returnClassAfterPay before
     * starting it.
     */
    void onAlertButtonClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        Intent intent1 = new Intent(this, RechargeVoiceActivity.class);
        intent1.putExtra("int_jump_class_after_buy_coin_success", 3);
        MyApplication.returnClassAfterPay = null;
        startActivity(intent1);
    }

    static void dismissDialogOnClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    void onDialogDismiss(DialogInterface dialogInterface) {
        mIsRecharging = false;
    }

    /**
     * After the user closes a notice, any waiting entry is shown at once: the pending timer is
     * cancelled and nulled first so it cannot pop the same entry again.
     */
    void onStageCloseClick() {
        mStageGetDialog.dismiss();
        if (getLevelUpSize() > 0) {
            if (mStageDialogShowTimer != null) {
                mStageDialogShowTimer.cancel();
                mStageDialogShowTimer = null;
            }
            showStageDialog();
        }
    }

    /**
     * Skipped during video or single calls. If no dialog is showing, the first entry is popped and
     * shown. If one is showing and exactly one entry is queued, the timer shows that entry later.
     * Trace with "1|2&2|3": 1→2 is shown, "2|3" is saved and a 5000 ms timer starts, and when it
     * ends 2→3 is shown and "" is saved.
     */
    protected void showStageDialog() {
        if (TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()), VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()), ChatSingleCallActivity.class.getCanonicalName()))
            return;
        String levelString = BaseManager.getInstance().getSpConfig().getString("levelUp", "");
        if (TextUtils.isEmpty(levelString))
            return;
        String[] leves = levelString.split("&");
        if (mStageGetDialog == null || !mStageGetDialog.isShowing()) {
            mStageLastShowTime = System.currentTimeMillis();
            saveNewLevelSp();
            showStageGetDialog(leves[0]);
        } else {
            if (leves.length == 1) { // 再来一次
                startStageTimer();
            }
        }
    }

    private void showStageGetDialog(String s) {
        if (TextUtils.isEmpty(s))
            return;
        // Entries are "old|new"; the pipe is escaped because split takes a regex, so "3|4" gives
        // old 3 and new 4. A non-numeric part throws NumberFormatException.
        int oldLevel = Integer.valueOf(s.split("\\|")[0]);
        int newLevel = Integer.valueOf(s.split("\\|")[1]);
        // The dialog and its layout are built once and reused; later calls only update the levels
        // through setData.
        if (mStageGetDialog == null) {
            mStageGetDialog = new AlertDialog.Builder(this).create();
            mStageDialogView = new StageGetLayout(this, oldLevel, newLevel, new CloseStageListener(this));
            mStageGetDialog.setCanceledOnTouchOutside(false);
        } else {
            mStageDialogView.setData(oldLevel, newLevel);
        }
        if (!isFinishing()) {
            mStageGetDialog.show();
            Window window = mStageGetDialog.getWindow();
            assert window != null;
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            mStageGetDialog.getWindow().setContentView(mStageDialogView);
            mStageGetDialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    private void startStageTimer() {
        // Waits for the rest of a five-second window since the last show, with a floor of 100 ms:
        // shown 1200 ms ago gives 3800, and shown 7000 ms ago gives 100. Interval equals duration,
        // so only onFinish matters.
        long time = Math.max(5000L - (System.currentTimeMillis() - mStageLastShowTime), 100);
        mStageDialogShowTimer = new CountDownTimer(time, time) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                if (mStageGetDialog != null && mStageGetDialog.isShowing())
                    mStageGetDialog.dismiss();
                // Re-reads the preference, so the next queued entry is shown, or nothing happens
                // if the queue is empty.
                showStageDialog();
            }
        };
        mStageDialogShowTimer.start();
    }

    /**
     * Drops the first entry and writes back the rest, e.g. "a&b&c" becomes "b&c". A single entry
     * leaves "" and starts no timer; with more entries left, the timer is started to show the
     * next.
     */
    private void saveNewLevelSp() {
        String sp = BaseManager.getInstance().getSpConfig().getString("levelUp", "");
        String[] sps = sp.split("&");
        int count = sps.length;
        StringBuilder builder = new StringBuilder();
        if (count > 1) {
            for (int i = 1; i < count; i++) {
                builder.append(sps[i]);
                if (i < count - 1)
                    builder.append("&");
            }
            startStageTimer();
        }
        BaseManager.getInstance().getSpConfig().put("levelUp", builder.toString());
    }

    /**
     * The flag set just before the jump makes later broadcasts return early while it stays set.
     * The phone-binding and gift screens block the jump only for actual VIPs; a disabled
     * HostCommUtils or a showing phone-bound prompt also blocks it.
     */
    private class GroupCallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_get_group_anchors_not_null")) {
                String currentActivity = Tool.getRunningActivityName(MyApplication.getInstance());
                if (BaseManager.getInstance().isShowGroupCallAty() || TextUtils.equals(currentActivity, H5PayActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity,
                        MyApplication.getInstance().getPackageName() + ".wxapi.WXPayEntryActivity")
                        || TextUtils.equals(currentActivity, QuickPayFcoinActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, RechargeVoiceActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, RechargeStampActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, VipActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, VipRenewActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, PayActivity1.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, EventDetailsActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, TermsServiceActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, VideoCallActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, ChatSingleCallActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, LoadingActivity.class.getCanonicalName())
                        || TextUtils.equals(currentActivity, GainCouponActivity.class.getCanonicalName())
                        || (TextUtils.equals(currentActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.isActualVip())
                        || (TextUtils.equals(currentActivity, GiftActivity.class.getCanonicalName()) && MyApplication.isActualVip())
                        || !HostCommUtils.getInstance().getEnable() || PhoneBoundGuidePromptDialog.isShow)
                    return;
                BaseManager.getInstance().setShowGroupCallAty(true);
                GroupCallActivity.jump2Me(BaseActivity.this);
            }
        }
    }

}
