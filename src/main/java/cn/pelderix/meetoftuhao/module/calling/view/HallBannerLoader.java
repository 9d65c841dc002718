/*
 * Adapts XBanner's per-page binding request to HallBannerCallback, so one callback both fills
 * banner views and handles clicks using the same list.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import android.view.View;

import cn.pelderix.meetoftuhao.module.calling.data.BannerBean;
import cn.pelderix.meetoftuhao.module.calling.view.xbanner.XBanner;

import java.util.List;

/**
 * Binds each banner view through the callback using the captured list.
 */
final class HallBannerLoader implements XBanner.XBannerAdapter {
    private final HallBannerCallback callback;
    /**
     * Held by reference, not copied here, so binding reflects the list's contents at bind time.
     */
    private final List<BannerBean> bannerList;

    public HallBannerLoader(HallBannerCallback callback, List<BannerBean> bannerList) {
        this.callback = callback;
        this.bannerList = bannerList;
    }

    @Override
    public final void loadBanner(XBanner xBanner, View view, int i) {
        // The view and position come straight from XBanner.
        this.callback.loadBannerItem(this.bannerList, xBanner, view, i);
    }
}
