/*
 * Tallies analytics events by id for one submission batch. An event goes either into the main
 * counts and the running total, or into a pending map that is created when first needed and later
 * added into both. reset clears only the main side, so pending tallies survive it, and toJson
 * exports just the main counts.
 */
package frame.analytics;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalMicrospot implements Serializable
{
	private static final long serialVersionUID = -6772000142865286278L;
	private Map<String, Integer> counts = new ConcurrentHashMap<>();
	/**
	 * Null until the first pending event and set back to null by each merge, which is why
	 * hasPendingEvents checks for null.
	 */
	private Map<String, Integer> pendingCounts;
	private AtomicInteger totalCount = new AtomicInteger();

	public void addEvent(String eventId)
	{
		if (TextUtils.isEmpty(eventId)) {
			return;
		}
		if (this.counts.containsKey(eventId))
			this.counts.put(eventId, this.counts.get(eventId) + 1);
		else {
			this.counts.put(eventId, 1);
		}
		// Keeps the total equal to the sum of all counts; for example ids a, a, b give {a:2, b:1}
		// and a total of 3.
		this.totalCount.incrementAndGet();
	}

	public void addPendingEvent(String eventId)
	{
		if (TextUtils.isEmpty(eventId)) {
			return;
		}
		if (this.pendingCounts == null) {
			this.pendingCounts = new ConcurrentHashMap<>();
		}
		if (this.pendingCounts.containsKey(eventId))
			this.pendingCounts.put(eventId, this.pendingCounts.get(eventId) + 1);
		else
			this.pendingCounts.put(eventId, 1);
	}

	public void reset()
	{
		this.counts.clear();
		this.totalCount = new AtomicInteger();
	}

	public int getTotalCount()
	{
		return this.totalCount.get();
	}

	public boolean hasPendingEvents()
	{
		return this.pendingCounts != null && !this.pendingCounts.isEmpty();
	}

	public void mergePendingEvents()
	{
		// Needs pendingCounts to be non-null, so callers check hasPendingEvents first. For
		// example, counts {a:2} with pending {a:1, b:1} becomes {a:3, b:1}, and the total rises by
		// 2.
		for (Map.Entry<String, Integer> e : this.pendingCounts.entrySet()) {
			String key = e.getKey();
			int count = e.getValue();
			if (this.counts.containsKey(key))
				this.counts.put(key, this.counts.get(key) + count);
			else {
				this.counts.put(key, count);
			}
			this.totalCount.addAndGet(count);
		}
		this.pendingCounts.clear();
		this.pendingCounts = null;
	}

	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Integer> entry : this.counts.entrySet()) {
			try {
				json.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
}
