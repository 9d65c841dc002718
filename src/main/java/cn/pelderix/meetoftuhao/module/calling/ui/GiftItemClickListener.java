/*
 * Bridges AdapterView item taps into GiftActivity through one activity reference fixed at
 * construction, keeping no state and doing no filtering of its own.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes item clicks unchanged to GiftActivity.onNumItemClicked.
 */
final class GiftItemClickListener implements AdapterView.OnItemClickListener {
   private final GiftActivity activity;

   public GiftItemClickListener(GiftActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.activity.onNumItemClicked(parent, view, position, id);
   }
}
