/*
 * Runs a ringing video-call screen. Caller details come from the launching intent, an asset
 * ringtone loops, and a type-2 call with a local video path also plays that video muted after one
 * second. A one-second timer posts message 444 to the handler, which ends the call once mCallTime
 * seconds have passed. The refuse button, that timeout, a VIP accept and a payment-success
 * broadcast all reach stopVideoCall. It plays a one-shot end sound that finishes the activity on
 * completion, and inserts a local chat message. onDestroy releases the player, timer and receiver
 * that onCreate set up.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.message.view.FixedTextureVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.MicrospotEvents;
import frame.listener.DebouncedClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both names are opened from the app assets through openFd in startMediaPlayer: the first as a
	 * looping ringtone, the second as a one-shot end sound.
	 */
	private static final String VIDEO_CALL_MP3 = "video_call.mp3";
	private static final String VIDEO_CALL_REFUSE_MP3 = "video_call_refuse.mp3";

	private String headImgUrl, nickName, targetId, videoUrl, localVideoPath,firstFrameUrl;
	/**
	 * mCallTime is in seconds. currentPosition holds the video position in milliseconds saved on
	 * pause, and 0 means there is nothing to resume.
	 */
	private int mCallTime, mCallType, currentPosition;
	private long beginTime, endTime, pauseTime;
	private MediaPlayer mMediaPlayer;
	private SimpleDraweeView headerImg;
	private FixedTextureVideoView headerBackGroundVideo;
	private SimpleDraweeView headerBackGroundVideoImg;
	private SimpleDraweeView headerBackGroundImg;
	private TextView headerTitle ,videoViewTv;
	private TextView refuseBtn, receiveBtn;

	/**
	 * A non-null timer means the call is still ringing; stopVideoCall returns early once it is
	 * null.
	 */
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * A payment success ends the call as a hang-up (the second toast) without sending the refused
	 * request, because needPayment is false.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("action_order_payment_success")) {
				stopVideoCall(false, false);
			}
		}
	};

	/**
	 * Timer ticks run on the Timer's own thread and are turned into messages here, so
	 * stopVideoCall and its view work run on the handler's thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 444:
				endTime = System.currentTimeMillis();
				// Integer division truncates: with the default 45 s, an elapsed 44999 ms gives 44
				// and keeps ringing, while 45000 ms gives 45 and ends the call with the refused
				// request sent.
				if (((endTime - beginTime) / 1000) >= mCallTime) {
					/** 通话时间结束 */
					stopVideoCall(false, true);
				}
				break;
			}
		}
	};

	private void getParameter(Intent intent) {
		headImgUrl = intent.getStringExtra("head_img_url");
		nickName = intent.getStringExtra("nick_name");
		targetId = intent.getStringExtra("user_id");
		// Missing extras default to a 45-second ring and call type 1, which has no video.
		mCallTime = intent.getIntExtra("call_time", 45);
		mCallType = intent.getIntExtra("call_type",
				1);
		videoUrl = intent.getStringExtra("video_url");
		localVideoPath = intent.getStringExtra("localVideoPath");
		firstFrameUrl = intent.getStringExtra("first_frame_url");
	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		// The avatar and the plain background load the same head image. A type-2 call with a
		// first-frame URL swaps in the frame image as the background.
		headerImg.setImageURI(Uri.parse(Tool.checkUrl(headImgUrl)));
		headerBackGroundImg.setImageURI(Uri.parse(Tool.checkUrl(headImgUrl)));
		
		if(mCallType == 2 && !TextUtils.isEmpty(firstFrameUrl)){
			headerBackGroundImg.setVisibility(View.GONE);
			headerBackGroundVideoImg.setVisibility(View.VISIBLE);
			headerBackGroundVideoImg.setImageURI(Uri.parse(Tool.checkUrl(firstFrameUrl)));
		}else{
			headerBackGroundImg.setVisibility(View.VISIBLE);
			headerBackGroundVideoImg.setVisibility(View.GONE);
		}
		headerTitle.setText(nickName);
	}

	private void initView() {
		headerImg = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_img);
		headerBackGroundImg = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_bg_img);
		headerBackGroundVideo = (FixedTextureVideoView) findViewById(R.id.yh_message_video_call_header_bg_video);
		headerBackGroundVideoImg = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_bg_video_img);
		headerTitle = (TextView) findViewById(R.id.yh_message_video_call_header_title);
		videoViewTv = (TextView) findViewById(R.id.yh_message_video_call_video_tips_tv);
		refuseBtn = (TextView) findViewById(R.id.yh_conversation_video_call_refuse_tv);
		receiveBtn = (TextView) findViewById(R.id.yh_conversation_video_call_receive_tv);
		// Refuse clicks pass through DebouncedClickListener, built with this activity and 1500,
		// while receive clicks go straight to onClick.
		refuseBtn.setOnClickListener(new DebouncedClickListener(this, 1500));
		receiveBtn.setOnClickListener(this);
	}

	private void insertMessage(boolean isRefuse) {
		// If building the JSON fails, extra stays null and the message is still inserted.
		String extra = null;
		try {
			extra = new JSONObject().put("extracall", "/video").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 屏蔽vip提示入口和开关关闭状态
		if (MyApplication.dataConfig.isHideVipServiceEntrance() || !AgoraUtil.isOpenTalkConfig()
							|| MyApplication.dataConfig.getStrategy_voice_callback() != 1) {
			TextMessage message = null;
			if (isRefuse) {
				message = TextMessage.obtain("通话已拒绝");
			} else {
				message = TextMessage.obtain("对方已取消");
			}
			message.setExtra(extra);
			RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, message, null);
		}else{
			JSONObject extraJson = new JSONObject();
			try {
				extraJson.put("call_type", 1);
				extraJson.put("virtual_id", targetId);
				extraJson.put("virtual_nickname", nickName);
				extraJson.put("virtual_sex", 0);
				extraJson.put("virtual_age", 22);
				extraJson.put("virtual_head_img", headImgUrl);
				extraJson.put("virtual_loc_city", MyApplication.getCity());
				extraJson.put("extratype", "audio_talk_delay");
				RichContentMessage content = RichContentMessage.obtain("发来一个语音邀请", "我在等你哦~", null);
				content.setExtra(extraJson.toString());
				RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, content, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_order_payment_success");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_conversation_video_call_refuse_tv:
			stopVideoCall(true, true);
			MicrospotEvents.logQAVideoRefuse();
			// Same test as in startMultiMedia, so the extra event is logged only for calls that
			// actually play the local video.
			if(mCallType == 2 && !TextUtils.isEmpty(localVideoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				MicrospotEvents.logQAVideoPlusRefuse();
			}
			break;
		case R.id.yh_conversation_video_call_receive_tv:
			// A non-VIP is sent to VipActivity while the call keeps ringing and the timer keeps
			// counting. A VIP accept ends it as a hang-up with no refused request.
			if (!MyApplication.isActualVip()) {
				jump(VipActivity.class);
				MicrospotEvents.logQAVideoEnterVip();
				if(mCallType == 2 && !TextUtils.isEmpty(localVideoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					MicrospotEvents.logQAVideoPlusEnterVip();
				}
				showToast("成为会员即可接通视频聊天");
			} else {
				stopVideoCall(false, false);
			}
			break;
		}
	}

	@Override
	protected void setTalkStatus() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_conversation_video_call);

		// Intent values must be read and views found before initValue and startMultiMedia use
		// them. The receiver registered last is unregistered in onDestroy.
		getParameter(getIntent());
		initView();
		initValue();
		startMultiMedia(mCallType, localVideoPath);
		startTimer();
		registerReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopMediaPlayer();
		stopTimer();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is swallowed, so the call can only leave through the buttons, the timeout or the
		// payment broadcast.
		case KeyEvent.KEYCODE_BACK:
			// 拦截返回键
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startMediaPlayer(String fileName, boolean isLooping,
			MediaPlayer.OnCompletionListener listener) {
		// The previous player is released first, so switching from the ringtone to the end sound
		// never leaves two players alive.
		stopMediaPlayer();
		mMediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor fileDescriptor = getAssets().openFd(fileName);
			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			mMediaPlayer.setLooping(isLooping);
			mMediaPlayer.setOnCompletionListener(listener);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void startMultiMedia(int callType, String localVideoPath){
		MicrospotEvents.logQAVideoShow();
		// Type 2 first shows the camera-opening tip. In the video case it is replaced after one
		// second by the waiting tip, which fades from full to zero alpha over 5000 ms and then
		// becomes invisible.
		if(callType == 2){
			videoViewTv.setVisibility(View.VISIBLE);
			videoViewTv.setText("对方正在开启摄像头\n请稍后...");
		}else{
			videoViewTv.setVisibility(View.GONE);
		}
		startMediaPlayer(VIDEO_CALL_MP3, true, null);		
		if(callType == 2 && !TextUtils.isEmpty(localVideoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			MicrospotEvents.logQAVideoPlusShow();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					headerBackGroundVideo.setVisibility(View.VISIBLE);
					videoViewTv.setVisibility(View.VISIBLE);
					videoViewTv.setText("对方已开启摄像头\n正在等待你的接通");
					AlphaAnimation animation = new AlphaAnimation(1, 0);  
					animation.setDuration(5000);
					videoViewTv.setAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {					
						@Override
						public void onAnimationStart(Animation animation) {
						}					
						@Override
						public void onAnimationRepeat(Animation animation) {
						}					
						@Override
						public void onAnimationEnd(Animation animation) {
							videoViewTv.setVisibility(View.INVISIBLE);
						}
					});
					startVideoPlayer();
				}
			}, 1000);
		} 
	}

	private void stopMediaPlayer() {
		// Clearing the field makes later calls do nothing, which onDestroy relies on after
		// stopVideoCall has already switched sounds.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void startTimer() {
		beginTime = System.currentTimeMillis();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(444);
			}
		};
		// Delay 0 with period 1000 gives a first tick at once, then one per second.
		timer.schedule(timerTask, 0, 1000);
	}

	private void stopTimer() {
		// Nulling both fields is what marks the call as ended for the guard in stopVideoCall.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void stopVideoCall(boolean isRefuse, boolean needPayment) {
		// The timer is stopped only here and at destroy, so a call already ended is not ended again.
		if (timer == null) {
			return;
		}
		// The video stops before the end sound starts. needPayment is true only for a refuse and
		// for the timeout, which send the refusedVideoSayHello request.
		stopVideoPlayer();
		if (needPayment) {
			YhHttpInterface.refusedVideoSayHello(targetId).send(this,
					0, "refusedVideoSayHello");
		}
		// The end sound does not loop, so its completion fires once and finishes the activity.
		startMediaPlayer(VIDEO_CALL_REFUSE_MP3, false,
				new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						VideoCallActivity.this.finish();
					}
				});
		stopTimer();
		// isRefuse picks both the toast and the inserted message: true gives the refused texts,
		// false the hung-up or cancelled ones.
		String toastStr = isRefuse ? "已拒绝，通话结束" : "对方已挂断，通话结束";
		showCenterToast(toastStr);
		insertMessage(isRefuse);
	}
	
	private void startVideoPlayer(){
		// On a playback error, startMultiMedia is rerun as type 1 with no path. This hides the tip
		// and restarts the ringtone without scheduling the video again.
		headerBackGroundVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {	
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				stopVideoPlayer();
				startMultiMedia(1, null);
				return false;
			}
		});
		
		// Posting defers until the view has been laid out, so width and height are measured sizes
		// when the fixed size is set.
		headerBackGroundVideo.post(new Runnable() {

		    @Override
		    public void run() {
		    	headerBackGroundVideo.setFixedSize(headerBackGroundVideo.getWidth(),
		    			headerBackGroundVideo.getHeight());
		    	headerBackGroundVideo.invalidate();
		    }
		});
		
		headerBackGroundVideo.setMute(true);
		headerBackGroundVideo.setVideoPath(localVideoPath);
		headerBackGroundVideo.requestFocus();
		headerBackGroundVideo.start();
	}
	
	protected void onPause() {
		super.onPause();
		// The position and time are saved only while the video is playing or can pause, so a call
		// without video leaves currentPosition at 0.
		if(headerBackGroundVideo.isPlaying() || headerBackGroundVideo.canPause()){
			currentPosition = headerBackGroundVideo.getCurrentPosition();
			pauseTime = System.currentTimeMillis();
		}
	}

	protected void onResume() {
		super.onResume();
		if (currentPosition > 0) {
			// The seek target adds the time spent away plus one extra second. For example, paused
			// at 3000 ms and away 2000 ms gives 6000 ms.
			int addtionTime = (int) (System.currentTimeMillis() - pauseTime);
			headerBackGroundVideo.seekTo(currentPosition + addtionTime + 1000);
			// Restarting the video and resetting currentPosition wait until the player reports
			// prepared and its seek completes.
			headerBackGroundVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
						
						@Override
						public void onSeekComplete(MediaPlayer mp) {
							headerBackGroundVideo.start();
							currentPosition = 0;
						}
					});
				}
			});
		}
	}
	
	private void stopVideoPlayer(){
		/** 停止播放 */
		if(headerBackGroundVideo.isPlaying() || headerBackGroundVideo.canPause()){
			headerBackGroundVideo.stopPlayback();
			headerBackGroundVideo.suspend();
		}
	}
}
