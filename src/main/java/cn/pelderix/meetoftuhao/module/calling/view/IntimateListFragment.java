/*
 * Shows a ranking of anchor and spectator pairs by intimate value. The first three entries fill
 * fixed header slots, and the rest go to an IntimateAdapter list. initView builds the view and
 * calls refresh, which asks an ICallingModel for data unless the network check fails. The model
 * reports back by posting a message to mHandler, which pads the result and passes it to setDate.
 * When loading fails, the empty view offers a retry through onEmptyViewRefresh, which shows a
 * loading dialog that the handler dismisses on its next message.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.module.calling.adapter.IntimateAdapter;
import cn.pelderix.meetoftuhao.module.calling.data.IntimateBean;
import cn.pelderix.meetoftuhao.module.calling.model.CallingModelImpl;
import cn.pelderix.meetoftuhao.module.calling.model.ICallingModel;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.BaseManager;

import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class IntimateListFragment extends BaseFragment {

    /**
     * Views of the first header slot; the Top2 and Top3 groups below mirror it for list positions
     * 1 and 2.
     */
    private TextView mTop1IntimateValue;
    private TextView mTop1AnchorNickname;
    private SimpleDraweeView mTop1AnchorIcon;
    private TextView mTop1SpectatorNickname;
    private SimpleDraweeView mTop1SpectatorIcon;

    private TextView mTop2IntimateValue;
    private TextView mTop2AnchorNickname;
    private SimpleDraweeView mTop2AnchorIcon;
    private TextView mTop2SpectatorNickname;
    private SimpleDraweeView mTop2SpectatorIcon;

    private TextView mTop3IntimateValue;
    private TextView mTop3AnchorNickname;
    private SimpleDraweeView mTop3AnchorIcon;
    private TextView mTop3SpectatorNickname;
    private SimpleDraweeView mTop3SpectatorIcon;

    private ImageView mTitleBg;

    /**
     * Shown with FRESH_TYPE when loading fails and no rows are shown, and with NO_NET_TYPE when
     * the network check fails; setDate hides it.
     */
    private EmptyView mNoDateLayout;
    private ListView mListView;
    private IntimateAdapter mAdapter;
    private ICallingModel mModel;

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment, so the model's replies are handled and the views updated on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Called before the switch so that the loading dialog from onEmptyViewRefresh closes
            // on success, on failure and on any other message.
            dismissDialog();
            switch (msg.what) {
                case CallingModelImpl.MSG_WHAT_GET_INTIMATE_LIST_SUCCESS:
                    List<IntimateBean> list = mModel.getIntimateDate();

                    // The loop below runs extraSize + 1 times, so a short list always ends with 21
                    // entries: 5 items get 16 nulls, 0 items get 21 nulls, and 20 items get 1. A
                    // list longer than 20 gets no padding. The padding keeps list.get(0..2) and
                    // the subList in setDate within range.
                    int max = 20;// 最大为20个列表
                    int extraSize = max - list.size();
                    for (int i = 0; i <= extraSize; i++) {// 不足时用null占位
                        list.add(null);
                    }
                    setDate(list);
                    break;
                case CallingModelImpl.MSG_WHAT_GET_INTIMATE_LIST_FAIL:
                    // A failed reload keeps the rows already shown instead of replacing them with
                    // the empty view.
                    if (mAdapter.getSourceList().size() > 0)
                        return;
                    if (mNoDateLayout != null) {
                        mNoDateLayout.setVisibility(View.VISIBLE);
                        mNoDateLayout.setNoDataType(EmptyView.FRESH_TYPE);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    private View initView(LayoutInflater inflater) {
        // The model is created here and not at field level, bound to mHandler, and kept if the view
        // is recreated. onDestroy releases it.
        if (mModel == null) {
            mModel = new CallingModelImpl(mHandler);
        }
        // Inflated with no parent, so the root's layout attributes from XML are not applied;
        // onCreateView returns this view as the fragment's view.
        View viewHolder = inflater.inflate(R.layout.fragment_intimate_list_layout, null);

        mTitleBg = (ImageView) viewHolder.findViewById(R.id.intimate_title_bg);

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Dividing by 1.1111112 makes the header image about nine tenths of the screen width tall,
        // close to 972 px on a 1080 px wide screen before the int cast.
        float bgHeight = (float) dm.widthPixels / 1.1111112f;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBg.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        // The image is made taller by the getStateBarHeight value and shifted up by the same
        // amount through the negative top margin, so it extends above the layout top while its
        // bottom edge stays bgHeight below it.
        layoutParams.height = (int) bgHeight + BaseManager.getInstance().getStateBarHeight(getActivity());
        layoutParams.topMargin = 0 - BaseManager.getInstance().getStateBarHeight(getActivity());
        mTitleBg.setLayoutParams(layoutParams);

        mTop1SpectatorIcon = (SimpleDraweeView) viewHolder.findViewById(R.id.intimate_top_first_spectator_icon);
        mTop1AnchorIcon = (SimpleDraweeView) viewHolder.findViewById(R.id.intimate_top_first_anchor_icon);
        mTop1SpectatorNickname = (TextView) viewHolder.findViewById(R.id.intimate_top_first_spectator_nickname);
        mTop1AnchorNickname = (TextView) viewHolder.findViewById(R.id.intimate_top_first_anchor_nickname);
        mTop1IntimateValue = (TextView) viewHolder.findViewById(R.id.intimate_top_first_intimate_value);

        mTop2SpectatorIcon = (SimpleDraweeView) viewHolder.findViewById(R.id.intimate_top_second_spectator_icon);
        mTop2AnchorIcon = (SimpleDraweeView) viewHolder.findViewById(R.id.intimate_top_second_anchor_icon);
        mTop2SpectatorNickname = (TextView) viewHolder.findViewById(R.id.intimate_top_second_spectator_nickname);
        mTop2AnchorNickname = (TextView) viewHolder.findViewById(R.id.intimate_top_second_anchor_nickname);
        mTop2IntimateValue = (TextView) viewHolder.findViewById(R.id.intimate_top_second_intimate_value);

        mTop3SpectatorIcon = (SimpleDraweeView) viewHolder.findViewById(R.id.intimate_top_third_spectator_icon);
        mTop3AnchorIcon = (SimpleDraweeView) viewHolder.findViewById(R.id.intimate_top_third_anchor_icon);
        mTop3SpectatorNickname = (TextView) viewHolder.findViewById(R.id.intimate_top_third_spectator_nickname);
        mTop3AnchorNickname = (TextView) viewHolder.findViewById(R.id.intimate_top_third_anchor_nickname);
        mTop3IntimateValue = (TextView) viewHolder.findViewById(R.id.intimate_top_third_intimate_value);

        mListView = (ListView) viewHolder.findViewById(R.id.intimate_list_view);
        mNoDateLayout = (EmptyView) viewHolder.findViewById(R.id.intimate_list_no_data_layout);
        mNoDateLayout.setTextColor(Color.WHITE);

        // The adapter holds the entries from the fourth on; the handler's failure branch reads its
        // source list to decide whether the old rows stay.
        mAdapter = new IntimateAdapter(inflater.getContext());
        mListView.setAdapter(mAdapter);

        // Tapping the empty view retries with a loading dialog, unlike the silent load started by
        // refresh.
        mNoDateLayout.setOnClickForEmptyView(() -> onEmptyViewRefresh());

        // The first load starts here, when the view is built, and not in lazyLoad.
        refresh();
        return viewHolder;
    }

    /**
     * Needs at least four entries, which the handler's padding ensures. Positions 0 to 2 fill the
     * header slots, and subList(3, size - 1) goes to the adapter and leaves out the last entry. A
     * padded list of 21 gives 17 rows, and a list of 25 gives 21. A null slot shows the
     * placeholder nickname, an empty icon URL and a dash for the value.
     */
    private void setDate(List<IntimateBean> list) {
        if (mNoDateLayout != null)
            mNoDateLayout.setVisibility(View.GONE);

        List<IntimateBean> sublist = list.subList(3, list.size() - 1);
        mAdapter.resetDate(sublist);

        ImageLoader.getInstance().displayImage(mTop1SpectatorIcon, null != list.get(0) ? list.get(0).getSpectatorMiniIcon() : "");
        ImageLoader.getInstance().displayImage(mTop1AnchorIcon, null != list.get(0) ? list.get(0).getAnchorMiniIcon() : "");
        mTop1SpectatorNickname.setText(null != list.get(0) ? list.get(0).getSpectatorNickname() : "");
        mTop1AnchorNickname.setText(null != list.get(0) ? list.get(0).getAnchorNickname() : "虚位以待");
        mTop1IntimateValue.setText(null != list.get(0) ? String.valueOf(list.get(0).getIntimateValue()) : "—");

        ImageLoader.getInstance().displayImage(mTop2SpectatorIcon, null != list.get(1) ? list.get(1).getSpectatorMiniIcon() : "");
        ImageLoader.getInstance().displayImage(mTop2AnchorIcon, null != list.get(1) ? list.get(1).getAnchorMiniIcon() : "");
        mTop2SpectatorNickname.setText(null != list.get(1) ? list.get(1).getSpectatorNickname() : "");
        mTop2AnchorNickname.setText(null != list.get(1) ? list.get(1).getAnchorNickname() : "虚位以待");
        mTop2IntimateValue.setText(null != list.get(1) ? String.valueOf(list.get(1).getIntimateValue()) : "—");

        ImageLoader.getInstance().displayImage(mTop3SpectatorIcon, null != list.get(2) ? list.get(2).getSpectatorMiniIcon() : "");
        ImageLoader.getInstance().displayImage(mTop3AnchorIcon, null != list.get(2) ? list.get(2).getAnchorMiniIcon() : "");
        mTop3SpectatorNickname.setText(null != list.get(2) ? list.get(2).getSpectatorNickname() : "");
        mTop3AnchorNickname.setText(null != list.get(2) ? list.get(2).getAnchorNickname() : "虚位以待");
        mTop3IntimateValue.setText(null != list.get(2) ? String.valueOf(list.get(2).getIntimateValue()) : "—");
    }

    @Override
    public void onDestroy() {
        // Releases the model that initView created and bound to mHandler.
        mModel.destoryModel();
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void refresh() {
        getIntimateList();
    }

    void onEmptyViewRefresh() {
        // Only this path shows the loading dialog; the handler dismisses it when the model
        // replies.
        showDialog("正在加载...");
        getIntimateList();
    }

    public void getIntimateList() {
        // With no network, the empty view shows NO_NET_TYPE and no request is made, but only if
        // the view exists; without the view, the request goes ahead. The model replies later
        // through mHandler with a success or failure message.
        if (!NetUtil.checkNetworkState(BaseManager.getInstance().getContext()) && mNoDateLayout != null) {
            mNoDateLayout.setVisibility(View.VISIBLE);
            mNoDateLayout.setNoDataType(EmptyView.NO_NET_TYPE);
            return;
        }
        if (mModel != null)
            mModel.getIntimateList();
    }
}
