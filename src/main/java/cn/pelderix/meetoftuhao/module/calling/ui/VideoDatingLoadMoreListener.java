/*
 * Adapts RefreshListView's load-more callback to the fragment set at construction, so every
 * trigger calls loadNextPage without any checks here.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import cn.pelderix.meetoftuhao.view.RefreshListView;

/**
 * Forwards list load-more to VideoDatingFragment.loadNextPage.
 */
final class VideoDatingLoadMoreListener implements RefreshListView.OnLoadMoreListener {
   private final VideoDatingFragment fragment;

   public VideoDatingLoadMoreListener(VideoDatingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onLoadMore() {
      this.fragment.loadNextPage();
   }
}
