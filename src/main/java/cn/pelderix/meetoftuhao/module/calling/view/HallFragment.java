/*
 * Shows a paged, pull-to-refresh list of hall entries, with an optional banner header and an empty
 * view for no data or failed loads. Requests go through CallingModelImpl, which is built with this
 * fragment's handler; results come back as messages to HallHandler, which updates the adapter, the
 * list's refresh state and the empty view. mPage and mLastId hold the paging state. Refresh sets
 * the page to 1, load-more advances it and sends the last seen user id, and a failed later page
 * steps the page back. The banner is used only when the sp_banner setting is 1, a check repeated
 * in initView, onResume and onStop.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.calling.adapter.HallAdapter;
import cn.pelderix.meetoftuhao.module.calling.data.BannerBean;
import cn.pelderix.meetoftuhao.module.calling.data.CallingData;
import cn.pelderix.meetoftuhao.module.calling.model.CallingModelImpl;
import cn.pelderix.meetoftuhao.module.calling.view.xbanner.XBanner;
import cn.pelderix.meetoftuhao.module.user.activity.PhotoDetailActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.view.RefreshListView;

import com.boblive.host.utils.ClickControlUtil;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.NetworkUtil;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HallFragment extends Fragment implements HallAdapter.ItemClickListener {
    public static final int SRC_TYPE_1 = 1;     //  初始化加载
    public static final int SRC_TYPE_2 = 2;
    public static final int SRC_TYPE_3 = 3;
    public static final int SRC_TYPE_4 = 4;
    public static final int SRC_TYPE_5 = 5;     //  首页上拉加载更多

    /**
     * Static, so it is shared by every instance; each request path and onPause overwrite it.
     */
    public static int REQUEST_TYPE   = SRC_TYPE_1;

    private RefreshListView             mRefreshLv  = null;
    private HallAdapter                 mAdapter    = null;
    private ClickControlUtil            mClickControl = null;
    private int                         mPage       = 1;
    private String                      mLastId     = "";
    private CallingModelImpl            mModel      = null;
    private EmptyView                   emptyView   = null;

    private View        mBannerLayout   = null;
    private XBanner     mBanner         = null;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new HallHandler();

    /**
     * Receives the model's results; the banner loader, the banner click and the delayed failure
     * display run through its HallBannerCallback methods.
     */
    @SuppressLint("HandlerLeak")
    private class HallHandler extends Handler implements HallBannerCallback {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CallingModelImpl.MSG_WHAT_GET_HALL_SUCCESS:
                    ArrayList<CallingData> data = mModel.getHallData();
                    // The empty layout appears only when page 1 comes back empty; an empty later
                    // page leaves the list showing.
                    if (1 == mPage && data.size() == 0) {   //  第一页无数据 显示空的布局
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setNoDataType(EmptyView.NO_DATA_TYPE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    if (data.size() > 0) {
                        // The last item's user id is sent with the next getHallList request.
                        mLastId = data.get(data.size() - 1).getUserId();
                    }

                    mAdapter.resetData(data);
                    // Page 1 ends the pull-down refresh and scrolls to the top; later pages only
                    // close the load-more footer.
                    if (1 == mPage) {
                        mRefreshLv.onRefreshComplete();
                        mRefreshLv.setSelection(0);
                    } else {
                        mRefreshLv.onLoadMoreComplete();
                    }

                    mRefreshLv.setData(mModel.getIsMore());
                    // The model's more-data flag decides whether load-more stays enabled, so the
                    // last page turns it off.
                    mRefreshLv.setCanLoadMore(mModel.getIsMore());

                    break;
                case CallingModelImpl.MSG_WHAT_GET_HALL_FAIL:
                    // The failure display waits 500 ms and runs on the list view's queue.
                    mRefreshLv.postDelayed(() -> showLoadFailure(), 500);

                    break;

                case CallingModelImpl.MSG_WHAT_GET_BANNER_INFO_SUCCESS:
                    // The list is taken to have one header of its own, so a count above one means
                    // the banner was added earlier. Removing it first stops a repeated banner
                    // response from adding it twice.
                    if (mRefreshLv.getHeaderViewsCount() > 1) {
                        mRefreshLv.removeHeaderView(mBannerLayout);
                    }

                    // Unchecked cast: the model must put a List<BannerBean> in msg.obj.
                    final List<BannerBean> banners = (List<BannerBean>) msg.obj;
                    // A null or empty list leaves the banner off the list.
                    if (banners != null && banners.size() != 0) {
                        mRefreshLv.addHeaderView(mBannerLayout);
                        mBanner.setData(banners, null);
                        // Both lambdas capture this same list, so positions passed back by the
                        // banner index into it.
                        mBanner.setmAdapter((banner, view, position) -> loadBannerItem(banners, banner, view, position));

                        mBanner.setOnItemClickListener((banner, position) -> onBannerItemClick(banners, banner, position));
                    }

                    break;
            }
        }

        @Override
        public void loadBannerItem(List<BannerBean> banners, XBanner banner, View view, int position) {
            Glide.with(getContext()).
                    load(banners.get(position).mPictureUrl).
                    into((ImageView) view);
        }

        @Override
        public void onBannerItemClick(List<BannerBean> banners, XBanner banner, int position) {
            BannerBean bean = banners.get(position);
            // Type 0 opens the photo viewer on a one-item list. The banner picture is the small
            // image, the link URL is the full image, and the viewer starts at index 0.
            if (bean.mJumpType == 0) {  //  0: 加载图片
                List<Pic> piclist=new ArrayList<>();
                Pic pic=new Pic();
                pic.setType(0);
                pic.setSmallUrl(bean.mPictureUrl);
                pic.setUrl(bean.mLinkUrl);
                piclist.add(pic);
                Intent intent2Detail=new Intent(getActivity(), PhotoDetailActivity.class);
                intent2Detail.putExtra("listphoto",(Serializable)piclist);
                intent2Detail.putExtra("p",0);
                intent2Detail.putExtra("showBottom",1);
                // The activity is started only while the fragment is attached.
                if (getActivity() != null) {
                    getActivity().startActivity(intent2Detail);
                }
            } else {    //  其他: 内嵌H5
                if (!bean.mLinkUrl.startsWith("http") && !bean.mLinkUrl.startsWith("https")) {
                    bean.mLinkUrl = "http://" + bean.mLinkUrl;
                }

                Intent intent2Embed = new Intent(getActivity(), EmbedHtmlActivity.class);
                intent2Embed.putExtra("title", bean.mWebTitle);
                intent2Embed.putExtra("html", bean.mLinkUrl);
                if (getActivity() != null) {
                    getActivity().startActivity(intent2Embed);
                }
            }
        }

        @Override
        public void showLoadFailure() {
            // A first-page failure shows the refresh-type empty view; tapping it calls
            // onEmptyViewRefresh.
            if (mPage == 1) {   // 第一页获取数据失败
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setNoDataType(EmptyView.FRESH_TYPE);
                mRefreshLv.onRefreshComplete();
            } else {
                // The failed page is asked for again by the next load-more.
                mPage -= 1;
                emptyView.setVisibility(View.GONE);
                mRefreshLv.onLoadMoreComplete();
            }
        }
    }

    private void addTopView(LayoutInflater inflater) {
        mBannerLayout = inflater.inflate(R.layout.hall_fgt_banner_layout, null);
        mBanner = (XBanner) mBannerLayout.findViewById(R.id.plugin_fgt_banner);
    }

    private void addListener() {
        // Pull-down refresh restarts from page 1; reaching the bottom requests the next page.
        mRefreshLv.setOnRefreshListener(() -> onListRefresh());

        mRefreshLv.setOnLoadListener(() -> onListLoadMore());
    }

    void onListRefresh() {
        REQUEST_TYPE = SRC_TYPE_1;
        mPage = 1;

        getFirstPageData(REQUEST_TYPE);
    }

    void onListLoadMore() {
        // When offline, the page is not advanced and the footer closes after 200 ms.
        if (NetworkUtil.isNetworkAvaliable(getActivity())) {
            REQUEST_TYPE = SRC_TYPE_5;
            // The page is advanced before the request goes out; showLoadFailure undoes this if the
            // request fails.
            mPage += 1;
            mModel.getHallList(mPage, mLastId, REQUEST_TYPE, 0);
        } else {
            mHandler.postDelayed(() -> completeLoadMore(),
                    200);
        }
    }

    void completeLoadMore() {
        mRefreshLv.onLoadMoreComplete();
    }

    void completeRefresh() {
        mRefreshLv.onRefreshComplete();
    }

    /**
     * Tapping the empty view behaves the same as a pull-down refresh.
     */
    void onEmptyViewRefresh() {
        REQUEST_TYPE = SRC_TYPE_1;
        mPage = 1;
        getFirstPageData(REQUEST_TYPE);
    }

    private void getFirstPageData(int type) {
        if (NetworkUtil.isNetworkAvaliable(getActivity())) {
            String session = HostCommUtils.getInstance().getSession();
            // With no session, no request is sent and the refresh indicator ends after 200 ms.
            if (!TextUtils.isEmpty(session)) {
                // mLastId is not cleared here, so the first-page request still carries the id from
                // the last loaded item.
                mPage = 1;
                mModel.getHallList(mPage, mLastId, type, 0);
            } else {
                Log.e("HallFragment", " session :  null");
                // The delay lets the refresh indicator show briefly before it is closed.
                mHandler.postDelayed(() -> completeRefresh(), 200);
            }
        } else {
            mHandler.postDelayed(() -> completeRefresh(), 200);
        }
    }

    private View initView(LayoutInflater inflater) {
        // The click guard, model and adapter are created once per fragment instance and reused
        // when the view is recreated. The views themselves are looked up fresh each time.
        if (mClickControl == null) {
            mClickControl = new ClickControlUtil();
        }
        if (mModel == null) {
            mModel = new CallingModelImpl(mHandler);
        }

        View view = inflater.inflate(R.layout.plugin_fgt_list_layout, null);
        mRefreshLv = (RefreshListView) view.findViewById(R.id.plugin_fgt_refresh_lv);
        emptyView = (EmptyView) view.findViewById(R.id.plugin_fgt_no_data_layout);
        emptyView.setTextColor(Color.WHITE);
        emptyView.setOnClickForEmptyView(() -> onEmptyViewRefresh());
        mRefreshLv.setCanRefresh(true);
        // Load-more stays off until a successful response reports more data.
        mRefreshLv.setCanLoadMore(false);
        if(mAdapter == null){
            mAdapter = new HallAdapter(getActivity());
            mAdapter.setItemClickListener(this);
        }
        mRefreshLv.setAdapter(mAdapter);
        addListener();

        //  Banner
        int showBanner = BaseManager.getInstance().getSpConfig().getInt("sp_banner",0);
        // Only when the setting is 1 is the banner view built and its data requested.
        if (1 == showBanner) {
            addTopView(inflater);
            //  获取Banner数据
            mModel.getBannerInfo();
        }

        return view;
    }

    @Override
    public void itemClick(int itemPos, CallingData data) {
        boolean result = mClickControl.checkClickLock();
        // The profile opens only when checkClickLock returns false; a true result drops the tap.
        if (!result) {
            // Clears the flag that onResume checks, so returning from the profile does not trigger
            // a refresh unless something sets it again.
            BaseManager.getInstance().setGetAnchorList(false);
            Bundle bundle = new Bundle();
            bundle.putString("userId", data.getUserId());
            bundle.putInt("type", 2);
            bundle.putBoolean("isFromLive", false);
            BaseManager.getInstance().openUserInfoActivityEx((BaseWithRedActivity) getActivity(), bundle);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onPause() {
        super.onPause();
        REQUEST_TYPE = SRC_TYPE_3;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list refreshes on resume only while the flag is set, and the banner's auto-play
        // restarts with it.
        if (BaseManager.getInstance().isGetAnchorList()) {
            mRefreshLv.showHeadAndRefresh();
            //  Banner
            int showBanner = BaseManager.getInstance().getSpConfig().getInt("sp_banner",0);
            if (1 == showBanner) {
                // mBanner exists only if addTopView ran in initView under the same sp_banner
                // check.
                mBanner.startAutoPlay();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        //  Banner
        int showBanner = BaseManager.getInstance().getSpConfig().getInt("sp_banner",0);
        if (1 == showBanner) {
            // Auto-play, started in onResume, is stopped whenever the fragment leaves the screen.
            mBanner.stopAutoPlay();
        }
    }

    /**
     * 功能描述:  刷新页面
     */
    public void refreshPage() {
        // Before onCreateView has run, the list is null and this call does nothing.
        if (mRefreshLv != null) {
            REQUEST_TYPE = SRC_TYPE_1;
            mPage = 1;
            getFirstPageData(REQUEST_TYPE);
        }
    }
}
