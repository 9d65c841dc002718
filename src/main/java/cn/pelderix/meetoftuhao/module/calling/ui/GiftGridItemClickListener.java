package cn.pelderix.meetoftuhao.module.calling.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes grid item clicks to the page adapter together with the grid adapter they came from; both
 * objects are cast only when a click arrives, so wrong types fail then.
 */
final class GiftGridItemClickListener implements AdapterView.OnItemClickListener {
   private final Object pageAdapter;
   private final Object gridAdapter;

   public GiftGridItemClickListener(Object pageAdapter, Object gridAdapter) {
      this.pageAdapter = pageAdapter;
      this.gridAdapter = gridAdapter;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      ((GiftActivity.GiftPageAdapter) this.pageAdapter).onGiftItemClick(
            (GiftActivity.GiftPageAdapter.GiftGridAdapter) this.gridAdapter, parent, view, position, id);
   }
}
