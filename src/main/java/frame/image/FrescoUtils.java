package frame.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtils {

	/**
	 * A controller that shows uri decoded at about w x h, taking over the view's current one.
	 */
	public static DraweeController buildController(SimpleDraweeView view, Uri uri, int w, int h) {
		return Fresco.newDraweeControllerBuilder()
				.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(w, h))
						.build())
				.setOldController(view.getController())
				.build();
	}
}
