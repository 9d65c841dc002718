/*
 * Acts as the host application for the RePlugin plugin framework: it supplies the framework's
 * callbacks and configuration, and on creation it publishes itself as a static singleton, sets the
 * image and file cache paths and starts Fresco. The static fields are set only inside onCreate, so
 * getInstance, IMAGE_CACHE and FILE_CACHE read null before it runs.
 */
package frame.base;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;

import frame.image.FrescoConfigFactory;

import java.io.File;

public class FrameApplication extends RePluginApplication{
	private static FrameApplication instance;

	public static String IMAGE_CACHE;
	public static String FILE_CACHE;

	public static FrameApplication getInstance() {
		return instance;
	}

	@Override
	protected RePluginCallbacks createCallbacks() {
		return new HostCallbacks(this, this);
	}

	/**
	 * 返回RePlugin的配置
	 */
	@Override
	protected RePluginConfig createConfig() {
		RePluginConfig c = new RePluginConfig();
		// Plugin lookups for classes the plugin lacks fall back to the host's classes, and
		// signature verification is switched on against the certificates added below.
		c.setUseHostClassIfNotFound(true);
		c.setVerifySign(true);

		// 兼容对应添加事件回调
		c.setEventCallbacks(new HostEventCallbacks(this, this));

		// 添加允许的插件签名
		RePlugin.addCertSignature("69A5A72D91CBBBCF2CECDB62FA3A8EEF");
		RePlugin.addCertSignature("DAD95FB26FE885B96D26F6477A671353");
		return c;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		// getExternalFilesDir returns null while external storage is unavailable; the app's own
		// files folder holds the caches then.
		File cacheRoot = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
		// IMAGE_CACHE has no trailing slash while FILE_CACHE ends in one, so callers must join
		// file names to them differently.
		IMAGE_CACHE = cacheRoot + "/imageCache";
		FILE_CACHE = cacheRoot + "/fileCache/";
		Fresco.initialize(this, FrescoConfigFactory.create(this));
	}
}
