package frame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.fragment.BaseFragment;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;
import frame.util.MemoryCache;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.json.JSONObject;

/**
 * A list page that loads its adapter's PageList page by page: the first page when the view is
 * made, the next one each time the list is scrolled to its end. With a tag, the loaded list is
 * also kept in MemoryCache under it.
 */
public abstract class PageListfragment<T> extends BaseFragment {
	/**
	 * Request ids of the two page loads; other ids are left to the base class.
	 */
	private static final int FIRST_PAGE = 9001;
	private static final int NEXT_PAGE = 9002;

	public PageListAdapter<T> adapter;
	public ListView listView;
	public TextView nullTx;
	protected String tag;
	/**
	 * Makes the first page load only once, however often lazyLoad runs.
	 */
	private boolean started;
	/**
	 * Blocks a further page request while one is in flight.
	 */
	private boolean loading;
	/**
	 * Turns false after an empty page, which ends loading on scroll.
	 */
	private boolean hasMore = true;
	/**
	 * Kept by successHC for successJson, which parses the page from it.
	 */
	private HttpResponse response;

	public PageListfragment() {
	}

	public PageListfragment(PageListAdapter<T> adapter) {
		this(adapter, null);
	}

	public PageListfragment(PageListAdapter<T> adapter, String tag) {
		this.adapter = adapter;
		this.tag = tag;
	}

	public PageListAdapter<T> getAdapter() {
		return adapter;
	}

	public abstract int layout();

	public abstract int listViewID();

	public abstract int nullTxViewID();

	public abstract PageList<T> resultToPageList(HttpResponse res);

	public abstract HttpRequest getHttpRequestBean(String pageFlag);

	/**
	 * Runs after the first page has been shown.
	 */
	public void doAfterFirstLoading() {
		dismissDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout(), container, false);
		listView = (ListView) view.findViewById(listViewID());
		nullTx = (TextView) view.findViewById(nullTxViewID());
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int state) {
			}

			@Override
			public void onScroll(AbsListView v, int first, int visible, int total) {
				// first + visible >= total means the last row is on screen, e.g. 10 + 5 >= 15.
				if (started && !loading && hasMore && total > 0 && first + visible >= total) {
					load(adapter.getPageFlag(), NEXT_PAGE);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lazyLoad();
	}

	/**
	 * Loads the first page once, when the list exists.
	 */
	@Override
	protected void lazyLoad() {
		if (!started && listView != null && adapter != null) {
			started = true;
			// The tag doubles as thread id, so with a tag, cancelling the dialog stops the load.
			showMyProgressDialog(tag);
			load(adapter.getDefaulePageFlag(), FIRST_PAGE);
		}
	}

	private void load(String pageFlag, int code) {
		// Set before sending, so scroll events during the request start nothing.
		loading = true;
		getHttpRequestBean(pageFlag).send(this, code, tag);
	}

	@Override
	public void successHC(HttpResponse res, int reqId) {
		if (reqId == FIRST_PAGE || reqId == NEXT_PAGE) {
			loading = false;
			// successJson parses this response, so a page answer must pass here first.
			response = res;
		}
		super.successHC(res, reqId);
	}

	@Override
	public void successJson(JSONObject json, int reqId) {
		if (reqId != FIRST_PAGE && reqId != NEXT_PAGE) {
			return;
		}
		PageList<T> page = resultToPageList(response);
		PageList<T> list = adapter.getPageList();
		// A null page counts as empty: a first page clears the list, a next page adds nothing.
		Vector<T> items = page == null ? new Vector<T>() : page.getList();
		if (reqId == FIRST_PAGE) {
			// Copied so the list does not share the page's own vector.
			list.setList(new Vector<T>(items));
		} else {
			// Items already in the list (same key) are not added twice.
			Set<String> keys = new HashSet<String>();
			for (T t : list.getList()) {
				keys.add(adapter.getItemKey(t));
			}
			for (T t : items) {
				if (keys.add(adapter.getItemKey(t))) {
					list.getList().add(t);
				}
			}
		}
		// The flag of the last page is the one the next scroll sends.
		list.pageFlag = page == null ? null : page.pageFlag;
		// Only an empty page stops paging; a page made only of duplicates does not.
		hasMore = !items.isEmpty();
		adapter.notifyDataSetChanged();
		if (tag != null) {
			// Put after every page, so the tag holds the list loaded so far.
			new MemoryCache<PageList<T>>().put(tag, list);
		}
		if (reqId == FIRST_PAGE) {
			doAfterFirstLoading();
		}
	}

	@Override
	public void errorCode(int code, JSONObject json, int reqId) {
		// The loading dialog is closed on a server error too.
		dismissDialog();
		super.errorCode(code, json, reqId);
	}

	@Override
	public void nullResultHC(int reqId) {
		if (reqId == FIRST_PAGE || reqId == NEXT_PAGE) {
			// Cleared so a failed page is asked for again on the next scroll.
			loading = false;
		}
		super.nullResultHC(reqId);
	}
}
