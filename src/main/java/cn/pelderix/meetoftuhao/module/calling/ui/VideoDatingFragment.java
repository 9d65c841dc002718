/*
 * Shows a paged list of video rooms and lets the user enter one. A model posts each result to
 * mHandler, which fills the adapter, the empty view and the list's refresh and load-more states
 * according to mPage. Tapping a row stores its index in mCurrentPosition and asks for the room's
 * cost. A cost above zero opens a charge dialog, and a cost of zero enters at once; the enter
 * reply starts the video activity. A host activity that implements notification gets 1 before an
 * enter request and 2 once the enter or close outcome arrives. onCreateView must run first,
 * because the handler uses the views it creates.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.adapter.VideoDatingAdapter;
import cn.pelderix.meetoftuhao.module.calling.data.VideoDatingData;
import cn.pelderix.meetoftuhao.module.calling.model.VideoDatingModeImpl;
import cn.pelderix.meetoftuhao.module.calling.view.EmptyView;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.WhetherChargeDialog;
import cn.pelderix.meetoftuhao.view.RefreshListView;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.DpSpPxSwitch;
import com.boblive.host.utils.common.NetworkUtil;
import com.boblive.host.utils.common.OtherUtilities;

import frame.base.FrameFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDatingFragment extends FrameFragment {
	private RefreshListView mRefreshLv;
	private VideoDatingAdapter mAdapter;
	/**
	 * Time in milliseconds of the last click that was let through, kept by isFastDoubleClick.
	 */
	private long lastClickTime = 0;
	private EmptyView emptyView;
	/**
	 * The page being requested. 1 means the first page, and each handler branch uses it to choose
	 * between refresh and load-more handling.
	 */
	private int mPage = 1;
	/**
	 * An index into the adapter's source list. onItemClick sets it, and the cost, dialog and
	 * enter-room steps read it when their replies arrive.
	 */
	private int mCurrentPosition;
	private WhetherChargeDialog whetherChargeDialog;
	/**
	 * The last parsed cost, passed to the video activity in its bundle.
	 */
	private int mCost;

	private VideoDatingModeImpl mModel;

	private void addListener() {
		// Pull-to-refresh and the empty view's retry both restart from page 1.
		mRefreshLv.setOnRefreshListener(() -> reloadFirstPage());
		mRefreshLv.setOnLoadListener(() -> loadNextPage());
		mRefreshLv.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
	}

	private View initView(LayoutInflater inflater) {
		if (mModel == null) {
			// The model is built once and kept if the view is created again. It reports every
			// result to mHandler.
			mModel = new VideoDatingModeImpl(mHandler);
		}
		View view = inflater.inflate(R.layout.yh_nearby_fragment_video_dating, null);
		emptyView = (EmptyView) view.findViewById(R.id.plugin_fgt_no_data_layout);
		mRefreshLv = (RefreshListView) view.findViewById(R.id.plugin_fgt_refresh_lv);
		emptyView.setOnClickForEmptyView(() -> retryFirstPage());
		mRefreshLv.setCanRefresh(true);
		// Load-more stays off until a page reply says there is more.
		mRefreshLv.setCanLoadMore(false);
		if (mAdapter == null) {
			mAdapter = new VideoDatingAdapter(getContext());
		}
		mRefreshLv.setAdapter(mAdapter);
		// A divider of 12dp, turned into pixels for this screen.
		mRefreshLv.setDividerHeight(DpSpPxSwitch.dp2px(getContext(), 12));
		addListener();
		return view;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VideoDatingModeImpl.GET_VIDEO_ROOM_LIST_FAIL:
				// A failed first page shows the empty view in its retry style, and tapping it
				// calls retryFirstPage.
				if (mPage == 1) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setNoDataType(EmptyView.FRESH_TYPE);
					completeRefresh();
				} else {
					// The failed page is asked for again by the next load-more.
					mPage--;
					emptyView.setVisibility(View.GONE);
					completeLoadMore();
				}
				break;
			case VideoDatingModeImpl.GET_VIDEO_ROOM_LIST_OK:
				// The model's list is passed whole to resetData on every page, so a later page
				// still fills the adapter with the full list held by the model, not just the newly
				// fetched rows.
				ArrayList<VideoDatingData> list = mModel.getVideoDatingData();
				// The empty view appears only for an empty first page; an empty later page keeps
				// the list.
				if (mPage == 1 && list.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setNoDataType(EmptyView.NO_DATA_TYPE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				mAdapter.resetData(list);
				if (1 == mPage) {
					completeRefresh();
					// After a refresh the list scrolls back to the top.
					mRefreshLv.setSelection(0);
				} else {
					completeLoadMore();
				}
				// The model's more-flag both updates the list and switches load-more, so paging
				// stops once the model reports no further rows.
				mRefreshLv.setData(mModel.getIsMore());
				mRefreshLv.setCanLoadMore(mModel.getIsMore());
				break;
			case VideoDatingModeImpl.MSG_WHAT_VIDEODATING_COST_SUCCESS:
				String cost = (String) msg.obj;
				if (!TextUtils.isEmpty(cost)) {
					// The cost arrives as text. For example, "5" shows the dialog priced at 5, and
					// "0" goes straight to enterRoom for the stored row.
					mCost = Integer.parseInt(cost);
					if (mCost > 0) {
						showVideoDatingCostDialog(mCost);
					} else {
						if (getActivity() instanceof notification) {
							((notification) getActivity()).sentNotification(1);
						}
						mModel.enterRoom(String.valueOf(mAdapter.getSourceList().get(mCurrentPosition).getBroadcastRoomId()), HostCommUtils.getInstance().getmUserMode().getId(),
								mAdapter.getSourceList().get(mCurrentPosition).getAnchorId());
					}
				}
				LogUtil.e("ljp", "MSG_WHAT_ROOM_CLOSE-------getFirstPageData");
				break;
			case VideoDatingModeImpl.ENTER_ROOM_OK:
				if (getActivity() instanceof notification) {
					((notification) getActivity()).sentNotification(2);
				}

				// The reply must carry an "id" field. Without it a JSONException is caught and
				// printed, and no activity starts.
				JSONObject json = (JSONObject) msg.obj;
				try {
					String enterId = json.getString("id");
					Bundle videoDatingBundle = new Bundle();
					// The room id comes from the row at mCurrentPosition when the reply arrives.
					videoDatingBundle.putLong("roomId", mAdapter.getSourceList().get(mCurrentPosition).getBroadcastRoomId());
					videoDatingBundle.putString("enterId", enterId);
					videoDatingBundle.putInt("mCost", mCost);
					BaseManager.getInstance().startVideoDatingActivity(getContext(), videoDatingBundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case VideoDatingModeImpl.MSG_WHAT_ROOM_CLOSE:
				if (getActivity() instanceof notification) {
					((notification) getActivity()).sentNotification(2);
				}
				String message = (String) msg.obj;
				showToast(message);
				// A closed room reloads page 1 so the list drops it.
				getFirstPageData();
				LogUtil.e("ljp", "MSG_WHAT_ROOM_CLOSE-------getFirstPageData");
				break;
			case VideoDatingModeImpl.ENTER_ROOM_FAIL:
				if (getActivity() instanceof notification) {
					((notification) getActivity()).sentNotification(2);
				}
				String errMsg = (String) msg.obj;
				OtherUtilities.showToastText(getContext(), errMsg);
				break;
			case VideoDatingModeImpl.JSON_ERROR:
			case VideoDatingModeImpl.SYSTEM_ERROR:
				if (getActivity() instanceof notification) {
					((notification) getActivity()).sentNotification(2);
				}
				showToast("网络异常，请稍后再试!");
				break;
			case VideoDatingModeImpl.MSG_WHAT_VIDEODATING_COST_ERROR:
				// The toast is shown only when the reply carries error text.
				if (!TextUtils.isEmpty((String) msg.obj)) {
					String str = (String) msg.obj;
					OtherUtilities.showToastText(getActivity(), str);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	public void getFirstPageData() {
		// When offline, no request is sent, and the refresh spinner is closed after 200 ms.
		if (NetworkUtil.isNetworkAvaliable(getContext())) {
			mPage = 1;
			mModel.getVideoDatingList(mPage, 20);
		} else {
			mHandler.postDelayed(() -> completeRefresh(), 200);
		}
	}

	/**
	 * Returns true for a click within time ms of the last accepted one. A rejected click does not
	 * move lastClickTime, so the window always counts from an accepted click. For example, after
	 * an accept at 10000, a click at 11000 is rejected and one at 11600 is accepted. Math.abs also
	 * covers a clock that went backwards.
	 */
	private boolean isFastDoubleClick(int time) {
		long current = System.currentTimeMillis();
		long abs = Math.abs(current - lastClickTime);
		if (abs < time) {
			return true;
		} else {
			lastClickTime = current;
			return false;
		}
	}

	void reloadFirstPage() {
		mPage = 1;
		getFirstPageData();
	}

	void retryFirstPage() {
		mPage = 1;
		getFirstPageData();
	}

	void loadNextPage() {
		if (NetworkUtil.isNetworkAvaliable(getContext())) {
			// mPage is advanced before the request, so the failure case sees the page number that
			// failed and steps it back.
			mPage++;
			mModel.getVideoDatingList(mPage, 20);
		} else {
			// When offline, the page number is not advanced, and the load-more footer is closed
			// after 200 ms.
			mHandler.postDelayed(() -> completeLoadMore(), 200);
		}
	}

	void completeLoadMore() {
		mRefreshLv.onLoadMoreComplete();
	}

	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isFastDoubleClick(1500)) {
			return;
		}
		// the list has a header row, so adapter positions are shifted by one
		mCurrentPosition = position - 1;
		// The cost reply comes back through mHandler as COST_SUCCESS or COST_ERROR.
		mModel.getBroadcastCost();
	}

	void completeRefresh() {
		mRefreshLv.onRefreshComplete();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return initView(inflater);
	}

	public static final int SRC_TYPE_1 = 1;
	public static final int SRC_TYPE_2 = 2;
	public static final int SRC_TYPE_3 = 3;
	public static final int SRC_TYPE_4 = 4;
	public static final int SRC_TYPE_5 = 5;

	/**
	 * A host activity implements this to hear 1 before an enter request and 2 after the enter,
	 * close or error outcome.
	 */
	public interface notification {
		void sentNotification(int src);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets the model release its work when the fragment is destroyed.
		mModel.modelDestory();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume shows the list header and starts a refresh.
		mRefreshLv.showHeadAndRefresh();
	}

	public void refreshPage() {
		// Runs only once the view exists. Unlike getFirstPageData, it sends the request without a
		// network check.
		if (mRefreshLv != null) {
			mPage = 1;
			mModel.getVideoDatingList(mPage, 20);
		}
	}

	public void showVideoDatingCostDialog(int cost) {
		// One dialog is reused; if it is already open, it is closed before being refilled.
		if (whetherChargeDialog != null) {
			if (whetherChargeDialog.isShowing()) {
				whetherChargeDialog.dismiss();
			}
		}
		if (whetherChargeDialog == null) {
			whetherChargeDialog = new WhetherChargeDialog(getActivity());
			whetherChargeDialog.setCostText("(" + cost + "银币/分)");
			whetherChargeDialog.setTipIconBg(mAdapter.getSourceList().get(mCurrentPosition).getAnchorAvatar());
			whetherChargeDialog.setTipText(mAdapter.getSourceList().get(mCurrentPosition).getAnchorNickname());
			// The listener is set only once. It reads mCurrentPosition on each confirm, so a
			// reused dialog enters the row that is current at that moment.
			whetherChargeDialog.setOnDialogBtnClickListener(new WhetherChargeDialog.OnDialogBtnClickListener() {
				@Override
				public void cancelClick() {

				}

				@Override
				public void confirmClick() {
					if (getActivity() instanceof notification) {
						((notification) getActivity()).sentNotification(1);
					}
					mModel.enterRoom(String.valueOf(mAdapter.getSourceList().get(mCurrentPosition).getBroadcastRoomId()), HostCommUtils.getInstance().getmUserMode().getId(),
							mAdapter.getSourceList().get(mCurrentPosition).getAnchorId());
				}
			});
		} else {
			whetherChargeDialog.setCostText("(" + cost + "银币/分)");
			whetherChargeDialog.setTipText(mAdapter.getSourceList().get(mCurrentPosition).getAnchorNickname());
			whetherChargeDialog.setTipIconBg(mAdapter.getSourceList().get(mCurrentPosition).getAnchorMiniAvatar());
			// The reused dialog redraws with the cost, name and avatar just set.
			whetherChargeDialog.refreshUi();
		}
		whetherChargeDialog.show();
	}
}
