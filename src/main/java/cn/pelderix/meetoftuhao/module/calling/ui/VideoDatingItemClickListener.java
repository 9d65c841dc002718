/*
 * Bridges AdapterView item taps into VideoDatingFragment through one reference fixed at
 * construction, adding no filtering, position shifting or state of its own.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes list item clicks unchanged to VideoDatingFragment.onItemClick.
 */
final class VideoDatingItemClickListener implements AdapterView.OnItemClickListener {
   private final VideoDatingFragment fragment;

   public VideoDatingItemClickListener(VideoDatingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.fragment.onItemClick(parent, view, position, id);
   }
}
