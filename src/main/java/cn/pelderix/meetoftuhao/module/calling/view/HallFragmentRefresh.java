package cn.pelderix.meetoftuhao.module.calling.view;

import cn.pelderix.meetoftuhao.view.RefreshListView;

/**
 * Forwards pull-to-refresh to the fragment; a non-HallFragment object fails with
 * ClassCastException on refresh, not at construction.
 */
final class HallFragmentRefresh implements RefreshListView.OnRefreshListener {
    private final Object fragment;

    public HallFragmentRefresh(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onRefresh() {
        ((HallFragment) this.fragment).onListRefresh();
    }
}
