/*
 * Adapts RefreshListView's pull-to-refresh callback to the fragment set at construction, so every
 * pull calls reloadFirstPage without any checks here.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import cn.pelderix.meetoftuhao.view.RefreshListView;

/**
 * Forwards pull-to-refresh to VideoDatingFragment.reloadFirstPage.
 */
final class VideoDatingRefreshListener implements RefreshListView.OnRefreshListener {
   private final VideoDatingFragment fragment;

   public VideoDatingRefreshListener(VideoDatingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onRefresh() {
      this.fragment.reloadFirstPage();
   }
}
