package frame.graphics;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

public class GlUtil {
	/** Used when no GL context can be made. */
	private static final int DEFAULT_MAX_TEXTURE_SIZE = 2048;

	/**
	 * GL_MAX_TEXTURE_SIZE, read from a throw-away pbuffer context.
	 */
	public static int getMaxTextureSize() {
		EGLDisplay display = null;
		EGLContext context = null;
		EGLSurface surface = null;
		try {
			display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
				return DEFAULT_MAX_TEXTURE_SIZE;
			}
			int[] attribs = { EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE };
			EGLConfig[] configs = new EGLConfig[1];
			int[] num = new int[1];
			if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
				return DEFAULT_MAX_TEXTURE_SIZE;
			}
			context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
					new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
			surface = EGL14.eglCreatePbufferSurface(display, configs[0],
					new int[] { EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE }, 0);
			if (context == null || context == EGL14.EGL_NO_CONTEXT || surface == null || surface == EGL14.EGL_NO_SURFACE
					|| !EGL14.eglMakeCurrent(display, surface, surface, context)) {
				return DEFAULT_MAX_TEXTURE_SIZE;
			}
			int[] size = new int[1];
			GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
			return size[0] > 0 ? size[0] : DEFAULT_MAX_TEXTURE_SIZE;
		} catch (Throwable e) {
			// No EGL here (for example on a host JVM).
			return DEFAULT_MAX_TEXTURE_SIZE;
		} finally {
			try {
				if (display != null && display != EGL14.EGL_NO_DISPLAY) {
					EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
					if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
						EGL14.eglDestroySurface(display, surface);
					}
					if (context != null && context != EGL14.EGL_NO_CONTEXT) {
						EGL14.eglDestroyContext(display, context);
					}
					EGL14.eglTerminate(display);
				}
			} catch (Throwable e) {
			}
		}
	}
}
