/*
 * Adapts XBanner item clicks to HallBannerCallback, handing over the banner list given at
 * construction together with the banner view and the tapped position.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import cn.pelderix.meetoftuhao.module.calling.data.BannerBean;
import cn.pelderix.meetoftuhao.module.calling.view.xbanner.XBanner;

import java.util.List;

/**
 * Passes banner clicks to the callback with the captured list.
 */
final class HallBannerItemClick implements XBanner.OnItemClickListener {
    private final HallBannerCallback callback;
    /**
     * Kept as the very reference passed in, so changes to that list after construction are what
     * the callback sees on a click.
     */
    private final List<BannerBean> bannerList;

    public HallBannerItemClick(HallBannerCallback callback, List<BannerBean> bannerList) {
        this.callback = callback;
        this.bannerList = bannerList;
    }

    @Override
    public final void onItemClick(XBanner xBanner, int i) {
        // Position i goes through unchanged.
        this.callback.onBannerItemClick(this.bannerList, xBanner, i);
    }
}
