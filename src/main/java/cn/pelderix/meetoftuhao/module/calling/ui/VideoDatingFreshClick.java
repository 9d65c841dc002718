/*
 * Adapts EmptyView's refresh callback to the fragment set once at construction, so every refresh
 * tap reaches retryFirstPage with no checks.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import cn.pelderix.meetoftuhao.module.calling.view.EmptyView;

/**
 * Routes the empty view's refresh tap to VideoDatingFragment.retryFirstPage.
 */
final class VideoDatingFreshClick implements EmptyView.ClickForEmptyView {
   private final VideoDatingFragment fragment;

   public VideoDatingFreshClick(VideoDatingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void clickFresh() {
      this.fragment.retryFirstPage();
   }
}
