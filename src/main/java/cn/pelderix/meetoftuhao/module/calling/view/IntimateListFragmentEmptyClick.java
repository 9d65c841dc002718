package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Forwards an empty-view refresh tap; the object must be an IntimateListFragment or the tap
 * throws.
 */
final class IntimateListFragmentEmptyClick implements EmptyView.ClickForEmptyView {
    private final Object fragment;

    public IntimateListFragmentEmptyClick(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void clickFresh() {
        ((IntimateListFragment) this.fragment).onEmptyViewRefresh();
    }
}
