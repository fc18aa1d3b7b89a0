/*
 * Binds Java to the native player library. Control calls such as play, stop, pause, seek, rotate
 * and mute go down as native methods. The on* methods relay playback events, audio buffers and
 * audio setup requests up to one OnCallbackListener, which StreamingPlayer registers as itself.
 */
package com.ixsatro.streamingplayer;

public class Player {
	static {
		// Runs once when the class loads, so the native methods below resolve before any instance
		// exists.
		System.loadLibrary("player");
	}

	public static final String TAG = "(01)Player";

	public interface OnCallbackListener {
		void stateChanged(int state, int param);
		void playTimeChanged(float second);
		void videoRefresh();
		int playAudio(byte[] buffer, int size, int option);
		int initAudioTrack(int channels, int samplerate);
	}

	public OnCallbackListener mListener = null;

	public void setOnCallbackListener(OnCallbackListener listener) {
		mListener = listener;
	}

	public native int nativePlay(String fileName, int isLive, String playOptions);

	public native void nativeStop();

	public native void nativeInit();

	public native void nativeDeinit();

	public native void nativePause();

	public native void nativeResume();

	public native void nativeSeek(float second);

	public native void nativeRotate(int angle);

	public native void nativeMute(boolean mute);

	/**
	 * Each on* method calls mListener directly, so a listener must be set before any event
	 * arrives.
	 */
	public void onStateChanged(int state, int param) {
		mListener.stateChanged(state, param);
	}

	public void onPlayTimeChanged(float second) {
		mListener.playTimeChanged(second);
	}

	public void onVideoRefresh() {
		mListener.videoRefresh();
	}

	public int onAudioPlay(byte[] buffer, int size, int option) {
		return mListener.playAudio(buffer, size, option);
	}

	public int onInitAudioTrack(int channels, int samplerate) {
		return mListener.initAudioTrack(channels, samplerate);
	}
}
