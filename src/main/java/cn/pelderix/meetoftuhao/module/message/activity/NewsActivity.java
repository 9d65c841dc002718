/*
 * Sets up the messages tab as a two-page ViewPager, with the IM conversation list at 0 and
 * IntimateGirlFragment at 1. A RadioGroup is kept in step with the pager in both directions. The
 * bottom navigation bar is created here and its news button is checked again on every resume. Back
 * on this screen closes the whole app.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.message.fragment.IntimateGirlFragment;

import frame.util.PrefsUtils;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The messages tab: the IM conversation list and the intimate friends (密友) page. It is also the
 * screen of rong://&lt;package&gt;/conversationlist.
 */
public class NewsActivity extends BaseWithRedActivity {
    private ViewPager viewPager;
    /**
     * Built once in onCreate; the adapter hands out these same instances, and their order must
     * match the radio mapping and the RadioGroup's child order.
     */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_news);
        // bottomMainView is inherited from the base activity; onResume relies on it being set
        // here.
        bottomMainView = new BottomMainView(getThis(), findViewById(R.id.yh_bottom));
        ConversationListFragment listFragment = new ConversationListFragment();
        listFragment.setUri(Uri.parse("rong://" + getPackageName()).buildUpon().appendPath("conversationlist")
                .appendQueryParameter("private", "false").appendQueryParameter("customer_service", "false").build());
        fragments = new Fragment[]{listFragment, new IntimateGirlFragment()};
        viewPager = (ViewPager) findViewById(R.id.ui_news_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.ui_news_radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the intimate button maps to page 0.
                viewPager.setCurrentItem(checkedId == R.id.ui_news_intimate_rb ? 1 : 0);
            }
        });
        // Pager to radio: the page position indexes the group's children, so those children must
        // be the two RadioButtons in page order. Checking one fires the radio listener, which only
        // selects the page that is already current.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
            }
        });
    }

    @Override
    protected void onResume() {
        // The unread bubble is not needed on the messages tab itself.
        PrefsUtils.putBoolean("isShowFloatWindow", false);
        super.onResume();
        // Runs after the base resume, so the news button is marked current every time the screen
        // returns.
        bottomMainView.checkBtn(bottomMainView.newsBtn);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        // Back here closes the app instead of just this screen; returning true marks the key as
        // consumed.
        closeApp();
        return true;
    }

    /**
     * Empty: this screen does not react to the base class's data-config refresh.
     */
    @Override
    protected void refreshDataConfig() {
    }

    /**
     * Empty: no news refresh is needed on this screen.
     */
    @Override
    public void reNews() {
    }
}
