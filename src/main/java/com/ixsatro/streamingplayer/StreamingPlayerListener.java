package com.ixsatro.streamingplayer;

/**
 * Player events from StreamingPlayer to its screen. Called from the player's threads.
 */
public interface StreamingPlayerListener {
	void onConnecting();

	void onConnected();

	void onPlayReady();

	void onBufferingUpdate(int percent);

	void playTimeChanged(float seconds);

	void onSeekDone();

	void onSeekCancelled();

	void onConnectUrlTimeout();

	void onConnectUrlFail();

	void onRefreshStatus();

	void onPlayerError();

	void onFinish();

	default void onSlowDown() {
	}

	default void onRestoreSpeed() {
	}

	default void onIdle() {
	}
}
