/*
 * Backs a list view with a PageList. The count and the items come from the list itself, and the
 * page flags and item keys are left to subclasses.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import frame.base.bean.PageList;

/**
 * Adapter over a PageList. Subclasses tell the first page's flag, the next page's flag and each
 * item's key.
 */
public abstract class PageListAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * The field is public and shared with whoever handed in the list, so changes made outside show
	 * after notifyDataSetChanged.
	 */
	public PageList<T> pageList;
	protected String cacheKey;

	public PageListAdapter(Context context, PageList<T> pageList) {
		this(context, pageList, null);
	}

	/**
	 * cacheKey may be null.
	 */
	public PageListAdapter(Context context, PageList<T> pageList, String cacheKey) {
		this.context = context;
		this.pageList = pageList;
		this.cacheKey = cacheKey;
	}

	public PageList<T> getPageList() {
		return pageList;
	}

	public T get(int i) {
		return pageList.get(i);
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	@Override
	public Object getItem(int i) {
		return get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the position, so ids shift when items are removed.
		return i;
	}

	public abstract String getPageFlag();

	public abstract String getItemKey(T item);

	public abstract String getDefaulePageFlag();
}
