/*
 * Shows a paged list of intimate friends. The list is refreshed by pull, by a tap on the empty
 * view or on becoming visible, and is extended by load-more. Requests go through the model, which
 * posts success or failure to mHandler. The handler reads the model's accumulated list, pushes it
 * whole into the adapter, and uses mPage to tell whether to end a refresh or a load-more. The
 * empty view's type reflects the cause: 2 when offline, 1 for no session or no rows, and 3 when a
 * request fails with nothing on screen.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.IntimateGirlBean;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.module.calling.view.EmptyView;
import cn.pelderix.meetoftuhao.module.message.adapter.IntimateGirlAdapter;
import cn.pelderix.meetoftuhao.module.message.model.IIntimateModel;
import cn.pelderix.meetoftuhao.module.message.model.IntimateModelImpl;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.view.RefreshListView;

import com.boblive.host.utils.HostCommUtils;

import java.util.ArrayList;

/**
 * 密友
 */

public class IntimateGirlFragment extends BaseFragment {
    
    /**
     * Builds the views, wires the listeners and marks the fragment ready before the first load.
     */
    private View initView(LayoutInflater inflater) {
        
        // mHandler is a field initializer, so it already exists when it is handed to the model
        // here.
        mModel = new IntimateModelImpl(mHandler);
        
        View view = inflater.inflate(R.layout.fgt_intimate_girl_layout, null);
        
        mListView = (RefreshListView) view.findViewById(R.id.intimate_girl_list_view);

        mNoDataLayout = (EmptyView) view.findViewById(R.id.intimate_girl_no_data_layout);
        mNoDataLayout.setShowOrHideImg(true);

        mAdapter = new IntimateGirlAdapter(getContext());
        mListView.setAdapter(mAdapter);

        mListView.setCanRefresh(true);
        // Load-more stays off until a successful response reports a full page.
        mListView.setCanLoadMore(false);
        mListView.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Offline: shows the no-data view in type 2, ends the load-more and leaves mPage
                // unchanged so a later load-more asks for the same page.
                if (!NetUtil.checkNetworkState(BaseManager.getInstance().getContext())) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mNoDataLayout.setNoDataType(2);
                    mListView.onLoadMoreComplete();
                    return ;
                }

                // Pages grow by one per load-more; e.g. after page 1 succeeds, the next load-more
                // asks for page 2.
                mPage ++;
                mModel.getIntimateFriendList(mPage);
            }
        });

        mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lazyLoad();
            }
        });

        mNoDataLayout.setOnClickForEmptyView(new EmptyView.ClickForEmptyView() {
            @Override
            public void clickFresh() {
                showDialog("正在加载...");
                lazyLoad();
            }
        });

        // Set before lazyLoad so the call below is not dropped by its readiness check.
        isReady = true;
        lazyLoad();
        
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Runs only once views exist and the fragment counts as visible; otherwise the call does
        // nothing and a later lazyLoad must start the load.
        if (!isVisible || !isReady) {
            return;
        }

        if (!NetUtil.checkNetworkState(BaseManager.getInstance().getContext())) {
            dismissDialog();
            mListView.onRefreshComplete();
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataLayout.setNoDataType(2);
            return;
        }

        // A refresh always restarts at page 1, which also makes the model clear its list before
        // adding the new rows.
        mPage = 1;
        // With no session no request is made; the empty view shows the no-message state instead.
        if (TextUtils.isEmpty(HostCommUtils.getInstance().getSession())) {
            dismissDialog();
            mListView.onRefreshComplete();
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataLayout.setNoDataType(1);
            mNoDataLayout.setImageResource(R.drawable.massage_icon_nomassage);
            return;
        }

        mModel.getIntimateFriendList(mPage);
    }

    private RefreshListView mListView;
    private EmptyView mNoDataLayout;
    private IntimateGirlAdapter mAdapter;

    /**
     * Page last asked for; the handler compares it with 1 to choose between ending a refresh and
     * ending a load-more.
     */
    private int mPage = 1;

    private boolean isReady = false;

    private IIntimateModel mModel;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onDestroy() {
        // Cancels the model's latest pending request.
        mModel.destroy();
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closes any loading dialog opened by the empty-view tap, whichever message arrives.
            dismissDialog();

            switch (msg.what) {
                // 获取密友列表成功
                case IntimateModelImpl.MSG_WHAT_GET_INTIMATE_FRIEND_LIST_SUCCESS:

                    // The model's list holds every page loaded since the last page-1 request, so
                    // the adapter is reset with the whole list, not just the new rows.
                    ArrayList<IntimateGirlBean> dataList = mModel.getDataList();
                    if (dataList.size() > 0) {
                        mNoDataLayout.setVisibility(View.GONE);
                        // Load-more is enabled only if the last page came back full, i.e. with 20
                        // rows.
                        mListView.setCanLoadMore(mModel.getIsMore());

                        if (mPage == 1) {
                            mListView.onRefreshComplete();
                        } else {
                            mListView.onLoadMoreComplete();
                        }
                        mAdapter.resetDate(dataList);

                    } else {
                        // An empty list still ends the refresh or load-more that asked for it.
                        if (mPage == 1) {
                            mListView.onRefreshComplete();
                        } else {
                            mListView.onLoadMoreComplete();
                        }
                        mNoDataLayout.setVisibility(View.VISIBLE);
                        mNoDataLayout.setNoDataType(1);
                        mNoDataLayout.setImageResource(R.drawable.massage_icon_nomassage);
                    }
                    break;

                // 获取密友列表失败
                case IntimateModelImpl.MSG_WHAT_GET_INTIMATE_FRIEND_LIST_FAIL:

                    if (mPage == 1) {
                        mListView.onRefreshComplete();
                    } else {
                        // The failed page is asked for again by the next load-more.
                        mPage--;
                        mListView.onLoadMoreComplete();
                    }

                    // Rows already shown are kept and the error view is skipped; type 3 appears
                    // only over an empty list.
                    if (mAdapter.getSourceList().size() > 0) {
                        return;
                    }

                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mNoDataLayout.setNoDataType(3);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
}
