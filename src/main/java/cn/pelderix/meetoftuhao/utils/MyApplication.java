/*
 * Acts as the process-wide Application object and static store for the app: the logged-in user and
 * its config, a list of open activities, lookup tables for cities and date types, and the IM
 * client wiring. onCreate sets cache folders in every process, and in the main process it restores
 * the saved user from ObjectCache under the key "user" and builds device info, icon maps and
 * server URLs. It then starts the plugin framework and the analytics uploads. In the main process
 * and the IM push process it initializes RongIM and calls concet, which connects through
 * rongConcet and registers click, send and user-info callbacks. save and loginOut write the same
 * "user" key that startup reads, so login state survives restarts.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AcceptPeople;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.RedPointNews;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.bean.VideoCallEndMessage;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.db.UserInfoTable;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundGuidePromptDialog;
import cn.pelderix.meetoftuhao.module.base.view.floatview.manager.FloatWindowUtil;
import cn.pelderix.meetoftuhao.module.calling.ui.GiftActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.message.provider.CustomizeMessageItemProvider;
import cn.pelderix.meetoftuhao.module.message.provider.IDefaultExtensionModule;
import cn.pelderix.meetoftuhao.module.message.provider.MyCustomerServiceConversationProvider;
import cn.pelderix.meetoftuhao.module.message.provider.MyPrivateConversationProvider;
import cn.pelderix.meetoftuhao.module.message.provider.MyRichContentMessageItemProvider;
import cn.pelderix.meetoftuhao.module.message.provider.MyTextMessageItemProvider;
import cn.pelderix.meetoftuhao.module.message.util.CommandMessageUtil;
import cn.pelderix.meetoftuhao.module.message.util.FreeToChatUtil;
import cn.pelderix.meetoftuhao.module.message.util.SpecialMessageUtil;
import cn.pelderix.meetoftuhao.module.message.util.StampToChatUtil;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeStampActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.recevier.Receiver;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.chatroom.message.AcceptJoinVideoRoomMessage;
import com.boblive.host.utils.chatroom.message.JoinVideoRoomMessage;
import com.boblive.host.utils.chatroom.message.MenJoinVideoRoomMessage;
import com.boblive.host.utils.chatroom.message.VirtualJoinVideoRoomMessage;
import com.boblive.host.utils.common.CrashHandler;
import com.boblive.host.utils.mode.HttpType;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.qihoo360.replugin.RePlugin;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import message.dispatch.MessageDispatcher;

import frame.util.DebugLog;
import frame.util.HashUtil;
import frame.util.ObjectCache;
import frame.util.PrefsUtils;
import frame.util.StreamUtil;
import frame.analytics.MicrospotUtil;
import frame.analytics.config.UrlConfig;
import frame.analytics.service.MyBackService;
import frame.http.HttpSender;
import frame.base.FrameApplication;
import frame.graphics.GlUtil;
import frame.http.model.HttpRequest;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.ConversationBehaviorListener;
import io.rong.imkit.RongIM.OnSendMessageListener;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.SightMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectCallback;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OnReceiveMessageListener;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state here is static and is shared by every screen in the process. getInstance is non-null
 * only after the main-process branch of onCreate has run.
 */
@SuppressLint("NewApi")
public class MyApplication extends FrameApplication {

    /**
     * Filled lazily by getUMENG_CHANNEL on its first call and kept for the life of the process.
     */
    private static String UMENG_CHANNEL;
    /**
     * The three cache paths are set at the top of onCreate in every process, before the
     * main-process check. They are null until then.
     */
    public  static String IMAGE_CACHE;
    public  static String AUDIO_CACHE;
    public  static String VIDEO_CACHE;
    /**
     * The logged-in user, or null when logged out. onCreate restores it from the saved
     * UserSaveData in the main process, and loginOut sets it back to null. Several helpers below
     * dereference it without a check.
     */
    public static User user;

    /**
     * Returns the instance stored by onCreate. This is null in any process other than the main
     * one, and also before onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Built by initPhoneInfo during onCreate. Later steps add more to it: ANDROID_ID, the
     * identifier callback in initMdidSdk, and readImei.
     */
    public static PhoneInfo phoneInfo;
    public static User editUser;

    /**
     * Boxed so that "no user" can be returned as null rather than as a number.
     */
    public static Long getCurrentUserId(){
        if(user==null){
            return null;
        }
        return user.getUserId();
    }

    public static String curPrivateUserId = null;
    public static boolean isReset=true;

    // 判断程序是否处于前后台
    public static boolean mAppDidBecomeActive = false;

    /**
     * Null when no user is logged in. Otherwise it returns the token carried by the user object.
     */
    public static String getToken(){
        if(user==null){
            return null;
        }
        return user.getToken();
    }

    /**
     * The IM token used by rongConcet. Null when no user is logged in.
     */
    public static String getRCToken(){
        if(user==null){
            return null;
        }
        return user.getRcToken();
    }

    /**
     * The first call reads the channel through the analytics config using getInstance(), so it
     * must not run before onCreate has stored the instance.
     */
    public static String getUMENG_CHANNEL() {
        if (UMENG_CHANNEL == null) {
            UMENG_CHANNEL = AnalyticsConfig.getChannel(getInstance());
        }
        return UMENG_CHANNEL;
    }

    /**
     * The location getters below only read preference keys with the "jm_" prefix. Whatever is
     * missing comes back as PrefsUtils' default for that type.
     */
    public static String getLatitude() {
        return PrefsUtils.getString("jm_latitude");
    }

    /**
     * The edited user's id and tokens are kept in preferences, apart from the in-memory user, so
     * they persist across restarts.
     */
    public static void setEditUserId(Long longId) {
        PrefsUtils.putLong("jm_editUserId", longId);
    }

    public static long getEditUserId() {
        return PrefsUtils.getLong("jm_editUserId");
    }

    public static void setEditUserToken(String token) {
        PrefsUtils.putString("jm_editUserToken",token);
    }

    public static String getEditUserToken() {
        return PrefsUtils.getString("jm_editUserToken");
    }

    public static void setEditUserRCToken(String token) {
        PrefsUtils.putString("jm_editUserRCToken",token);
    }

    public static String getEditUserRCToken() {
        return PrefsUtils.getString("jm_editUserRCToken");
    }

    public static String getLongitude() {
        return PrefsUtils.getString("jm_longitude");
    }

    public static String getCity() {
        return PrefsUtils.getString("jm_city");
    }

    public static String getDistrict() {
        return PrefsUtils.getString("jm_district");
    }

    public static String getFilterCity() {
        return PrefsUtils.getString("jm_filter_city");
    }

    public static String getProvince() {
        return PrefsUtils.getString("jm_province");
    }

    public static String becauseWhoUserId;

    /**
     * Only a non-empty value is reset to null. An empty string is left as it is.
     */
    public static void cancleAccount() {
        if(!TextUtils.isEmpty(becauseWhoUserId)){becauseWhoUserId=null;}
    }

    public static Boolean isBackstage = true;

    /**
     * A single shared instance, created when the class loads and never replaced in this class.
     */
    public static RedPointNews redPointNews = new RedPointNews();

    /**
     * Nothing in this class creates the map, so it stays null until other code assigns it.
     */
    public static ConcurrentHashMap<Long,Dynamic> dynamicMap;
    public static Dynamic dynamic;
    public static Dynamic deDynamic;

    /**
     * Vector synchronizes each call, which allows gifts to be added from different threads.
     */
    public static Vector<Goods> giveGoods = new Vector<Goods>();
    public static User giveUser;

    /**
     * Holds activities registered with add and removed with remove. closeAll, close(Class) and
     * closeOthersActivity work on this list. clearAcys is a separate list that only removeToClear
     * drains.
     */
    private static LinkedList<Activity> acys = new LinkedList<Activity>();
    private static LinkedList<Activity> clearAcys = new LinkedList<Activity>();

    /**
     * Saved alongside user by save(). onCreate replaces it with the restored copy, or with a fresh
     * one when the saved copy is null.
     */
    public static UserDataConfig dataConfig = new UserDataConfig();

    /**
     * The memory copy is checked first. If it is null, the getter falls back to ObjectCache so the
     * value survives a process restart.
     */
    private static AcceptPeople acceptPeople = null;
    private static AppointmentMessage aMessage = null;

    public static Class returnClass = null;
    public static Class returnClassAfterPay = null;

    /**
     * A value found in the cache is not copied back into the static field. Each call therefore
     * reads the cache again until the setter runs.
     */
    public static AcceptPeople getAcceptPeople() {
        if (acceptPeople != null) {
            return acceptPeople;
        }
        return new ObjectCache<AcceptPeople>().get("acceptPeople");
    }

    /**
     * Writes both the static field and ObjectCache. This lets getAcceptPeople recover the value
     * after the process's static state is lost.
     */
    public static void setAcceptPeople(AcceptPeople acceptPeople) {
        MyApplication.acceptPeople = acceptPeople;
        ObjectCache.put("acceptPeople", acceptPeople);
    }

    /**
     * Follows the same pattern as getAcceptPeople: memory first, then the "aMessage" cache key.
     */
    public static AppointmentMessage getaMessage() {
        if (aMessage != null) {
            return aMessage;
        }
        return new ObjectCache<AppointmentMessage>().get("aMessage");
    }

    public static void setaMessage(AppointmentMessage aMessage) {
        MyApplication.aMessage = aMessage;
        ObjectCache.put("aMessage", aMessage);
    }

    /**
     * Reads the public jumpMall field declared further down first, then the "jumpMall" cache key.
     */
    public static JumpMall getJumpMall() {
        if (jumpMall != null) {
            return jumpMall;
        }
        return new ObjectCache<JumpMall>().get("jumpMall");
    }

    public static void setJumpMall(JumpMall jumpMall) {
        MyApplication.jumpMall = jumpMall;
        ObjectCache.put("jumpMall", jumpMall);
    }

    /**
     * True only when a user exists, its level is set, and the level is above zero. For example,
     * level 0 gives false and level 2 gives true.
     */
    public static boolean isActualVip() {
        if (user != null && user.getVipLevel() != null && user.getVipLevel().intValue() > 0)
            return true;
        else
            return false;
    }

    /**
     * Gives exactly the same result as isActualVip.
     */
    public static boolean isPrivilegeVip(){
        return isActualVip();
    }

    public static boolean isOpenPresentConfig(){
        // Gifts count as open only when Present_is_close is exactly 0. Any other value means
        // closed.
        if (dataConfig != null && dataConfig.getPresent_is_close() == 0){
            return true;
        }
        return false;
    }

    public static boolean isOpenMiniDiversionConfig(){
        // Mirrors the boolean flag in the current dataConfig, and is false if dataConfig is null.
        if (dataConfig != null && dataConfig.isMiniapps_diversion_config() == true){
            return true;
        }
        return false;
    }

    /**
     * Each amount is applied only when it is non-null and not NaN, so passing null keeps the old
     * value. user must be non-null whenever a value is applied. save() runs even if nothing
     * changed.
     */
    public static void refreshCurrentBalance(Double coin, Double fcoin) {
        if(coin!=null && !coin.isNaN()){
            user.setCoin(coin);
        }
        if(fcoin!=null && !fcoin.isNaN()){
            user.setFcoin(fcoin);
        }
        save();
    }

    /**
     * Works like the two-amount version but adds copper coins, with the same null and NaN
     * filtering.
     */
    public static void refreshCurrentBalance(Double coin, Double fcoin, Double copperCoin) {
        if(coin!=null && !coin.isNaN()){
            user.setCoin(coin);
        }
        if(fcoin!=null && !fcoin.isNaN()){
            user.setFcoin(fcoin);
        }
        if(copperCoin!=null && !copperCoin.isNaN()){
            user.setCopper_coin(copperCoin);
        }
        save();
    }

    /**
     * Updates only the stamp count and then saves. A null or NaN stamp just re-saves the current
     * state.
     */
    public static void refreshCurrentStamp(Double stamp) {
        if(stamp!=null && !stamp.isNaN()){
            user.setStamp(stamp);
        }
        save();
    }

    /**
     * The four-amount form. It filters each value the same way and ends with one save.
     */
    public static void refreshCurrentBalance(Double coin, Double fcoin, Double copperCoin, Double stamp) {
        if(coin!=null && !coin.isNaN()){
            user.setCoin(coin);
        }
        if(fcoin!=null && !fcoin.isNaN()){
            user.setFcoin(fcoin);
        }
        if(copperCoin!=null && !copperCoin.isNaN()){
            user.setCopper_coin(copperCoin);
        }
        if(stamp!=null && !stamp.isNaN()){
            user.setStamp(stamp);
        }
        save();
    }

    /**
     * Wraps the current user and dataConfig in a new UserSaveData under the key "user", the same
     * key onCreate reads at startup.
     */
    public static void save() {
        UserSaveData data = new UserSaveData();
        data.user = user;
        data.dataConfig = dataConfig;
        ObjectCache.put("user", data);
    }

    public static void loginOut() {
        user = null;
        // An empty UserSaveData is written instead of removing the key. The next startup then
        // finds data.user null and treats the app as logged out.
        ObjectCache.put("user", new UserSaveData());
        // The in-memory user is already cleared before this block. A failure during IM logout or
        // signal-engine shutdown is only logged.
        try {
            RongIM.getInstance().logout();
            AgoraUtil.colseSignalEngine();
        } catch (Exception e) {
            DebugLog.log("loginOut:", "loginOut:" + e.getMessage());
        }
    }

    /**
     * Activities register here so that the close helpers can finish them later.
     */
    public static void add(Activity act) {
        acys.add(act);
    }

    public static void addToClear(Activity act) {
        clearAcys.add(act);
    }

    public static void remove(Activity act) {
        acys.remove(act);
    }

    /**
     * Shuts the whole app down. It submits stats when a user exists, drops the float window,
     * finishes every tracked activity, disconnects the IM client and notifies analytics. It then
     * kills the plugin process and finally this process, so nothing after the last call runs.
     */
    public static void close(Context act) {

        if (user != null) {
            MicrospotUtil.startSubmitService(user, isNewUser);
        }

        FloatWindowUtil.removeFloatWindow(FloatWindowUtil.mGlobalFloatWindow);
        FloatWindowUtil.mGlobalFloatWindow = null;

        // Resets the flag that doClose(Activity) sets before it routes through LoadingActivity.
        PrefsUtils.putBoolean("doClose", false);

        closeAll();
        // Cleared only after all tracked activities have been told to finish.
        BaseActivity.curContext = null;
        DebugLog.log("xxx", "断开连接(默认断开后接收 Push 消息)");
        RongIM.getInstance().disconnect();
        MobclickAgent.onKillProcess(act);

        BBLiveUtil.killBaoBaoSdkPluginProcess();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The class must match exactly, so subclasses are not matched. Every instance of that class is
     * finished, but none is removed from the list here.
     */
    public static void close(Class clazz) {
        for (Activity activity : acys) {
            if (activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }

    /**
     * poll removes each activity from the list, so the list is empty afterwards. Activities that
     * are already finishing are dropped without a second finish call.
     */
    public static void closeAll() {
        while (acys.size() != 0) {
            Activity act = acys.poll();
            if (! act.isFinishing()) {
                act.finish();
            }
        }
    }

    /**
     * A LoadingActivity finishes itself and then runs the full close. Any other activity sets
     * "doClose", starts LoadingActivity with a "close" extra, and finishes itself. CLEAR_TOP with
     * SINGLE_TOP reuses an existing LoadingActivity and removes the screens above it.
     */
    public static void doClose(Activity acy) {
        if(acy instanceof LoadingActivity){
            acy.finish();
            close(acy);
        } else {
            PrefsUtils.putBoolean("doClose", true);
            Intent intent = new Intent(acy, LoadingActivity.class);
            intent.putExtra("close", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            acy.startActivity(intent);
            acy.finish();
        }
    }

    /**
     * Finishes every tracked activity except the four main tab screens. The finished ones stay in
     * the list until remove is called for them.
     */
    public static void closeOthersActivity() {
        for (Activity act : acys) {
            if (act.getClass() != NearbyActivity.class && act.getClass() != DateListActivity.class && act.getClass() != HomeActivity.class && act.getClass() != MineActivity.class) {
                act.finish();
            }
        }
    }

    /**
     * Drains the separate clear list in the same way closeAll drains the main list.
     */
    public static void removeToClear() {
        while (clearAcys.size() != 0) {
            Activity act = clearAcys.poll();
            if (! act.isFinishing()) {
                act.finish();
            }
        }
    }

    /**
     * A memory cache of IM user info keyed by the requested user id. The UserInfoProvider in
     * concet fills it and checks it before the local table or the network.
     */
    public static ConcurrentHashMap<String, UserInfo> userMap = new ConcurrentHashMap<String, UserInfo>();

    /**
     * Does nothing unless a user with a non-empty IM token exists. Otherwise it starts the
     * connection and then registers the behavior listeners, user-info provider, send listener,
     * message templates and custom message types on the IM kit.
     */
    public static void concet() {

        if (user == null ||  user.getRcToken() == null || !(user.getRcToken().length() > 0)) {
            return;
        }

        rongConcet();
        // Asks the kit to attach the sender's user info to outgoing messages.
        RongIM.getInstance().setMessageAttachedUserInfo(true);

        RongIM.setConversationBehaviorListener(new ConversationBehaviorListener() {

            @Override
            public boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo user) {

                // For live-side users, the first character of the id is dropped before the profile
                // is opened with type 2.
                if (BaseManager.getInstance().isLiveUser(user.getUserId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", user.getUserId().substring(1));
                    bundle.putInt("type", 2);
                    bundle.putBoolean("isFromLive",false);
                    BaseManager.getInstance().openUserInfoActivityEx((BaseActivity) context, bundle);
                } else {
                    // Returning false leaves the click to the kit's default handling. This covers
                    // ids that are not numeric and ids of 10000 or below. For example, "10000"
                    // returns false and "10001" opens a profile.
                    long userId;
                    try {
                        userId = Long.parseLong(user.getUserId());
                    } catch (Exception e) {
                        return false;
                    }

                    if (userId <= 10000) {
                        return false;
                    }

                    Intent intent = new Intent();
                    // The user's own id opens MeHomeActivity. MyApplication.user must be non-null
                    // here.
                    if (Long.parseLong(user.getUserId()) == MyApplication.user.getUserId()) {
                        intent.setClass(context, MeHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(intent);
                    } else {
                        // The other user's id is passed through the "othersHome_userId" preference
                        // rather than through an intent extra.
                        PrefsUtils.putLong("othersHome_userId", Long
                                .parseLong(user.getUserId()));
                        intent.setClass(context, OthersHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(intent);
                    }
                }

                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo user) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {

                // Image and voice messages return false so the kit's viewer still opens. Text and
                // rich-content messages with a non-empty extra are handled by MessageUtil.
                // Anything else, or a missing extra, returns false.
                MessageContent mc = message.getContent();
                Boolean handled = false;
                String extra = null;
                if (mc instanceof TextMessage) {
                    extra = ((TextMessage) mc).getExtra();
                } else if (mc instanceof ImageMessage) {
                    return false;
                } else if (mc instanceof VoiceMessage) {
                    return false;
                } else if (mc instanceof RichContentMessage) {
                    extra = ((RichContentMessage) mc).getExtra();
                }

                if (extra != null && extra.length() > 0) {
                    handled = MessageUtil.onEventTextMessage(context, extra, message);
                }
                return handled;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String url) {

                // .apk结尾的链接才需要下载
                if ((url.startsWith("http") || url.startsWith("https")) && url.endsWith(".apk")) {
                    // The file name is "JM_" plus the last path segment, placed in the public
                    // Downloads folder. For example, a URL ending in /game.apk gives JM_game.apk.
                    String appName = "JM_" + url.substring(url.lastIndexOf("/") + 1);
                    File appFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appName);
                    // If the file is already present, an app that is installed under the APK's
                    // package is opened and its name is dropped from the tracked set. Otherwise
                    // the APK is installed only when it is complete. An incomplete file leads to
                    // no action.
                    if (APKUtils.isApkExists(appFile)) {
                        String newPackageName = APKUtils.getApkPackageName(context, appFile.getPath());
                        if (!TextUtils.isEmpty(newPackageName) && APKUtils.isAppInstalled(context, newPackageName)) {
                            APKUtils.openApp(context, newPackageName);
                            APKUtils.removePackageName(newPackageName);
                        } else {
                            if (APKUtils.isApkComplete(context, appFile.getPath())) {
                                APKUtils.installApk(context, Uri.fromFile(appFile));
                                APKUtils.addPackageName(newPackageName);
                            }
                        }
                    } else {
                        // With no local file, the download starts only when the network is
                        // available. Otherwise the user sees a toast.
                        if (NetUtil.checkNetworkState(context)) {
                            APKUtils.downloadApk(context, url, appFile.getName());
                            APKUtils.addAppName(appFile.getName());
                            Toast.makeText(context, "应用开始下载...", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "请检查网络连接，稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Other links are lower-cased before the http check and opened in the embedded
                    // web page. Links with any other scheme are ignored.
                    String lowerUrl = url.toLowerCase();
                    if (lowerUrl.startsWith("http") || lowerUrl.startsWith("https")) {
                        Intent webIntent = new Intent(context, EmbedHtmlActivity.class);
                        webIntent.putExtra("html", url);
                        context.startActivity(webIntent);
                    }
                }
                // Always returns true, so the kit's own link handling never runs.
                return true;
            }
        });

        RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
            @Override
            public boolean onConversationPortraitClick(Context context, ConversationType conversationType, String userId) {
                long userIds;
                try {
                    userIds = Long.parseLong(userId);
                } catch (Exception e) {
                    return false;
                }

                if (userIds <= 10000) {
                    return false;
                }

                Intent intent = new Intent();
                if (Long.parseLong(userId) == MyApplication.user.getUserId()) {
                    intent.setClass(context, MeHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    context.startActivity(intent);
                } else {
                    PrefsUtils.putLong("othersHome_userId", Long
                            .parseLong(userId));
                    intent.setClass(context, OthersHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, ConversationType conversationType, String s) {
                return false;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                return false;
            }

            @Override
            public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                return false;
            }
        });

        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(String userId) {

                // The current user's info is rebuilt on each call and never cached.
                // user.getHeadUrl() must be non-null for Uri.parse.
                if (getCurrentUserId() != null && (getCurrentUserId() + "").equals(userId)) {
                    return new UserInfo(user.getUserId() + "",
                            user.getName(), Uri
                            .parse(user.getHeadUrl()));
                }

                UserInfo userInfo = null;

                if (userMap.containsKey(userId)) {
                    userInfo = userMap.get(userId);
                } else {
                    userInfo = UserInfoTable.getUserInfo(userId);
                    if (userInfo != null) {
                        userMap.put(userId, userInfo);
                    } else {

                        // 判断这个用户id是否是直播端的用户id，如果是直播端的用户id，则调用直播端的接口获取用户信息。
                        if (BaseManager.getInstance().isLiveUser(userId)) {
                            HostCommonParams params = new HostCommonParams();
                            params.setUrl("spectator/rongYun/getUserInfos.do").setApiType(HttpType.GetUserInfo);
                            params.put("userId", userId);
                            JSONObject json = new HttpSender().get(params.getUrl() + "?ss=" + HostCommUtils.getInstance().getSession()
                                    + "&userId=" + userId + "&isSupportLovePrice=1", null).toJson();
                            // The call returns null unless errcode is 0 and a non-empty ry_id
                            // comes back. The UserInfo uses ry_id as its id, but userMap stores it
                            // under the requested userId.
                            if (json != null && json.optInt("errcode") == 0) {
                                JSONObject resultObject = json.optJSONObject("result");
                                String mget_avatar = resultObject.optString("mini_avatar");
                                String mgetUserName = resultObject.optString("nickname");
                                String ry_id = resultObject.optString("ry_id");
                                if (!TextUtils.isEmpty(ry_id)) {
                                    userInfo = new UserInfo(ry_id, mgetUserName,
                                            Uri.parse(mget_avatar));
                                    UserInfoTable.insertUserInfo(userInfo);
                                    userMap.put(userId, userInfo);
                                } else {
                                    return null;
                                }
                            } else {
                                return null;
                            }
                        } else {
                            // 以下为正常的获取用户信息流程
                            HttpSender sender = new HttpSender();
                            HttpRequest req = YhHttpInterface.rongUserInfo(userId);
                            // A null reply or a missing "person" object returns null without
                            // caching, so the next lookup tries the network again.
                            JSONObject json = sender.postMap(req.getUrl(),req.getHeaders(), "text/plan").toJson();
                            if(json==null || json.isNull("person"))
                                return null;
                            JSONObject person = json.optJSONObject("person");
                            String headUrl = person.optString("head_url");
                            String name = person.optString("name");

                            userInfo = new UserInfo(userId, name,
                                    Uri.parse(headUrl));
                            UserInfoTable.insertUserInfo(userInfo);
                            userMap.put(userId, userInfo);
                        }
                    }
                }

                return userInfo;
            }
        }, true);

        RongIM.getInstance().setSendMessageListener(new OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                Message newMessage = null;
                if ("videoDatingRoomChat".equals(message.getExtra())){
                    newMessage = message;
                } else {
                    if (StampToChatUtil.canStampChat(message.getTargetId())) {
                        newMessage = StampToChatUtil.getStampChatMessage(message);
                    } else {
                        newMessage = FreeToChatUtil.getNewHandWriteMessage(message);
                    }
                }
                if (newMessage != null) {
                    message = newMessage;
                }
                return message;
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                DebugLog.log("xxx", "onSent");
                MessageUtil.buriedPoint(message);
                return true;
            }
        });

        // Custom content classes must be registered before the kit can decode or render them.
        // These calls cover the text and rich-content views, the call-end message, sight messages
        // and the four video-room join messages.
        RongIM.registerMessageTemplate(new MyTextMessageItemProvider());
        RongIM.registerMessageTemplate(new MyRichContentMessageItemProvider());
        RongIM.registerMessageType(VideoCallEndMessage.class);
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
        RongContext.getInstance().registerConversationTemplate(new MyPrivateConversationProvider());
        RongContext.getInstance().registerConversationTemplate(new MyCustomerServiceConversationProvider());

        RongIM.registerMessageType(SightMessage.class);
        RongIM.registerMessageTemplate(new SightMessageItemProvider());

        RongIM.registerMessageType(JoinVideoRoomMessage.class);
        RongIM.registerMessageType(AcceptJoinVideoRoomMessage.class);
        RongIM.registerMessageType(MenJoinVideoRoomMessage.class);
        RongIM.registerMessageType(VirtualJoinVideoRoomMessage.class);
    }

    /**
     * 连接融云服务器
     */
    public static void rongConcet() {

        // Any exception thrown while starting the connection, for example when user is null, is
        // caught and logged.
        try {
            // Only a masked placeholder is logged, never the token itself.
            LogUtil.e("info", "rcToken ===== ***");
            RongIM.connect(user.getRcToken(), new ConnectCallback() {

                @Override
                public void onError(ErrorCode errorCode) {
                    DebugLog.log("连接融云服务器",
                            "连接出错");

                }

                @Override
                public void onSuccess(String userId) {

                    DebugLog.log("连接融云服务器",
                            "连接成功");

                    // The receive listener is installed only after a successful connect. Messages
                    // take one of three paths: command messages, accept-join-video-room
                    // invitations, and everything else.
                    RongIM.setOnReceiveMessageListener(new OnReceiveMessageListener() {
                        @Override
                        public boolean onReceived(Message message, int left) {
                                // Command messages go to CommandMessageUtil and return false. They
                                // skip the red-point broadcast and dispatch.
                                if (TextUtils.equals(message.getObjectName(), "RC:CmdMsg")) {
                                    CommandMessage commandMessage = (CommandMessage) message.getContent();
                                    CommandMessageUtil.handleCommandMessage(message, commandMessage);
                                    return false;
                                } else if (TextUtils.equals(message.getObjectName(), "RC:AcceptJoinVideoRoom")) {
                                    // 在这里提示
                                    String className = Tool.getRunningActivityName(MyApplication.getInstance());
                                    // The invitation is shown only when the host utilities are
                                    // enabled and the phone-bound dialog is not showing. The
                                    // foreground screen must also not be one of the listed login,
                                    // loading, payment, VIP, call, gift, coupon, phone-binding or
                                    // web screens.
                                    if(HostCommUtils.getInstance().getEnable()
                                            && !className.equals(LoginActivity.class.getCanonicalName())

                                            && !className.equals(ChatSingleCallActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, QuickPayFcoinActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, RechargeVoiceActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, RechargeStampActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, VipActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, VipRenewActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, PayActivity1.class.getCanonicalName())

                                            && !TextUtils.equals(className, VideoCallActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, ChatSingleCallActivity.class.getCanonicalName())

                                            && !TextUtils.equals(className, LoadingActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, LaunchMiniProActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, GainCouponActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, PhoneBoundActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, GiftActivity.class.getCanonicalName())
                                            && !TextUtils.equals(className, EmbedHtmlActivity.class.getCanonicalName())
                                            && !PhoneBoundGuidePromptDialog.isShow) {

                                        String jsonStr = ((AcceptJoinVideoRoomMessage) message.getContent()).getContent();

                                        // An "isShield" value of "1" suppresses the invitation. If
                                        // the content is not valid JSON, the error is printed and
                                        // the invitation is still started.
                                        try {
                                            JSONObject jsonObject = new JSONObject(jsonStr);
                                            String isShield = jsonObject.optString("isShield");
                                            if ("1".equals(isShield)) {
                                                return false;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        BaseManager.getInstance().startInviteJoinRoomActivity(BaseActivity.curContext, jsonStr);
                                    }

                                    return false;
                            } else {

                                // Only messages from other users run special handling. If that
                                // handling returns true, the message is consumed and the broadcast
                                // and dispatch below are skipped.
                                if (!TextUtils.equals(message.getSenderUserId(), "" + MyApplication.user.getUserId().longValue())) {

                                    DebugLog.log("xxx", "text   " + message.getSenderUserId());

                                    if (SpecialMessageUtil.handleSpecialMessage(message, left)) {
                                        return true;
                                    }

                                    // 设置是否显示悬浮窗口
                                    PrefsUtils.putBoolean("isShowFloatWindow", true);

                                    MessageUtil.manageExtra(message);
                                }

                                // Every other message triggers a "redPointNews" broadcast and goes
                                // to MessageDispatcher with the remaining count. It returns false.
                                Intent intent = new Intent("redPointNews");
                                getInstance().sendBroadcast(intent);
                                MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
                                messageDispatcher.dispatch(message, left);
                                return false;
                            }
                        }
                    });

                    RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                        @Override
                        public void onChanged(ConnectionStatusListener.ConnectionStatus status) {

                            LogUtil.e("instance", status.toString());

                            // When the flag is set, CONNECTED opens the customer-service chat. The
                            // flag is cleared first, so the chat opens once.
                            if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                                if (PrefsUtils.getBoolean("CUSTOMER_SERVICE_OPEN", false)) {
                                    PrefsUtils.putBoolean("CUSTOMER_SERVICE_OPEN", false);
                                    RongIM.getInstance().startCustomerServiceChat(getInstance(), "YOUR_KEFU_ID", "VIP专属客服", null);
                                }
                            } else if (status == ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {

                                LogUtil.e("setConnectionStatusListener", "被踢");

                                // Being kicked off by another client is reported through a
                                // "KickedFromServer" broadcast.
                                Intent intent = new Intent("KickedFromServer");
                                MyApplication.getInstance().sendBroadcast(intent);
                            }

                            // Any status change clears the reconnect flag. The video-chat creation
                            // flag below is cleared only on CONNECTED.
                            if (BaseManager.getInstance().isReconnectCurrentRong()) {
                                BaseManager.getInstance().setReconnectCurrentRong(false);
                            }

                            if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                                if (BaseManager.getInstance().isCreateVideoChatForRong()) {
                                    BaseManager.getInstance().setCreateVideoChatForRong(false);
                                }
                            }
                        }
                    });

                    // 监听私聊未读消息数
                    RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
                                // Tracks unread counts for private conversations only. It stores
                                // the count under "unreadCount" and refreshes the global float
                                // window.
                                @Override
                                public void onCountChanged(int count) {
                                    PrefsUtils.putInt("unreadCount", count);
                                    FloatWindowUtil.refreshFloatWindow(FloatWindowUtil.mGlobalFloatWindow);
                                }
                            },
                            ConversationType.PRIVATE);

                    // A one-shot tag. A value of 1 inserts a notice, 2 inserts a VIP notice and
                    // pins the conversation, and any other value only gets removed. The tag is
                    // deleted after the first successful connect that sees it.
                    if(PrefsUtils.contains("CUSTOMER_SERVICE_OPEN_TAG")){
                        int tag=PrefsUtils.getInt("CUSTOMER_SERVICE_OPEN_TAG");
                        if(tag==1){
                            InformationNotificationMessage informationNotificationMessage= InformationNotificationMessage.obtain("您已开启客服");
                            RongIM.getInstance().insertMessage(ConversationType.CUSTOMER_SERVICE,"YOUR_KEFU_ID", "YOUR_KEFU_ID", informationNotificationMessage, null);
                        }else if(tag==2){
                            InformationNotificationMessage informationNotificationMessage= InformationNotificationMessage.obtain("您已开启VIP专属客服");
                            RongIM.getInstance().insertMessage(ConversationType.CUSTOMER_SERVICE,"YOUR_KEFU_ID", "YOUR_KEFU_ID", informationNotificationMessage, null);
                            RongIM.getInstance().setConversationToTop(ConversationType.CUSTOMER_SERVICE,"YOUR_KEFU_ID",true,null);
                        }
                        PrefsUtils.remove("CUSTOMER_SERVICE_OPEN_TAG");
                    }
                }

                // An invalid token is only logged. No retry or logout happens here.
                @Override
                public void onTokenIncorrect() {
                    DebugLog.log("连接融云服务器",
                            "Token不正确");

                }
            });
        } catch (Exception e) {
            DebugLog.log("连接产生异常",
                    "连接产生异常");
            e.printStackTrace();

        }
    }


    /**
     * Lookups are by array index. temperament starts with an empty entry, so index 0 reads as
     * blank.
     */
    public static String title[] = { "全部", "头部", "包包", "上装", "手部", "鞋子", "下装", "颈部", "美妆", "宠物", "房产", "代步", "其他" };
    public static String temperament[] = { "","嫩萝莉", "成熟女人", "青春靓丽", "阳光女孩", "文艺少女", "温柔典雅", "小正太", "成熟大叔", "帅气少年", "时尚潮男 ", "忧郁少年", "阳光男孩" };

    /**
     * The filter list groups special regions into its first two entries. provinceContent lists
     * each of them by name instead.
     */
    public static String filter_province[] = { "直辖市", "特别行政区", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "江苏", "浙江",
            "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏",
            "新疆", "台湾" };

    public static String provinceContent[] = { "北京", "上海", "天津", "重庆", "香港", "澳门", "河北", "山西", "内蒙古",
            "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西",
            "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾" };

    /**
     * 约会类型
     */
    public static String[] dateType = { "其他", "美食", "电影", "唱歌", "运动", "游戏", "泡吧", "旅行", "兴趣", "演出展览", "学习", "技能",
            "购物", "逛街", "游玩", "度假", "美容养生", "刺激冒险" };

    /**
     * These maps are filled lazily by getCitiesMap, getFilterCitiesMap and getLngAndLatOfCityMap.
     */
    public static HashMap<String, String[]> citiesMap;
    public static HashMap<String, String[]> filterCitiesMap;
    public static HashMap<String, String[]> lngAndLatMap;


    /*************************************图片资源******************************************/
    public static HashMap<Integer, Integer> dateTypeMap;

    /**
     * Like dateTypeMap, these map a date-type index to a drawable id. onCreate builds them through
     * the init methods below.
     */
    public static HashMap<Integer, Integer> dateTypeRunningMap;
    public static HashMap<Integer, Integer> dateTypefinishMap;

    public static HashMap<Integer, Integer> dateTypeVideoMap;

    public static HashMap<Integer, Integer> dateTypeVideoCustomMap;

    /**
     * Backs getJumpMall and setJumpMall.
     */
    public static JumpMall jumpMall;

    /**
     * Passed to the stats submit service when close(Context) runs.
     */
    public static boolean isNewUser;

    /**
     * The keys are 0 to 11 and 13 to 17. Key 12 has no entry, so get(12) returns null.
     */
    private void initDateType() {

        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(0, R.drawable.icon_custom);
        map.put(1, R.drawable.icon_dining);
        map.put(2, R.drawable.icon_movie);
        map.put(3, R.drawable.icon_ktv);
        map.put(4, R.drawable.icon_sport);
        map.put(5, R.drawable.icon_game);
        map.put(6, R.drawable.icon_bar);
        map.put(7, R.drawable.icon_travel);
        map.put(8, R.drawable.icon_savor);
        map.put(9, R.drawable.icon_show);
        map.put(10, R.drawable.icon_study);
        map.put(11, R.drawable.icon_skill);
        map.put(13, R.drawable.icon_shopping);
        map.put(14, R.drawable.icon_play);
        map.put(15, R.drawable.icon_holiday);
        map.put(16, R.drawable.icon_beauty_health);
        map.put(17, R.drawable.icon_adventure);
        dateTypeMap = map;
    }

    /**
     * Uses the same keys and drawables as dateTypeMap.
     */
    private void initDateRunningType() {

        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

        map.put(0, R.drawable.icon_custom);
        map.put(1, R.drawable.icon_dining);
        map.put(2, R.drawable.icon_movie);
        map.put(3, R.drawable.icon_ktv);
        map.put(4, R.drawable.icon_sport);
        map.put(5, R.drawable.icon_game);
        map.put(6, R.drawable.icon_bar);
        map.put(7, R.drawable.icon_travel);
        map.put(8, R.drawable.icon_savor);
        map.put(9, R.drawable.icon_show);
        map.put(10, R.drawable.icon_study);
        map.put(11, R.drawable.icon_skill);
        map.put(13, R.drawable.icon_shopping);
        map.put(14, R.drawable.icon_play);
        map.put(15, R.drawable.icon_holiday);
        map.put(16, R.drawable.icon_beauty_health);
        map.put(17, R.drawable.icon_adventure);
        dateTypeRunningMap = map;
    }

    /**
     * Uses the same keys, with pressed-style drawables for 0 to 11 and state drawables for 13 to
     * 17.
     */
    private void initDateFinishType() {

        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(0, R.drawable.btn_class_icon_custom_pressed);
        map.put(1, R.drawable.btn_class_icon_dining_pressed);
        map.put(2, R.drawable.btn_class_icon_movie_pressed);
        map.put(3, R.drawable.btn_class_icon_ktv_pressed);
        map.put(4, R.drawable.btn_class_icon_sport_pressed);
        map.put(5, R.drawable.btn_class_icon_game_pressed);
        map.put(6, R.drawable.btn_class_icon_bar_pressed);
        map.put(7, R.drawable.btn_class_icon_travel_pressed);
        map.put(8, R.drawable.btn_class_icon_savor_pressed);
        map.put(9, R.drawable.btn_class_icon_show_pressed);
        map.put(10, R.drawable.btn_class_icon_study_pressed);
        map.put(11, R.drawable.btn_class_icon_skill_pressed);
        map.put(13, R.drawable.icon_state_date_shopping);
        map.put(14, R.drawable.icon_state_date_play);
        map.put(15, R.drawable.icon_state_date_holiday);
        map.put(16, R.drawable.icon_state_date_beauty_health);
        map.put(17, R.drawable.icon_state_date_adventure);
        dateTypefinishMap = map;
    }


    /**
     * The video pictures use the same key layout as the other date-type maps.
     */
    private void initDateTypeVideoMap() {

        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(0, R.drawable.pic_custom1);
        map.put(1, R.drawable.pic_dining);
        map.put(2, R.drawable.pic_movie);
        map.put(3, R.drawable.pic_ktv);
        map.put(4, R.drawable.pic_sport);
        map.put(5, R.drawable.pic_game);
        map.put(6, R.drawable.pic_bar);
        map.put(7, R.drawable.pic_travel);
        map.put(8, R.drawable.pic_savor);
        map.put(9, R.drawable.pic_show);
        map.put(10, R.drawable.pic_study);
        map.put(11, R.drawable.pic_skill);
        map.put(13, R.drawable.pic_shopping);
        map.put(14, R.drawable.pic_play);
        map.put(15, R.drawable.pic_holiday);
        map.put(16, R.drawable.pic_beauty_health);
        map.put(17, R.drawable.pic_adventure);
        dateTypeVideoMap = map;
    }

    /**
     * Only keys 0 to 2 exist. Any other key gives null.
     */
    private void initDateTypeVideoCustomMap() {

        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

        map.put(0, R.drawable.pic_custom1);
        map.put(1, R.drawable.pic_custom2);
        map.put(2, R.drawable.pic_custom3);
        dateTypeVideoCustomMap = map;
    }

    /**
     * Parses assets/cities.txt once. For example, {"data":[{"name":"A","cities":["x","y"]}]} maps
     * "A" to ["x","y"]. On any failure an empty map is cached, so later calls do not read the file
     * again.
     */
    public static HashMap<String, String[]> getCitiesMap() {
        if (citiesMap != null) {
            return citiesMap;
        }
        try {
            String json = StreamUtil.readString(getInstance().getAssets().open("cities.txt"));
            JSONObject jsonObject = new JSONObject(json);
            HashMap<String, String[]> map = new HashMap<String, String[]>();
            JSONArray data = jsonObject.optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject province = data.optJSONObject(i);
                JSONArray cities = province.optJSONArray("cities");
                String[] names = new String[cities.length()];
                for (int j = 0; j < cities.length(); j++) {
                    names[j] = cities.optString(j);
                }
                map.put(province.optString("name"), names);
            }
            citiesMap = map;
            return citiesMap;
        } catch (Exception e) {
            DebugLog.log("hhyy", "gg");
            citiesMap = new HashMap<String, String[]>();
            return citiesMap;
        }
    }

    /**
     * Uses the same parsing as getCitiesMap but reads any asset file and caches nothing. On any
     * failure it returns a new empty map.
     */
    public static HashMap<String, String[]> getCitiesMap(String fileName) {
        try {
            String json = StreamUtil.readString(getInstance().getAssets().open(fileName));
            JSONObject jsonObject = new JSONObject(json);
            HashMap<String, String[]> map = new HashMap<String, String[]>();
            JSONArray data = jsonObject.optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject province = data.optJSONObject(i);
                JSONArray cities = province.optJSONArray("cities");
                String[] names = new String[cities.length()];
                for (int j = 0; j < cities.length(); j++) {
                    names[j] = cities.optString(j);
                }
                map.put(province.optString("name"), names);
            }
            return map;
        } catch (Exception e) {
            return new HashMap<String, String[]>();
        }
    }

    public static HashMap<String, String[]> getFilterCitiesMap() {
        if (filterCitiesMap != null) {
            return filterCitiesMap;
        }
        // The result is cached even when it is empty, so a failed read is not retried.
        filterCitiesMap = getCitiesMap("filter_cities.txt");
        return filterCitiesMap;
    }

    public static HashMap<String, String[]> getLngAndLatOfCityMap() {
        if (lngAndLatMap != null) {
            return lngAndLatMap;
        }
        lngAndLatMap = getLocalLocationMap("province_longi_latitude.txt");
        return lngAndLatMap;
    }

    /**
     * Each entry maps its "province" value to the strings in "longi_latitude". A missing or
     * malformed file yields an empty map.
     */
    public static HashMap<String, String[]> getLocalLocationMap(String fileName) {
        try {
            String json = StreamUtil.readString(getInstance().getAssets().open(fileName));
            JSONObject jsonObject = new JSONObject(json);
            HashMap<String, String[]> map = new HashMap<String, String[]>();
            JSONArray data = jsonObject.optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject province = data.optJSONObject(i);
                JSONArray location = province.optJSONArray("longi_latitude");
                String[] values = new String[location.length()];
                for (int j = 0; j < location.length(); j++) {
                    values[j] = location.optString(j);
                }
                map.put(province.optString("province"), values);
            }
            return map;
        } catch (Exception e) {
            return new HashMap<String, String[]>();
        }
    }


    /**
     * Set only in the main-process branch of onCreate.
     */
    private static MyApplication instance;
    public static boolean mIsCheckPlugin = true;
    /**
     * Plain instance values, read and written through setUserID and setUserPhotoURL.
     */
    private int userID;
    private String userPhotoURL;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed first so that classes in the secondary dex files can load for the
        // plugin setup and everything after it.
        android.support.multidex.MultiDex.install(this);
        // 初始化BBLiveSdk插件适配
        BBLiveUtil.attachBaseContext(base);
        // 初始化RePlugin插件环境
        RePlugin.App.attachBaseContext(this);
    }

    /**
     * The broadcast is sent while "isFirstStartUp" is true, and that is the default. Nothing here
     * clears the flag, and both onCreate and readImei call this method.
     */
    public void uploadActivateData() {
        boolean isFirstStartUp = PrefsUtils.getBoolean("isFirstStartUp", true);
        if (isFirstStartUp) {
            Intent intent = new Intent(getInstance(), Receiver.class);
            intent.setAction("startAppActivateService");
            getInstance().sendBroadcast(intent);
            DebugLog.log("xxx","应用启动  发送记录下载激活数据接口");
        }
    }

    /**
     * Starts the conversion service until "isOCPAActivateOK" becomes true. This method never sets
     * the flag itself.
     */
    public void uploadOCPAActivateData() {
        boolean isOCPAActivateOK = PrefsUtils.getBoolean("isOCPAActivateOK", false);
        if (!isOCPAActivateOK) {
            Intent intent = new Intent(this, MyBackService.class);
            intent.setAction("frame.analytics.service.MyBackService.OCPAConversion");
            intent.putExtra("conversionType", "MOBILEAPP_ACTIVITE");
            startService(intent);
        }
    }

    /**
     * Requests operation config only when a user is logged in.
     */
    public void downloadAppConfiguration() {
        if (user != null) {
            Intent intent = new Intent(getInstance(), Receiver.class);
            intent.setAction("startDataConfigService");
            getInstance().sendBroadcast(intent);
            DebugLog.log("xxx","应用启动  发送请求运营配置数据广播");
        }
    }

    public HostCommUtils getHostCommUtils() {
        return HostCommUtils.getInstance();
    }

    /**
     * Returns 100 if the package lookup fails.
     */
    public int getVersionCode() {
        int code = 100;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            code = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The cache folders are set in every process. User restore, tables, plugins and analytics run
     * only in the main process. IM setup runs in the main or push process, and the live SDK and
     * crash handler run in every process.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // getExternalFilesDir returns null while external storage is unavailable; the app's own
        // files folder holds the caches then.
        File cacheRoot = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        IMAGE_CACHE = cacheRoot + "/imageCache";
        AUDIO_CACHE = cacheRoot + "/audioCache";
        VIDEO_CACHE = cacheRoot + "/videoCache";

        //  判断进程是不是主进程
        String processName = getCurProcessName(getApplicationContext());
        // If the process name cannot be found, it is null and this becomes false, so the
        // main-process block is skipped.
        boolean defaultProcess = getApplicationInfo().packageName.equals(processName);

        if (defaultProcess) {
            long time = System.currentTimeMillis();

            PrefsUtils.putString("this_time_start_up", time + "");

            // From here on getInstance() is non-null, which the helpers called below depend on.
            instance = this;

            ObjectCache< UserSaveData> store = new ObjectCache<UserSaveData>();
            UserSaveData data = store.get("user");
            // If nothing is saved, user stays null and dataConfig keeps its default instance.
            if (data != null) {
                // 获取当前用户
                user = data.user;
                dataConfig = data.dataConfig;
                if (dataConfig == null) {
                    dataConfig = new UserDataConfig();
                }
            }

            // 初始化 MdidSdk
            try {
                JLibrary.InitEntry(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            // initPhoneInfo must run before initMdidSdk and the ANDROID_ID line, because both
            // write into phoneInfo.
            initPhoneInfo();
            initDateType();
            initDateRunningType();
            initDateFinishType();
            initDateTypeVideoMap();
            initDateTypeVideoCustomMap();
            initServersUrl();

            BaseManager.getInstance().init(getInstance());

            // RePlugin 初始化
            RePlugin.App.onCreate();

            // The plugin is uninstalled only when the stored compatibility flag for this
            // host-version and plugin-version pair is "0". A missing flag defaults to "1" and
            // keeps the plugin.
            if (BaseManager.getInstance().getSpConfig().getString(BaseManager.getInstance().getHostVersionName(this) + "_" + BaseManager.getInstance().getPluginVersion() + "_compatible", "1").equals("0")) {
                if (BaseManager.getInstance().checkPluginInstalled()) {
                    RePlugin.uninstall(BaseManager.PLUGIN_NAME);
                }
            }

            // Logs the milliseconds spent since the start time was taken.
            DebugLog.log("MyApplication", "" + (System.currentTimeMillis() - time));

            initMdidSdk(this);
            // 获取ANDROID_ID
            phoneInfo.androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            downloadAppConfiguration();
            uploadActivateData();
            uploadOCPAActivateData();

            initShanYanSDK();
        }

        DebugLog.log("xxx", "当前进程       " + processName);
        // RongIM is initialized in the main process and in the "io.rong.push" process.
        if (getApplicationInfo().packageName.equals(processName) || "io.rong.push".equals(processName)) {

            RongIM.init(this);

            // Swaps the kit's default extension module for the app's own. If no default module is
            // found, nothing is registered.
            Iterable<IExtensionModule> extensionModules = RongExtensionManager.getInstance().getExtensionModules();
            DefaultExtensionModule defaultExtensionModule = null;
            if(extensionModules != null){
                for(IExtensionModule module : extensionModules){
                    if(module instanceof DefaultExtensionModule){
                        defaultExtensionModule = (DefaultExtensionModule)module;
                        break;
                    }
                }
                if(defaultExtensionModule != null){
                    RongExtensionManager.getInstance().unregisterExtensionModule(defaultExtensionModule);
                    RongExtensionManager.getInstance().registerExtensionModule(new IDefaultExtensionModule());
                }
            }

            // user is restored only in the main-process block. In the push process it stays null,
            // so no connection is made there.
            if (user != null) {
                DebugLog.log("调用连接",
                        "调用连接");
                concet();
            }
        }

        // Runs in every process, after the IM setup.
        BBLiveUtil.initBBLiveSdkOnCreate(this);

        CrashHandler crashHandler = CrashHandler.getInstance(this);
        crashHandler.init();
    }

    public void setUserID(int id) {
        userID = id;
    }

    public int getUserID() {
        return userID;
    }


    public void setUserPhotoURL(String url) {
        userPhotoURL = url;
    }

    public String getUserPhotoURL() {
        return userPhotoURL;
    }

    /**
     * Matches this process's pid against the running processes. It returns null when the activity
     * manager is unavailable or no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The plugin framework needs the memory and configuration callbacks forwarded to it.
        RePlugin.App.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the VM for a collection, with no guarantee it runs.
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RePlugin.App.onConfigurationChanged(newConfig);
    }

    private void initPhoneInfo() {
        PhoneInfo pi = new PhoneInfo();
        DisplayMetrics metric = getResources().getDisplayMetrics();
        pi.density = metric.density;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final int width = wm.getDefaultDisplay().getWidth();
        final int height = wm.getDefaultDisplay().getHeight();
        // screenW always gets the smaller side, whatever the orientation. For example, 1920x1080
        // in landscape gives screenW 1080 and screenH 1920.
        if (width < height) {
            pi.screenW = width;
            pi.screenH = height;
        } else {
            pi.screenW = height;
            pi.screenH = width;
        }
        DebugLog.log("", "width:" + width + "  height:" + height + "  " + metric.density);

        // The GL texture limit is queried once at startup and stored with the other display
        // values.
        pi.maxTextureSize = GlUtil.getMaxTextureSize();

        phoneInfo = pi;
    }

    /***
     * 主后台服地址配置初始化
     */
    private void initServersUrl() {

        // A stored reserve URL replaces the default host only when it is non-empty. The Constants
        // and UrlConfig instances are rebuilt after the base changes so that they pick it up.
        // urlCheck runs in every case.
        String url = ServersRetrieveUtil.getReserveServersUrl();
        String buriedPointUrl= ServersRetrieveUtil.getReserveBuriedPointServersUrl();
        if (! TextUtils.isEmpty(url)) {
            Constants.HOST = url;
            Constants.urlInterface = new Constants();
        }
        if (! TextUtils.isEmpty(buriedPointUrl)) {
            UrlConfig.baseUrl = buriedPointUrl;
            UrlConfig.instance = new UrlConfig();
        }

        ServersRetrieveUtil.urlCheck();
    }

    /**
     * 获取设备id，IMEI 序列号  卡唯一识别码
     */
    @SuppressLint("MissingPermission")
    public static void readImei() {
        TelephonyManager tm = (TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        phoneInfo.imei = tm.getDeviceId();
        phoneInfo.imsi = tm.getSubscriberId();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            phoneInfo.serial = Build.getSerial();
        } else {
            phoneInfo.serial = Build.SERIAL;
        }
        getInstance().uploadActivateData();
        getInstance().uploadOCPAActivateData();
    }

    public static String readDeviceId() {
        // Hashes the concatenated brand, manufacturer and serial strings, so devices that share
        // all three get the same id.
        return HashUtil.hash(Build.BRAND + Build.MANUFACTURER + Build.SERIAL);
    }

    // 通过 MdidSdk 获取 OAID、VAID、AAID
    private int initMdidSdk(Context cx) {
        // The callback stores each identifier only when it is non-empty. If the device is
        // unsupported or the supplier is null, it only logs. Exceptions are printed, and any ids
        // already stored are kept.
        int errCode = MdidSdkHelper.InitSdk(cx, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                if (isSupport) {
                    if (idSupplier == null) {
                        return;
                    }
                    try {
                        if(idSupplier.isSupported()) {
                            if (! idSupplier.getOAID().isEmpty()) {
                                LogUtil.e("OnSupport ->MdidSdk OAID = ", idSupplier.getOAID());
                                phoneInfo.oaid = idSupplier.getOAID();
                            }
                            if (! idSupplier.getVAID().isEmpty()) {
                                LogUtil.e("OnSupport ->MdidSdk VAID = ", idSupplier.getVAID());
                                phoneInfo.vaid = idSupplier.getVAID();
                            }
                            if (! idSupplier.getAAID().isEmpty()) {
                                LogUtil.e("OnSupport ->MdidSdk AAID = ", idSupplier.getAAID());
                                phoneInfo.aaid = idSupplier.getAAID();
                            }
                        } else {
                            LogUtil.e("OnSupport ->MdidSdk", "不支持设备");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.e("OnSupport ->MdidSdk", "不支持设备");
                }
            }
        });

        return errCode;
    }

    private void initShanYanSDK() {
        // Initializes one-key login. The init result code and message are only logged.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_SHANYAN_APP_ID", new com.chuanglan.shanyan_sdk.callback.InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // 初始化结果
                DebugLog.log("OneKeyLoginManager", "初始化code=" + code + "result==" + result);
            }
        });
    }
}
