package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Forwards an empty-view refresh tap to the fragment; the field must hold a RichListFragment or
 * the tap throws ClassCastException.
 */
final class RichListFragmentEmptyClick implements EmptyView.ClickForEmptyView {
    private final Object fragment;

    public RichListFragmentEmptyClick(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void clickFresh() {
        ((RichListFragment) this.fragment).onEmptyViewRefresh();
    }
}
