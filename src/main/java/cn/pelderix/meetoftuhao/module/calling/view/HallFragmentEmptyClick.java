package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Forwards an empty-view refresh tap to the fragment.
 */
final class HallFragmentEmptyClick implements EmptyView.ClickForEmptyView {
    private final HallFragment fragment;

    public HallFragmentEmptyClick(HallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void clickFresh() {
        this.fragment.onEmptyViewRefresh();
    }
}
