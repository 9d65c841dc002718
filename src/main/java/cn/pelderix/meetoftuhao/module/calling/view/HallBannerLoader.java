package cn.pelderix.meetoftuhao.module.calling.view;

import android.view.View;

import cn.pelderix.meetoftuhao.module.calling.view.xbanner.XBanner;

import java.util.List;

/**
 * Binds each banner view through the callback using the captured list; both casts happen per item.
 */
final class HallBannerLoader implements XBanner.XBannerAdapter {
    private final Object callback;
    private final Object bannerList;

    public HallBannerLoader(Object obj, Object obj2) {
        this.callback = obj;
        this.bannerList = obj2;
    }

    /**
     * The index is forwarded as given, so the list must cover every position the banner shows.
     */
    @Override
    public final void loadBanner(XBanner xBanner, View view, int i) {
        ((HallBannerCallback) this.callback).loadBannerItem((List) this.bannerList, xBanner, view, i);
    }
}
