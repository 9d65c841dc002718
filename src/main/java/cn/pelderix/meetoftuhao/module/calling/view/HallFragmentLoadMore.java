/*
 * Bridges RefreshListView's load-more event to HallFragment, holding the fragment given at
 * construction.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import cn.pelderix.meetoftuhao.view.RefreshListView;

/**
 * Forwards the list's load-more event to the fragment.
 */
final class HallFragmentLoadMore implements RefreshListView.OnLoadMoreListener {
    private final HallFragment fragment;

    public HallFragmentLoadMore(HallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        // Each load-more event makes exactly one onListLoadMore call.
        this.fragment.onListLoadMore();
    }
}
