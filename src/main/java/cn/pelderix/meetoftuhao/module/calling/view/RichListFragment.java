/*
 * Shows a ranking built from the userrecharge_rankinglist array. The first three users fill fixed
 * header slots with icon, nickname and amount, and the rest go to a RichAdapter list. initView
 * builds the view and calls refresh, which sends an HTTP request with task code 100. successHC
 * parses the reply into exactly 21 entries, with nulls filling empty ranks, and hands them to
 * setDate. A reply with a nonzero ret or an unparsable entry keeps the rows already shown, or else
 * shows the empty view, which retries on tap through onEmptyViewRefresh with a loading dialog.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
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
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.calling.adapter.RichAdapter;
import cn.pelderix.meetoftuhao.module.calling.data.RichBean;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;

import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.http.model.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichListFragment extends BaseFragment {

    /**
     * Views of the first header slot; the Top2 and Top3 groups mirror it for entries 1 and 2.
     */
    private SimpleDraweeView mTop1Icon;
    private TextView mTop1Nickname;
    private TextView mTop1PayValue;

    private SimpleDraweeView mTop2Icon;
    private TextView mTop2Nickname;
    private TextView mTop2PayValue;

    private SimpleDraweeView mTop3Icon;
    private TextView mTop3Nickname;
    private TextView mTop3PayValue;

    private ImageView mTitleBg;
    /**
     * Shown with NO_NET_TYPE when the network check fails, and with FRESH_TYPE when a reply has a
     * nonzero ret or fails to parse while no rows are shown; setDate hides it.
     */
    private EmptyView mNoDateLayout;

    private ListView mListView;
    private RichAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    private View initView(LayoutInflater inflater) {
        View viewHolder = inflater.inflate(R.layout.fragment_rich_list_layout, null);

        mTitleBg = (ImageView) viewHolder.findViewById(R.id.rich_title_bg);

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // About nine tenths of the screen width, close to 972 px for a 1080 px wide screen before
        // the int cast. The image is then made taller by the getStateBarHeight value and raised by
        // the same amount, so its bottom stays bgHeight below the layout top.
        float bgHeight = (float) dm.widthPixels / 1.1111112f;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBg.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = (int) bgHeight + BaseManager.getInstance().getStateBarHeight(getActivity());
        layoutParams.topMargin = 0 - BaseManager.getInstance().getStateBarHeight(getActivity());
        mTitleBg.setLayoutParams(layoutParams);

        mTop1Icon = (SimpleDraweeView) viewHolder.findViewById(R.id.rich_top_first_icon);
        mTop1Nickname = (TextView) viewHolder.findViewById(R.id.rich_top_first_nickname);
        mTop1PayValue = (TextView) viewHolder.findViewById(R.id.rich_top_first_money);
        mTop2Icon = (SimpleDraweeView) viewHolder.findViewById(R.id.rich_top_second_icon);
        mTop2Nickname = (TextView) viewHolder.findViewById(R.id.rich_top_second_nickname);
        mTop2PayValue = (TextView) viewHolder.findViewById(R.id.rich_top_second_money);
        mTop3Icon = (SimpleDraweeView) viewHolder.findViewById(R.id.rich_top_third_icon);
        mTop3Nickname = (TextView) viewHolder.findViewById(R.id.rich_top_third_nickname);
        mTop3PayValue = (TextView) viewHolder.findViewById(R.id.rich_top_third_money);
        mListView = (ListView) viewHolder.findViewById(R.id.rich_list_view);
        mNoDateLayout = (EmptyView) viewHolder.findViewById(R.id.rich_list_no_data_layout);
        mNoDateLayout.setTextColor(Color.WHITE);

        mAdapter = new RichAdapter(inflater.getContext());
        mListView.setAdapter(mAdapter);

        // Tapping the empty view retries with a loading dialog.
        mNoDateLayout.setOnClickForEmptyView(() -> onEmptyViewRefresh());

        // The first load starts when the view is built, since lazyLoad does nothing.
        refresh();
        return viewHolder;
    }

    void onEmptyViewRefresh() {
        // The dialog is closed in case 100 of successHC; the same tag string is passed to send
        // below.
        showDialog("正在加载...", "getRichList");
        getRichList();
    }

    public void getRichList() {
        // With no network, and only if the view exists, the empty view shows NO_NET_TYPE and
        // nothing is sent.
        if (!NetUtil.checkNetworkState(BaseManager.getInstance().getContext()) && mNoDateLayout != null) {
            mNoDateLayout.setVisibility(View.VISIBLE);
            mNoDateLayout.setNoDataType(EmptyView.NO_NET_TYPE);
            return;
        }
        // Task code 100 routes the reply to case 100 in successHC.
        YhHttpInterface.getRichList().send(getThis(), 100, "getRichList");
    }

    @Override
    public void successHC(HttpResponse response, int taskCode) {
        JSONObject jObject = response.toJson();
        switch (taskCode) {
            case 100:
                dismissDialog();
                LogUtil.e("haoran", response.getBody());
                // Only a ret of 0 is parsed; any other value takes the failure branch below.
                int ret = jObject.optInt("ret");
                if (ret == 0) {
                    JSONArray array = jObject.optJSONArray("userrecharge_rankinglist");
                    List<RichBean> list = new ArrayList<>();
                    int size = 0;// 大小
                    // A missing or empty array leaves size at 0, so every entry becomes null and
                    // all slots show placeholders.
                    if (null != array && array.length() > 0)
                        size = array.length();
                    int max = 20;// 最大为20个列表
                    // Runs 21 times (i from 0 to 20), so the list reaching setDate always has 21
                    // entries. With 5 array items, entries 0 to 4 are parsed and entries 5 to 20
                    // are null, and any items past index 20 are ignored.
                    for (int i = 0; i <= max; i++) {
                        try {
                            // If an element fails to parse, the response is dropped like a failed
                            // one.
                            list.add(i < size ? new RichBean(array.getJSONObject(i)) : null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse error the whole response is discarded: old rows stay, or
                            // else the empty view shows.
                            if (mAdapter.getSourceList().size() > 0)
                                return;
                            if (mNoDateLayout != null) {
                                mNoDateLayout.setVisibility(View.VISIBLE);
                                mNoDateLayout.setNoDataType(EmptyView.FRESH_TYPE);
                            }
                            return;
                        }
                    }
                    // mAdapter is set in initView together with the header views that setDate
                    // writes to.
                    if (null != mAdapter)
                        setDate(list);
                } else {
                    // A failed reload keeps the rows already shown; only an empty list falls back
                    // to the empty view.
                    if (mAdapter.getSourceList().size() > 0)
                        return;
                    if (mNoDateLayout != null) {
                        mNoDateLayout.setVisibility(View.VISIBLE);
                        mNoDateLayout.setNoDataType(EmptyView.FRESH_TYPE);
                    }
                }
                break;

            default:
                super.successHC(response, taskCode);
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void refresh() {
        getRichList();
    }

    /**
     * Receives exactly 21 entries from successHC. Entries 0 to 2 fill the header, and subList(3,
     * 20) passes 17 entries, ranks four to twenty, to the adapter, leaving out entry 20. A null
     * entry shows the placeholder nickname, an empty icon URL and a dash inside the
     * rich_list_cost_str format.
     */
    private void setDate(List<RichBean> list) {
        if (mNoDateLayout != null)
            mNoDateLayout.setVisibility(View.GONE);

        List<RichBean> sublist = list.subList(3, list.size() - 1);
        mAdapter.resetDate(sublist);

        ImageLoader.getInstance().displayImage(mTop1Icon, null != list.get(0) ? list.get(0).getmMiniIcon() : "");
        mTop1Nickname.setText(null != list.get(0) ? list.get(0).getNickname() : "虚位以待");
        mTop1PayValue.setText(getResources().getString(R.string.rich_list_cost_str, null != list.get(0) ? list.get(0)
                .getPayAmountOfMoney() : " —"));

        ImageLoader.getInstance().displayImage(mTop2Icon, null != list.get(1) ? list.get(1).getmMiniIcon() : "");
        mTop2Nickname.setText(null != list.get(1) ? list.get(1).getNickname() : "虚位以待");
        mTop2PayValue.setText(getResources().getString(R.string.rich_list_cost_str, null != list.get(1) ? list.get(1)
                .getPayAmountOfMoney() : " —"));

        ImageLoader.getInstance().displayImage(mTop3Icon, null != list.get(2) ? list.get(2).getmMiniIcon() : "");
        mTop3Nickname.setText(null != list.get(2) ? list.get(2).getNickname() : "虚位以待");
        mTop3PayValue.setText(getResources().getString(R.string.rich_list_cost_str, null != list.get(2) ? list.get(2)
                .getPayAmountOfMoney() : " —"));
    }
}
