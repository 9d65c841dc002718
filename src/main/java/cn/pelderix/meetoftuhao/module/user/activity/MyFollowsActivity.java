/*
 * Shows two swipeable lists in a ViewPager kept in step with two radio buttons: the people the
 * current user follows and the user's fans. Both list adapters post to one Handler. A row sends
 * message 226, 227 or 228 carrying the target User; the handler stores that User in a field and
 * sends the matching follow or unfollow request. successHC later applies the server's answer to
 * that stored User and refreshes the lists. A signed-out visitor is sent to login, and the
 * activity finishes before any view is built.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowsListAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.FansListFragment;
import cn.pelderix.meetoftuhao.module.user.fragment.FollowsListFragment;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http.model.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注页面 描述： 包括 我关注的人，关注我的人
 * 
 */
public class MyFollowsActivity extends BaseActivity {
	
	private ViewPager mViewPager;
	private LinearLayout backLy;
	private RadioButton myFollowsBtn;

	private RadioButton myFansBtn;
	private FollowsListAdapter followsAdapter;
	private FollowsListAdapter fansAdapter;
	private PageList<User> followsList;
	private PageList<User> fansList;
	private FollowsListFragment followsFrag;
	private FansListFragment fansFrag;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments;
	/**
	 * initView and initFrag must both run before initViewPager, which sets the checked button on
	 * views found by initView and builds a pager adapter that reads mFragments.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getCurrentUserId() == null) {
			Jump.jumpForLogin(getThis(), MyFollowsActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_user_follows);
		initView();
		initFrag();
		initViewPager();
		
	}


	/**
	 * super is not called, so nothing is written to the bundle; after a re-creation onCreate
	 * builds both pages from scratch.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}
	
	private void initView(){
		backLy =(LinearLayout) findViewById(R.id.follows_back_ly);
		myFollowsBtn = (RadioButton) findViewById(R.id.follows_myfollows_btn);
		myFansBtn = (RadioButton) findViewById(R.id.follows_myfans_btn);
		mViewPager = (ViewPager) findViewById(R.id.follows_viewpager);
		
		myFollowsBtn.setText("我的关注");
		myFansBtn.setText("我的粉丝");
		
		backLy.setOnClickListener(mOnClick);
		myFollowsBtn.setOnClickListener(mOnClick);
		myFansBtn.setOnClickListener(mOnClick);
	}
	
	/**
	 * 初始化Fragment
	 */
	private void initFrag(){
		// onCreate has already returned for a null id, so unboxing into a long is reached only
		// with a signed-in user. For user 42 the tags are myFollows_follows_42 and
		// myFollows_fans_42, and each tag goes to both the adapter and the fragment of its list.
		long userId= MyApplication.getCurrentUserId();
		String followsTag = "myFollows_follows_"+userId;
		String fansTag = "myFollows_fans_"+userId;
		
		mFragments = new ArrayList<Fragment>();
		followsList = new PageList<User>();
		fansList = new PageList<User>();
				
		// Both lists use FollowsListAdapter and the same handler; only their page lists and tags
		// differ.
		followsAdapter = new FollowsListAdapter(getThis(), followsList, handler,followsTag);
		fansAdapter = new FollowsListAdapter(getThis(), fansList, handler,fansTag);
		
		followsFrag = new FollowsListFragment(followsAdapter,userId,followsTag);
		fansFrag = new FansListFragment(fansAdapter,userId,fansTag);
		
		// Insertion order fixes the pager positions: 0 is follows and 1 is fans, matching the
		// radio buttons and the isFans handling below.
		mFragments.add(followsFrag);
		mFragments.add(fansFrag);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(){
		mAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int posi) {
				return mFragments.get(posi);
			}
			//返回有多少个fragment标签加入到ViewPager里面
			@Override
			public int getCount() {
				return mFragments.size();
			}
		};
		mViewPager.setAdapter(mAdapter);
		// The isFans extra picks the opening page; without it the follows page opens.
		Boolean isFans=getIntent().getBooleanExtra("isFans", false);
		if (isFans) {
			myFansBtn.setChecked(true);
			mViewPager.setCurrentItem(1);
		}else {
			myFollowsBtn.setChecked(true);
			mViewPager.setCurrentItem(0);
		}
		// Attached after the first page is set, so the starting selection comes only from the
		// setChecked calls above.
		mViewPager.setOnPageChangeListener(mOnPageChange);
	}
	
	//ViewPage 滑动选中状态监听
	private ViewPager.OnPageChangeListener mOnPageChange = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int v) {
			switch (v) {
			case 0:
				myFollowsBtn.setChecked(true);
				break;
			case 1:
				myFansBtn.setChecked(true);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private View.OnClickListener mOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回按钮,销毁当前页面
			case R.id.follows_back_ly:
				finish();
				break;
			case R.id.follows_myfollows_btn:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.follows_myfans_btn:
				mViewPager.setCurrentItem(1);
				break;
			}
		}
	};
	
	/**
	 * The User from msg.obj is kept in the user field because the reply in successHC only has a
	 * request code to go on; a later message overwrites that field. Message 228 sends the same
	 * cancel-follow call as 226, but under code 124.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 226:// 取消关注
				user = (User) msg.obj;
				showMyProgressDialog("cancelfollow");
				YhHttpInterface.cancleFollow(user.getUserId()).send(getThis(), 122, "cancelfollow");
				break;
			case 227:// 立刻关注
				user = (User) msg.obj;
				showMyProgressDialog("follow");
				YhHttpInterface.follow(user.getUserId()).send(getThis(), 123, "follow");
				break;
				
			case 228:// 解除好友
				user = (User) msg.obj;
				showMyProgressDialog("follow");
				YhHttpInterface.cancleFollow(user.getUserId()).send(getThis(), 124, "friend");
				break;
			}
		}
	};
	
	private User user;

	/**
	 * Each code dismisses the progress dialog first. With ret 0, code 122 removes the stored user
	 * from the follows list and calls showNUll on the follows fragment. Codes 123 and 124 write
	 * the returned follow_status onto the stored user and refresh both adapters. A non-zero ret
	 * shows the server's msg as a toast.
	 */
	@Override
	public void successHC(HttpResponse l, int requestCode) {
		switch (requestCode) {
		case 122://取消关注
			dismissDialog();
			if (l.toJson().optInt("ret") == 0) {
				followsAdapter.pageList.remove(user);
				followsAdapter.notifyDataSetChanged();
				followsFrag.showNUll();		
			}else {
				showToast(l.getString("msg"));
			}			
			break;
			
		case 123://立刻关注
			dismissDialog();
			if (l.toJson().optInt("ret") == 0) {
				int friend_status=l.toJson().optInt("follow_status");
				user.setFollowStatus(friend_status);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			}else {
				showToast(l.getString("msg"));
			}	
			break;
		case 124://解除好友
			dismissDialog();
			if (l.toJson().optInt("ret") == 0) {
				int follow_status=l.toJson().optInt("follow_status");
				user.setFollowStatus(follow_status);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			}else {
				showToast(l.getString("msg"));
			}
			break;

		}
	}
}
