package cn.pelderix.meetoftuhao.module.calling.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes item clicks unchanged to GiftActivity.onGiftItemClicked; the stored object must be a
 * GiftActivity.
 */
final class GiftItemClickListener implements AdapterView.OnItemClickListener {
   private final Object activity;

   public GiftItemClickListener(Object activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      ((GiftActivity) this.activity).onGiftItemClicked(parent, view, position, id);
   }
}
