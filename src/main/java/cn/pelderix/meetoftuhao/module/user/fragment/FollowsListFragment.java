/*
 * Supplies a paged list of users to the PageListfragment base class. It provides the layout, list
 * and empty-text view ids, builds the request for each page flag and parses each response into a
 * PageList of User. After the first load it sets the empty text and shows it only when the adapter
 * holds no rows.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowsListAdapter;

import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;

/**
 * The users that userId follows, page by page.
 */
@SuppressLint("ValidFragment")
public class FollowsListFragment extends PageListfragment<User> {
    protected long userId;

    /**
     * With this constructor userId keeps its default 0.
     */
    public FollowsListFragment() {
    }

    public FollowsListFragment(FollowsListAdapter adapter, long userId, String tag) {
        super(adapter, tag);
        this.userId = userId;
    }

    @Override
    public int layout() {
        return R.layout.yh_nearby_listview;
    }

    @Override
    public int listViewID() {
        return R.id.nearby_lv;
    }

    @Override
    public int nullTxViewID() {
        return R.id.nearby_lv_nullTx;
    }

    @Override
    public PageList<User> resultToPageList(HttpResponse res) {
        // The response is turned to JSON and handed to the shared jsonSearch parser, which yields
        // the users of one page.
        return JsonToObj.jsonSearch(res.toJson());
    }

    @Override
    public HttpRequest getHttpRequestBean(String pageFlag) {
        // Page flag "0" sends a null cursor to the request; any other flag is parsed as a long,
        // for example "120" becomes 120L. A flag that is not a number throws
        // NumberFormatException.
        return YhHttpInterface.followsList(pageFlag.equals("0") ? null : Long.valueOf(pageFlag), userId);
    }

    @Override
    public void doAfterFirstLoading() {
        super.doAfterFirstLoading();
        // Runs after the base class's own handling, so the count it checks reflects what that
        // handling left in the adapter.
        showNUll();
    }

    /**
     * Shows the empty text while the list is empty.
     */
    public void showNUll() {
        nullTx.setText(nullText());
        // Visible only at count 0; with one or more rows the text is GONE and takes no space.
        nullTx.setVisibility(getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Protected so that a subclass can show its own empty text.
     */
    protected String nullText() {
        return "还没有关注任何人";
    }
}
