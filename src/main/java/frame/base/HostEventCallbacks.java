package frame.base;

import android.content.Context;

import com.qihoo360.replugin.RePluginEventCallbacks;

/**
 * The host's RePlugin event callbacks; it keeps RePlugin's defaults.
 */
public class HostEventCallbacks extends RePluginEventCallbacks {

	public HostEventCallbacks(Context context, FrameApplication application) {
		super(context);
	}
}
