/*
 * Bridges the empty view's refresh tap to RichListFragment, holding the fragment given at
 * construction.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Forwards an empty-view refresh tap to the fragment.
 */
final class RichListFragmentEmptyClick implements EmptyView.ClickForEmptyView {
    private final RichListFragment fragment;

    public RichListFragmentEmptyClick(RichListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void clickFresh() {
        // Each tap makes one onEmptyViewRefresh call.
        this.fragment.onEmptyViewRefresh();
    }
}
