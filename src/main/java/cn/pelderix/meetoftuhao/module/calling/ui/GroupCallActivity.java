/*
 * Lets the user send one greeting to a batch of up to nine anchors at a time, from a dialog-styled
 * screen. Anchors are parsed from a JSON string in shared config into mAllAnchors, and setData
 * moves them in groups of nine into mShowList, which AnchorAdapter shows as avatars in a grid.
 * GroupCallModel runs the requests and answers through mHandler: first with greeting phrases and
 * images, which brings up the first batch, then with the outcome of each send. A broadcast
 * receiver reloads the pool or closes the screen, but only while BaseManager reports this screen
 * as showing.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.calling.data.CallingData;
import cn.pelderix.meetoftuhao.module.calling.model.GroupCallModel;
import cn.pelderix.meetoftuhao.module.calling.model.IGroupCallModel;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;

import com.boblive.host.utils.ClickControlUtil;
import com.boblive.host.utils.common.OtherUtilities;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 群打招呼
 */
public class GroupCallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Actions the receiver handles: the NOT_NULL one reloads anchors from shared config and shows
     * a batch, the NULL one ends the screen with a toast.
     */
    public static final String ACTION_GET_GROUP_ANCHORS_NULL = "action_get_group_anchors_null";
    public static final String ACTION_GET_GROUP_ANCHORS_NOT_NULL = "action_get_group_anchors_not_null";
    private SimpleDraweeView mBgSdv;
    private SimpleDraweeView mSendSdv;
    private ImageView mCloseImg;
    private GroupCallReceiver mReceiver;
    private GridView mGridView;
    private AnchorAdapter mAdapter;
    private TextView mGreetingsTV;
    private List<String> mCommonLanguages;
    private List<CallingData> mAllAnchors;/*所有的打招呼数据*/
    private List<CallingData> mShowList;/*当前显示的打招呼数据*/
    /**
     * Comma-joined rcId values of the current batch; reset to empty at the start of every send.
     */
    private String mAnchorRyIds = "";
    private boolean isSend; /*是否已点击发送按钮，如果点击了，结果返回前不可以再点，避免多次点击*/
    private IGroupCallModel mModel;
    private ClickControlUtil mClickControl;

    /**
     * Built while the activity is constructed on the main thread and with no looper given, so the
     * model's replies run on the UI thread and can update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case GroupCallModel.MSG_WHAT_GET_COMMON_LANGUAGE_BG_IMG_SUCCESS: /*常用语及背景图片获取成功*/
                    Bundle data = (Bundle) msg.obj;
                    String bgImg = data.getString("bg_img");
                    String sendImg = data.getString("send_img"); /*发送按钮*/
                    // Clearing first makes each successful reply replace the phrase list rather
                    // than add to it.
                    mCommonLanguages.clear();
                    mCommonLanguages.addAll(data.getStringArrayList("languages"));
                    randomCommonLanguage();
                    if (!TextUtils.isEmpty(bgImg)) {
                        ImageLoader.getInstance().displayImage(mBgSdv, bgImg);
                    }
                    if (!TextUtils.isEmpty(sendImg)) {
                        ImageLoader.getInstance().displayImage(mSendSdv, sendImg);
                    }
                    // Both the success and failure branches call setData, so the first batch of
                    // anchors appears whether or not the phrases loaded.
                    setData();
                    break;
                case GroupCallModel.MSG_WHAT_GET_COMMON_LANGUAGE_BG_IMG_FAIL: /*常用语获取失败*/
                    mGreetingsTV.setText("你好，你哪里人？");
                    setData();
                    break;
                case GroupCallModel.MSG_WHAT_UPLOAD_CONTENT_SUCCESS: /*打招呼成功*/
                case GroupCallModel.MSG_WHAT_UPLOAD_CONTENT_FAIL: /*打招呼失败*/
                    OtherUtilities.showToastText(GroupCallActivity.this, "给所有美女打招呼" + (msg.what == GroupCallModel.MSG_WHAT_UPLOAD_CONTENT_SUCCESS ? "成功" : "失败"));
                    // The batch on screen has just been greeted, so it is replaced: from the
                    // remaining pool if any anchors are left, otherwise by asking the model for
                    // more.
                    if (mAllAnchors == null || mAllAnchors.size() <= 0)
                        mModel.getGroupCallAnchors();
                    else
                        setData();
                    isSend = false; /*无论成功还是失败，都重置次开关*/
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Appends one CallingData per JSON object to mAllAnchors without clearing it, so repeated
     * calls add to the pool. An empty stored string makes the JSONArray constructor throw, which
     * is caught here, so nothing is added; a bad element stops the loop but keeps the entries
     * already added.
     */
    private void initData() {
        String anchorInfo = BaseManager.getInstance().getSpConfig().getString("sp_group_call_anchors", "");
        if (TextUtils.isEmpty(anchorInfo)) {
            finish();
        }
        JSONArray array;
        try {
            array = new JSONArray(anchorInfo);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                CallingData data = new CallingData();
                // optString gives an empty string for a missing key, so an object without
                // ryAnchorId yields an anchor that sendGroupCallInfo skips.
                data.setUserId(array.getJSONObject(i).optString("anchorId"));
                data.setRcId(array.getJSONObject(i).optString("ryAnchorId"));/*融云用户id*/
                data.setMiniImgUrl(array.getJSONObject(i).optString("miniAvatar"));
                data.setImgUrl(array.getJSONObject(i).optString("avatar"));
                mAllAnchors.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts are only handled while
     * the activity exists.
     */
    private void initReceiver() {
        mReceiver = new GroupCallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GET_GROUP_ANCHORS_NOT_NULL);
        filter.addAction(ACTION_GET_GROUP_ANCHORS_NULL);
        registerReceiver(mReceiver, filter);
    }

    /**
     * The model, both lists and the adapter must exist before initData and before any handler
     * reply, which is why the phrase request is the last step.
     */
    private void initView() {
        mClickControl = new ClickControlUtil();
        mModel = new GroupCallModel(mHandler);
        mAllAnchors = new ArrayList<>();
        mCommonLanguages = new ArrayList<>();
        mBgSdv = (SimpleDraweeView) findViewById(R.id.group_call_bg);
        mGridView = (GridView) findViewById(R.id.group_call_gridview);
        mGreetingsTV = (TextView) findViewById(R.id.group_call_greetings);
        mSendSdv = (SimpleDraweeView) findViewById(R.id.group_call_send);
        mCloseImg = (ImageView) findViewById(R.id.group_call_close);
        mAdapter = new AnchorAdapter();
        // A transparent selector, so touching a grid cell shows no highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setAdapter(mAdapter);
        mGreetingsTV.setText("你好，你哪里人？");
        findViewById(R.id.group_call_common_language).setOnClickListener(this);
        findViewById(R.id.group_call_another_batch).setOnClickListener(this);
        mSendSdv.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        // Touching outside the dialog-styled window does not close it; it ends only through the
        // close button or the code paths that call finish.
        setFinishOnTouchOutside(false);
        mModel.getCommonLanguageAndBgImg();
    }

    public static void jump2Me(Activity c) {
        c.startActivity(new Intent(c, GroupCallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_call_layout);
        // initView has to run first because initData adds to mAllAnchors, which initView creates.
        initView();
        initData();
        initReceiver();
    }


    /*随机获取常用语中的一条语句*/
    private void randomCommonLanguage() {
        if (mCommonLanguages != null && mCommonLanguages.size() > 0) {
            // Math.random is in [0, 1), so the truncated product is a valid index; with 5 phrases
            // and 0.87 it gives 4.35, which becomes index 4.
            int index = (int) (Math.random() * mCommonLanguages.size());
            mGreetingsTV.setText(mCommonLanguages.get(index));
        } else {
            mGreetingsTV.setText("你好，你哪里人？");
        }
    }

    /**
     * Joins the non-empty rcIds of the shown batch and uploads them with the current greeting
     * text. For entries a, b and one blank cell the ids become "a,b". With no usable ids the user
     * is told the greetings are done and the screen closes.
     */
    private void sendGroupCallInfo() {
        mAnchorRyIds = "";
        if (mShowList != null && mShowList.size() > 0) {
            String greetings = mGreetingsTV.getText().toString().trim();
            int size = mShowList.size();
            for (int i = 0; i < size; i++) {/*id为空的是占位条目，跳过*/
                if (!TextUtils.isEmpty(mShowList.get(i).getRcId())) {
                    // The comma is added only once the string already holds an id, so there is no
                    // leading separator.
                    mAnchorRyIds = mAnchorRyIds + (TextUtils.isEmpty(mAnchorRyIds) ? "" : ",") + mShowList.get(i).getRcId();
                }
            }
            if (!TextUtils.isEmpty(mAnchorRyIds))
                mModel.uploadCallContext(mAnchorRyIds, greetings);
            else {
                OtherUtilities.showToastText(this, "本次打招呼已打完");
                finish();
            }
        } else {
            OtherUtilities.showToastText(this, "本次打招呼已打完");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (mClickControl.checkClickLock())
            return;
        switch (v.getId()) {
            case R.id.group_call_common_language:/*随机获取一条常用语*/
                randomCommonLanguage();
                break;
            case R.id.group_call_another_batch:/*换一批*/
                if (mAllAnchors != null && mAllAnchors.size() > 0) {
                    setData();
                } else {
                    mModel.getGroupCallAnchors();
                }
                break;
            case R.id.group_call_send:
                // isSend stays true from here until mHandler gets the upload result, so repeated
                // taps only show a toast.
                if (isSend) {
                    OtherUtilities.showToastText(this, "您打招呼速度太快，请稍后再试");
                    return;
                }
                isSend = true;
                sendGroupCallInfo();
                break;
            case R.id.group_call_close:
                finish();
                break;
            default:
                break;
        }
    }

    /*每次最多显示9个数据，显示前9个*/
    private void setData() {
        // Takes the next batch out of the pool. With 20 anchors the first call shows 9 and leaves
        // 11, the second shows 9 and leaves 2, and the third shows those 2 plus 7 blanks and
        // empties the pool.
        mShowList = new ArrayList<>();
        if (mAllAnchors.size() > 9) {
            mShowList.addAll(mAllAnchors.subList(0, 9));
            // Removing from index 8 down to 0 keeps the indexes still to be removed from shifting.
            for (int i = 8; i >= 0; i--) {
                mAllAnchors.remove(i);
            }
        } else {
            mShowList.addAll(mAllAnchors);
            mAllAnchors.clear();
            int size = mShowList.size();
            // Blank CallingData objects pad the grid to exactly nine cells; sendGroupCallInfo
            // skips entries whose rcId is empty.
            for (int i = 0; i < 9 - size; i++) {
                mShowList.add(new CallingData());
            }
        }
        mAdapter.resetDate(mShowList);

        LogUtil.e("calltag", " ..........mAllAnchors.size()................ " + mAllAnchors.size());
    }

    @Override
    protected void setTalkStatus() {

    }

    @Override
    protected void onDestroy() {
        // The model is released and the receiver unregistered, and clearing the BaseManager flag
        // makes any later broadcast a no-op, since GroupCallReceiver checks it.
        mModel.destroy();
        super.onDestroy();
        unregisterReceiver(mReceiver);
        BaseManager.getInstance().setShowGroupCallAty(false);
    }

    /**
     * Keeps its own list, which resetDate refills from the given one, so later changes to
     * mShowList do not reach the grid until resetDate is called again.
     */
    private class AnchorAdapter extends BaseAdapter {
        private final String DEFAULT_HEAD_PATH = "res://cn.pelderix.meetoftuhao/" + R.drawable.default_head;
        private List<CallingData> mList;

        AnchorAdapter() {
            mList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: a row is inflated only when the grid has no recycled view,
            // and its image view is cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(GroupCallActivity.this).inflate(R.layout.group_call_android_item_layout, null);
                holder.androidImg = (SimpleDraweeView) convertView.findViewById(R.id.group_call_item_android_head_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every cell gets an image set, whether the avatar or the default, so a recycled cell
            // never keeps the previous anchor's picture.
            if (!TextUtils.isEmpty((mList.get(position).getMiniImgUrl()))) {
                ImageLoader.getInstance().displayHeadPhoto(holder.androidImg, mList.get(position).getMiniImgUrl());
            } else {
                ImageLoader.getInstance().displayHeadPhoto(holder.androidImg, DEFAULT_HEAD_PATH);
            }

            return convertView;
        }

        void resetDate(List<CallingData> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        private class ViewHolder {
            SimpleDraweeView androidImg;/*机器人图像*/
        }
    }

    private class GroupCallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(ACTION_GET_GROUP_ANCHORS_NOT_NULL)) { /*有新数据*/
                LogUtil.e("calltag", " ......GroupCallActivity.........ACTION_GET_GROUP_ANCHORS_NOT_NULL.......... ");
                if (BaseManager.getInstance().isShowGroupCallAty()) {
                    // Newly stored anchors are added to the pool and the next batch replaces the
                    // one shown.
                    initData();
                    setData();
                }

            } else if (action.equals(ACTION_GET_GROUP_ANCHORS_NULL)) {
                // No more anchors are available, so the user is told the greetings are finished
                // and the screen closes.
                if (BaseManager.getInstance().isShowGroupCallAty()) {
                    OtherUtilities.showToastText(GroupCallActivity.this, "本次打招呼已打完");
                    finish();
                }
            }
        }
    }
}
