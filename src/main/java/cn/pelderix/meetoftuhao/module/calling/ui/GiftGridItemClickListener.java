package cn.pelderix.meetoftuhao.module.calling.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes grid item clicks to the page adapter together with the grid adapter they came from.
 */
final class GiftGridItemClickListener implements AdapterView.OnItemClickListener {
   private final GiftActivity.GiftPageAdapter pageAdapter;
   private final GiftActivity.GiftPageAdapter.GiftGridAdapter gridAdapter;

   public GiftGridItemClickListener(GiftActivity.GiftPageAdapter pageAdapter,
         GiftActivity.GiftPageAdapter.GiftGridAdapter gridAdapter) {
      this.pageAdapter = pageAdapter;
      this.gridAdapter = gridAdapter;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.pageAdapter.onGiftItemClick(this.gridAdapter, parent, view, position, id);
   }
}
