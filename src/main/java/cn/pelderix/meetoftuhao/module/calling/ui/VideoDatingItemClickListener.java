package cn.pelderix.meetoftuhao.module.calling.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes list item clicks unchanged to VideoDatingFragment.onItemClick; the cast happens at
 * click time, not construction.
 */
final class VideoDatingItemClickListener implements AdapterView.OnItemClickListener {
   private final Object fragment;

   public VideoDatingItemClickListener(Object fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      ((VideoDatingFragment) this.fragment).onItemClick(parent, view, position, id);
   }
}
