package org.vinuxproject.sonic;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Sonic audio speed changer (org.vinuxproject.sonic, not served): 16-bit PCM
 * in, 16-bit PCM out at the set speed. It speeds up by dropping or repeating whole frames, so the
 * pitch is not kept as Sonic keeps it.
 */
public class Sonic {
	private final int frameBytes;
	private float speed = 1.0f;
	private double readPos;
	private final ByteArrayOutputStream in = new ByteArrayOutputStream();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public Sonic(int sampleRate, int channels) {
		frameBytes = 2 * Math.max(1, channels);
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void putBytes(byte[] buffer, int size) {
		in.write(buffer, 0, size);
		byte[] pcm = in.toByteArray();
		int frames = pcm.length / frameBytes;
		while ((int) readPos < frames) {
			out.write(pcm, (int) readPos * frameBytes, frameBytes);
			readPos += speed;
		}
		int used = Math.min(frames, (int) readPos);
		readPos -= used;
		in.reset();
		in.write(pcm, used * frameBytes, pcm.length - used * frameBytes);
	}

	public int availableBytes() {
		return out.size();
	}

	public int receiveBytes(byte[] buffer, int size) {
		byte[] all = out.toByteArray();
		int n = Math.min(size, all.length);
		System.arraycopy(all, 0, buffer, 0, n);
		out.reset();
		out.write(all, n, all.length - n);
		return n;
	}
}
