package cn.pelderix.meetoftuhao.module.calling.ui;

import cn.pelderix.meetoftuhao.module.calling.view.EmptyView;

/**
 * Routes the empty view's refresh tap to VideoDatingFragment.retryFirstPage; fragment must be a
 * VideoDatingFragment.
 */
final class VideoDatingFreshClick implements EmptyView.ClickForEmptyView {
   private final Object fragment;

   public VideoDatingFreshClick(Object fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void clickFresh() {
      ((VideoDatingFragment) this.fragment).retryFirstPage();
   }
}
