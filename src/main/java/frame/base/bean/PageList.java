package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * One list of items loaded page by page; pageFlag marks where the next page starts.
 */
public class PageList<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * null once the last loaded page gave no flag.
	 */
	public String pageFlag;
	private Vector<T> list = new Vector<T>();

	public Vector<T> getList() {
		return list;
	}

	public void setList(Vector<T> list) {
		// The given vector is kept as it is, so later changes to it show here.
		this.list = list;
	}

	public int size() {
		return list.size();
	}

	public T get(int i) {
		return list.get(i);
	}

	public boolean remove(Object item) {
		return list.remove(item);
	}
}
