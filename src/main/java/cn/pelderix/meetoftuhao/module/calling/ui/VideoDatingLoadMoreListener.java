package cn.pelderix.meetoftuhao.module.calling.ui;

import cn.pelderix.meetoftuhao.view.RefreshListView;

/**
 * Forwards list load-more to VideoDatingFragment.loadNextPage; a non-fragment argument fails
 * with ClassCastException here.
 */
final class VideoDatingLoadMoreListener implements RefreshListView.OnLoadMoreListener {
   private final Object fragment;

   public VideoDatingLoadMoreListener(Object fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onLoadMore() {
      ((VideoDatingFragment) this.fragment).loadNextPage();
   }
}
