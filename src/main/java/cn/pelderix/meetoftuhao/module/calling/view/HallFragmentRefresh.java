/*
 * Bridges RefreshListView's pull-to-refresh event to HallFragment, holding the fragment given at
 * construction.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import cn.pelderix.meetoftuhao.view.RefreshListView;

/**
 * Forwards pull-to-refresh to the fragment.
 */
final class HallFragmentRefresh implements RefreshListView.OnRefreshListener {
    private final HallFragment fragment;

    public HallFragmentRefresh(HallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Each refresh event makes one onListRefresh call.
        this.fragment.onListRefresh();
    }
}
