package cn.pelderix.meetoftuhao.module.calling.view;

import cn.pelderix.meetoftuhao.module.calling.view.xbanner.XBanner;

import java.util.List;

/**
 * Passes banner clicks with the captured list; the callback must be a HallBannerCallback and the
 * list a List.
 */
final class HallBannerItemClick implements XBanner.OnItemClickListener {
    private final Object callback;
    private final Object bannerList;

    public HallBannerItemClick(Object obj, Object obj2) {
        this.callback = obj;
        this.bannerList = obj2;
    }

    /**
     * The index comes from XBanner and is passed unchecked against the list's size.
     */
    @Override
    public final void onItemClick(XBanner xBanner, int i) {
        ((HallBannerCallback) this.callback).onBannerItemClick((List) this.bannerList, xBanner, i);
    }
}
