package cn.pelderix.meetoftuhao.recevier;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.util.PrefsUtils;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云推送消息的接收器，可弹出自定义的Notification。
 */
public class RongIMNotificationReceiver extends PushMessageReceiver {

    /**
     * True only when a process named exactly like the package, the app's main process, has
     * IMPORTANCE_FOREGROUND; a null process list counts as not in the foreground.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    /**
     * 收到消息的处理。
     *
     * @param context 上下文。
     * @param message 接收到的消息的实体信息。
     * @return 如果处理了该消息，需要返回 true；否则返回 false。
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message) {
        // Returning true marks the message as handled so the SDK shows nothing of its own. That
        // holds both when a notification is posted here and when it is suppressed.
        if (message.getConversationType().equals(RongPushClient.ConversationType.PUSH_SERVICE)) {
            try {
                // A malformed extra throws JSONException, which is only logged, so the message
                // still falls through to the notification below.
                JSONObject ob = new JSONObject(message.getExtra());
                if (!ob.isNull("activeViewControl")) {
                    int activeViewControl = ob.optInt("activeViewControl");
                    boolean isAppOnForeground = isAppOnForeground(context);
                    // activeViewControl 2 suppresses the notification while the app is in the
                    // foreground and 1 suppresses it while it is not. Any other value, e.g. 0, or
                    // an absent key, always notifies.
                    if (((activeViewControl == 2) && (isAppOnForeground))
                            || ((activeViewControl == 1) && (!isAppOnForeground))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CustomRongNotificationInterface.sendNotification(context, message);
            return true;
        }
        //true: 使用应用中弹出本地Notification通知
        //false: 使用融云默认的Push Notification通知
        return false;
    }

    /**
     * 当点击消息时会触发此方法
     *
     * @param context 应用上下文
     * @param message 调用发送接口时传入的实体类。
     * @return 如果用户处理了点击消息, 需要返回 true.
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message) {
        if (message.getConversationType() == RongPushClient.ConversationType.PRIVATE) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon();
            builder.appendPath("conversationlist");
            intent.setData(builder.build());
            context.startActivity(intent);
        }else if (message.getConversationType() == RongPushClient.ConversationType.NONE){
            // Only NONE-type pushes whose sender name is exactly AtBaobaoPush are consumed; every
            // other click returns false.
            if (TextUtils.equals("AtBaobaoPush", message.getSenderName())){
                BBLiveUtil.handleBBLiveDealPush(context,message.getPushData());
                return true;
            }
        }
        return false;
    }

    /**
     * 自定义Notification弹出类型和内容。
     */
    public static class CustomRongNotificationInterface {
        /**
         * Starts at 2000 and is post-incremented per notification, so each one gets its own notify
         * id and PendingIntent request code and does not replace an earlier one.
         */
        private static int PUSH_SERVICE_NOTIFICATION_ID = 2000;
        /**
         * Stays null until the first sendNotification, which assigns it before calling
         * createNotification; while it is null, no channel is registered.
         */
        private static NotificationManager nm = null;
        /**
         * One shared Timer thread runs the tasks that close the quiet window.
         */
        private static Timer timer = new Timer();
        /**
         * True for one second after a notification is posted; notifications arriving in that
         * window are made silent.
         */
        private static boolean isInNeglectTime = false;

        /**
         * 创建一个Notification对象。<br>
         * 如果应用需要修改自定义Notification的布局，只需要修改这儿的代码即可<br>
         * 但是这里有一个重要前提，必须要设置所点击Notification时，跳转的Intent与融云SDK提供的一样<br>
         *
         * @param context 上下文
         * @param title 标题
         * @param pendingIntent PendingIntent
         * @param content 消息内容
         * @return 通知栏对象
         */
        @SuppressLint("NewApi")
        private static Notification createNotification(Context context, String title,
                                                       PendingIntent pendingIntent, String content, SoundType soundType) {
            // The app's launcher icon serves as both the small icon and the image in the custom
            // layout.
            int notification_small_icon = context.getApplicationInfo().icon;
            // The ticker text is looked up by resource name; if no such string exists the
            // identifier is 0 and getString throws Resources.NotFoundException.
            int id = context.getResources().getIdentifier("rc_notification_ticker_text", "string",
                    context.getPackageName());
            String ticker = context.getResources().getString(id);
            Notification notification = null;
            if (TextUtils.isEmpty(content)) {
                //当Push消息携带的内容为空，使用默认内容显示
                content = context.getString(R.string.custom_notification_default_content);
            }
            // Below Honeycomb, setLatestEventInfo is reached by reflection, so no direct call to
            // it has to compile. Any failure returns null, and sendNotification then posts
            // nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // Android 2.3及以下版本 因为只有1组api,所以需要做版本判断
                try {
                    Class<?> notificationClass = Notification.class;
                    // 消息通知栏
                    notification = new Notification(context.getApplicationInfo().icon, ticker, System.currentTimeMillis());
                    Method method = notificationClass.getMethod("setLatestEventInfo", Context.class, CharSequence.class,
                            CharSequence.class, PendingIntent.class);
                    method.invoke(notification, context,title, content, pendingIntent);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // 默认声音 震动方式
                    notification.defaults = Notification.DEFAULT_ALL;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {

                // From Honeycomb on, the content is a RemoteViews layout showing the icon, title,
                // content and an HH:mm time.
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
                contentView.setImageViewResource(R.id.custom_notification_icon_iv, notification_small_icon);
                contentView.setTextViewText(R.id.custom_notification_title_tv, title);
                contentView.setTextViewText(R.id.custom_notification_content_tv, content);
                contentView.setTextViewText(R.id.custom_notification_when_tv, getTime());
                Uri sound = null;

                Notification.Builder builder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //创建NotificationChannel: from Android O the channel, not the notification's
                        // defaults, decides sound and vibration, so each sound type has its own channel.
                        String channelId = "com.rongim.cn" + soundType.value;
                        // The id suffix is the sound type's value, e.g. VIBRATE gives
                        // com.rongim.cn3, so up to four channels exist, all with high importance.
                        NotificationChannel channel = new NotificationChannel(channelId, Tool
                                .getAppName(context),
                                NotificationManager.IMPORTANCE_HIGH);
                        // Sound is dropped for SILENT and VIBRATE and vibration is enabled for
                        // DEFAULT and VIBRATE, so SOUND rings without vibrating and SILENT does
                        // neither.
                        channel.setSound(soundType == SoundType.SILENT || soundType == SoundType.VIBRATE ? null : sound,
                                Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        channel.enableVibration(soundType == SoundType.DEFAULT || soundType == SoundType.VIBRATE);
                        if (nm != null) {
                            nm.createNotificationChannel(channel);
                        }
                        builder = new Notification.Builder(context,channelId).setChannelId(channelId);
                    }
                }else {
                    builder = new Notification.Builder(context);
                }

                builder.setContent(contentView);
                builder.setSmallIcon(notification_small_icon);
                builder.setTicker(ticker);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);//防止栏中点后删除，而应用并没删除消息
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0 Display popup windows
                    builder.setFullScreenIntent(null, true);
                }
                // These defaults decide sound and vibration only below Android O; from O on, the
                // channel configured above takes effect.
                if (soundType.equals(SoundType.SILENT)) {
                    builder.setDefaults(Notification.DEFAULT_LIGHTS);
                } else if (soundType.equals(SoundType.SOUND)) {
                    builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
                } else if (soundType.equals(SoundType.VIBRATE)) {
                    builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                } else {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                }

                notification = builder.build();
            }
            return notification;
        }

        /**
         * 构建一个Intent
         */
        private static PendingIntent createPendingIntent(Context context, PushNotificationMessage notificationMessage, int requestCode){

            // Clicks are delivered as a broadcast to this package with the MESSAGE_CLICKED action
            // and the message as extra. With FLAG_UPDATE_CURRENT and a per-notification request
            // code, each PendingIntent stays distinct and carries its own message.
            Intent rongNotifiIntent = new Intent();
            rongNotifiIntent.setAction("io.rong.push.intent.MESSAGE_CLICKED");
            rongNotifiIntent.putExtra("message", notificationMessage);
            rongNotifiIntent.setPackage(context.getPackageName());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, rongNotifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            return pendingIntent;
        }

        /** 返回当前时间 */
        private static String getTime() {
            // Formatted when the notification is built, so the shown time is creation time in the
            // default locale.
            SimpleDateFormat format1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return format1.format(new Date());
        }
        /**
         * value is used only as the channel id suffix.
         */
        private static enum SoundType {
            DEFAULT(0), SILENT(1), SOUND(2), VIBRATE(3);
            private SoundType(int value) {
                this.value = value;
            }

            int value;
        }

        public static void sendNotification(Context context, PushNotificationMessage message) {
            boolean soundSwitchDefault = true;
            boolean shockSwitchDefault = true;
            // Both switches default to on. Both on gives DEFAULT, sound only gives SOUND,
            // vibration only gives VIBRATE and both off gives SILENT. An open quiet window
            // overrides all of these with SILENT.
            boolean soundSwitch = PrefsUtils.getBoolean("switchVoiceClick", soundSwitchDefault);
            boolean shockSwitch = PrefsUtils.getBoolean("switchShockClick", shockSwitchDefault);
            SoundType soundType = SoundType.DEFAULT;
            if(isInNeglectTime){
                soundType = SoundType.SILENT;
            }else if(soundSwitch || shockSwitch){
                if(soundSwitch && !shockSwitch){
                    soundType = SoundType.SOUND;
                }else if(!soundSwitch && shockSwitch){
                    soundType = SoundType.VIBRATE;
                }
            }else{
                soundType = SoundType.SILENT;
            }

            //标题
            String pushTitle = message.getPushTitle();
            // An empty push title falls back to the app label.
            pushTitle = TextUtils.isEmpty(pushTitle)? (String)context.getPackageManager().getApplicationLabel(context.getApplicationInfo()) : pushTitle;
            //内容
            String pushContent = message.getPushContent();
            // The first call uses 2000 and the next 2001; the same number serves as PendingIntent
            // request code and notify id.
            int notificationId = PUSH_SERVICE_NOTIFICATION_ID++;
            PendingIntent pendingIntent = createPendingIntent(context,message, notificationId);
            // IM通知栏
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = createNotification(context, pushTitle, pendingIntent, pushContent, soundType);
            // A null notification, which only comes from the pre-Honeycomb reflection failing, is
            // skipped without posting.
            if (notification != null && nm != null) {
                nm.notify(notificationId, notification);
            }
            // The window opens only when it is closed, so pushes inside it do not extend it. A
            // push at 0 ms holds it open until about 1000 ms; one at 500 ms is silent, and one at
            // 1100 ms rings again.
            if (!isInNeglectTime) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isInNeglectTime = false;
                    }
                }, 1000);
                isInNeglectTime = true;
            }
        }


    }

}
