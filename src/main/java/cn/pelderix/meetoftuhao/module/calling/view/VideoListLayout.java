/*
 * Hosts the ranking pages in a ViewPager with two tab buttons. The sp_support_love_price config
 * flag, read when the object is built, decides the pages. When it is set, page 0 is an
 * IntimateListFragment, page 1 is a RichListFragment, and the buttons switch between them. When it
 * is not set, the rich list is the only page, week_list_top_btn_layout is made invisible and tab
 * clicks are ignored. Selecting a page, by swipe or by tab through setTagSelect, refreshes that
 * page's fragment and updates mCurrentPos and the tab highlight.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.utils.BaseManager;

import frame.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class VideoListLayout extends BaseView {

    private TextView mIntimateListBtn;
    private TextView mRichListBtn;

    private ViewPager mViewPager;
    private ListAdapter mAdapter;
    private FragmentManager mManager;

    private IntimateListFragment mIntimateFragment;
    private RichListFragment mRichFragment;
    private List<BaseFragment> mFragments;
    /**
     * Index into mFragments of the page shown; only setTagSelect changes it.
     */
    private int mCurrentPos = 0;

    /**
     * Read once per instance from getSpConfig, with false as the default; every check below uses
     * this stored value, so later changes to the setting do not affect this instance.
     */
    private boolean mIsShowLovePrice = BaseManager.getInstance().getSpConfig().getBoolean("sp_support_love_price", false);

    public VideoListLayout(Context context, View holderContent, FragmentManager manager) {
        super(context);
        this.mManager = manager;
        init(holderContent);
    }

    private void init(View holderContent) {
        mIntimateListBtn = (TextView) holderContent.findViewById(R.id.intimate_list_btn);
        View btnForMeiligaoyinjia = holderContent.findViewById(R.id.week_list_top_btn_layout);
        btnForMeiligaoyinjia.setVisibility(mIsShowLovePrice ? View.VISIBLE : View.INVISIBLE);

        mRichListBtn = (TextView) holderContent.findViewById(R.id.rich_list_btn);

        mIntimateListBtn.setSelected(true);
        mRichListBtn.setSelected(false);

        mViewPager = (ViewPager) holderContent.findViewById(R.id.video_list_view_pager);
        mAdapter = new ListAdapter(mManager);
        mFragments = new ArrayList<>();
        // Order matters: with the flag, the intimate page is index 0 and the rich page index 1,
        // matching the positions used by onClick and setTagSelect; without the flag, the rich page
        // is index 0.
        if (mIsShowLovePrice) {
            mIntimateFragment = new IntimateListFragment();
            mFragments.add(mIntimateFragment);
        }
        mRichFragment = new RichListFragment();
        mFragments.add(mRichFragment);
        // The fragments are added before the adapter is set because getCount and getItem read
        // mFragments.
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPos);

        mIntimateListBtn.setOnClickListener(this);
        mRichListBtn.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change reloads that page's data, on top of the load each fragment
                // starts when its view is built; setTagSelect then keeps mCurrentPos and the tab
                // highlight in step with swipes.
                mFragments.get(position).refresh();
                setTagSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intimate_list_btn:
                // A click on the current tab, or any tab click when the flag is off, is ignored.
                // Otherwise setTagSelect moves the pager, and onPageSelected then refreshes the
                // new page.
                if (mCurrentPos == 0 || !mIsShowLovePrice)
                    return;
                setTagSelect(0);
                break;
            case R.id.rich_list_btn:
                if (1 == mCurrentPos || !mIsShowLovePrice)
                    return;
                setTagSelect(1);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads only the page currently shown.
     */
    public void refresh() {
        mFragments.get(mCurrentPos).refresh();
    }

    private void setTagSelect(int pos) {
        mCurrentPos = pos;
        mIntimateListBtn.setSelected(0 == mCurrentPos);
        mRichListBtn.setSelected(1 == mCurrentPos);
        // Moving to a different page fires onPageSelected, which refreshes that fragment and calls
        // this method again with the same position.
        mViewPager.setCurrentItem(mCurrentPos);
    }

    /**
     * Serves the prebuilt fragments from mFragments by position, so the page count is 1 or 2
     * depending on the flag.
     */
    private class ListAdapter extends FragmentStatePagerAdapter {

        public ListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
