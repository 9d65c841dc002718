/*
 * Shows a paged list of users matching a sex, time and keyword search. The base PageListfragment
 * asks getHttpRequestBean for each page, parses responses through resultToPageList, and calls
 * doAfterFirstLoading after the first page. OnSearchEndListener is told haveData or noData after
 * the first load, and noData again on an error code or a null result.
 */
package cn.pelderix.meetoftuhao.module.find.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;

import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SearchFragment extends PageListfragment<User> {
	/**
	 * onSearchEnd, sex, time and key_word are set only by the five-argument constructor, and the
	 * callbacks below call onSearchEnd without a null check.
	 */
	private OnSearchEndListener onSearchEnd;
	private PageList<User> page;
	private int sex, time;
	private String key_word;

	public SearchFragment() {

	}

	@SuppressLint("ValidFragment")
	public SearchFragment(PageListAdapter<User> adapter, int sex, int time, String key_word,OnSearchEndListener onSearchEnd) {
		super(adapter);
		this.sex = sex;
		this.time = time;
		this.key_word = key_word;
		this.onSearchEnd = onSearchEnd;
	}

	public SearchFragment(PageListAdapter<User> adapter, String tag) {
		super(adapter, tag);
	}

	@Override
	public int layout() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public void doAfterFirstLoading() {
		dismissDialog();
		// An empty first page shows the not-found text in nullTx; otherwise nullTx is hidden.
		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("查无此人");
			onSearchEnd.noData();
		} else {
			nullTx.setVisibility(View.GONE);
			onSearchEnd.haveData();
		}
	}

	@Override
	public void errorCode(int requestCode, JSONObject json, int ret) {
		// The base handling runs first, then the listener hears noData.
		super.errorCode(requestCode, json, ret);
		onSearchEnd.noData();
	}

	@Override
	public void nullResultHC(int requestCode) {
		super.nullResultHC(requestCode);
		onSearchEnd.noData();
	}

	@Override
	public int listViewID() {
		return R.id.nearby_lv;
	}

	@Override
	public int nullTxViewID() {
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public PageList<User> resultToPageList(HttpResponse res) {
		page = JsonToObj.jsonSearch(res.toJson());
		return page;
	}

	@Override
	public HttpRequest getHttpRequestBean(String pageFlag) {
		// A flag of "0" asks for the first page with a null cursor. Any other flag is parsed as a
		// Long, so a non-numeric flag throws NumberFormatException.
		if (pageFlag.equals("0")) {
			return YhHttpInterface.searchList(null, sex, time,key_word);
		} else {
			return YhHttpInterface.searchList(Long.valueOf(pageFlag), sex, time,key_word);
		}
	}




	public interface OnSearchEndListener{
		public void haveData();
		public void noData();
	}
}
