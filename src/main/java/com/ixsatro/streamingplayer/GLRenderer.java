/*
 * Forwards each GLSurfaceView renderer callback to a native render call: surface creation
 * initializes, size changes resize, and every frame draws. These callbacks run on the GL thread.
 * deinit is not a renderer callback, so StreamingPlayer queues it onto that thread during pause.
 */
package com.ixsatro.streamingplayer;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {
	private final String tag = "(02)PlayerGLRenderer";

	public native void nativeRenderInit();
	public native void nativeRenderFrame();
	public native void nativeRenderDeinit();
	public native void nativeRenderResize(int width, int height);
	public native void nativeSetScreenMode(int mode);

	public void deinit() {
		nativeRenderDeinit();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeRenderFrame();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeRenderResize(width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		nativeRenderInit();
	}

}
