/*
 * Sets up a GLSurfaceView that draws through GLRenderer on an OpenGL ES 2.0 context with an RGB565
 * surface, and renders only when asked. init installs a custom context factory and config chooser
 * before attaching the renderer. StreamingPlayer then calls requestRender on each video refresh,
 * and setScreenFillMode to pass a mode to native code.
 */
package com.ixsatro.streamingplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Implement a simple GLSurfaceView which refreshes and draws Surface
 */
public class PlayerView extends GLSurfaceView implements
		SurfaceHolder.Callback {

	private static final String TAG = "(03)PlayerView";

	private GLRenderer renderer;
	public SurfaceHolder holder;

	public PlayerView(Context context) {
		super(context);
		init(context);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Standard View init
	 * 
	 * Initiate the RGB value, create OpenGL ES 2.0 context, etc
	 */
	private void init(Context context) {
		// Both the context factory and the config chooser must be set before setRenderer;
		// GLSurfaceView throws if either is set afterwards.
		setEGLContextFactory(new ContextFactory());

		// Asks for 5-6-5 red, green and blue bits with no alpha, depth or stencil;
		// chooseMatchingConfig decides how these are compared.
		setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 0, 0));

		holder = getHolder();

		holder.addCallback(this);

		setFocusableInTouchMode(true);

		renderer = new GLRenderer();

		setRenderer(renderer);

		// Must follow setRenderer; in this mode onDrawFrame runs only after requestRender or a
		// surface change, not continuously.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	private static class ContextFactory implements
			GLSurfaceView.EGLContextFactory {

		private static int contextClientVersion = 0x3098;

		public EGLContext createContext(EGL10 egl, EGLDisplay display,
				EGLConfig eglConfig) {
			Log.w(TAG, "creating OpenGL ES 2.0 context");
			checkEglError("Before eglCreateContext", egl);
			// The attribute list pairs contextClientVersion with 2 and ends with EGL_NONE,
			// matching the ES 2.0 context the log reports.
			int[] attrib_list = { contextClientVersion, 2,
					EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig,
					EGL10.EGL_NO_CONTEXT, attrib_list);
			checkEglError("After eglCreateContext", egl);
			return context;
		}

		public void destroyContext(EGL10 egl, EGLDisplay display,
				EGLContext context) {
			egl.eglDestroyContext(display, context);
		}

	}

	private static void checkEglError(String prompt, EGL10 egl) {
		int error;
		// Drains every pending EGL error until eglGetError reports success, logging each one in
		// hex.
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

		private static int renderableTypeValue = 4;
		// EGL Config Attribute
		private static int[] configSpec = { EGL10.EGL_RED_SIZE, 4,
				EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
				EGL10.EGL_RENDERABLE_TYPE, renderableTypeValue, EGL10.EGL_NONE };

		protected int redSize;
		protected int greenSize;
		protected int blueSize;
		protected int alphaSize;
		protected int depthSize;
		protected int stencilSize;
		private int[] configValue = new int[1];

		public ConfigChooser(int redSize, int greenSize, int blueSize,
				int alphaSize, int depthSize, int stencilSize) {
			this.redSize = redSize;
			this.greenSize = greenSize;
			this.blueSize = blueSize;
			this.alphaSize = alphaSize;
			this.depthSize = depthSize;
			this.stencilSize = stencilSize;
		}

		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			int[] num_config = new int[1];
			// Two-pass query: the first call, with a null array, only counts the matching configs;
			// the second fills an array of that size.
			egl.eglChooseConfig(display, configSpec, null, 0, num_config);
			int numConfigs = num_config[0];
			if (numConfigs <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}
			EGLConfig[] configs = new EGLConfig[numConfigs];
			egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
			return chooseMatchingConfig(egl, display, configs);
		}

		/**
		 * Returns the first config whose depth and stencil are at least the requested sizes and
		 * whose red, green, blue and alpha equal them exactly. With (5, 6, 5, 0, 0, 0), a config
		 * with 8-bit red is skipped. Returns null when no config qualifies.
		 */
		public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display,
				EGLConfig[] configs) {
			for (EGLConfig config:configs) {
				int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
				int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
				if ((d >= depthSize && s >= stencilSize)) {
					int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
					int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
					int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
					int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
					if ((r == redSize) && (g == greenSize)&& (b == blueSize) && (a == alphaSize)) {
						return config;
					}
				}
			}
			return null;
		}

		/**
		 * Reuses the configValue scratch array for each query and falls back to defaultValue when
		 * eglGetConfigAttrib fails, so here a failed read counts as 0.
		 */
		private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attr, int defaultValue) {
            if (egl.eglGetConfigAttrib(display, config, attr, configValue)) {
                return configValue[0];
            }
            return defaultValue;
        }

	}

	public GLRenderer getRenderer() {
		return renderer;
	}

	@Override
	public void requestRender() {
		super.requestRender();
	}

	public void setScreenFillMode(int mode) {
		renderer.nativeSetScreenMode(mode);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}

}
