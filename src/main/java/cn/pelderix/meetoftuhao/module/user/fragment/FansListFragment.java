/*
 * Supplies the fans request for the paging in FollowsListFragment and the text shown when the list
 * is empty.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;

import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowsListAdapter;

import frame.http.model.HttpRequest;

/**
 * The users that follow userId, page by page.
 */
@SuppressLint("ValidFragment")
public class FansListFragment extends FollowsListFragment {

    public FansListFragment() {
    }

    public FansListFragment(FollowsListAdapter adapter, long userId, String tag) {
        super(adapter, userId, tag);
    }

    @Override
    public HttpRequest getHttpRequestBean(String pageFlag) {
        // Page flag "0" asks for the first page with a null cursor; any other flag is parsed as a
        // Long, so it must be numeric.
        return YhHttpInterface.fansList(pageFlag.equals("0") ? null : Long.valueOf(pageFlag), userId);
    }

    @Override
    protected String nullText() {
        return "还没有粉丝";
    }
}
