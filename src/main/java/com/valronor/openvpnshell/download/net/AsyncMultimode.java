/*
 * Runs HttpNet calls off the caller's thread. Each method starts a new Thread per call, with no
 * pool and no cancellation, and passes the resulting InputStream to a RequestListener. The
 * listener is therefore called on that worker thread, not the caller's. HttpNet catches its own
 * failures and returns null, so onComplete can receive null. An exception thrown inside onComplete
 * itself is caught here and passed to onError.
 */
package com.valronor.openvpnshell.download.net;

import java.io.InputStream;

/**
 * 在后台线程中执行 HttpNet 请求，并通过 RequestListener 回调结果
 */
public class AsyncMultimode {
	/**
	 * Shared by every request started from this instance, so concurrent calls run on the same
	 * HttpNet object.
	 */
	private HttpNet mHttpNet;

	public AsyncMultimode(HttpNet httpNet) {
		this.mHttpNet = httpNet;
	}

	public void request(final String url, final String method, final Parameters params, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					// An empty cookie and a retry count of 0 start each call with a fresh 302
					// retry budget.
					InputStream inputStream = mHttpNet.request(url, params, method,
							"", 0);
					listener.onComplete(inputStream);
				} catch (NullPointerException e) {
					listener.onError(e);
				} catch (Exception e) {
					listener.onError(e);
				}
			}
		}.start();
	}
	
	public void request(final String url, final String method, final Parameters header, final Parameters body, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream inputStream = mHttpNet.request(url, header, body, method,
							"", 0);
					listener.onComplete(inputStream);
				} catch (NullPointerException e) {
					listener.onError(e);
				} catch (Exception e) {
					listener.onError(e);
				}
			}
		}.start();
	}

	/**
	 * Posts params unchanged as a UTF-8 JSON body through HttpNet.requestFS.
	 */
	public void requestFSServer(final String url, final String params, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream requestFS = mHttpNet.requestFS(url, params);
					listener.onComplete(requestFS);
				} catch (Exception e) {
					listener.onError(e);
				}
			}
		}.start();
	}
	
	/**
	 * Same as request, but HttpNet adds its fixed set of device headers; only GET sends anything.
	 */
	public void requestWithHead(final String url, final String method, final Parameters params, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream inputStream = mHttpNet.requestWithHead(url, params, method,
							"", 0);
					listener.onComplete(inputStream);
				} catch (NullPointerException e) {
					listener.onError(e);
				} catch (Exception e) {
					listener.onError(e);
				}
			}
		}.start();
	}

	/**
	 * Posts params as a text/xml body through HttpNet.requestValronorID.
	 */
	public void requestWosotreID(final String url, final String params, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream requestFS = mHttpNet.requestValronorID(url, params);
					listener.onComplete(requestFS);
				} catch (Exception e) {
					listener.onError(e);
				}
			}
		}.start();
	}

	/**
	 * Callback pair; exactly one of onComplete and onError runs per request unless onComplete
	 * throws, in which case onError follows it.
	 */
	public interface RequestListener {
		public void onComplete(InputStream inputStream);

		public void onError(Exception e);
	}
}
