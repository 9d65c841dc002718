package frame.image;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import frame.base.FrameApplication;

import java.io.File;

public class FrescoConfigFactory {

	/**
	 * Fresco's set-up, with its disk cache under FrameApplication.IMAGE_CACHE.
	 */
	public static ImagePipelineConfig create(Context context) {
		DiskCacheConfig diskCache = DiskCacheConfig.newBuilder(context)
				.setBaseDirectoryPath(new File(FrameApplication.IMAGE_CACHE))
				.setBaseDirectoryName("fresco")
				.build();
		return ImagePipelineConfig.newBuilder(context)
				.setMainDiskCacheConfig(diskCache)
				.build();
	}
}
