package com.ixsatro.streamingplayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;

/**
 * Stand-in for the player's native library (libplayer, which can't be had): a Robolectric shadow
 * of Player's native methods, registered in robolectric.properties. It decodes nothing. It opens
 * the URL to see that it can be reached (an HTTP GET, or a TCP connect for rtmp/rtsp), then reports
 * the states and play times the native side reports through Player.onStateChanged and
 * onPlayTimeChanged: opening, opened (with the duration), playing, the time every 200 ms, resumed,
 * seek done, completed at the end of an on-demand stream, and error when the URL can't be reached.
 * The duration is what an HTTP reply names in its X-Content-Duration header (seconds); without
 * it the duration is unknown (0) and the stream plays until it is stopped.
 */
@Implements(value = Player.class, isInAndroidSdk = false)
public class ShadowPlayer {
	static final int OPENING = 1, OPENED = 2, PLAYING = 3, RESUMED = 5, SEEK_FINISHED = 7, COMPLETED = 10, ERROR = 12;

	@RealObject
	private Player player;
	private volatile Thread clock;
	private volatile boolean paused;
	private volatile float position;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int nativePlay(String url, int isLive, String playOptions) {
		nativeStop();
		paused = false;
		position = 0;
		Thread t = new Thread(() -> run(url, isLive == 1), "player-stand-in");
		t.setDaemon(true);
		clock = t;
		t.start();
		return 0;
	}

	private void run(String url, boolean live) {
		Thread me = Thread.currentThread();
		player.onStateChanged(OPENING, 0);
		float duration = probe(url);
		if (clock != me) {
			return;
		}
		if (duration < 0) {
			player.onStateChanged(ERROR, -1);
			return;
		}
		if (live) {
			duration = 0;
		}
		player.onStateChanged(OPENED, (int) duration);
		player.onStateChanged(PLAYING, 0);
		long last = System.currentTimeMillis();
		while (clock == me) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			long now = System.currentTimeMillis();
			if (!paused && clock == me) {
				position += (now - last) / 1000f;
				if (duration > 0 && position >= duration) {
					player.onPlayTimeChanged(duration);
					player.onStateChanged(COMPLETED, 0);
					return;
				}
				player.onPlayTimeChanged(position);
			}
			last = now;
		}
	}

	/** Duration in seconds of what the URL gives (0 when unknown), or -1 when it can't be reached. */
	private static float probe(String url) {
		try {
			URI uri = URI.create(url);
			String scheme = uri.getScheme() == null ? "file" : uri.getScheme();
			if (scheme.startsWith("http")) {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(3000);
				c.setReadTimeout(3000);
				try {
					if (c.getResponseCode() >= 400) {
						return -1;
					}
					String duration = c.getHeaderField("X-Content-Duration");
					return duration == null ? 0 : Float.parseFloat(duration.trim());
				} finally {
					c.disconnect();
				}
			}
			if (scheme.equals("file")) {
				return new File(uri.getPath()).isFile() ? 0 : -1;
			}
			int port = uri.getPort() > 0 ? uri.getPort() : scheme.equals("rtsp") ? 554 : 1935;
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress(uri.getHost(), port), 3000);
			}
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	@Implementation
	protected void nativeStop() {
		Thread t = clock;
		clock = null;
		if (t != null) {
			t.interrupt();
		}
	}

	@Implementation
	protected void nativeDeinit() {
		nativeStop();
	}

	@Implementation
	protected void nativePause() {
		paused = true;
	}

	@Implementation
	protected void nativeResume() {
		paused = false;
		player.onStateChanged(RESUMED, 0);
	}

	@Implementation
	protected void nativeSeek(float second) {
		position = second;
		player.onStateChanged(SEEK_FINISHED, 0);
	}
}
