/*
 * Shows nearby users of the filter city in a RefreshListView through the supplied adapter. The
 * first page loads when the view is created; pulling down reloads it, and reaching the end
 * requests the next page with the adapter's stored page flag. Each successful reply replaces the
 * list (first page) or appends to it (next page), stores the new flag, and caches the whole list
 * in MemoryCache under cacheKey. Whether load more is enabled is decided again after every reply.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.RefreshListView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.util.MemoryCache;

import org.json.JSONObject;

/**
 * The people of the user's city, page by page: pull down reloads the first page, the list's end
 * loads the next one. The loaded list is kept in MemoryCache under cacheKey.
 */
@SuppressLint("ValidFragment")
public class NearbyFragment extends BaseFragment {
    /**
     * Request ids passed to send(); successJson uses them to choose between replacing and
     * appending.
     */
    private static final int FIRST_PAGE = 1;
    private static final int NEXT_PAGE = 2;
    public PageListAdapter<User> adapter;
    public RefreshListView listView;
    private TextView nullTx;
    private String cacheKey;

    public NearbyFragment() {
    }

    public NearbyFragment(PageListAdapter<User> adapter, String cacheKey) {
        this.adapter = adapter;
        this.cacheKey = cacheKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_nearby_fragment, container, false);
        nullTx = (TextView) view.findViewById(R.id.ui_nearby_null_tx);
        listView = (RefreshListView) view.findViewById(R.id.ui_nearby_lv);
        listView.setAdapter(adapter);
        listView.setCanRefresh(true);
        // Load more starts off and is only enabled by successJson once a reply shows that more
        // pages exist.
        listView.setCanLoadMore(false);
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(adapter.getDefaulePageFlag(), FIRST_PAGE);
            }
        });
        listView.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(adapter.getPageFlag(), NEXT_PAGE);
            }
        });
        load(adapter.getDefaulePageFlag(), FIRST_PAGE);
        return view;
    }

    private void load(String pageFlag, int reqId) {
        // The default flag "0" or a null flag sends null, which asks for the first page; any other
        // flag is parsed as a number, e.g. "1234" becomes 1234L.
        Long flag = pageFlag == null || pageFlag.equals(adapter.getDefaulePageFlag()) ? null : Long.valueOf(pageFlag);
        YhHttpInterface.nearbyList(flag, MyApplication.getFilterCity()).send(this, reqId, "nearby_list");
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void successJson(JSONObject json, int reqId) {
        // Both spinners are stopped because either kind of request may be the one that just
        // returned.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        // A ret other than 0 shows the server's msg and leaves the list, the flag and the cache as
        // they were.
        if (json.optInt("ret") != 0) {
            showToast(json.optString("msg"));
            return;
        }
        PageList<User> page = JsonToObj.jsonSearch(json);
        PageList<User> list = adapter.getPageList();
        // A first page replaces the rows, so a pull down drops every page loaded before; a next
        // page appends to them.
        if (reqId == FIRST_PAGE) {
            list.setList(page.getList());
        } else {
            list.getList().addAll(page.getList());
        }
        list.pageFlag = page.pageFlag;
        adapter.notifyDataSetChanged();
        // The cached value is the adapter's own PageList, stored again after each reply.
        new MemoryCache<PageList<User>>().put(cacheKey, list);
        nullTx.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        // More pages exist only if this page had rows and a flag other than null or "0"; e.g. 20
        // users with flag "87" allows load more, while an empty page stops it.
        boolean hasMore = page.size() > 0 && page.pageFlag != null && !page.pageFlag.equals(adapter.getDefaulePageFlag());
        listView.setCanLoadMore(hasMore);
        listView.setData(hasMore);
    }

    @Override
    public void nullResultHC(int reqId) {
        // A reply with no result still stops both spinners, so the list does not stay stuck in a
        // loading state.
        super.nullResultHC(reqId);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }
}
