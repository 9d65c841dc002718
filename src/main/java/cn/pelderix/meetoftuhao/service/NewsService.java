/*
 * Runs background jobs chosen by the action of each start intent. The jobs are polling the
 * red-point counters on a five-minute wake-up alarm, refreshing the user's data config, scheduling
 * a delayed publish-dialog broadcast, reporting app activation, or opening the order-exception
 * screen. Requests go out through YhHttpInterface with this service as the HttpCallback and a
 * request code of 114, 115 or 116, which successHC uses to choose how to parse the reply. Results
 * land in static fields of MyApplication or in preferences, and other components hear of them
 * through the redPointNews, refreshDataConfigSuccess and showPublishDialog broadcasts.
 */
package cn.pelderix.meetoftuhao.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.RedPointNews;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.GiveStampActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.OrderExceptionActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.boblive.host.utils.HostCommUtils;

import frame.base.BaseThread;
import frame.http.HttpCallback;
import frame.http.HttpThreadManager;
import frame.http.model.HttpResponse;
import frame.util.DebugLog;
import frame.util.PrefsUtils;

import org.json.JSONObject;

public class NewsService extends Service implements HttpCallback{

    /**
     * Each action string selects one branch of onStart; an intent carrying any other action
     * matches no branch and does nothing.
     */
    private static String REFRESH_POINT_ABOUT = "cn.pelderix.meetoftuhao.service.NewsService";
    private static String REFRESH_MY_DATA_CONFIG = "cn.pelderix.meetoftuhao.service.NewsService.MyDataConfig";
    private static String SHOW_PUBLISH_DIALOG = "cn.pelderix.meetoftuhao.service.NewsService.ShowDialogTimer";
    private static String ACTIVATE_APP_DATA = "cn.pelderix.meetoftuhao.service.NewsService.appActivateService";
    private static String SHOW_ORDER_EXCEPTION = "cn.pelderix.meetoftuhao.service.NewsService.showOrderException";

    /**
     * Set together with alarm in the refresh-point branch, so a non-null sender means alarm is
     * non-null too, which the cancel in onDestroy relies on.
     */
    private PendingIntent sender;
    private AlarmManager alarm;

    /**
     * Used only for the delayed publish-dialog post; handleMessage takes no action.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {


        };
    };

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.log("onBind","onBind");
        return null;
    }

    // 管理服务声明周期的方法
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.log(NewsService.class.getSimpleName(), "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the refresh-point branch creates an alarm, so a service that never polled has
        // nothing to cancel here.
        if (sender != null) {
            alarm.cancel(sender);
            sender.cancel();
        }
        // Stops the HTTP threads that were started with this service as their owner through
        // runThread.
        HttpThreadManager.stopAll(this);
        DebugLog.log(NewsService.class.getSimpleName(), "onDestroy");

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        DebugLog.log(NewsService.class.getSimpleName(), "onStart");
        // A restarted service can be handed a null intent, which has no action to dispatch.
        if(intent == null) return;
        try {
            if (TextUtils.equals(intent.getAction(), REFRESH_POINT_ABOUT)) {
                Intent startIntent = new Intent(this, Receiver.class);
                startIntent.setAction("fromNewsService");
                // getBroadcast with request code 100 and no flags hands back the same
                // PendingIntent for the same Receiver intent, so each new set replaces the pending
                // alarm instead of adding a second one.
                sender = PendingIntent.getBroadcast(this, 100, startIntent, 0);
                alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                // Fires once, 5 * 60 * 1000 = 300000 ms (five minutes) from now, waking the device
                // if needed; set does not repeat, so polling goes on only if this action is sent
                // again.
                alarm.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + 5 * 60 * 1000, sender);

                // Without a logged-in user the alarm is still armed but no request is made; code
                // 114 routes the reply to the red-point branch of successHC.
                if (MyApplication.user != null) {
                    YhHttpInterface.redpoint().send(this, 114, "redpoint");
                }
            }else
                if(TextUtils.equals(intent.getAction(),REFRESH_MY_DATA_CONFIG)){
                    if(MyApplication.user != null){
                        DebugLog.log("xxx","NewsService 开始请求服务器");
                        // Code 115 routes the reply to the data-config branch of successHC.
                        YhHttpInterface.refreshMyDataConfig(null, 0).send(this, 115, "refreshMyDataConfig");
                    }
                }else
                    if(TextUtils.equals(intent.getAction(),SHOW_PUBLISH_DIALOG)){
                        // The field handler was created on the service's main thread, so this runs
                        // there 60000 ms (one minute) later, writing the preference before the
                        // broadcast goes out.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PrefsUtils.putBoolean("show_publish_dialog",true);
                                Intent startIntent = new Intent("showPublishDialog");
                                sendBroadcast(startIntent);
                            }
                        },60000);
                    }else
                            if(TextUtils.equals(intent.getAction(),ACTIVATE_APP_DATA)){
                                // Sent without a user check; code 116 routes the reply to the
                                // activation branch of successHC.
                                YhHttpInterface.activateApp(MyApplication.phoneInfo.imei).send(this, 116, "activeApp");
                            }else
                                if(TextUtils.equals(intent.getAction(),SHOW_ORDER_EXCEPTION) && BaseActivity.curContext != null){
                                    Intent intent1 = new Intent(this, OrderExceptionActivity.class);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent1);
                                }

        }catch (NullPointerException e){
            // Any exception thrown in a branch is printed and swallowed, so a bad start intent
            // does not stop the service.
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 执行后台任务
    public void runThread(BaseThread reqParams) {
        // Both overloads hand the thread to HttpThreadManager with this service as owner; the id
        // given here is what stopRunThread matches.
        HttpThreadManager.start(this, reqParams, null);
    }

    @Override
    public void runThread(BaseThread reqParams, String id) {
        HttpThreadManager.start(this, reqParams, id);
    }

    public void stopRunThread(String id) {
        HttpThreadManager.stop(this, null, id);
    }

    @Override
    public boolean stopService(Intent name) {
        DebugLog.log("xxx","ffffffffffffff");
        return super.stopService(name);
    }

    @Override
    public void successHC(HttpResponse response, int method) {
        // method is the request code passed to send in onStart; replies are acted on only here,
        // since the other callbacks below are empty.
        JSONObject jsonObject = response.toJson();
        DebugLog.log("xxx", "susususu   " + method);
        if (method == 114) {
            DebugLog.log("xxx", "红点刷新成功回调");
            // The reply is applied only when ret is 0; otherwise the previous
            // MyApplication.redPointNews stays. Missing fields fall back to optInt 0, optBoolean
            // false and optDouble NaN.
            int ret = jsonObject.optInt("ret");
            if (ret == 0) {
                RedPointNews pointNews = new RedPointNews();
                pointNews.setHasNewActivity(jsonObject.optBoolean("hasnewactivity"));
                pointNews.setHasNewGoods(jsonObject.optBoolean("hasnewgoods"));
                pointNews.setNewFansNum(jsonObject.optInt("newfans_num"));
                pointNews.setNewReplyNum(jsonObject.optInt("newreply_num"));
                pointNews.setNewVisitedNum(jsonObject.optInt("newvisited_num"));
                pointNews.setAgreedNum(jsonObject.optInt("agreed_num"));
                pointNews.setHasNewGift(jsonObject.optBoolean("hasnewgift"));
                pointNews.setIncomeY(jsonObject.optDouble("income_y"));
                pointNews.setFincomeY(jsonObject.optDouble("fincome_y"));
                pointNews.setHasNewIdolDynamic(jsonObject.optBoolean("hasnewidoldynamic"));
                pointNews.setDateNoticeNum(jsonObject.optInt("date_noticenum"));
                pointNews.setDynamicNoticeNum(jsonObject.optInt("dynamic_noticenum"));
                // A missing or null is_signup counts as signed up.
                if(!jsonObject.isNull("is_signup")){
                    pointNews.setIsSignup(jsonObject.optBoolean("is_signup"));
                }else {
                    pointNews.setIsSignup(true);
                }

                if(!jsonObject.isNull("samecitytheme_time")){
                    // The stored value defaults to -1, so any non-negative first time counts as
                    // new, and saving it flags each newer time only once. Example: stored 1000 and
                    // reply 1200 set the flag and store 1200; a later reply of 1200 leaves it
                    // unset.
                    if(jsonObject.optLong("samecitytheme_time") > PrefsUtils.getLong("jm_samecitytheme_time",-1L)){
                        pointNews.setHasNewTheme(true);
                        PrefsUtils.putLong("jm_samecitytheme_time",jsonObject.optLong("samecitytheme_time"));
                    }
                }

                DebugLog.log("eeeeeeeeeeeeeee",pointNews.getIsSignup() + "");

                // The broadcast carries no data, so the new object is published through this
                // static field before it is sent.
                MyApplication.redPointNews = pointNews;
                Intent intent = new Intent("redPointNews");
                sendBroadcast(intent);
            }
        } else if (method == 115) {
            int ret = jsonObject.optInt("ret");
            if (ret == 0){
                DebugLog.log("xxx","NewsService 请求服务器成功");
                JsonToObj.refreshUser(jsonObject,true);
                DebugLog.log("xxx","startUp" + "     " + MyApplication.dataConfig.getStartUpRecord());
                DebugLog.log("xxx",jsonObject.toString());
                // Agora signalling starts only when enabled, using the account from the refreshed
                // dataConfig.
                if(AgoraUtil.isOpenAgora())
                    AgoraUtil.initSignalEngine(this,MyApplication.dataConfig.getAgora_account());
                // Stamps given by the operators: the notice tells the user how many.
                if (MyApplication.dataConfig.getStamp_give_num() > 0) {
                    startActivity(new Intent(this, GiveStampActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }

                // With host communication disabled the method ends here, and only the
                // refreshDataConfigSuccess broadcast is skipped, since Agora setup and the stamp
                // screen above have already run.
                if(!HostCommUtils.getInstance().getEnable()) return;

                Intent intent = new Intent("refreshDataConfigSuccess");
                sendBroadcast(intent);
            }
            else
                DebugLog.log("xxx","NewsService 请求服务器"+ "    " + jsonObject.optString("msg"));
        }else if(method == 116){
            int ret = jsonObject.optInt("ret");
            if (ret == 0){
                DebugLog.log("app下载激活","app下载激活成功");
                // Only a ret of 0 stores isFirstStartUp as false; a failure leaves the preference
                // as it was.
                PrefsUtils.putBoolean("isFirstStartUp",false);
            }else
                DebugLog.log("app下载激活","app下载激活失败" + "    " + jsonObject.optString("msg"));
        }
    }

    @Override
    public void successInThreadHC(HttpResponse response, int method) {

    }

    @Override
    public void nullResultHC(int method) {

    }

    @Override
    public void nullResultInThreadHC(int method) {

    }

    @Override
    public void testDataHC(int method) {

    }
}
