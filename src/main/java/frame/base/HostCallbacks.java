package frame.base;

import android.content.Context;

import com.qihoo360.replugin.RePluginCallbacks;

/**
 * The host's RePlugin callbacks; it keeps RePlugin's defaults.
 */
public class HostCallbacks extends RePluginCallbacks {

	public HostCallbacks(Context context, FrameApplication application) {
		super(context);
	}
}
