/*
 * Drives playback from app code and receives the native player's callbacks. The constructor
 * creates a Player and a full-size PlayerView in the given container, and registers itself as the
 * Player's listener. play may resolve the stream host by DNS, then starts native playback.
 * stateChanged tracks the state code and forwards events to a StreamingPlayerListener, which must
 * be set before callbacks arrive. initAudioTrack and playAudio create and feed an AudioTrack under
 * audioLock.
 */
package com.ixsatro.streamingplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.qiniu.android.dns.DnsManager;

import java.io.IOException;

import org.vinuxproject.sonic.Sonic;

public class StreamingPlayer implements Player.OnCallbackListener {
	private final static String TAG = "(04)StreamingPlayer";
	private Context context;
	private Player player;
	private PlayerView playerView;
	private StreamingPlayerListener listener;
	private static DnsManager dnsManager;

	private String url;
	private boolean isLive;
	private String resolvedHost;
	private String playOptions;

	private static final int pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;
	private static final int sampleBits = 16;
	private int sampleRate;
	private int channelCount;
	private int minBufferSize;
	private int channelConfig;
	private AudioTrack audioTrack;
	private Sonic sonic;
	/**
	 * Static, so one lock is shared by every instance; it guards audioTrack and sonic between the
	 * audio callbacks and stop, pause and resume.
	 */
	public static final Object audioLock = new Object();

	/**
	 * The is* checks compare numeric ranges of these codes, so their order matters.
	 */
	private static final int STATE_OPENING = 1;
	private static final int STATE_OPENED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_RESUMED = 5;
	private static final int STATE_PAUSED = 6;
	private static final int STATE_SEEK_FINISHED = 7;
	private static final int STATE_SLOW_DOWN = 8;
	private static final int STATE_RESTORE_SPEED = 9;
	private static final int STATE_COMPLETED = 10;
	private static final int STATE_BUFFERING_BEGIN = 11;
	private static final int STATE_ERROR = 12;
	private static final int STATE_IDLE = 13;
	private static final int STATE_STOPPED = 14;

	private int state;
	private float playTime = 0;
	private int errorCode;
	private int stateBeforePause;

	public StreamingPlayer(Context context, FrameLayout container) {
		super();
		this.context = context;
		player = new Player();
		player.setOnCallbackListener(this);
		playerView = new PlayerView(this.context);
		container.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		state = STATE_IDLE;
		dnsManager = Utils.getDnsManager(context);
	}

	public int play(String fileName, boolean isLive, String playOptions) {
		int ret = 0;

		if (isPlaying()) {
			Log.i(TAG, "already playing");
		} else {
			resolvedHost = "";
			Uri uri = Uri.parse(fileName);
			final String host = uri.getHost();
			final String scheme = uri.getScheme();
			// Only an RTMP URL on one specific host gets a lookup. The query runs on its own
			// thread and play waits at most 300 ms. A lookup that is unfinished or that fails
			// leaves resolvedHost empty, and the original URL is used.
			if ("rtmp".equals(scheme) && "live-rtmp.player.example".equals(host)) {
				Thread dnsLookupThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String[] ips = dnsManager.query(host);
							if (ips != null && ips.length > 0)
								resolvedHost = ips[0];
						} catch (IOException e) {
						}
					}
				});
				dnsLookupThread.setPriority(Thread.NORM_PRIORITY + 1);
				dnsLookupThread.start();
				try {
					dnsLookupThread.join(300);
				} catch (InterruptedException e) {
				}
			}
			if (!TextUtils.isEmpty(resolvedHost)) {
				// The host part is replaced by the first resolved address, and the original host
				// name is appended as a wsHost query parameter.
				this.url = fileName.replaceFirst(host, resolvedHost);
				this.url += "?wsHost=" + host;
			} else
				this.url = fileName;

			Log.i(TAG, "already url = " + this.url);
			this.isLive = isLive;
			this.playOptions = playOptions;
			// Set before the native call so that isPlaying is already true and a repeated play is
			// ignored. A nonzero result is kept negated as errorCode.
			state = STATE_OPENING;
			errorCode = 0;
			playTime = 0;
			ret = player.nativePlay(this.url, this.isLive ? 1 : 0, this.playOptions);
			if (ret != 0)
				errorCode = -ret;
		}

		return ret;
	}

	public void stop() {
		stopPlayback();
	}

	public void seek(float seconds) {
		player.nativeSeek(seconds);
	}

	public void rotate(int angle) {
		player.nativeRotate(angle);
	}

	public void mute(boolean mute) {
		player.nativeMute(mute);
	}

	public String getHost() {
		return resolvedHost;
	}

	public void init() {
		player.nativeInit();
	}

	public void release() {
		player.nativeDeinit();
		player.setOnCallbackListener(null);
		player = null;
		listener = null;
		playerView = null;
	}

	public void stopPlayback() {
		// Marked stopped before nativeStop so that any stateChanged callback arriving during
		// shutdown is dropped by its isStopped check.
		state = STATE_STOPPED;
		player.nativeStop();

		synchronized (audioLock) {
			if (audioTrack != null) {
				// Done under audioLock so playAudio never writes to a track that is being
				// released; nulling the track makes later audio callbacks drop their data.
				audioTrack.flush();
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}
		}

	}

	public void pause() {
		// A non-live stream pauses in place and remembers its prior state for resume. A live
		// stream is torn down completely and only labeled paused, since resume reopens it.
		if (!isLive) {
			stateBeforePause = state;
			state = STATE_PAUSED;
			player.nativePause();
			synchronized (audioLock) {
				if (audioTrack != null) {
					audioTrack.pause();
				}
			}
		} else {
			stopPlayback();
			state = STATE_PAUSED;
		}
		// Queued so that the native render teardown runs on the GL thread, ahead of onPause.
		playerView.queueEvent(new Runnable() {
			@Override
			public void run() {
				playerView.getRenderer().deinit();
			}
		});

		playerView.onPause();
	}

	public void resume() {
		if (!isLive) {
			state = stateBeforePause;
			synchronized (audioLock) {
				if (audioTrack != null) {
					audioTrack.play();
				}
			}
			player.nativeResume();
		} else {
			// Reopens with the stored url. If an earlier DNS lookup succeeded, that url already
			// names the resolved address, so the host check in play no longer matches and no new
			// lookup runs.
			play(url, isLive, playOptions);
		}
		playerView.onResume();
	}

	public boolean isIdle() {
		Log.d(TAG, "state:" + state);
		return state <= STATE_OPENED;
	}

	public boolean isPlaying() {
		Log.d(TAG, "state:" + state);
		// True for codes 1 through 10 except PAUSED. So SEEK_FINISHED (7) counts as playing, while
		// BUFFERING_BEGIN (11), ERROR (12) and STOPPED (14) do not.
		return state >= STATE_OPENING && state <= STATE_COMPLETED && state != STATE_PAUSED;
	}

	public boolean isPaused() {
		Log.d(TAG, "state:" + state);
		return state == STATE_PAUSED;
	}

	public boolean isBuffering() {
		Log.d(TAG, "state:" + state);
		return state >= STATE_BUFFERING_BEGIN && state <= STATE_IDLE;
	}

	public boolean isStopped() {
		Log.d(TAG, "state:" + state);
		return state == STATE_STOPPED;
	}

	@Override
	public int playAudio(byte[] buffer, int size, int option) {
		synchronized (audioLock) {
			if (audioTrack != null) {
				// Option 1 sends the PCM through Sonic, which initAudioTrack set to speed 2.0, and
				// writes only the bytes Sonic has ready. When more than 4096 bytes are ready, the
				// buffer grows to twice that, so 6000 ready bytes get a 12000-byte buffer. Other
				// options write the input as is, and 0 is returned either way.
				if (option == 1) {
					byte[] buf = new byte[4096];

					sonic.putBytes(buffer, size);

					size = sonic.availableBytes();
					if (size > 0) {
						if (buf.length < size) {
							buf = new byte[size * 2];
						}
						sonic.receiveBytes(buf, size);

						audioTrack.write(buf, 0, size);
					}
				} else {
					audioTrack.write(buffer, 0, size);
				}
			}
			return 0;
		}
	}

	@Override
	public void videoRefresh() {
		playerView.requestRender();
	}

	@Override
	public int initAudioTrack(int channels, int samplerate) {
		sampleRate = samplerate;
		channelCount = channels;
		// More than one channel maps to stereo; one or fewer maps to mono.
		if (channelCount > 1) {
			channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
		} else {
			channelConfig = AudioFormat.CHANNEL_OUT_MONO;
		}

		minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, pcmEncoding);

		synchronized (audioLock) {
			try {
				// The track gets twice the minimum buffer size, which is also the value returned
				// on success. Any exception leaves audioTrack null and returns -1.
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, pcmEncoding, minBufferSize
						* 2, AudioTrack.MODE_STREAM);
				audioTrack.play();
				sonic = new Sonic(sampleRate, channelCount);
				sonic.setSpeed(2.0f);
			} catch (Exception e) {
				Log.e(TAG, "can not create audiotrack");
				audioTrack = null;
				return -1;
			}
		}

		return minBufferSize * 2;
	}

	@Override
	public void stateChanged(int state, int param) {
		// Ignored once stopped. errorCode is cleared for every accepted state and set from param
		// only for ERROR. OPENED stores param as playTime, and codes without a case, such as
		// PAUSED, only update state.
		if (isStopped())
			return;
		this.state = state;
		errorCode = 0;
		switch (state) {
			case STATE_OPENING:
				listener.onConnecting();
				break;
			case STATE_OPENED:
				playTime = param;
				listener.onConnected();
				break;
			case STATE_PLAYING:
				listener.onPlayReady();
				break;
			case STATE_RESUMED:
				listener.onRefreshStatus();
				break;
			case STATE_SEEK_FINISHED:
				listener.onSeekDone();
				break;
			case STATE_SLOW_DOWN:
				listener.onSlowDown();
				break;
			case STATE_RESTORE_SPEED:
				listener.onRestoreSpeed();
				break;
			case STATE_COMPLETED:
				listener.onFinish();
				break;
			case STATE_BUFFERING_BEGIN:
				listener.onBufferingUpdate(param);
				break;
			case STATE_ERROR:
				errorCode = param;
				listener.onPlayerError();
				break;
			case STATE_IDLE:
				listener.onIdle();
				break;
			default:
				break;
		}
	}

	@Override
	public void playTimeChanged(float seconds) {
		listener.playTimeChanged(seconds);
	}

	public void setListener(StreamingPlayerListener listener) {
		this.listener = listener;
	}

	public void setScreenFillMode(int mode) {
		playerView.setScreenFillMode(mode);
	}

	/**
	 * @return the playTime
	 */
	public float getPlayTime() {
		return playTime;
	}
}
