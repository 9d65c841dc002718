package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Forwards an empty-view refresh tap; the object must be a HallFragment.
 */
final class HallFragmentEmptyClick implements EmptyView.ClickForEmptyView {
    private final Object fragment;

    public HallFragmentEmptyClick(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void clickFresh() {
        ((HallFragment) this.fragment).onEmptyViewRefresh();
    }
}
