/*
 * Sends tagged messages to Android logcat according to per-level flags and, when TO_FILE is set,
 * also formats each message into one shared static buffer with the caller's class, method and
 * line. When that buffer reaches LOG_MAX_BUFFER characters, a new thread appends it to a file
 * under the sRootDir directory on external storage. All flags start false, so nothing is logged
 * until a setLogState overload runs. clear forces a last flush regardless of size.
 * writeLog2File(boolean) is synchronized, so only one flush runs at a time.
 */
package com.unicom.push.shell.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*修改规则：
 *  1、如果文件的缓冲区满了，就将该缓冲会写入到文件中。
 *  2、多线程要加锁，避免写入文件混乱。
 */
public class MsgLogger {
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";
	public static boolean LOG_ON_W = false;
	public static boolean LOG_ON_I = false;
	public static boolean LOG_ON_D = false;
	public static boolean LOG_ON_E = false;
	/**
	 * File output is set apart from the logcat flags, so a level can reach the file while logcat
	 * stays silent.
	 */
	public static boolean TO_FILE = false;// write to file in sdcard
	/**
	 * Counted in characters, not bytes; log2Buffer checks it after every append and writeLog2File
	 * checks it again under the lock.
	 */
	private static int LOG_MAX_BUFFER = 2048;

	/**
	 * Shared by every calling thread; it is filled by log2Buffer and emptied only in
	 * writeLog2File(String, StringBuffer, boolean).
	 */
	private static StringBuffer LOG_BUFFER = new StringBuffer();
	public static Context context = null;
	public static String sRootDir = "unicom";

	public static void clear() {
		// The flush runs on a new thread, so clear returns before the buffer is written, and
		// context is nulled only after the write finishes.
		new Thread(){ 
			public void run(){ 
				MsgLogger.writeLog2File(true); 
				context = null;
			} 
		}.start();
	}

	/**
	 * Gives elapsed seconds since a millisecond timestamp; for example, a value taken 1500 ms
	 * earlier returns 1.5.
	 */
	public static float countTime(long in) {
		return (System.currentTimeMillis() - in) / 1000F;
	}

	public static void d(String sTag, String sMsg) {
		if (TO_FILE)
			log2Buffer("D", sTag, sMsg);
		if (LOG_ON_D)
			Log.d(sTag, sMsg);
	}

	@SuppressLint("SimpleDateFormat")
	public static String dateToString(Date date, String format) {
		String sReturnedDate = null;
		// A null date returns null, and a formatting exception also leaves null.
		if (date == null) {
			return sReturnedDate;
		}
		// 设置显示日期的格式
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
		try {
			sReturnedDate = dateformat.format(date);

		} catch (Exception pe) {
		}
		return sReturnedDate;
	}

	public static void e(String sTag, String sMsg) {
		if (TO_FILE)
			log2Buffer("E", sTag, sMsg);
		if (LOG_ON_E)
			Log.e(sTag, sMsg);
	}

	public static void e(String sTag, String sMsg,
			Throwable e) {
		// The file entry records only the throwable's message; sMsg reaches only logcat.
		if (TO_FILE)
			log2Buffer("E", sTag, e.getMessage());
		if (LOG_ON_E)
			Log.e(sTag, sMsg, e);
	}

	public static void i(String sTag, String sMsg) {
		if (TO_FILE)
			log2Buffer("I", sTag, sMsg);
		if (LOG_ON_I)
			Log.i(sTag, sMsg);
	}

	private static void log2Buffer(String logTag, String tag, String msg) {
		StringBuffer stringBuffer = new StringBuffer();

		// Frame 0 is log2Buffer and frame 1 is the d/i/w/e wrapper, so frame 2 is the code that
		// called the logger; with fewer frames the message is dropped.
		StackTraceElement[] stes = new Throwable().getStackTrace();

		if (stes == null || stes.length < 3) {

			return;
		}

		// Each entry has the form level|pid|date time|class|method|line|message followed by a
		// newline.
		stringBuffer.append(logTag).append("|")
				.append(android.os.Process.myPid())
				.append("|")
				.append(dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"))
				.append("|").append(stes[2].getClassName()).append("|")
				.append(stes[2].getMethodName()).append("|")
				.append(stes[2].getLineNumber());

		LOG_BUFFER.append(stringBuffer.toString()).append("|").append(msg)
				.append("\n");
		// Several threads may start while the buffer stays over the limit, but each rechecks the
		// length under the lock, so the later ones find it drained and write nothing.
		if (LOG_BUFFER.length() >= LOG_MAX_BUFFER) {
			
			new Thread(){ 
      			public void run(){ 
      				MsgLogger.writeLog2File(false); 
      			} 
   	    	}.start();
	    		
		}

	}

	/**
	 * 初始化log等级信息
	 * 
	 * @param context
	 */
	public static void setLogState(Context context) {
		boolean isLog = Constant.isLogAwailable(context);

		// The single flag read from the context drives all four logcat levels together.
		LOG_ON_E = isLog;
		LOG_ON_I = isLog;
		LOG_ON_W = isLog;
		LOG_ON_D = isLog;

		File flog = new File(Environment.getExternalStorageDirectory(),
				MsgLogger.sRootDir);
		// File logging turns on when logging is enabled or when the sRootDir directory already
		// exists.
		if (isLog || flog.exists()) {
			TO_FILE = true;
		} else {
			TO_FILE = false;
		}

	}

	/**
	 * Unlike the Context overload, this one leaves LOG_ON_D unchanged.
	 */
	public static void setLogState(boolean isLog) {
		LOG_ON_E = isLog;
		LOG_ON_I = isLog;
		LOG_ON_W = isLog;
		File flog = new File(Environment.getExternalStorageDirectory(),
				MsgLogger.sRootDir);
		if (isLog || flog.exists()) {
			TO_FILE = true;
		} else {
			TO_FILE = false;
		}

	}

	public static void w(String tag, String msg) {
		if (TO_FILE)
			log2Buffer("W", tag, msg);
		if (LOG_ON_W)
			Log.w(tag, msg);
	}

	/**
	 * 将log写入文件
	 * 
	 * @param isForAll
	 *            强制
	 */
	private synchronized static void writeLog2File(boolean isForAll) {

		if (isForAll || LOG_BUFFER.length() >= LOG_MAX_BUFFER) {
			// Nothing is written unless external storage is mounted; the buffer then keeps its
			// text and keeps growing.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				// The file name is the current date in yyyy-MM-dd followed by "msg.log", so each
				// day gets one file that is appended to.
				writeLog2File(dateToString(new Date(), FORMAT_DATE) + "msg"
						+ ".log", LOG_BUFFER, true);
			}
		}
	}

	private static void writeLog2File(String fileName, StringBuffer log,
			boolean isAppend) {
		File sdCardPath = Environment.getExternalStorageDirectory();
		File logsDirectory = new File(sdCardPath, MsgLogger.sRootDir);
		
		logsDirectory = new File(logsDirectory, "logs");
		File file = new File(logsDirectory, fileName);

		// If the directory cannot be made, the buffer is not drained.
		if (logsDirectory.exists() || logsDirectory.mkdirs()) {
			
			FileWriter fileWriter = null;
			String sLog = log.toString();
			log.delete(0, log.length());
			try {
				// 当文件不存在且无法创建文件时退出
				if (!file.exists() && !file.createNewFile()) {
					// The finally block still runs, and it finds fileWriter null.
					return;
				}
				
				fileWriter = new FileWriter(file, isAppend);
				fileWriter.write(sLog);
				fileWriter.flush();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
