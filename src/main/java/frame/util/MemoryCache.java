package frame.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide key to object map; every instance sees the same entries.
 */
public class MemoryCache<T> {
	private static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public T get(String key) {
		return (T) cache.get(key);
	}

	public void put(String key, T value) {
		if (value == null) {
			cache.remove(key);
		} else {
			cache.put(key, value);
		}
	}
}
