package frame.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the interval has passed since the last click it passed on.
 */
public class DebouncedClickListener implements View.OnClickListener {
	private final View.OnClickListener delegate;
	private final long interval;
	private long lastClick;

	public DebouncedClickListener(View.OnClickListener delegate) {
		this(delegate, 1000);
	}

	public DebouncedClickListener(View.OnClickListener delegate, long interval) {
		this.delegate = delegate;
		this.interval = interval;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (lastClick != 0 && now - lastClick < interval) {
			return;
		}
		lastClick = now;
		delegate.onClick(v);
	}
}
