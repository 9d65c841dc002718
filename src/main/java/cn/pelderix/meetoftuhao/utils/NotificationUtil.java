/*
 * Builds and posts notifications of two kinds. Type 1 is ongoing and opens the runtime class of
 * the given context; type 2 is auto-cancelled and opens the app's launch activity.
 * sendNotification picks the PendingIntent, stores the NotificationManager in the static nm and
 * lets createNotification build the notification. That uses reflection below Honeycomb, otherwise
 * a custom RemoteViews layout with a channel on O and above. cancelNotification depends on nm
 * being set by an earlier send and does nothing before that. isNotificationEnabled reads the
 * system permission state on its own.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationUtil {
  /**
   * Name of the hidden AppOpsManager field read by reflection in isNotificationEnabled.
   */
  private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
  /**
   * Name of the hidden AppOpsManager method invoked by reflection in isNotificationEnabled.
   */
  private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";


  /**
   * Public ids for callers; posting again with the same id replaces the notification shown under
   * it.
   */
  public static int AGORA_CALL_NOTIFICATION_ID = 5555;
  public static int APP_ALARM_NOTIFICATION_ID = 6666;

  /**
   * True for one second after a send, then reset by the timer task.
   */
  private static boolean isInNeglectTime = false;
  private static Timer timer = new Timer();

  /**
   * Set by sendNotification; cancelNotification uses whatever the last send stored.
   */
  private static NotificationManager nm = null;

  /**
   * 取消通知显示
   */
  public static void cancelNotification(Context context, int notificationId) {
    // Before any sendNotification, nm is null and the cancel is skipped.
    if (nm != null){
      nm.cancel(notificationId);
    }
  }


  /**
   * 创建通知
   */
  private static Notification createNotification(Context context, String title, PendingIntent intent, String content, int type) {

    // The ticker string is resolved by name at runtime; if no such string exists, getString throws
    // Resources.NotFoundException.
    String ticker = context.getResources().getString(context.getResources().getIdentifier("rc_notification_ticker_text", "string", context.getPackageName()));
    //通知显示内容为空时的默认内容
    if (TextUtils.isEmpty(content)) {
      content = context.getString(R.string.custom_notification_default_content);
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      // Android API 3.0以下版本
      try {
        Notification notification = new Notification(context.getApplicationInfo().icon, ticker, System.currentTimeMillis());
        Class<?> notiClass = Notification.class;
        // setLatestEventInfo is reached by reflection; any failure returns null, and
        // sendNotification then posts nothing.
        Method method = notiClass.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
        method.invoke(notification, context, title, content, intent);

        if (type == 1) { //正在通话
          // Plain assignment replaces any flags already set before adding FLAG_NO_CLEAR.
          notification.flags = Notification.FLAG_ONGOING_EVENT;
          // Added to the first flag, so both FLAG_ONGOING_EVENT and FLAG_NO_CLEAR stay set.
          notification.flags |= Notification.FLAG_NO_CLEAR;
        } else if (type == 2) {//app通知提醒
          // Type 2 is dismissed when tapped; other types keep the default flags.
          notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        notification.defaults = Notification.DEFAULT_LIGHTS;
        return notification;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    } else {
      // Android API 11及以上版本
      Notification.Builder builder = null;
      int icon = context.getApplicationInfo().icon;
      String notificationChannelId = "com.agoratalk.cn";
      // The custom layout shows the app icon, title, content and the HH:mm time from getTime.
      RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
      remoteView.setImageViewResource(R.id.custom_notification_icon_iv, icon);
      remoteView.setTextViewText(R.id.custom_notification_title_tv, title);
      remoteView.setTextViewText(R.id.custom_notification_content_tv, content);
      remoteView.setTextViewText(R.id.custom_notification_when_tv, getTime());

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Uri ringURI = Settings.System.DEFAULT_NOTIFICATION_URI;
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(notificationChannelId, "driver", importance);
        mChannel.setSound(ringURI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        // The channel is created only if sendNotification obtained a manager.
        if (nm != null) {
          nm.createNotificationChannel(mChannel);
        }
        builder = new Notification.Builder(context, notificationChannelId).setChannelId(notificationChannelId);
      } else {
        builder = new Notification.Builder(context);
      }
      builder.setContent(remoteView);
      builder.setSmallIcon(icon);
      builder.setTicker(ticker);
      builder.setContentIntent(intent);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        builder.setFullScreenIntent(null, true);
      }

      // Type 1 cannot be swiped away; type 2 is dismissed on tap; any other type is neither.
      if (type == 1) { //正在通话
        builder.setOngoing(true);
      } else if (type == 2) {
        builder.setOngoing(false);
        builder.setAutoCancel(true);
      }
      builder.setDefaults(Notification.DEFAULT_LIGHTS);
      return builder.build();
    }
  }

  /**
   * app提醒通知intent
   */
  private static PendingIntent createPendingIntentAlarm(Context context) {
    Intent nfIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // Requires the package to have a launch activity, because the intent is used without a null
    // check.
    nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);


    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    return pendingIntent;
  }

  /**
   * 通话中通知intent
   */
  private static PendingIntent createPendingIntentCall(Context context) {
    // Targets the runtime class of the passed context, so the call notification reopens whatever
    // component posted it.
    Intent nfIntent = new Intent(context, context.getClass());
    nfIntent.setAction(Intent.ACTION_MAIN);
    nfIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    return pendingIntent;
  }

  private static String getTime() {
    // Formats as 24-hour HH:mm in the default locale.
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
    Date curDate = new Date();
    return formatter.format(curDate);
  }

  /**
   * 判断系统通知权限
   *
   * @return 是否开启
   */
  public static boolean isNotificationEnabled(Context context) {

    boolean isOpened = false;

    // On N and above the manager reports the setting directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      isOpened = notificationManager.areNotificationsEnabled();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      ApplicationInfo appInfo = context.getApplicationInfo();
      String pkg = context.getApplicationContext().getPackageName();
      int uid = appInfo.uid;

      Class appOpsClass = null;
      try {
        appOpsClass = Class.forName(AppOpsManager.class.getName());
        Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
        Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
        // The field is static, so the argument to get is ignored; the value is the op code passed
        // to checkOpNoThrow.
        int value = (int) opPostNotificationValue.get(Integer.class);
        int result = (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
        isOpened = result == AppOpsManager.MODE_ALLOWED;

      } catch (Exception e) {
        // Any reflection failure leaves isOpened false.
        e.printStackTrace();
      }
    } else {
      // Below KitKat there is no per-app switch to query, so the result is true.
      isOpened = true;
    }


    return isOpened;
  }


  /**
   * 发送语音/视频/app提醒通知
   *
   * @param id         通知id
   * @param noteType   通知类型（1语音视频通话2app提醒）
   */
  public static void sendNotification(Context context, String title, String content, int id, int noteType) {

    // An empty title is replaced by the application label.
    if (TextUtils.isEmpty(title)) {
      ApplicationInfo applicationInfo = context.getApplicationInfo();
      PackageManager packageManager = context.getPackageManager();
      title = (String) packageManager.getApplicationLabel(applicationInfo);
    }
    PendingIntent intent = null;
    // A noteType other than 1 or 2 leaves the intent null, so the notification has no tap action.
    if (noteType == 1) {
      intent = createPendingIntentCall(context);
    } else if (noteType == 2) {
      intent = createPendingIntentAlarm(context);
    }
    // Overwritten on every send; cancelNotification uses this manager.
    nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification nt = createNotification(context, title, intent, content, noteType);
    if (nt != null && nm != null) {
      nm.notify(id, nt);
    }

    // The flag only decides whether to schedule its reset; it never blocks the notification
    // itself. Sends within the second after a send schedule nothing.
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
