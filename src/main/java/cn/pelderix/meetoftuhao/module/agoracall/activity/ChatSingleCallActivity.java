/*
 * Runs a one-to-one voice call screen, either answering an invite that arrived through the intent
 * (1001) or placing or receiving a call for mode 1002. Signaling events come in through the
 * SignalEngineManager listener methods, and media events come in through the RtcEngine handler;
 * both post their work to the UI thread. Button clicks and one-second Timer ticks are funneled
 * into the Handler as message codes, with 444 for waiting, 555 for the running call and 666 for
 * closing. Call state is reported to the backend under action 110, and that reply can end the
 * call. The flags isEndCall, isJoinChannel, mAudioHangUpFlag, isLeaveChannel and isInsertMessage
 * make the teardown toasts and reports run once, and the screen closes through message 666 or
 * onChannelLeaved.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.SignalEngineManager;
import cn.pelderix.meetoftuhao.module.agoracall.dynamickeyutil.DynamicKey4;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.ImageUtils;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationUtil;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.boblive.host.utils.HostCommUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.DebugLog;
import frame.util.PrefsUtils;
import frame.analytics.MicrospotEvents;
import frame.listener.DebouncedClickListener;
import frame.http.model.HttpResponse;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and the gift popup, the signaling listener, and
 * the item-click listener of the gift strip.
 */
public class ChatSingleCallActivity extends BaseActivity implements
		View.OnClickListener,
		SignalEngineManager.OnSignalListener,AdapterView.OnItemClickListener{
	private static final String TAG = ChatSingleCallActivity.class
			.getSimpleName();

	// 通过实现IRtcEngineEventHandler获取Agora SDK的回调
	private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

		// The engine calls this on its own thread. The work is posted to the UI thread and skipped
		// once the activity is finishing, because views and the engine may already be released by
		// then.
		@Override
		public void onJoinChannelSuccess(final String channel, int uid,
				int elapsed) {
			DebugLog.log("add","通信 加入频道成功的回调");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()){
						return;
					}
					// Marks the media as connected. The hang-up button (102) and inviteEndCall
					// branch on this flag: a connected call must leave the RTC channel, while an
					// unconnected one just closes after a second.
					mAudioHangUpFlag = true;
					// Joins the signaling channel of the same name. Leaving it later is what
					// triggers onChannelLeaved, which closes the screen.
					SignalingService.m_agoraAPI.channelJoin(channel); //加入频道
					// Reapplies any mute state the user chose before the join finished.
					mRtcEngine.muteLocalAudioStream(mAudioMutedFlag); //静音与非静音

					// 如果通话已被结束,则直接结束自己的通话
					if (isJoinChannel) {
						// isJoinChannel is set only by inviteEndCall, so true here means the
						// invite ended while the join was still in flight. isInsertMessage then
						// suppresses the duration message, and the end report carries zero
						// seconds.
						DebugLog.log("add","通信 加入频道成功的回调(结束通话)" + "对方已挂断");
						isInsertMessage = true;
						inviteEndCall(null); // 结束通话
					} else {
						// These branches only log analytics; which event is logged depends on the
						// call mode and on whether the call was matched by the backend.
						if(functionType == ON_INVITE_RECEIVED){
							MicrospotEvents.logAudioTalkCallBackAnswer();//回呼接听
						}else if(functionType == ON_ACTIVE_CALL){
							if(isTalkDelay){
								MicrospotEvents.logAudioTalkAutoCallAnswerSuccess();//后台命中接听
							}else{
								MicrospotEvents.logAudioTalkActiveCallAnswer();//主动呼叫接听
							}
						}
						DebugLog.log("add","通信 加入频道成功的回调(开始通话)");
						// Switches the screen to connected mode and restarts the one-second timer
						// so that it posts 555 ticks for the call clock.
						showCallUI();
						startTimer(true);
						// Drops any waiting tick that is already queued, so a stale 444 cannot
						// trigger the 30-second timeout after the call has connected.
						handler.removeMessages(444);

						// 拨打语音加入接口
						int type = 2; // 拨打的是语音通话,类型统一2
						int opType = 2; // 在通话
						// Reports type 2, state 2 (in call) with no duration yet; the real
						// duration goes out with state 4 when the channel is left.
						requestAgoraState(type, opType, System.currentTimeMillis(),
								0,isAuto);
					}
				}
			});
		}
		// Rejoins are ignored; the call keeps running on the existing state.
		@Override
		public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
		}
		// Fires after leaveChannel. When the call really connected, it inserts a local chat record
		// of the length taken from the engine's stats (75 seconds becomes "01:15") and reports
		// state 4 with that duration. Otherwise it reports zero seconds.
		@Override
		public void onLeaveChannel(RtcStats stats) {
			DebugLog.log("add","通信离开频道回调 (onLeaveChannel)");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()){
						return;
					}
					// Leaving the signaling channel produces onChannelLeaved, which closes the
					// screen; without this the screen would stay open.
					SignalingService.m_agoraAPI.channelLeave(channelID);//离开频道
					// Tells onError and inviteEndCall that the RTC channel is already gone, so
					// they skip a second report or leave.
					isLeaveChannel = true;
					// stopTimer also resets callBeginTime to 0. agoraCallDuration keeps the last
					// count.
					stopTimer();
					if(!isInsertMessage){
						// Records that the user has completed a voice call. The VIP interception
						// rule in messages 105 and 106 reads this flag when
						// beforevip_intercept_vip_setting is 1.
						PrefsUtils.putBoolean("everAudioCall", true);
						insertMessage(
								"/AudioTalk",
								TextMessage.obtain("聊天时长:"
										+ timeCalculate(stats.totalDuration)),
								callUserInfo.getUserId() + "",
								callUserInfo.getUserId() + ""); // 插入消息 “聊天时长”
						// 把通话时长通知后台
						int type = 2; // 拨打的是语音通话,类型统一2
						int opType = 4; // 通话结束
						requestAgoraState(type, opType, System.currentTimeMillis(),
								stats.totalDuration,isAuto);
					}else{
						// 把通话时长通知后台
						int type = 2; // 拨打的是语音通话,类型统一2
						int opType = 4; // 通话结束
						requestAgoraState(type, opType, System.currentTimeMillis(),
								0,isAuto);
					}
				}
			});
		}

		// On an engine error, reports the end unless onLeaveChannel already did. The duration is
		// the seconds counted by the 555 ticks, or zero when the call never properly connected. It
		// then re-enables hang-up and closes the screen.
		@Override
		public void onError(final int err) {
			DebugLog.log("add","通信onError(int err)"+err);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()){
						return;
					}
					if(!isLeaveChannel){
						requestAgoraState(2, 4, System.currentTimeMillis(),
								isInsertMessage ? 0 : agoraCallDuration,isAuto);
					}
					mCallHangUp.setEnabled(true);
					stopCallRefuseMedia();
				}
			});
		}

		// The engine delivers these stats periodically, and each one re-reports type 1, state 2.
		// The reply under action 110 therefore acts as a poll: backend states 3, 4 or 5 end the
		// call.
		@Override
		public void onRtcStats(RtcStats stats) {
			DebugLog.log("add","通信 更新聊天人数：" + stats.users);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()){
						return;
					}
					int type = 1;
					int opType = 2; // 通话接通
					requestAgoraState(type, opType, System.currentTimeMillis(),
							0,isAuto);
					// Once more than 10 counted seconds have passed, a channel that does not hold
					// exactly two users means the peer is gone, so the invite is ended.
					if(agoraCallDuration > 10){
						if(stats.users != 2){
							if(!isEndCall){
								endCall();
							}
						}
					}
				}
			});
		}

		// Only reason 1, a timeout drop, ends the call here; other reasons are ignored by this
		// handler.
		@Override
		public void onUserOffline(final int uid,final int reason) {
			DebugLog.log("add","通信 用户uid离线时的回调(onUserOffline)");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()){
						return;
					}
					if(reason == 1){
						/*
						 * 0	用户主动退出频道
						 * 1	超时掉线（由于网络原因，可能用户未真正掉线）
						 * 2	用户身份从主播切换为观众
						 */
						endCall();
					}
				}
			});
		}

		// Only logs; the peer's arrival in media has no effect on the UI.
		@Override
		public void onUserJoined(int uid, int elapsed) {
			DebugLog.log("add","通信 其他用户加入当前频道回调(onUserJoined)");
		}

		// Apart from the log, the posted runnable does nothing beyond its finishing check.
		@Override
		public void onUserMuteAudio(final int uid, final boolean muted) {
			DebugLog.log("add","通信 用户静音回调 (onUserMuteAudio)");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()){
						return;
					}
				}
			});
		}

		// Routing changes are logged only; the speaker button state is kept by mAudioHandFreeFlag
		// rather than by this callback.
		@Override
		public void onAudioRouteChanged(final int routing) { // 语音路由已切换的回调
			DebugLog.log("add","通信 语音路由已切换至听筒，外放(扬声器)，耳机或蓝牙"+routing);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()){
						return;
					}
				}
			});
		}

		// Shows a toast and sends the invite-end signal. The rest of the teardown follows from
		// onInviteEndByMyself once signaling confirms it.
		@Override
		public void onConnectionInterrupted() { // 连接中断监听
			DebugLog.log("add","通信 连接中断回调");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()){
						return;
					}
					showToast("网络不稳定");
					endCall();
				}
			});
		}

		// Leaves the RTC channel directly, so onLeaveChannel does the reporting and starts the
		// closing chain.
		@Override
		public void onConnectionLost() { // 连接丢失监听
			DebugLog.log("add","通信 连接丢失回调");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()){
						return;
					}
					leaveChannelRtc();
				}
			});
		}

	};

	/**
	 * Set to null by stopVibrator, so any vibration must start before it is first stopped.
	 */
	private Vibrator vibrator;// 用于实现在调用或消息时调用振动器。
	/**
	 * Replaced on every startTimer call; stopTimer cancels it and clears the field.
	 */
	private Timer timer; // 提供计时功能
	private TimerTask timerTask; // 负责设定指定的任务
	/**
	 * Only one ringtone player exists at a time; startMediaPlayer releases the previous one first.
	 */
	private MediaPlayer mMediaPlayer; // 实现从文件或流中检索媒体数据。
	/**
	 * Asset file names, opened with getAssets().openFd in startMediaPlayer.
	 */
	private static final String VIDEO_CALL_MP3 = "video_call.mp3";
	private static final String VIDEO_CALL_REFUSE_MP3 = "video_call_refuse.mp3";

	/**
	 * Intent extra key holding the call mode. If it is missing the mode reads as -1, which matches
	 * neither case, so no call data is loaded.
	 */
	public static final String KEY_SIGNALING = "key_signaling";
	public static final int ON_INVITE_RECEIVED = 1001; // 回呼
	public static final int ON_ACTIVE_CALL = 1002; // 主动拨打
	/**
	 * Compared with callUserInfo.getVip_call_type(); only the voice value is handled when the
	 * intent is read.
	 */
	public static final int ON_CALL_TYPE_VOICE = 1; // 语音通话
	public static final int ON_CALL_TYPE_FULL = 2; // 视频通话
	/**
	 * beginTime is set by startTimer and endTime by each 444 tick; their difference in seconds is
	 * checked against duration.
	 */
	private long beginTime;
	private long endTime;
	private int functionType; // function类型
	private Agora callAgoraInfo;// 打语音获取的信息
	private User callUserInfo; // 拨打对象的个人信息
	private boolean mAudioMutedFlag; // 静音标示符
	private boolean mAudioHandFreeFlag; // 扬声器标示符
	/**
	 * Becomes true only when the media channel has joined (onJoinChannelSuccess).
	 */
	private boolean mAudioHangUpFlag; // 挂断标示符
	/**
	 * Test-and-set through the isEndCall() method. The first caller gets false and marks the call
	 * ended, so toasts and reports guarded by it run once.
	 */
	private boolean isEndCall; // 判断是否已经结束通道
	/**
	 * Set only by inviteEndCall. True means the invite has already ended, and the answer and
	 * peer-accept paths check it to refuse or end instead of joining.
	 */
	private boolean isJoinChannel; // 加入频道
	private SimpleDraweeView mCallHeaderImg;// 头像
	private TextView mCallHeaderNickName;// 昵称
	private TextView mCallRemindInfo;// 提示消息
	private TextView mCallTimeTv;// 计时器
	private TextView mBottomCallIncomingTips; // 语音来电提示
	private TextView mBottomCallConnectedTips;// 视频来电提示
	private boolean isInsertMessage; // 是否插入消息
	private boolean isLeaveChannel; // 判断是否离开频道
	private boolean isQueryUserNum; // 判断用户数量
	/**
	 * Set when the peer accepts. The permission result uses it to decide between joining the
	 * channel and sending the invite.
	 */
	private boolean isOtherAcceptCall; // 判断对方是否接电话
	/**
	 * Filters the signaling callbacks: events carrying another channel id are ignored, and an
	 * empty id counts as this channel.
	 */
	private String channelID; // 频道ID
	/**
	 * The peer's signaling account, used for accept, refuse and end signals and sent along with
	 * gifts.
	 */
	private String accountFrom; // 通话请求人的个人信息
	/**
	 * Seconds the 444 ticks wait before giving up on an unanswered call.
	 */
	private int duration = 30; // 握手超时
	/**
	 * Read from the intent extra bool_audio_talk_delay; it also sets isAuto and picks the answer
	 * flow in message 105.
	 */
	private boolean isTalkDelay;//判断是否是后台命中
	/**
	 * Seconds paid for by copper coins: floor(copper / price) * 60. For example, 25 copper at a
	 * price of 10 gives 2 * 60 = 120.
	 */
	private int ccoinDurationTalk = 0;//铜币通话时长 向下取整
	/**
	 * Total payable seconds. With the copper switch on it counts fcoin and copper minutes
	 * separately: fcoin 35, copper 25 and price 10 give (3 + 2) * 60 = 300.
	 */
	private int durationTalk;//通话时长
	/**
	 * The call clock in seconds, incremented by each 555 tick and reset to 0 by stopTimer.
	 */
	private int callBeginTime = 0; // 通话开始时间
	private RelativeLayout mCallMute;// 麦克风背景
	private ImageView mCallMuteIv;// 麦克风
	private RelativeLayout mCallHandFree;// 扬声器背景
	private ImageView mCallHandFreeIv;// 扬声器
	private TextView mCallHangUp;// 挂断
	private TextView mCallAnswer;// 接电话
	private TextView mCallRefuse;// 拒绝通话
	private RelativeLayout mBottomCallIncoming;// 主动http打语音
	private RelativeLayout mBottomCallConnected; // 普通回调接听通话
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Grace seconds shown in the low-balance warning. It counts down once per tick after the
	 * balance runs short, the call ends when it reaches 0, and onResume restores it to 60 after a
	 * purchase.
	 */
	private int minuteDuration=60; // 显示倒计时秒
	/**
	 * Copy of callBeginTime after each increment. Unlike callBeginTime it is not reset by
	 * stopTimer, so end reports and the gift balance check can still read it.
	 */
	private int agoraCallDuration = 0;//通话时长
	/**
	 * Sent with every backend call-state request and with the call request.
	 */
	private int isAuto = 0;//isAuto==1 后台命中 isAuto==0 正常主动拨打
	/**
	 * Whenever either permission is missing, both are requested together with request code 7, and
	 * the outcome arrives in onRequestPermissionsResult.
	 */
	private static final String[] REQUESTED_PERMISSIONS = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	//----------------------------------礼物相关-------------------------------------
	private ImageView presentView;
	/**
	 * Popup offset, computed once on the first reuse of the popup and then cached.
	 */
	private int windowOffY; //窗体Y轴偏移量

	/**
	 * Created only after the gift config request (501) succeeds with at least one gift.
	 */
	private PopupWindow presentPopup;
	private PresentAdapter adapter;
	private ListView presentListView;
	/**
	 * The currently selected gift. It is reset to the first item whenever the popup reopens and
	 * cleared when sending fails.
	 */
	private Present present;
	/**
	 * Rows of gifts sent during this call. Each map uses the keys txt and img, which match the
	 * adapter's from-array.
	 */
	private List<Map<String, String>> datas = new LinkedList<Map<String, String>>();

	/**
	 * Built during construction, before onCreate, so it uses the application context. The binder
	 * set in the initializer below decides how each key is shown.
	 */
	private SimpleAdapter presentAdapter = new SimpleAdapter(MyApplication.getInstance(), datas,
			R.layout.jm_conversation_present_list_item, new String[] { "txt", "img" },
			new int[] { R.id.jm_conversation_present_list_item_text, R.id.jm_conversation_present_list_item_img });

	private int countDownSecond = 10;//轮询显示倒计时秒
	private boolean countDownFlag = false;//轮询计时器标志位

	//---------------------礼物相关：结束-------------------------------------------

	{
		// TextViews get the text and SimpleDraweeViews load it as an image URI. Returning true
		// tells SimpleAdapter that binding is done, so its default binding is skipped.
		presentAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof TextView) {
					((TextView) view).setText(textRepresentation);
				}

				if (view instanceof SimpleDraweeView) {
					((SimpleDraweeView) view).setImageURI(Uri.parse(textRepresentation));
				}

				return true;
			}
		});
	}

	// 标量/静态变量定义
	{
		mAudioMutedFlag = false;//麦克风
		mAudioHandFreeFlag = false;//扬声器
		mAudioHangUpFlag = false;//挂断
		isEndCall = false;//结束通话
		isJoinChannel = false; //加入频道
		isInsertMessage = false;
		isLeaveChannel = false;
		isQueryUserNum = false;
		isOtherAcceptCall = false; // 对方是否已接电话
	}

	/**
	 * Assigned on a background thread in initializeAgoraEngine, so UI code checks it for null
	 * before use.
	 */
	private RtcEngine mRtcEngine;//获得api的最顶层接口

	/**
	 * Bails out with no logged-in user or no network. It then starts the ring and the waiting
	 * timer; their 444 ticks run on the main thread after onCreate returns, by which point
	 * initView has found the views. After that come the signaling listener, the engine thread and
	 * the intent data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tool.setStatusTransparent(this);

		/**登陆用户不存在*/
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), ChatSingleCallActivity.class);
			this.finish();
			return;
		}
		if (!NetUtil.checkNetworkState(this)) {
			showToast("当前网络不可用，请检查你的网络设置");
			this.finish();
			return;
		}
		//禁用掉悬浮暂停按钮
		HostCommUtils.getInstance().setDisable();
		setContentView(R.layout.yh_voip_call_video_voice);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//实例化消息振动器
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		//开始播放响铃
		startMediaPlayer(VIDEO_CALL_MP3, true, null, null);
		// The first tick fires immediately, and later ticks follow every second.
		startTimer(false);//开启等待拨打
		// 实例化控件
		initView();

		// 设置监听
		SignalEngineManager.getInstance().setOnSignalListener(this);
		initializeAgoraEngine();//初始化agora语音频道
		Intent signalingIntent = getIntent(); //接受intent类
		handleSignalingIntent(signalingIntent); //处理接收到的数据

		//获取配置创建通话时长
		if (AgoraUtil.isOpenTalkConfig()) {
			if (AgoraUtil.isOpenCopper_coin_sw()) {
				// The (int) casts floor each quotient, so a partial minute of balance buys no
				// time. The same formula is repeated after a purchase, a balance refresh and a
				// gift send.
				durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin())
						+ (int) (MyApplication.user.getCopper_coin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
				durationTalk *= 60;
				ccoinDurationTalk = (int) (MyApplication.user.getCopper_coin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
				ccoinDurationTalk *= 60;
			} else {
				durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
				durationTalk *= 60;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Posts an ongoing-call notification while the screen is in the background; onDestroy
		// cancels it.
		NotificationUtil.sendNotification(this, null, "语音通话", NotificationUtil.AGORA_CALL_NOTIFICATION_ID, 1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The first call takes a wake lock and unlocks the keyguard; later calls find the fields
		// set and skip it.
		acquireWakeLock();
		// The flag is set outside this class after coins are bought. It is cleared here so the
		// paid seconds and the 60-second grace are recomputed only once per purchase.
		if(PrefsUtils.getBoolean("TalkBuyCoinSuccess",false)&&AgoraUtil.isOpenTalkConfig()){
			if (AgoraUtil.isOpenCopper_coin_sw()) {
				durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin())
						+ (int) (MyApplication.user.getCopper_coin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
				durationTalk *= 60;
				ccoinDurationTalk = (int) (MyApplication.user.getCopper_coin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
				ccoinDurationTalk *= 60;
			} else {
				durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
				durationTalk *= 60;
			}
			minuteDuration = 60;
			PrefsUtils.putBoolean("TalkBuyCoinSuccess",false);
		}
	}
	//返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows the back key so the call screen cannot be dismissed with it.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: // 返回键盘
				// 拦截返回键
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// 取消屏幕常亮并关闭界面
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		finish();
	}

	@Override
	public void nullResultHC(int requestCode) {
		// An empty reply to a call-state report (110) is treated as a failed call and ends it.
		if (requestCode == 110) {
			endCall();
		}
	}

	@Override
	public void successHC(HttpResponse res, int action) {
		// Dispatches on the action code: 110 is the call-state reply, 120 the balance, 331 the
		// call request, 332 the wake-up, 501 the gift config and 502 a sent gift.
		JSONObject json = res.toJson();
		switch (action) {
			case 110: // agora_status请求返回数据
				if (json.optInt("ret") == 0){
					int agoraState = JsonToObj.jsonToAgoraState(res.toJson()).getAgora_state();
					// States 3, 4 or 5 end the call, at most once through the isEndCall()
					// test-and-set. States 1 or 5 refresh the balance (action 120).
					if(agoraState == 3 || agoraState == 4 || agoraState == 5){
						if(!isEndCall()){
							endCall();
						}
					}
					if(agoraState == 1 || agoraState == 5){
						// 刷新余额
						YhHttpInterface.refreshBalanceReqBean().send(getThis(), 120, "refresh_balance");
					}

				}else{
					// A non-zero ret on a state report also ends the call.
					endCall();
				}
				break;
			case 120: // 刷新余额的返回请求
				// On success it stores the new balances and recomputes the payable seconds the
				// same way onCreate does.
				int cuurrencyState = json.optInt("ret");
				if(cuurrencyState == 0){
					MyApplication.refreshCurrentBalance(null,json.optDouble("fcoin"), json.optDouble("Ccoin"),json.optDouble("stamp"));
					if (AgoraUtil.isOpenTalkConfig()) {
						if (AgoraUtil.isOpenCopper_coin_sw()) {
							durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin())
									+ (int) (MyApplication.user.getCopper_coin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
							durationTalk *= 60;
							ccoinDurationTalk = (int) (MyApplication.user.getCopper_coin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
							ccoinDurationTalk *= 60;
						} else {
							durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
							durationTalk *= 60;
						}
					}
				}
				break;
			// Reply to requestCallTalk, which is sent only when a backend-matched call is
			// answered. agora_operation 1 allows the call; if the user account equals the peer
			// account it is treated as already hung up.
			case 331:
				if (json.optInt("ret") == 0) {
					if(json.optInt("agora_operation") == 1){ // 代表能打电话的标示
						callAgoraInfo = JsonToObj.jsonToAgoraTalk(res.toJson()); // 讲话信息
						if(TextUtils.equals(callAgoraInfo.getAgora_user_account(),callAgoraInfo.getAgora_person_account())){
							showToast("对方已挂断,聊天结束");
							stopMediaPlayer();
							handler.sendEmptyMessageDelayed(666, 1000);
							return;
						}else{
							MicrospotEvents.logAudioTalkMatchSucceeded();//匹配成功
							// Switches to outgoing waiting mode: shows the countdown, reports
							// state 1, then queries the peer's status. onQueryUserStatusResult
							// then either invites the peer or asks the backend to wake them.
							showWaitCallUI();//显示拨打界面
							countDownFlag = true;//开启倒计时
							this.channelID = callAgoraInfo.getAgora_channel();
							this.accountFrom = callAgoraInfo.getAgora_person_account();
							requestAgoraState(2, 1, System.currentTimeMillis(),
									0,isAuto);
							SignalingService.m_agoraAPI.queryUserStatus(callAgoraInfo.getAgora_person_account());// 查询在线
						}
					}else{//主动拨打返回的阻止
						MicrospotEvents.logAudioTalkMatchFailed();//匹配失败
						countDownFlag = false;//不开启倒计时，直接禁用按钮
						showToast("对方已挂断,聊天结束");
						stopMediaPlayer();
						handler.sendEmptyMessageDelayed(666, 1000);
					}
					//刷新余额
					MyApplication.refreshCurrentBalance(null,json.optDouble("fcoin"),json.optDouble("ccoin"));
				} else {
					showToast("当前通话出现异常,请稍后重试");
					// 拨打语音加入接口
					int type = 2; // 拨打的是语音通话,类型统一2
					int opType = 4; // 结束通话
					requestAgoraState(type, opType, System.currentTimeMillis(),0,isAuto);
					stopMediaPlayer();//取消响铃
					handler.sendEmptyMessageDelayed(666, 1000);
				}
				break;
			// Reply to requestWakeUp. If the permissions are already granted it sends the invite
			// now; otherwise the permission result sends it, because isOtherAcceptCall is still
			// false.
			case 332:
				if (json.optInt("ret") == 0) {
					if (checkSelfPermission(REQUESTED_PERMISSIONS[0],7) &&checkSelfPermission(REQUESTED_PERMISSIONS[1],7)) {
						if(callUserInfo != null && callAgoraInfo != null){
							callTalk(callUserInfo, callAgoraInfo);
						}
					}
				}
				break;
			// Reply to the gift config. When gifts are enabled it builds the popup and shows it;
			// when disabled it hides the gift icon. enableGift is also sent to the peer in the
			// call extra.
			case 501:
				dismissDialog();
				if (res.toJson().optInt("ret") == 0) {
					if(res.toJson().optBoolean("is_enable")){
						enableGift = 1;
						List<Present> presents = JsonToObj.jsonToListPresent(res.toJson());
						if (presents != null && presents.size() > 0) {
							initPresentPopup(presents);
							showPresentWindow();
						}
					}else{
						enableGift = 0;
						presentView.setVisibility(View.INVISIBLE);
					}
				} else {
					showToast(res.toJson().optString("msg"));
				}
				break;
			// On success it shows the gift in the in-call list, updates the fcoin balance and
			// recomputes the payable seconds. On failure it clears the selection.
			case 502:
				dismissDialog();
				if (res.toJson().optInt("ret") == 0) {
					if (present != null) {
						/**在屏幕上显示礼物图片*/
						sendPresentMessage(present.getId(), present.getName(), present.getImgUrl(), present.getType(), present.getfCoin());
					}

					MyApplication.refreshCurrentBalance(null,res.toJson().optDouble("user_fcoin"));
					if (AgoraUtil.isOpenTalkConfig()) {
						if (AgoraUtil.isOpenCopper_coin_sw()) {
							durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin())
									+ (int) (MyApplication.user.getCopper_coin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
							durationTalk *= 60;
							ccoinDurationTalk = (int) (MyApplication.user.getCopper_coin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
							ccoinDurationTalk *= 60;
						} else {
							durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin());
							durationTalk *= 60;
						}
					}
				} else {
					showToast(res.toJson().optString("msg"));
					present = null;
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		DebugLog.log("add","-------------------------end-------------------------");
		// The engine is destroyed on a background thread; finish() has already started one as
		// well.
		destroyEngine();
		mRtcEngine = null;
		HostCommUtils.getInstance().setEnable();
		SignalEngineManager.getInstance().setOnSignalListener(null);
		stopMediaRing();
		NotificationUtil.cancelNotification(this, NotificationUtil.AGORA_CALL_NOTIFICATION_ID);
		super.onDestroy();
	}
	/**
	 * 判断是否已结束通话,首次调用时标记为已结束
	 * @return
	 */
	private boolean isEndCall() {
		// The first call returns false and marks the call ended; every later call returns true, so
		// the blocks guarded by !isEndCall() run once per screen.
		if (isEndCall) {
			return true;
		} else {
			isEndCall = true;
			return false;
		}
	}
	/** 结束通话 */
	private void endCall() {
		// Sends only the invite-end signal; the teardown runs when onInviteEndByMyself arrives.
		// Active calls need callAgoraInfo and received invites use the channel and account from
		// the intent; with neither, nothing is sent.
		if (functionType == ON_ACTIVE_CALL && callAgoraInfo != null) {
			SignalingService.m_agoraAPI.channelInviteEnd(callAgoraInfo.getAgora_channel(),
					callAgoraInfo.getAgora_person_account(), 0);
		} else if(functionType == ON_INVITE_RECEIVED){
			SignalingService.m_agoraAPI.channelInviteEnd(channelID, accountFrom, 0);
		}
	}
	/** 判断权限 */
	public boolean checkSelfPermission(String permission, int requestCode) {
		DebugLog.log("add","checkSelfPermission " + permission + " " + requestCode);
		// Callers chain two checks with &&, so the second one runs only when the first permission
		// is already granted. One missing permission triggers a request for both.
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					this,REQUESTED_PERMISSIONS, requestCode);
			return false;
		}
		return true;
	}
	/** 点击事件 */
	@Override
	public void onClick(View v) {
		// Each click becomes a handler message so that the logic runs in handleMessage.
		// DebouncedClickListener drops repeat taps within its interval (2000 ms for hang-up, 1000
		// ms for most others).
		switch (v.getId()) {
			case R.id.yh_chat_voip_call_mute: // 麦克风
				handler.sendEmptyMessage(101);
				break;
			case R.id.yh_chat_voip_call_hang_up: // 挂断
				handler.sendEmptyMessage(102);
				break;
			case R.id.yh_chat_voip_call_hand_free: // 免提
				handler.sendEmptyMessage(103);
				break;
			case R.id.yh_chat_voip_call_refuse: // 拒绝接听
				handler.sendEmptyMessage(104);
				break;
			case R.id.yh_chat_voip_call_answer: // 接通
				handler.sendEmptyMessage(105);
				break;
			case R.id.yh_chat_voip_bottom_call_incoming_tips: // 提示
				handler.sendEmptyMessage(106);
				break;
			case R.id.yh_chat_voip_present: // 礼物
				handler.sendEmptyMessage(107);
				break;
			case R.id.jm_conversation_presents_recharge_ll:
				// The recharge link opens the recharge screen directly; on return, onResume
				// re-reads the purchase flag.
				jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
				break;
			case R.id.jm_conversation_presents_give_btn:
				handler.sendEmptyMessage(108);
				break;
			default:
				break;
		}
	}

	@Override
	public void onInviteReceived(String channelID, String account, int uid,
								 String extra) {
		// Only logs; the data for an incoming call arrives through the intent read by
		// handleSignalingIntent.
		DebugLog.log("add","收到呼叫邀请回调");
	}

	@Override
	public void onInviteAcceptedByPeer(final String channelID,
											final String account, final int uid, final String extra) {
		DebugLog.log("add","远端已接受呼叫回调");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Callbacks for other channels are ignored. If the call has not already ended, it
				// stops the ring and timer, marks the peer as accepted and joins. When the
				// permissions have to be requested first, the permission result joins instead.
				if (TextUtils.equals(channelID, ChatSingleCallActivity.this.channelID)) {
					if (!isJoinChannel) {
						stopMediaRing();
						showToast("对方已接通");
						isOtherAcceptCall = true;
						if (checkSelfPermission(REQUESTED_PERMISSIONS[0],7)
								&& checkSelfPermission(REQUESTED_PERMISSIONS[1],7)) {
							joinChannel(channelID);
						}
					} else {
						DebugLog.log("add","远端已接受呼叫回调（结束通话）");
						// The call already ended locally, so it is torn down again without a
						// duration message.
						isInsertMessage = true;
						inviteEndCall(null); // 结束通话
					}
				}
			}
		});
	}

	@Override
	public void onInviteRefusedByPeer(final String channelID,
									  final String account, final int uid, final String extra) {
		DebugLog.log("add","对方已拒绝呼叫回调");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty channel id is treated as this call.
				if (TextUtils.isEmpty(channelID)
						|| TextUtils.equals(channelID,
						ChatSingleCallActivity.this.channelID)) { // 频道id不存在
					// 或者是当前要
					// 拆除的频道
					if(!isEndCall()){
						showToast("对方已拒绝");
					}
					// 发送呼叫状态到后台
					int type = 2; // 拨打的是语音通话,类型统一2
					int opType = 3; // 通话拒绝
					requestAgoraState(type, opType, System.currentTimeMillis(),0,isAuto);
					stopMediaPlayer();
					handler.sendEmptyMessageDelayed(666, 1000);
				}
			}
		});
	}

	@Override
	public void onInviteFailed(final String channelID, String account, int uid,
							   int code, final String extra) {
		DebugLog.log("add","呼叫失败回调");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only reports state 4 for this channel. The backend reply under action 110
				// decides whether endCall follows.
				if (TextUtils.equals(channelID, ChatSingleCallActivity.this.channelID)) { // 呼叫错误
					int type = 2; // 拨打的是语音通话,类型统一2
					int opType = 4; // 通话结束
					requestAgoraState(type, opType, System.currentTimeMillis(),0,isAuto);
				}
			}
		});
	}

	@Override
	public void onInviteEndByPeer(final String channelID,
								  final String account, final int uid, final String extra) {
		DebugLog.log("add","对方已结束呼叫回调");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(channelID)
						|| TextUtils.equals(channelID,
						ChatSingleCallActivity.this.channelID)) { // 频道id不存在
					// The peer hung up; inviteEndCall tears down according to whether the media
					// had connected.
					inviteEndCall("对方已挂断,聊天结束");
				}
			}
		});
	}

	@Override
	public void onInviteEndByMyself(final String channelID, String account,
									int uid) {
		DebugLog.log("add","本地已结束呼叫回调");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Fires after this side's own invite-end signal, for example from endCall, and
				// follows the same teardown path as a peer hang-up.
				if (TextUtils.isEmpty(channelID)
						|| TextUtils.equals(channelID,
						ChatSingleCallActivity.this.channelID)) { // 频道id不存在
					// 或者是当前要
					// 拆除的频道
					inviteEndCall("已挂断,聊天结束");
				}
			}
		});
	}

	private void leaveChannelRtc() {
		// Leaving triggers onLeaveChannel. That reports the call and leaves the signaling channel,
		// whose onChannelLeaved callback closes the screen.
		if (mRtcEngine != null) {
			mRtcEngine.leaveChannel(); // 离开频道
		}
	}

	@Override
	public void onInviteMsg(String channelID, String account, int uid,
			String msgType, String msgData, String extra) {

	}

	/**
	 * 结束通话 - 一些操作(插入消息,结束服务等)
	 */
	private void inviteEndCall(String toast) {
		// Shared end-of-call teardown. It sets isJoinChannel so that a pending join or answer ends
		// instead of continuing. Before media connects it shows a toast, reports once and closes
		// after a second. After that it shows a toast once and leaves the RTC channel, or just
		// closes if the channel is already left.
		isJoinChannel = true; // 已经加入频道
		// Stops the ring, the timer and the vibration together.
		stopMediaRing();
		if (!mAudioHangUpFlag) {
			if(!isEndCall()){
				showToast(toast);
				int type = 2; // 拨打的是语音通话,类型统一2
				int opType = 4; // 通话结束
				requestAgoraState(type, opType, System.currentTimeMillis(),0,isAuto);
			}
			handler.sendEmptyMessageDelayed(666, 1000);
		} else {
			if(!isEndCall()){
				showToast(toast);
			}
			if(!isLeaveChannel){
				leaveChannelRtc();
			}else{
				handler.sendEmptyMessageDelayed(666, 1000);
			}
		}
	}

	/** 实例化全局通用视图 */
	private void initView() {
		mCallHeaderImg = (SimpleDraweeView) findViewById(R.id.yh_chat_video_voice_call_header_img);
		mCallHeaderNickName = (TextView) findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
		mCallRemindInfo = (TextView) findViewById(R.id.yh_chat_video_voice_call_remind_info);
		mCallTimeTv = (TextView) findViewById(R.id.yh_chat_video_voice_call_time);

		mBottomCallIncomingTips = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);

		mCallMuteIv = (ImageView) findViewById(R.id.yh_chat_voip_call_mute_iv);
		mCallMute = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_mute);
		mCallHangUp = (TextView) findViewById(R.id.yh_chat_voip_call_hang_up);
		mCallHandFreeIv = (ImageView) findViewById(R.id.yh_chat_voip_call_hand_free_iv);
		mCallHandFree = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_hand_free);
		mBottomCallIncoming = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_incoming);

		mBottomCallConnectedTips = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
		mCallAnswer = (TextView) findViewById(R.id.yh_chat_voip_call_answer);
		mCallRefuse = (TextView) findViewById(R.id.yh_chat_voip_call_refuse);
		mBottomCallConnected = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_connected);

		presentView = (ImageView) findViewById(R.id.yh_chat_voip_present);//礼物布局
		presentListView = (ListView) findViewById(R.id.yh_chat_voip_present_list);//礼物Listview

			// Debounce intervals are in milliseconds; hang-up uses the longest one.
			mCallMute.setOnClickListener(new DebouncedClickListener(this,1000));
			mCallHangUp.setOnClickListener(new DebouncedClickListener(this,2000));
			mCallHandFree.setOnClickListener(new DebouncedClickListener(this,1000));
			mCallAnswer.setOnClickListener(new DebouncedClickListener(this,1000));
			mCallRefuse.setOnClickListener(new DebouncedClickListener(this,1000));
			mBottomCallIncomingTips.setOnClickListener(new DebouncedClickListener(this,500));
			presentView.setOnClickListener(new DebouncedClickListener(this,1000));

		//显示礼物
		presentListView.setAdapter(presentAdapter);

		// Two hang-up icons: btn_drop while hang-up is usable and btn_drop_normal during the
		// countdown. setBounds is required because setCompoundDrawables draws with the drawable's
		// own bounds.
		mCallHangUpDrawableTop = getResources().getDrawable(R.drawable.btn_drop);
		mCallHangUpDrawableTopNormal = getResources().getDrawable(R.drawable.btn_drop_normal);
		mCallHangUpDrawableTop.setBounds(0, 0, mCallHangUpDrawableTop.getMinimumWidth(),
				mCallHangUpDrawableTop.getMinimumHeight());
		mCallHangUpDrawableTopNormal.setBounds(0, 0, mCallHangUpDrawableTopNormal.getMinimumWidth(),
				mCallHangUpDrawableTopNormal.getMinimumHeight());

		// The gift icon is shown only to VIP users while the present config is on.
		presentView.setVisibility(MyApplication.isActualVip()&&MyApplication.isOpenPresentConfig()?View.VISIBLE:View.INVISIBLE);

	}
//	-----------------------------礼物功能----------------------------------------
//显示礼物界面
	private void showPresentWindow(){
		// The first open fetches the gift config (501), whose reply builds the popup and calls
		// back here. Later opens reuse the popup, refresh its balance and reset the selection.
		if (presentPopup == null) {
			requestPresentConfig(2, 501);
		} else {
			updatePresentPopup();
			if (windowOffY == 0) {
				presentPopup.getContentView().measure(0, 0);
				// Measures the popup content. A negative offset of popup height plus icon height
				// plus 12 dp places the popup above the gift icon.
				windowOffY = presentPopup.getContentView().getMeasuredHeight() + presentView.getMeasuredHeight() + Tool.dp2px(this, 12);
			}
			if (!isFinishing()){
				presentPopup.showAsDropDown(presentView, 0, -windowOffY);
			}
		}
	}
//初始化礼物界面
	private void initPresentPopup(List<Present> presents) {
		// The caller guarantees at least one gift, because the first one is preselected.
		presentPopup = new PopupWindow(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		View popup = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
		HorizontalListView hlv = (HorizontalListView) popup.findViewById(R.id.jm_conversation_presents_hlv);
		TextView coinTv = (TextView) popup.findViewById(R.id.jm_conversation_presents_coin_tv);
		LinearLayout rechargeLayout = (LinearLayout) popup.findViewById(R.id.jm_conversation_presents_recharge_ll);
		Button giveButton = (Button) popup.findViewById(R.id.jm_conversation_presents_give_btn);

		present = presents.get(0);
		present.setSelect(true);

		adapter = new PresentAdapter(this, handler, presents);
		hlv.setAdapter(adapter);
		hlv.setDividerWidth(Tool.dp2px(this, 10));
		hlv.setOnItemClickListener(this);
		rechargeLayout.setOnClickListener(this);
		giveButton.setOnClickListener(this);

		// The coin TextView is kept as the content view's tag so that updatePresentFcoin can find
		// it later.
		popup.setTag(coinTv);

		presentPopup.setContentView(popup);
		presentPopup.setFocusable(true);
		presentPopup.setOutsideTouchable(true);
		// A background drawable is set alongside outside-touchable so that taps outside the popup
		// dismiss it.
		presentPopup.setBackgroundDrawable(new BitmapDrawable());
	}
	/** 根据礼物图片地址生成Drawable */
	private Drawable createPresentMessage(String imageUri) {
		// Tries a bundled drawable named after the URL's last path segment without its extension
		// (".../rose.png" gives "rose"), then a cached 150x150 bitmap, then present_icon_def.
		// Failures fall through to the next source, and null is returned if all three fail.
		Bitmap bitmap;
		try {
			if (!TextUtils.isEmpty(imageUri)) {
				List<String> pathSegments = Uri.parse(imageUri).getPathSegments();
				String fileName = pathSegments.get(pathSegments.size() - 1);
				bitmap = ImageUtils.getBitmapByDrawable(fileName.substring(0, fileName.indexOf(".")), this);
			} else {
				bitmap = null;
			}
		} catch (Exception e) {
			DebugLog.log(TAG, e.toString());
			bitmap = null;
		}
		if (bitmap == null) {
			bitmap = ImageUtils.getCacheBitmap(imageUri, 150, 150);
		}
		if (bitmap == null) {
			try {
				bitmap = ImageUtils.getBitmapByDrawable("present_icon_def", this);
			} catch (Exception e) {
				DebugLog.log(TAG, e.toString());
			}
		}
		return bitmap != null ? new BitmapDrawable(bitmap) : null;
	}
	//扣除通话费用后的当前余额
	private double getCurrentFcoin() {
		// Only seconds beyond the copper-covered time are charged, in whole time units rounded up.
		// For example, 130 s with 60 copper-paid seconds leaves 70; with a unit of 60 that is
		// ceil(1.17) = 2 units, and at a price of 10 the fcoin balance drops by 20.
		int timeSpan;//时间间隔
		if(agoraCallDuration - ccoinDurationTalk > 0){
			timeSpan = agoraCallDuration - ccoinDurationTalk;
		}else{
			timeSpan =0;
		}
		// 按计费单位向上取整
		return MyApplication.user.getFcoin() - Math.ceil(timeSpan * 1.0f / MyApplication.dataConfig.getAudio_talk_pay_timeunit()) * MyApplication.dataConfig.getAudio_talk_pay_fcoin();
	}
	private void updatePresentPopup() {
		// Shows the balance after call charges, then makes the first gift selected again.
		updatePresentFcoin();

		present = adapter.getItem(0);
		adapter.setSelect(0);

		adapter.notifyDataSetChanged();
	}

	private void updatePresentFcoin() {
		String fcoinText = Tool.doubleTrans(getCurrentFcoin());
		((TextView) presentPopup.getContentView().getTag()).setText(fcoinText);
	}

	private void requestPresentConfig(int type, int action) {
		// The progress dialog is dismissed in successHC under action 501.
		showMyProgressDialog("present_config");
		YhHttpInterface.requestPresentConfig(type).send(getThis(), action, "present_config");
	}

	private void requestSendPresent(long userID, String accountFrom, String sendType) {
		showMyProgressDialog("present_send");
		// The third argument carries the selected gift's id. The reply arrives under action 502,
		// which dismisses the dialog.
		YhHttpInterface.requestSendPresent(userID, accountFrom, sendType).send(getThis(), 502, "present_send");
	}

	/** 发送礼物消息,成功后在列表中显示 */
	private void sendPresentMessage(String presentId, String presentName, final String presentSrc, int presentType, int presentPrice) {
		// Sends the peer an empty text message whose extra JSON (extratype chat_gift) describes
		// the gift. Only after the send succeeds is a row added to the in-call gift list; send
		// errors leave the list unchanged.
		TextMessage content = TextMessage.obtain("");
		io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(String.valueOf(callUserInfo.getUserId()),
				Conversation.ConversationType.PRIVATE, content);
		try {
			content.setExtra(new JSONObject().put("extratype", "chat_gift").put("presentId", presentId).put("presentName", presentName)
					.put("presentSrc", presentSrc).put("presentType", presentType).put("presentPrice", presentPrice).toString());
			message.setContent(content);
			RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
				@Override
				public void onAttached(io.rong.imlib.model.Message msg) {
				}

				@Override
				public void onError(io.rong.imlib.model.Message msg, RongIMClient.ErrorCode errorCode) {
				}

				@Override
				public void onSuccess(io.rong.imlib.model.Message msg) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("txt", "你送给她一个");
					map.put("img", presentSrc);
					datas.add(map);
					presentAdapter.notifyDataSetChanged();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Applied to the hang-up button by showWaitCallUI, showCallUI and the countdown ticks.
	 */
	private Drawable mCallHangUpDrawableTop;
	private Drawable mCallHangUpDrawableTopNormal;
	/**
	 * Starts from the present config and is overwritten by the gift config reply. It is passed to
	 * the peer in the call invite.
	 */
	private int enableGift = MyApplication.isOpenPresentConfig() ? 1 : 0;
	private void showCallInUI() {
		// Incoming layout: hides the mBottomCallIncoming bar and shows mBottomCallConnected, whose
		// answer and refuse buttons are enabled.
		mBottomCallIncoming.setVisibility(View.INVISIBLE);
		mBottomCallConnected.setVisibility(View.VISIBLE);
		mCallRemindInfo.setText("正在邀请你进行语音聊天...");
		mCallRemindInfo.setVisibility(View.VISIBLE);
		mCallTimeTv.setVisibility(View.INVISIBLE);
		presentView.setVisibility(View.INVISIBLE);
		mCallAnswer.setEnabled(true);
		mCallRefuse.setEnabled(true);
	}
	//呼叫状态未接通
	private void showWaitCallUI() {
		// Outgoing waiting layout: hang-up is visible but disabled, and the 444 countdown ticks
		// enable it after ten seconds.
		mBottomCallIncoming.setVisibility(View.VISIBLE);
		mBottomCallConnected.setVisibility(View.INVISIBLE);
		mCallMute.setEnabled(false);
		mCallHandFree.setEnabled(false);
		mCallHangUp.setEnabled(false);
		mCallMute.setVisibility(View.INVISIBLE);
		mCallHandFree.setVisibility(View.INVISIBLE);
		mCallRemindInfo.setVisibility(View.VISIBLE);
		mCallTimeTv.setVisibility(View.INVISIBLE);
		presentView.setVisibility(View.INVISIBLE);
		mCallHangUp.setCompoundDrawables(null,mCallHangUpDrawableTopNormal,null,null);
	}
	private void showCallUI() {
		// Connected layout: enables mute, speaker and hang-up, swaps the prompt for the call clock
		// and restores the gift icon under the same VIP rule as initView.
		mBottomCallIncoming.setVisibility(View.VISIBLE);
		mBottomCallConnected.setVisibility(View.INVISIBLE);
		mCallMute.setEnabled(true);
		mCallHandFree.setEnabled(true);
		mCallHangUp.setEnabled(true);
		mCallMute.setVisibility(View.VISIBLE);
		mCallHandFree.setVisibility(View.VISIBLE);
		mCallRemindInfo.setVisibility(View.INVISIBLE);
		mCallTimeTv.setVisibility(View.VISIBLE);

		presentView.setVisibility(MyApplication.isActualVip()&&MyApplication.isOpenPresentConfig()?View.VISIBLE:View.INVISIBLE);
		mCallHangUp.setCompoundDrawables(null,mCallHangUpDrawableTop,null,null);
	}
	/** 显示余额不足的充值提示框 */
	private void showCallTalkDialog(final int type) {
		final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getThis(), type);
		dialog.setOnDialogClickListener(new PayFcoinPromptDialog.OnDialogClickListener() {

			@Override
			public void onStay() {
				// Only type 2 opens the recharge screen. The dialog is dismissed after either
				// choice.
				switch (type) {
					case 2:
						jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
						dialog.dismiss();
						break;
				}
				dialog.dismiss();
			}

			@Override
			public void onExit() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/** 初始化定时器 */
	private void startTimer(final boolean flag) {
		// 初始化开始时间与定时器
		beginTime = System.currentTimeMillis(); // 获取开始时间
		timer = new Timer(); // 初始化定时器
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if(!flag){
					handler.sendEmptyMessage(444); // 等待接通
				}else{
					handler.sendEmptyMessage(555); // 通话计时
				}
			}
		};
		// The first tick runs at once and later ones follow every 1000 ms on the Timer thread; the
		// handler moves them to the UI thread.
		timer.schedule(timerTask, 0, 1000);
	}
	/** 停止振动与响铃 */
	private void stopMediaRing() {
		stopMediaPlayer();
		stopTimer();
		stopVibrator();
	}
	/** 停止定时器消息发送 */
	private void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Resetting the clock here means a later startTimer(true) starts from 00:00.
		callBeginTime = 0;
	}
	/** 停止播放音频 */
	private void stopMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	/** 停止振动器 */
	private void stopVibrator() {
			if (vibrator != null) {
				vibrator.cancel();
				vibrator = null;
			}

	}
	/** 加入到频道 */
	private void joinChannel(String channelId) {
		if (TextUtils.isEmpty(channelId)) {
			return;
		}

		// Seconds since the epoch, as the key generator expects; the random number and the user id
		// are also mixed into the key.
		int timestamp = (int) (System.currentTimeMillis() / 1000);
		int randomiInt = new Random().nextInt();
		long uid = MyApplication.getCurrentUserId();
		String token = "";
		try {
			token = DynamicKey4.generateMediaChannelKey("YOUR_AGORA_APP_ID", "YOUR_AGORA_APP_CERTIFICATE", channelId, timestamp, randomiInt, uid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The engine takes the user id as an int. If no key could be made or the engine is not
		// ready, the call is ended instead.
		if (!TextUtils.isEmpty(token) && mRtcEngine != null) {
			mRtcEngine.joinChannel(token, channelId, "", (int) uid);
		} else {
			// 无法加入频道
			endCall(); // 结束通话
		}
	}

	/** 在单独线程中初始化语音引擎 */
	private void initializeAgoraEngine() {
		new Thread() { // 开启单独的线程
			public void run() {
				// Releases any previous engine before creating a new one, so that only one engine
				// is bound to this activity's handler.
				RtcEngine.destroy();
				try {
					mRtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID",
							mRtcEventHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Communication profile, suited to a one-to-one call.
				mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
			}
		}.start();
	}
	/** 获取service接受的数据处理 */
	private void handleSignalingIntent(Intent signalingIntent) {
		// Selects the flow: 1001 answers an invite from the intent, 1002 comes from an outgoing
		// request.
		functionType = signalingIntent.getIntExtra(KEY_SIGNALING, -1); // 主动调用还是回呼

		DebugLog.log("add","-----------------------start-----------------------");
		switch (functionType) { // function函数
			case ON_INVITE_RECEIVED: // 回呼 1001
				channelID = signalingIntent.getStringExtra("channelID"); // 频道名称
				accountFrom = signalingIntent.getStringExtra("account"); // 呼叫请求者
				try {
					// The caller's profile is parsed from the invite's extra JSON, the same string
					// that callTalk builds on the calling side.
					callUserInfo = JsonToObj.jsonToAgoraExtra(new JSONObject(signalingIntent.getStringExtra("extra"))); // 扩展信息
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				startVibrator(); // 振动
				// 判断呼叫状态
				int type = 1;
				int opType = 2;
				// Reports type 1, state 2 for a received invite before the user answers.
				requestAgoraState(type, opType, System.currentTimeMillis(), 0,isAuto);
				switch (callUserInfo.getVip_call_type()) {
					case ON_CALL_TYPE_VOICE: // 语音
						MicrospotEvents.logAudioTalkCallBack();//回呼语音
						showCallInUI();
						initValue(callUserInfo);
						break;
				}
				break;
			case ON_ACTIVE_CALL: // 主动拨打 1002
				callUserInfo = (User) signalingIntent.getSerializableExtra("showCallUserInfo"); // 拨打的对象,来自后台
				isTalkDelay = signalingIntent.getBooleanExtra("bool_audio_talk_delay",false);
				// isAuto is 1 for backend-matched calls and 0 for direct ones.
				isAuto = isTalkDelay ? 1 : 0;
				if (callUserInfo != null) {
					// 根据传递进入的类型
					switch (callUserInfo.getVip_call_type()) {
						case ON_CALL_TYPE_VOICE: // 客户点击,语音通话
							initValue(callUserInfo);
							// Backend-matched calls ring like incoming ones, and answering sends
							// requestCallTalk (reply 331). Direct calls use the Agora info from
							// the intent, report state 1 and query whether the peer is online.
							if (isTalkDelay) { // 判断是被动
								MicrospotEvents.logAudioTalkAutoCall();//后台命中语音
								startVibrator();
								showCallInUI(); // 界面
							} else {
								MicrospotEvents.logAudioTalkActiveCall();//主动呼叫语音
								showWaitCallUI();
								countDownFlag = true;//开启倒计时
								callAgoraInfo = (Agora) signalingIntent.getSerializableExtra("showCallAgoraInfo");
								this.channelID = callAgoraInfo.getAgora_channel();
								this.accountFrom = callAgoraInfo.getAgora_person_account();
								// 呼叫请求 - 发送呼叫状态到后台
								opType = 1; // 初始化频道
								requestAgoraState(2, opType, System.currentTimeMillis(), 0,isAuto);
								SignalingService.m_agoraAPI.queryUserStatus(callAgoraInfo.getAgora_person_account());// 查询对方在线状态
							}
							break;
						default:
							break;
					}
				}
				break;
		}
	}

	/** 开始播放多媒体 */
	private void startMediaPlayer(String mediaName, final boolean loop,
								  final MediaPlayer.OnCompletionListener completionListener,
								  final MediaPlayer.OnErrorListener errorListener) {
		// Releases any current player first so that two ringtones never overlap.
		stopMediaPlayer();
		mMediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor fd = getAssets().openFd(mediaName);
			// Assets are read through the descriptor with offset and length, because an asset can
			// share one file with others. An IOException leaves the player unstarted.
			mMediaPlayer.setDataSource(fd.getFileDescriptor(),fd.getStartOffset(), fd.getLength());
			mMediaPlayer.setLooping(loop);
			mMediaPlayer.setOnCompletionListener(completionListener);
			mMediaPlayer.setOnErrorListener(errorListener);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/** 数据初始化 */
	private void initValue(User callUserInfo) {
		// Tool.checkUrl is applied before parsing the head image URL.
		mCallHeaderImg.setImageURI(Uri.parse(Tool.checkUrl(callUserInfo.getHeadUrl())));
		mCallHeaderNickName.setText(callUserInfo.getName());
	}
	/** 开始振动 */
	private void startVibrator() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (vibrator.hasVibrator()) {
				// Waits 1000 ms, vibrates 750 ms, pauses 1500 ms, vibrates 750 ms, then repeats
				// from index 0 until cancel() is called. hasVibrator exists only from API 11.
				vibrator.vibrate(new long[]{1000, 750, 1500, 750}, 0);
			}
		} else {
			vibrator.vibrate(new long[]{1000, 750, 1500, 750}, 0);
		}
	}
	/** Handler用于接受线程传过来的信息 在UI显示之前从工作线程传递参数值 */
	private Handler handler = new Handler() { // 接收来自线程信息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 101:
					// 按钮点击- 麦克风
					if (null != mRtcEngine) {
						// The flag changes only when the engine exists; the icon then follows the
						// flag.
						mAudioMutedFlag = !mAudioMutedFlag;
						mRtcEngine.muteLocalAudioStream(mAudioMutedFlag);
					}
					if (mAudioMutedFlag) {
						mCallMuteIv.setImageResource(R.drawable.btn_mute_pressed);
					} else {
						mCallMuteIv.setImageResource(R.drawable.btn_mute_normal);
					}
					break;
				case 102:
					// 挂断按钮
					if (!mAudioHangUpFlag) { // 尚未接通
						if (callAgoraInfo != null) {
							SignalingService.m_agoraAPI.channelInviteEnd(callAgoraInfo.getAgora_channel(), callAgoraInfo.getAgora_person_account(), 0);
						} else {
							showToast("聊天已取消");
							stopMediaPlayer();
							handler.sendEmptyMessageDelayed(666, 1000);
							mCallHangUp.setEnabled(false);
						}

					} else { // 已接通 - 结束通话
						endCall();
					}
					if (!NetUtil.checkNetworkState(getThis())) {
						showToast("当前网络不可用，请检查你的网络设置");
						stopMediaPlayer();
						handler.sendEmptyMessageDelayed(666, 1000);
					}
					break;
				case 103:
					// 按钮点击- 扬声器
					if (null != mRtcEngine) {
						// Toggles speakerphone and keeps the icon in step with the flag.
						mAudioHandFreeFlag = !mAudioHandFreeFlag;
						mRtcEngine.setEnableSpeakerphone(mAudioHandFreeFlag); //扬声器
					}
					if (mAudioHandFreeFlag) { //是否开启 扬声器
						mCallHandFreeIv.setImageResource(R.drawable.btn_hf_pressed);
					} else { //没有开启扬声器
						mCallHandFreeIv.setImageResource(R.drawable.btn_hf_normal);
					}
					break;
				/**
				 * 拒接通话
				 * 根据是否后台命中及兼职回拨配置插入不同的消息*/
				case 104:
					if (!NetUtil.checkNetworkState(getThis())) {
						showToast("当前网络不可用，请检查你的网络设置");
						stopMediaPlayer();
						handler.sendEmptyMessageDelayed(666, 1000);
					}
					try {
						// 来自后台命中时的通话拒绝
						if(isTalkDelay){
							MicrospotEvents.logAudioTalkAutoCallRefuse();//后台命中拒绝
							if(MyApplication.dataConfig.getStrategy_voice_callback() != 1){
								TextMessage content = TextMessage.obtain("通话已拒绝");
								content.setExtra(new JSONObject().put("extracall", "/video").toString());
								RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
										callUserInfo.getUserId().toString(),
										callUserInfo.getUserId().toString(),
										content,null);
							}
							if (callAgoraInfo != null) {
								SignalingService.m_agoraAPI.channelInviteEnd(callAgoraInfo.getAgora_channel(), callAgoraInfo.getAgora_person_account(), 0);
							}else{
								showToast("已拒绝,聊天结束");
								stopMediaPlayer();
								handler.sendEmptyMessageDelayed(666, 1000);
							}
						} else{
							// 是否开启兼职回拨
							if(MyApplication.dataConfig.getParttimejob_voice_callback() == 1){
								RichContentMessage content = RichContentMessage.obtain("发来一个语音邀请",
										"我在等你哦~", null);
								JSONObject jsonObject = new JSONObject();
								// 兼职回拨
								jsonObject.put("call_type", 1); // 拨打类型
								jsonObject.put("virtual_id", callUserInfo.getUserId());
								jsonObject.put("virtual_nickname", callUserInfo.getName());
								jsonObject.put("virtual_sex", 0);
								jsonObject.put("virtual_age", 22);
								jsonObject.put("virtual_head_img", callUserInfo.getHeadUrl());
								jsonObject.put("virtual_loc_city", MyApplication.getCity());
								jsonObject.put("extratype", "audio_talk_delay");
								content.setExtra(jsonObject.toString());
								RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
										callUserInfo.getUserId().toString(), callUserInfo.getUserId().toString(),
										content, null);
							}else{
								TextMessage content = TextMessage.obtain("通话已拒绝");
								content.setExtra(new JSONObject().put("extracall", "/video").toString());
								RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
										callUserInfo.getUserId().toString(),
										callUserInfo.getUserId().toString(),
										content,null);
							}
							SignalingService.m_agoraAPI.channelInviteRefuse(channelID, accountFrom, 0, "");
							/**发送呼叫状态到后台*/
							int type = 2; // 拨打的是语音通话,类型统一2
							int opType = 3; // 通话拒绝
							requestAgoraState(type, opType, System.currentTimeMillis(),0,isAuto);
							if(!isEndCall()){
								showToast("已拒绝,聊天结束");
							}
							stopMediaPlayer();
							handler.sendEmptyMessageDelayed(666, 1000);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Prevents a second refusal once this one has been handled.
					mCallRefuse.setEnabled(false);
					break;
				case 105:
					// 按钮点击- 接通
					if (!NetUtil.checkNetworkState(getThis())) {
						showToast("当前网络不可用，请检查你的网络设置");
						stopMediaPlayer();
						handler.sendEmptyMessageDelayed(666, 1000);
					}
					// The answer is allowed only when the voice plugin is available and the user
					// holds at least one unit's price in fcoin, or in copper while the copper
					// switch is on.
					if(!AgoraUtil.isOpenAgora()){//判断语音插件是否正常
						showToast("语音插件异常,请联系客服");
						if (SignalingService.m_agoraAPI != null) {
							SignalingService.m_agoraAPI.channelInviteRefuse(channelID, accountFrom, 0, ""); // 拒绝通话
						}
						int type = 2; // 拨打的是语音通话,类型统一2
						int opType = 3; // 通话拒绝
						requestAgoraState(type, opType, System.currentTimeMillis(),0,isAuto);
						stopMediaPlayer();
						handler.sendEmptyMessageDelayed(666, 1000);
						mCallAnswer.setEnabled(false);
					}else if(MyApplication.user.getFcoin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin() || ( AgoraUtil.isOpenCopper_coin_sw() && MyApplication.user.getCopper_coin()  >= MyApplication.dataConfig.getAudio_talk_pay_fcoin())){
						if(isTalkDelay){
							MicrospotEvents.logAudioTalkAutoCallAnswer();//后台命中接听
							// For a backend-matched call, vibration stops and the timer restarts
							// in waiting mode, so the 30-second timeout counts from the answer
							// while the call request (331) runs.
							stopTimer();
							stopVibrator();
							startTimer(false);
							requestCallTalk(callUserInfo.getVip_call_type(),isAuto);
						} else{
							if (isJoinChannel) { // 通话已结束
								DebugLog.log("add","拒绝通话");
								isInsertMessage = true;
								SignalingService.m_agoraAPI.channelInviteRefuse(channelID, accountFrom, 0, ""); // 拒绝通话
								int type = 2; // 拨打的是语音通话,类型统一2
								int opType = 3; // 通话拒绝
								requestAgoraState(type, opType, System.currentTimeMillis(),0,isAuto);
								if(!isEndCall()){
									showToast("已拒绝,聊天结束");
								}
								stopMediaPlayer();
								handler.sendEmptyMessageDelayed(666, 1000);
							} else {
								DebugLog.log("add","加入通话");
								stopMediaRing(); // 停止播放音频
								if (checkSelfPermission(REQUESTED_PERMISSIONS[0],7) &&checkSelfPermission(REQUESTED_PERMISSIONS[1],7)) {
									joinChannel(channelID);
									// Accepts the invite only after the join has started. If
									// permissions have to be requested first,
									// onRequestPermissionsResult does both.
									SignalingService.m_agoraAPI.channelInviteAccept(channelID, accountFrom, 0, "");
								}
							}

						}
						mCallAnswer.setEnabled(false); // 保证第二次点击不生效
					}else{
						// Not enough coins: the answer button stays enabled. Non-VIP users go to
						// the VIP page when the intercept setting is 2, or when it is 1 and they
						// have had a call before. Otherwise they see the quick-pay screen or the
						// recharge dialog, depending on beforevip_buyfcoin_window.
						mCallAnswer.setEnabled(true);
						MicrospotEvents.logAudioTalkEnterCoinBlock();//铜币受限接听
						if(!MyApplication.isActualVip()&&MyApplication.dataConfig!=null) {
							if( (MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 1 && PrefsUtils.getBoolean("everAudioCall")) || MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 2) {
								showToast("成为会员即可语音通话");
								jump(VipActivity.class);
							} else{
								if (MyApplication.dataConfig.getBeforevip_buyfcoin_window() == 1) {
									jump(QuickPayFcoinActivity.class, "int_jump_class_after_buy_coin_success", 1);
								} else {
									showCallTalkDialog(2);
								}
							}
						}else{
							showCallTalkDialog(2);
						}
					}
					break;
				case 444: // 定时挂断
					endTime = System.currentTimeMillis(); // 获取结束时间
					//轮询十秒的渐变显示
					if (countDownFlag && countDownSecond > 0) {
						mCallHangUp.setEnabled(false);//倒计时期间挂断无效
						mCallRemindInfo.setText("正在为你努力接通中,美女还有" + (countDownSecond--) + "秒钟到达...");
						mCallHangUp.setCompoundDrawables(null,mCallHangUpDrawableTopNormal,null,null);
					} else {
						mCallHangUp.setEnabled(true);
						mCallRemindInfo.setText("正在为你努力接通中,美女即将到达...");
						mCallHangUp.setCompoundDrawables(null,mCallHangUpDrawableTop,null,null);
					}
					// 超时则结束呼叫
					if ((endTime - beginTime) / 1000 >= duration) {
						if (functionType == ON_ACTIVE_CALL && callAgoraInfo != null) {
							SignalingService.m_agoraAPI.channelInviteEnd(callAgoraInfo.getAgora_channel(), callAgoraInfo.getAgora_person_account(), 0);
						} else if(functionType == ON_INVITE_RECEIVED && callUserInfo != null){
							SignalingService.m_agoraAPI.channelInviteRefuse(channelID, accountFrom, 0, ""); // 拒绝通话
							int type = 2; // 拨打的是语音通话,类型统一2
							int opType = 3; // 通话拒绝
							requestAgoraState(type, opType, System.currentTimeMillis(),0,isAuto);
							showToast("已拒绝,聊天结束");
							stopMediaPlayer();
							handler.sendEmptyMessageDelayed(666, 1000);
						}else{
							showToast("聊天已取消");
							stopMediaPlayer();
							handler.sendEmptyMessageDelayed(666, 1000);
						}
					}
					break;
				case 555:
					// The label uses the value before the increment, so the first tick shows 00:00
					// and agoraCallDuration becomes 1.
					mCallTimeTv.setText(timeCalculate(callBeginTime++) + "");
					agoraCallDuration = callBeginTime;
					if((functionType == ON_ACTIVE_CALL && agoraCallDuration == 1 ) ||(functionType == ON_INVITE_RECEIVED && agoraCallDuration == 3)){
						isQueryUserNum = true;
					}
					// Remaining payable seconds rounded down to whole time units. For example, 120
					// payable with 70 elapsed and a unit of 60 gives 50 / 60 = 0, so the
					// low-balance warning starts.
					int toFcoin = (durationTalk - callBeginTime) / MyApplication.dataConfig.getAudio_talk_pay_timeunit() * MyApplication.dataConfig.getAudio_talk_pay_timeunit();
					if (toFcoin <= 1) {
						mBottomCallIncomingTips.setVisibility(View.VISIBLE);
						// Each tick shows and then lowers the grace count; when it reaches 0 the
						// call is ended.
						if (minuteDuration > 0) {
							// API 24 and later use the flagged Html.fromHtml; older versions use
							// the one-argument form.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){//判断当前系统版本
								mBottomCallIncomingTips.setText(Html.fromHtml("<font color =\"#FBEA2D\">您的银币余额不足，通话将在"+minuteDuration--+"秒后结束<br><u>去充值</u></font>", Html.FROM_HTML_MODE_COMPACT));
							}else{
								mBottomCallIncomingTips.setText(Html.fromHtml("<font color =\"#FBEA2D\">您的银币余额不足，通话将在"+minuteDuration--+"秒后结束<br><u>去充值</u></font>"));
							}
						} else {
							endCall();
						}
					} else {
						mBottomCallIncomingTips.setVisibility(View.GONE);
						// Keeps the balance in an open gift popup in step with the call charges.
						if (presentPopup != null && presentPopup.isShowing()) {
							updatePresentFcoin();
						}
					}

					break;
				case 666:
					// Shared close step used by the delayed 666 messages throughout the class.
					stopCallRefuseMedia();
					break;
				case 106://铜币受限接听
					// Tapping the low-balance tip follows the same VIP and recharge routing as an
					// answer that lacks coins.
					MicrospotEvents.logAudioTalkEnterCoinBlock();
					if(!MyApplication.isActualVip()&&MyApplication.dataConfig!=null) {
						if( (MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 1 && PrefsUtils.getBoolean("everAudioCall")) || MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 2) {
							showToast("成为会员即可语音通话");
							jump(VipActivity.class);
						} else{
							if (MyApplication.dataConfig.getBeforevip_buyfcoin_window() == 1) {
								jump(QuickPayFcoinActivity.class, "int_jump_class_after_buy_coin_success", 1);
							} else {
								showCallTalkDialog(2);
							}
						}
					}else{
						showCallTalkDialog(2);
					}
					break;
				case 107: // 显示礼物界面
					showPresentWindow();
					break;
				case 108: // 送礼物按键点击
					// During a call (agoraCallDuration non-zero) the gift price is checked against
					// the balance left after call charges; the break leaves the switch without
					// sending. An exception clears the selection.
					presentPopup.dismiss();
					try {
						if(callUserInfo != null){//当前对象是不是存在
							if(agoraCallDuration != 0 && getCurrentFcoin() < present.getfCoin()){
								showToast("余额不足，请充值");
								break;
							}
							requestSendPresent(callUserInfo.getUserId(), accountFrom, present.getId());
						}
					} catch (Exception e) {
						present = null;
						DebugLog.log(TAG, e.toString());
					}
					break;
			}
		}
	};
//----------------------------------------------------------------------------------
	/** 结束拒绝线程操作 */
	private void stopCallRefuseMedia() {
		// finish() does not stop this method, so the timer and vibrator are still stopped
		// afterwards.
		finish();
		stopTimer();
		stopVibrator();
	}

	/** 创建呼叫 */
	private void callTalk(User user, Agora agora) {
		// The invite extra carries both users' profiles, the current city for both of them, and
		// enableGift. The peer reads it back the way handleSignalingIntent parses extra.
		String json = JsonUtils.createCallAgoraJson(
				user.getVip_call_type(),
				MyApplication.user.getUserId(),
				MyApplication.user.getName(),
				MyApplication.user.getSex(),
				MyApplication.user.getAge(),
				MyApplication.user.getHeadUrl(),
				MyApplication.getCity(),
				user.getUserId(),
				user.getName(),
				user.getSex(),
				user.getAge(),
				user.getHeadUrl(),
				MyApplication.getCity(),
				enableGift);
		callPhone(agora.getAgora_channel(), agora.getAgora_person_account(), json);
	}

	/** 语音呼叫 */
	private void callPhone(String channel,String account,String extra) {
		// The peer's reply comes back through onInviteAcceptedByPeer, onInviteRefusedByPeer or
		// onInviteFailed.
		SignalingService.m_agoraAPI.channelInviteUser2(channel, account, extra); // 向对方发出呼叫请求
	}

	/**
	 * 通话数据封装上传 拨打对方语音 开始通话计时
	 */
	private void requestCallTalk(int vip_call_type,int isAuto) { // 拨打通话
		// When signaling is offline this logs in with the configured account instead, and no call
		// request is sent in that branch.
		if(AgoraUtil.AgoraOnline()){//判断是否在线
			YhHttpInterface.requestCallTalk(callUserInfo.getUserId(), vip_call_type, isAuto)
					.send(getThis(), 331, "requestCallTalk");
		}else{
			AgoraUtil.loginAgoraSign(getThis(), MyApplication.dataConfig.getAgora_account());
		}
	}

	/** 向后台上报通话状态 */
	private void requestAgoraState(int user_type, int state, long oper_time, int phone_duration,int is_auto) {
		// Both branches send the same request under action 110; the type 2, state 4 branch also
		// logs the duration. The codes used here are 1 for channel set up, 2 for in call, 3 for
		// refused and 4 for ended.
		if ((user_type == 2) && (state == 4) ) {
			DebugLog.log("add", "当前通话时长： " + phone_duration);
			YhHttpInterface.requestAgoraState(user_type, state, oper_time, phone_duration,is_auto)
					.send(getThis(), 110, "requestAgoraState");
		}else{
			YhHttpInterface.requestAgoraState(user_type, state, oper_time, phone_duration,is_auto)
					.send(getThis(), 110, "requestAgoraState");
		}

	}

	/** 匹配用户不在线 - 设置其在线 */
	private void requestWakeUp() {
		// Asks the backend to wake an offline peer; the reply (332) sends the invite.
		if (callAgoraInfo != null) {
			YhHttpInterface.requestWakeUp(
					callAgoraInfo.getAgora_person_account()).send(getThis(), 332,
					"requestWakeUp");
		}
	}

	/** 检测是否有录音权限 */
	private boolean hasRecordPermission() {
		// Probes recording with 8 kHz mono 16-bit audio by reading 640 bytes, about 40 ms of
		// sound. It returns false if the recorder cannot start, is not recording or reads nothing,
		// and it releases the recorder on every path.
		int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		byte[] buffer = new byte[640];
		AudioRecord audioRecord = null;
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
			audioRecord.startRecording();
		} catch (Exception e) {
			if (audioRecord != null) {
				audioRecord.release();
			}
			return false;
		}
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			audioRecord.stop();
			audioRecord.release();
			return false;
		}
		if (audioRecord.read(buffer, 0, 640) <= 0) {
			audioRecord.stop();
			audioRecord.release();
			return false;
		}
		audioRecord.stop();
		audioRecord.release();
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		boolean allGranted = true;
		for (int result : grantResults) {
			// The loop stops at the first denial, so allGranted is true only when no result is a
			// denial.
			allGranted = (result == PackageManager.PERMISSION_GRANTED);
			if (!allGranted) {
				break;
			}
		}
		if (allGranted) {
			// With the permissions granted it resumes what the check interrupted: for a received
			// invite it joins and accepts; for an outgoing call it invites, or joins if the peer
			// has already accepted.
			if (functionType == ON_INVITE_RECEIVED) { // 回呼
				joinChannel(channelID);
				SignalingService.m_agoraAPI.channelInviteAccept(channelID, accountFrom, 0, "");
			} else if (functionType == ON_ACTIVE_CALL ) { // 主动拨打
				if (!isOtherAcceptCall) {
					if(callUserInfo != null && callAgoraInfo != null){
						callTalk(callUserInfo, callAgoraInfo);
					}
				} else {
					joinChannel(channelID);
				}
			}
		} else {
			// A denial ends the call only if this side had to join media: a received invite, or an
			// outgoing call the peer has accepted.
			if(functionType == ON_INVITE_RECEIVED || (functionType == ON_ACTIVE_CALL && isOtherAcceptCall)){
				endCall();
				showToast("请在应用设置中打开录音权限");
			}
		}
	}

	@Override
	protected void setTalkStatus() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Selection lives in the adapter; notifyDataSetChanged redraws the highlight.
		present = adapter.getItem(position);
		adapter.setSelect(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onMessageInstantReceive(String account, int uid, final String message) {
	}

	@Override
	public void onMessageChannelReceive(String channelID, String account, int uid, String message) {

	}

	@Override
	public void onMessageAppReceived(String msg) {

	}

	@Override
	public void onLogout(final int ecode) {
		DebugLog.log("add","退出登录回调");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				leaveChannelRtc();
			}
		});
	}

	@Override
	public void onReconnecting(final int nretry) {
		DebugLog.log("add","连接丢失回调");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				leaveChannelRtc();
			}
		});
	}

	@Override
	public void onReconnected(int fd) {
	}

	@Override
	public void onChannelJoined(String channelID) {
		DebugLog.log("add","加入频道回调");
	}

	@Override
	public void onChannelJoinFailed(String channelID, int ecode) {
		DebugLog.log("add","加入频道失败回调");
	}

	@Override
	public void onChannelLeaved(String channelID, int ecode) {
		DebugLog.log("add","离开频道回调");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()){
					return;
				}
				mCallHangUp.setEnabled(false);
				stopCallRefuseMedia();
			}
		});
	}

	@Override
	public void onChannelUserJoined(String account, int uid) {
		DebugLog.log("add","其他用户加入频道回调");
	}

	@Override
	public void onChannelUserLeaved(String account, int uid) {
		DebugLog.log("add","其他用户离开频道回调");
	}

	@Override
	public void onChannelQueryUserNumResult(String channelID, final int ecode, final int num) {
		DebugLog.log("add","num="+num);
	}

	@Override
	public void onQueryUserStatusResult(String account, String status) {
		DebugLog.log("add", "status=" + status);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.equals("1", status)) {
					if (checkSelfPermission(REQUESTED_PERMISSIONS[0],7)
							&& checkSelfPermission(REQUESTED_PERMISSIONS[1],7))
						if(callUserInfo != null && callAgoraInfo != null){
							callTalk(callUserInfo, callAgoraInfo);
						}
				} else {
					requestWakeUp();
				}
			}
		});
	}

	@Override
	public void onLoginSuccess(int uid, int fd) {
	}

	@Override
	public void onLoginFailed(int ecode) {
		DebugLog.log("add","登录失败回调");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				leaveChannelRtc();
			}
		});
	}

	@Override
	public void onMessageSendError(String messageID, int ecode) {

	}

	@Override
	public void onMessageSendSuccess(String messageID) {
	}

	/** 销毁引擎 */
	private void destroyEngine() {

		// RtcEngine.destroy is run off the UI thread; both finish and onDestroy start it.
		new Thread() {
			@Override
			public void run() {
				RtcEngine.destroy();
			}
		}.start();
	}
	/** 释放唤醒锁定 */
	private void releaseWakeLock() {
		// Releases what acquireWakeLock took and turns the keyguard back on; called from finish.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
	}

	/** 插入消息记录 */
	private void insertMessage(String extraTalk, TextMessage content,
			String userId, String targetId) {
		// Inserts a local record into the private conversation with extra {"extratalk":
		// extraTalk}. If building the JSON fails, the extra is null.
		String strExtra = null;
		try {
			JSONObject extra = new JSONObject();
			extra.put("extratalk", extraTalk);
			strExtra = extra.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		content.setExtra(strExtra);
		RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId,
				targetId, content, null);
	}

	/** 结束 活动 */
	@Override
	public void finish() {
		// Releases the wake lock, closes the gift popup and starts the engine teardown before the
		// activity finishes.
		releaseWakeLock();
		if(presentPopup != null){ // 礼物展示
			presentPopup.dismiss(); // 礼物展示界面
		}
		destroyEngine(); // 销毁引擎
		super.finish();
	}
	/** 获取唤醒锁并解除键盘锁 */
	private void acquireWakeLock() {
		// A dim screen lock that also wakes the display. The keyguard is disabled only if it is
		// showing at that moment.
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// 获取电源管理器
			wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.SCREEN_DIM_WAKE_LOCK, getClass()
					.getCanonicalName());
			wakeLock.acquire();
		}
		if (keyguardLock == null) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			// 获取按键管理器
			if (keyguardManager.inKeyguardRestrictedInputMode()) {
				keyguardLock = keyguardManager
						.newKeyguardLock(getClass().getCanonicalName());
				keyguardLock.disableKeyguard();
			}
		}
	}

	@Override
	public void onInviteReceivedByPeer(final String channelID, final String account, final int uid) {
		DebugLog.log("add","远端已收到呼叫回调");
	}

	/**
	 * 将秒数转换为时间
	 */
	public String timeCalculate(long seconds) {
		// For example, 75 gives "01:15", 3725 gives "01:02:05", and 90000 gives "1 day 01:00:00";
		// hours appear only from one hour up.
		long secondTotal = seconds;

		long day = Math.round(secondTotal) / (60 * 60 * 24);
		long hour = Math.round(secondTotal) / (60 * 60) - (24 * day);
		long minute = (Math.round(secondTotal) / (60) - (day * 24 * 60))
				- (hour * 60);
		long second = Math.round(secondTotal) % 60;

		String dayStr = "";

		if (day == 1)
			dayStr = String.format("%d day ", day);
		if (day > 1)
			dayStr = String.format("%d days ", day);

		if (hour < 1)
			return dayStr
					+ String.format("%02d:%02d", minute, second);
		else
			return dayStr
					+ String.format("%02d:%02d:%02d", hour, minute,
					second);
	}
}
