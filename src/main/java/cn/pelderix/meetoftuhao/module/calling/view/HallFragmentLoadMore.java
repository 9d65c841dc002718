package cn.pelderix.meetoftuhao.module.calling.view;

import cn.pelderix.meetoftuhao.view.RefreshListView;

/**
 * Forwards the list's load-more event to the fragment; the stored object must be a HallFragment,
 * checked only when the event fires.
 */
final class HallFragmentLoadMore implements RefreshListView.OnLoadMoreListener {
    private final Object fragment;

    public HallFragmentLoadMore(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onLoadMore() {
        ((HallFragment) this.fragment).onListLoadMore();
    }
}
