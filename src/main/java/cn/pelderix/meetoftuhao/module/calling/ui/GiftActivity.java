/*
 * Shows a bottom-anchored gift picker during a call. It loads the gift catalogue and then the
 * caller's profile through GiftModel, whose results come back as messages to mHandler, and lays
 * the gifts out eight per ViewPager page with a dot indicator. Selection state lives in two
 * places: mPresent, which every page's grid adapter reads to draw its highlight, and
 * mNumSelectPosition, which indexes the parallel quantity arrays. Sending shows a blocking
 * progress dialog; the reply either finishes the activity with result code 10101 and a broadcast
 * of level progress, or opens the recharge prompt. The loading dialog opened in onCreate stays up
 * until the profile request answers.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.module.calling.model.GiftModel;
import cn.pelderix.meetoftuhao.module.calling.model.IGiftModel;
import cn.pelderix.meetoftuhao.utils.BaseManager;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.DpSpPxSwitch;
import com.boblive.host.utils.common.ILiveCloseListener;
import com.boblive.host.utils.common.OtherUtilities;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftActivity extends BaseActivity implements View.OnClickListener, ILiveCloseListener {
    /**
     * Replaced as a whole by the list delivered with MSG_WHAT_GET_GIFTS_SUCCESS; the grid adapters
     * hold references to the same Present objects, so state set on a Present is seen on every
     * page.
     */
    private ArrayList<Present> mPresentList = new ArrayList<Present>();
    private ViewPager mPresentLayout;
    private TextView mCoinTv;
    private View mBtnSend;
    /**
     * Currently chosen gift; null until setGifts picks the first one. The grid adapters compare
     * against it with equals to decide which cell gets the stroke background.
     */
    private Present mPresent;
    private IGiftModel mModel;
    private Indicator indicator;
    private SimpleDraweeView mHeadSv;
    private TextView mNameTv;
    private ListView mNumListV = null;
    private NumAdapter mNumAdapter = null;
    private TextView mNumTv;
    private ImageView mNumIv;
    /**
     * Parallel to mNumTextArray: entry i is a quantity and its label. Both stay empty until
     * setNumList finds data in the model.
     */
    private Integer[] mNumArray = new Integer[]{};
    private String[] mNumTextArray = new String[]{};
    /**
     * Index into both quantity arrays; kept across setNumList reloads and read at send time to set
     * the gift count.
     */
    private int mNumSelectPosition = 0;
    private String mHeadUrl = "";
    private String mNickname = "";


    /**
     * Together with COLUMN this gives eight gifts per page, used by getPageSize and by the page
     * slicing in GiftPageAdapter.
     */
    private static final int ROW = 2;
    private static final int COLUMN = 4;


    /**
     * Holds the rcId extra; its first character is dropped before it is passed to the model.
     */
    private String mTargetId;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity; every
     * model callback is turned into UI changes here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GiftModel.MSG_WHAT_GET_GIFTS_SUCCESS:// 获取礼物列表
                    // The profile request is chained after the gift list, on failure as well, so
                    // the loading dialog from onCreate is closed only by the GET_INFO cases.
                    mModel.getGiftInfo(mTargetId.substring(1),
                            HostCommUtils.getInstance().getmUserMode().getId());
                    // Assigned before setGifts because the pager, the page count and the indicator
                    // are all built from this list.
                    mPresentList = (ArrayList<Present>) msg.obj;
                    setGifts();
                    break;
                case GiftModel.MSG_WHAT_GET_GIFTS_FAIL:// 获取礼物列表失败
                    OtherUtilities.showToastText(
                            GiftActivity.this,
                            "请求礼物列表失败，请稍后重试");
                    mModel.getGiftInfo(mTargetId.substring(1),
                            HostCommUtils.getInstance().getmUserMode().getId());
                    break;
                case GiftModel.MSG_WHAT_SEND_GIFTS_SUCCESS:// 赠送礼物成功
                    dismissDialog();
                    JSONObject json = (JSONObject) msg.obj;
                    // The server's remaining silver balance becomes the shared coin count before
                    // the activity closes.
                    HostCommUtils.getInstance().setCoins(json.optInt("silvers"));
                    doFinish(json);
                    break;
                case GiftModel.MSG_WHAT_SEND_GIFTS_FAIL:// 赠送礼物失败
                    dismissDialog();
                    OtherUtilities.showToastText(
                            GiftActivity.this,
                            "礼物赠送失败，请稍后重试");
                    doFinish(null);
                    break;
                // The activity stays open here so the user can recharge and retry;
                // showRechargeDialog is inherited from the base class.
                case GiftModel.MSG_WHAT_SEND_GIFTS_NO_MONEY:// 您的银币不足
                    dismissDialog();
                    showRechargeDialog();
                    break;
                case GiftModel.MSG_WHAT_GET_INFO_SUCCESS:
                    dismissDialog();
                    Map<String, Object> user = (Map<String, Object>) msg.obj;
                    // Read as a boxed Integer and widened to double for the shared coin count.
                    HostCommUtils.getInstance().setCoins(1.0 * (int) user.get("afterConsumeSilvers"));
                    mHeadUrl = (String) user.get("miniAvatar");
                    mNickname = (String) user.get("nickname");
                    setData();
                    // Runs again because the call in initViews may have found no quantity data; an
                    // empty map leaves the earlier state untouched.
                    setNumList();
                    break;
                case GiftModel.MSG_WHAT_GET_INFO_FAIL:
                    dismissDialog();
                    OtherUtilities.showToastText(GiftActivity.this, "请求礼物列表失败，请稍后重试");
                    break;
            }
        }

    };

    /**
     * Launches the picker with request code 10100; the caller later receives result code 10101
     * from doFinish with the isShowRechargeDialog extra.
     */
    public static void JumpToMe(Activity activity, String rcId, String
            thumb, String nickname, String callId) {
        Intent intent = new Intent(activity, GiftActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("rcId", rcId);
        bundle.putString("thumb", thumb);
        bundle.putString("nickname", nickname);
        bundle.putString("callId", callId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,
                10100);
    }

    /**
     * Binds views and styles the avatar as a centre-cropped circle with a default placeholder. It
     * must run after mModel is created, because setNumList reads from the model.
     */
    private void initViews() {

        mPresentLayout = (ViewPager) findViewById(R.id.vp_gift_grid);

        mCoinTv = (TextView) findViewById(R.id.gift_coin_tv);
        mBtnSend = findViewById(R.id.presents_give_btn);
        mHeadSv = (SimpleDraweeView) findViewById(R.id.gift_user_head);
        mNumIv = (ImageView) findViewById(R.id.gift_num_iv);
        // The arrow's selected state mirrors whether the quantity list is open; it starts closed.
        mNumIv.setSelected(false);
        GenericDraweeHierarchy hierarchy = mHeadSv.getHierarchy();
        //RoundingParams  圆角参数
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        hierarchy.setRoundingParams(roundingParams);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setPlaceholderImage(R.drawable.default_head);
        mHeadSv.setHierarchy(hierarchy);

        mNameTv = (TextView) findViewById(R.id.gift_user_name);


        mPresentLayout.setPadding(DpSpPxSwitch.dp2px(GiftActivity.this, 10), 0, 0, 0);
        mCoinTv.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mNumListV = (ListView) findViewById(R.id.gift_num_choice_lv);
        mNumTv = (TextView) findViewById(R.id.gift_num_tv);
        mNumTv.setOnClickListener(this);
        setNumList();

    }

    /**
     * Ends the activity with result 10101. Given a send reply, it also broadcasts giftSendSuccess
     * with the level progress, and with the levelUp array as a JSON string when isLevelUp is 1.
     * Given null, as on send failure or liveClosed, it tells the caller not to show the recharge
     * prompt.
     */
    private void doFinish(JSONObject json) {
        Intent intent = new Intent();
        if (json != null) {
            // optInt yields 0 when the key is absent, so a missing flag also asks the caller to
            // show the recharge prompt.
            boolean isShowRechargeDialog = json.optInt("whetherAffordNextTime") ==
                    0;
            intent.putExtra("isShowRechargeDialog", isShowRechargeDialog);
            // Percentage towards the next level, truncated: loveprice 30 and levelUpNeed 120 give
            // 25. A levelUpNeed of 0 with a positive loveprice gives infinity, which casts to
            // Integer.MAX_VALUE and clamps to 100. A missing key gives NaN, which casts to 0.
            int progress = (int) (json.optDouble("loveprice") * 100 / json
                    .optDouble("levelUpNeed"));
            if (progress < 0)
                progress = 0;
            if (progress > 100)
                progress = 100;
            Intent inte = new Intent();
            inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inte.setAction("giftSendSuccess");
            inte.putExtra("progress", progress);
            if (json.optInt("isLevelUp") == 1) {
                JSONArray levelUp = json.optJSONArray("levelUp");
                inte.putExtra("levelUp", levelUp.toString());
            }
            // Sent through the context held by BaseManager rather than through this activity, just
            // before the activity finishes.
            BaseManager.getInstance().getContext().sendBroadcast(inte);
        } else {
            intent.putExtra("isShowRechargeDialog", false);
        }
        setResult(10101, intent);
        this.finish();
    }

    /**
     * Ceiling division by eight: 16 gifts give 2 pages, 17 give 2 + 1 = 3, and an empty list gives
     * 0.
     */
    private int getPageSize() {

        return mPresentList.size() / (COLUMN * ROW)
                + (mPresentList.size() % (COLUMN * ROW) != 0 ? 1 : 0);
    }

    /**
     * Uses the rcId extra again with its first character removed, plus callId; the reply arrives
     * as one of the SEND messages.
     */
    private void requestSendPresent() {
        showMyProgressDialog();
        mModel.sendGift(mPresent, getIntent().getExtras().getString("rcId").substring(1), getIntent().getExtras().getString("callId"));
    }

    /**
     * The coin balance is shown truncated to a whole number.
     */
    private void setData() {
        ImageLoader.getInstance().displayImage(mHeadSv, mHeadUrl);
        mNameTv.setText(mNickname);
        double coins = HostCommUtils.getInstance().getCoins();
        mCoinTv.setText("我的银币：" + (int) coins + " ");
    }

    /**
     * With no gifts nothing is built, so mPresent stays null and the send button only shows a
     * toast. Otherwise the first gift is preselected, and a listener keeps the dots and every
     * grid's highlight in step with the current page.
     */
    private void setGifts() {
        if (null == mPresentList || mPresentList.size() <= 0) {
            return;
        } else {
            // The adapter builds every page up front in its constructor, which is why mPresentList
            // must already be set.
            mPresentLayout.setAdapter(mPageAdapter = new GiftPageAdapter());
            mPresent = mPresentList.get(0);
            mPresent.setSelect(true);
            // The Indicator also reads getPageSize, so it is created after the list is set; it
            // clears any dots already in the container.
            indicator = new Indicator((ViewGroup) findViewById(R.id.indicator));
            mPresentLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every page's grid is refreshed, not only the visible one, because any of
                    // them may hold the previously highlighted cell.
                    for (View ll : mPageAdapter.getContainer()) {
                        indicator.setSelected(position);
                        ((GiftPageAdapter.GiftGridAdapter) ((GridView) ll).getAdapter()).notifyDataSetChanged();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private GiftPageAdapter mPageAdapter = null;

    /**
     * Handles a tap on a gift cell. If the quantity list is open, the tap only closes it and
     * leaves the selection unchanged. Otherwise the cell gets the stroke background at once, and
     * when the gift differs from the current one all grids redraw so the old highlight disappears.
     */
    private void setGiftsOnClick(Present mPresent, View view) {
        //选择数量
        if (mNumListV.getVisibility() == View.VISIBLE) {
            mNumListV.setVisibility(View.GONE);
            mNumIv.setSelected(false);
            return;
        }
        view.findViewById(R.id.rl_gift_root).setBackgroundResource(R.drawable.bg_gift_stroke);
        if (this.mPresent == null || !this.mPresent.equals(mPresent)) {
            mBtnSend.setEnabled(true);
            this.mPresent = mPresent;
            for (View vi : mPageAdapter.getContainer()) {
                GridView gridview = (GridView) vi;
                ((GiftPageAdapter.GiftGridAdapter) gridview.getAdapter()).notifyDataSetChanged();
            }
        }
    }


    /**
     * Loads quantity choices from the model's local map under numArray and numTextArray. An empty
     * map, or either array being empty, leaves the old arrays and label in place. On success the
     * label shows the first entry as quantity, separator, text.
     */
    private void setNumList() {
        Map<String, Object> map = mModel.getNumberListLocal();
        if (map.isEmpty()) {
            return;
        }
        mNumArray = (Integer[]) map.get("numArray");
        mNumTextArray = (String[]) map.get("numTextArray");
        if (mNumArray.length == 0 || mNumTextArray.length == 0)
            return;
        mNumTv.setText(mNumArray[0] + "丨" + mNumTextArray[0]);
        mNumAdapter = new NumAdapter();
        mNumListV.setAdapter(mNumAdapter);
        mNumListV.setOnItemClickListener((parent, view, position, id) -> onNumItemClicked(parent, view, position, id));
    }

    /**
     * Records the chosen row, relabels the quantity button, recolours rows through the adapter and
     * closes the list.
     */
    void onNumItemClicked(AdapterView<?> parent, View view, int position, long id) {
        mNumSelectPosition = position;
        mNumTv.setText(mNumArray[position] + "丨" + mNumTextArray[position]);
        mNumAdapter.notifyDataSetChanged();
        mNumListV.setVisibility(View.GONE);
        mNumIv.setSelected(false);
    }

    /**
     * Rows for the quantity list. Each call builds a fresh TextView, and the row at
     * mNumSelectPosition is drawn in the highlight colour.
     */
    class NumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNumArray.length;
        }

        @Override
        public Object getItem(int position) {
            return mNumArray[position];
        }

        @Override
        public long getItemId(int position) {
            // The quantity itself serves as the row id.
            return mNumArray[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = new TextView(GiftActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);
            item.setTextColor(Color.parseColor(position == mNumSelectPosition
                    ? "#71C1C6" : "#666666"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int padding = DpSpPxSwitch.dp2px(GiftActivity.this, 10);
            item.setPadding(padding, padding, padding, padding);
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(params);
            item.setText(mNumArray[position] + "丨" + mNumTextArray[position]);
            return item;
        }

    }

    /**
     * The send branch needs both a selected gift and a non-empty target id. It copies the chosen
     * quantity onto the Present before starting the request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_coin_tv:
                HostCommUtils.getInstance().openRechargeActivity(GiftActivity.this, 1);
                break;

            case R.id.presents_give_btn:
                if (mPresent == null)
                    OtherUtilities.showToastText(GiftActivity.this,
                            "请选择要赠送的礼物");
                else {
                    if (!TextUtils.isEmpty(mTargetId)) {
                        mPresent.setNum(mNumArray[mNumSelectPosition]);
                        requestSendPresent();
                    }
                }
                break;
            case R.id.gift_num_tv:
                // Toggles the quantity list; the arrow's selected state is then set from the new
                // visibility so the two stay in step.
                mNumListV.setVisibility(mNumListV.getVisibility() == View
                        .VISIBLE ? View
                        .GONE : View.VISIBLE);
                mNumIv.setSelected(mNumListV.getVisibility() == View
                        .VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Resizes the window to full screen width and wrap-content height and pins it to the bottom,
     * so the picker shows as a panel. The model must exist before initViews, and the gift list
     * request starts the chain that ends with the profile reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_presents);
        mModel = new GiftModel(mHandler);
        BaseManager.getInstance().setLastActivity(GiftActivity.this);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = getResources().getDisplayMetrics().widthPixels;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
        mTargetId = getIntent().getExtras().getString("rcId");
        mHeadUrl = getIntent().getExtras().getString("thumb");
        mNickname = getIntent().getExtras().getString("nickname");
        initViews();
        showMyProgressDialog();
        mModel.getGiftListFromServer();
    }

    @Override
    protected void onDestroy() {
        mModel.destroyModel();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Called when the live session ends; finishes with a null reply so the caller does not show
     * the recharge prompt.
     */
    @Override
    public void liveClosed() {
        doFinish(null);
    }

    @Override
    protected void setTalkStatus() {

    }

    /**
     * mIsRecharging is an inherited flag and is cleared on return. The coin label refreshes only
     * when HostCommUtils reports a successful recharge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsRecharging) {
            mIsRecharging = false;
        }
        if (HostCommUtils.getInstance().isRechargeSuccess()) {
            double coins = HostCommUtils.getInstance().getCoins();
            mCoinTv.setText("我的银币：" + (int) coins + " ");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Synchronized on the activity, which is the same lock showMyProgressDialog uses.
     */
    @Override
    public synchronized void dismissDialog() {
        // Dismissing while the activity is finishing is skipped, since the window may already be
        // going away; onDestroy dismisses it instead.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()
                && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    private Dialog mLoadingDialog;

    /**
     * 显示加载进度动画
     */
    public synchronized void showMyProgressDialog() {
        // The dialog is built once and reused. It cannot be cancelled by the back key or outside
        // taps, so only dismissDialog or onDestroy closes it. The spin animation starts only when
        // the dialog is first built.
        if (mLoadingDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.frame_dialog_progress, null);// 得到加载视图

            LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
            ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);

            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);// 显示动画

            mLoadingDialog = new Dialog(this, R.style.myProgressDialog);

            mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);

        }
        mLoadingDialog.show();
    }


    /**
     * Builds all pages eagerly and keeps them in viewContainer, so instantiateItem and destroyItem
     * only attach and detach the same GridView objects.
     */
    class GiftPageAdapter extends PagerAdapter {

        private ArrayList<View> viewContainer = new ArrayList<View>();

        public GiftPageAdapter() {
            int pageSize = getPageSize();
            for (int i = 0; i < pageSize; i++) {
                // Page i covers gifts from i*8 up to i*8+8, clipped to the list: with 17 gifts,
                // page 2 runs from 16 to 17 and holds one gift.
                int start = i * (COLUMN * ROW);
                int end = start + COLUMN * ROW;
                if (end > mPresentList.size())
                    end = mPresentList.size();
                GridView gridView = (GridView) LayoutInflater.from(GiftActivity.this).inflate(R.layout.gift_gridview, null);
                GiftGridAdapter gridAdapter = new GiftGridAdapter();
                // setList copies the slice into the adapter's own list, but the Present objects
                // stay shared with mPresentList.
                gridAdapter.setList(mPresentList.subList(start, end));
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onGiftItemClick(gridAdapter, parent, view, position, id);
                    }
                });
                viewContainer.add(gridView);
            }

        }

        /**
         * Walks the grid's child views by index and assumes child i shows position i, which holds
         * while the grid is laid out from its first item. The tapped cell goes to setGiftsOnClick;
         * the others are deselected and show their price.
         */
        void onGiftItemClick(GiftGridAdapter gridAdapter, AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < parent.getCount(); i++) {
                View gridItem = parent.getChildAt(i);
                if (position == i) {
                    Present present = (Present) gridAdapter.getItem(position);
                    setGiftsOnClick(present, gridItem);
                } else {
                    gridItem.findViewById(R.id.rl_gift_root).setSelected(false);
                    gridItem.findViewById(R.id.tv_gift_value).setVisibility(View.VISIBLE);
                }
            }
        }

        public ArrayList<View> getContainer() {
            return viewContainer;
        }

        @Override
        public int getCount() {
            return viewContainer.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewContainer.get(position));
            return viewContainer.get(position);
        }

        class GiftGridAdapter extends BaseAdapter {
            List<Present> resList = new ArrayList<Present>();


            @Override
            public int getCount() {
                return resList.size();
            }

            @Override
            public Object getItem(int i) {
                return resList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            /**
             * Recycled views are reused, so only freshly inflated cells get the 100dp height. The
             * stroke background marks the gift equal to mPresent, which is how
             * notifyDataSetChanged moves the highlight.
             */
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewGroup root = null;
                if (view == null) {
                    root = (ViewGroup) LayoutInflater.from(GiftActivity.this).inflate(R.layout.gift_griditem, null);
                    root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpSpPxSwitch.dp2px(GiftActivity.this, 100)));

                } else {
                    root = (ViewGroup) view;
                }
                TextView name = (TextView) root.findViewById(R.id.tv_gift_text);
                TextView value = (TextView) root.findViewById(R.id.tv_gift_value);
                SimpleDraweeView imageView = (SimpleDraweeView) root.findViewById(R.id.icon_sdv);
                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                imageView.setHierarchy(hierarchy);
                ImageLoader.getInstance().displayImage(imageView, resList.get(i).getImgUrl());
                name.setText(resList.get(i).getName());
                value.setText(resList.get(i).getfCoin() + "银币");
                if (mPresent != null && mPresent.equals(resList.get(i))) {
                    root.findViewById(R.id.rl_gift_root).setBackgroundResource(R.drawable.bg_gift_stroke);
                } else {
                    root.findViewById(R.id.rl_gift_root).setBackgroundResource(R.color.transparent);
                }
                return root;
            }

            public void setList(List<Present> resList) {
                this.resList.clear();
                this.resList.addAll(resList);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Row of page dots in which dot i matches page i. The hover image marks the current page,
     * starting with page 0.
     */
    private class Indicator {
        private ArrayList<ImageView> imageList = new ArrayList<ImageView>();
        private ViewGroup rootView = null;

        public Indicator(ViewGroup rootView) {
            this.rootView = rootView;
            this.rootView.removeAllViews();
            for (int i = 0; i < getPageSize(); i++) {
                ImageView imageView = new ImageView(GiftActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DpSpPxSwitch.dp2px(GiftActivity.this, 4), 0, DpSpPxSwitch.dp2px(GiftActivity.this, 4), 0);
                imageView.setLayoutParams(params);
                if (i == 0) {
                    imageList.add(imageView);
                    imageView.setImageResource(R.drawable.input_emoji_indicator_hover);
                } else {
                    imageList.add(imageView);
                    imageView.setImageResource(R.drawable.input_emoji_indicator);
                }
                this.rootView.addView(imageView);
            }

        }

        /**
         * A pos outside the dot range leaves every dot unselected.
         */
        public void setSelected(int pos) {
            for (int i = 0; i < imageList.size(); i++) {
                if (i != pos) {
                    imageList.get(i).setImageResource(R.drawable.input_emoji_indicator);
                } else {
                    imageList.get(i).setImageResource(R.drawable.input_emoji_indicator_hover);
                }
            }
        }
    }
}
