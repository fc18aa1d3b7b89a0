/*
 * Holds shared helpers: a DnsManager built lazily and reused by every caller, and a formatter that
 * turns seconds into a clock string.
 */
package com.ixsatro.streamingplayer;

import android.content.Context;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Utils {
	private static DnsManager dnsManager;
	
	public static DnsManager getDnsManager(Context context) {
		if (dnsManager == null) {
			IResolver[] resolvers = new IResolver[1];
			try {
				// If the system resolver can't be obtained, the exception is swallowed and the
				// manager is still built with that array slot left null.
				resolvers[0] = AndroidDnsServer.defaultResolver(context);
			} catch (Exception e) {
			}
			dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
		}
		return dnsManager;
	}

	public static String formatTime(float seconds) {
		boolean isNegative = false;
		// Works in whole seconds after truncation and handles the sign separately: 3725.9 gives
		// 1:02:05 and -75.5 gives -1:15. Hours appear only when nonzero.
		long totalTime = (long) (seconds * 1000);
		if (totalTime < 0) {
			isNegative = true;
		}
		totalTime = Math.abs(totalTime);
		totalTime = totalTime / 1000;

		int seconds_ = (int) (totalTime % 60);
		totalTime = totalTime / 60;
		int minutes = (int) (totalTime % 60);
		int hours = (int) (totalTime / 60);

		// Locale.US with the pattern 00 gives two-digit minutes and seconds in ASCII digits,
		// whatever the device locale.
		DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		decimalFormat.applyPattern("00");
		if (hours > 0) {
			return (isNegative ? "-" : "") + hours + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds_);
		} else {
			return (isNegative ? "-" : "") + minutes + ":" + decimalFormat.format(seconds_);
		}
	}
}
