package frame.http;

import frame.base.BaseThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Starts task threads and keeps them per owner (and per key), so an owner can stop one by key or
 * all of them when it goes away.
 */
public class HttpThreadManager {
	private static final Map<HttpResponseListener, List<BaseThread>> tasks = new HashMap<HttpResponseListener, List<BaseThread>>();
	private static final Map<HttpResponseListener, Map<String, BaseThread>> keyed = new HashMap<HttpResponseListener, Map<String, BaseThread>>();

	public static synchronized void start(HttpResponseListener owner, BaseThread t, String key) {
		List<BaseThread> list = tasks.get(owner);
		if (list == null) {
			list = new ArrayList<BaseThread>();
			tasks.put(owner, list);
		}
		// Finished tasks are dropped here, so the list holds only the ones still running.
		for (Iterator<BaseThread> it = list.iterator(); it.hasNext();) {
			if (!it.next().isAlive()) {
				it.remove();
			}
		}
		list.add(t);
		if (key != null) {
			Map<String, BaseThread> map = keyed.get(owner);
			if (map == null) {
				map = new HashMap<String, BaseThread>();
				keyed.put(owner, map);
			}
			BaseThread old = map.put(key, t);
			if (old != null && old.isAlive()) {
				old.cancel();
			}
		}
		t.start();
	}

	public static synchronized void stop(HttpResponseListener owner, BaseThread t, String key) {
		if (key != null) {
			Map<String, BaseThread> map = keyed.get(owner);
			BaseThread old = map == null ? null : map.remove(key);
			if (old != null) {
				old.cancel();
			}
		} else if (t != null) {
			t.cancel();
		}
	}

	public static synchronized void stopAll(HttpResponseListener owner) {
		List<BaseThread> list = tasks.remove(owner);
		if (list != null) {
			for (BaseThread t : list) {
				t.cancel();
			}
		}
		Map<String, BaseThread> map = keyed.remove(owner);
		if (map != null) {
			for (BaseThread t : map.values()) {
				t.cancel();
			}
		}
	}
}
