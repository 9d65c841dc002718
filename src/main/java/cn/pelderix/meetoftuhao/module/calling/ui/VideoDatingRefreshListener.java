package cn.pelderix.meetoftuhao.module.calling.ui;

import cn.pelderix.meetoftuhao.view.RefreshListView;

/**
 * Forwards pull-to-refresh to VideoDatingFragment.reloadFirstPage; the stored object must be a
 * VideoDatingFragment.
 */
final class VideoDatingRefreshListener implements RefreshListView.OnRefreshListener {
   private final Object fragment;

   public VideoDatingRefreshListener(Object fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onRefresh() {
      ((VideoDatingFragment) this.fragment).reloadFirstPage();
   }
}
