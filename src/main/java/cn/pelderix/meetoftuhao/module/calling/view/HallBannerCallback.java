package cn.pelderix.meetoftuhao.module.calling.view;

import android.view.View;

import cn.pelderix.meetoftuhao.module.calling.data.BannerBean;
import cn.pelderix.meetoftuhao.module.calling.view.xbanner.XBanner;

import java.util.List;

/**
 * What HallFragment's Handler does for the banner and for a failed load: show a banner picture,
 * follow a banner tap, and show the failure state 500 ms after it arrived.
 */
interface HallBannerCallback {
    void loadBannerItem(List<BannerBean> banners, XBanner banner, View view, int position);

    void onBannerItemClick(List<BannerBean> banners, XBanner banner, int position);

    void showLoadFailure();
}
