/*
 * Runs a user search from the screen's keyword field and sex radio group. Each press of the search
 * button builds a new SearchFragment with a fresh, empty NearbyListAdapter and puts it into the
 * results container.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.fragment.SearchFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyListAdapter;

import frame.base.bean.PageList;

/**
 * User search: a keyword and a sex (2 = either), whose results a new SearchFragment lists.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_search);
        findViewById(R.id.ui_search_back_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ui_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = ((RadioGroup) findViewById(R.id.ui_search_sex_rg)).getCheckedRadioButtonId();
                // Checked id to sex code: woman gives 0, man gives 1, and no selection or any
                // other id gives 2.
                int sex = checked == R.id.ui_search_woman_rb ? 0 : checked == R.id.ui_search_man_rb ? 1 : 2;
                // A new empty PageList per search means the results of an earlier search never mix
                // with the new ones.
                SearchFragment fragment = new SearchFragment(new NearbyListAdapter(getThis(), new PageList<User>()),
                        sex, 0, getText(findViewById(R.id.ui_search_key_et)), new SearchFragment.OnSearchEndListener() {
                    @Override
                    public void haveData() {
                    }

                    @Override
                    public void noData() {
                    }
                });
                // replace, not add, so the new fragment takes the place of the previous search's
                // fragment in the container.
                getSupportFragmentManager().beginTransaction().replace(R.id.ui_search_container, fragment).commit();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
