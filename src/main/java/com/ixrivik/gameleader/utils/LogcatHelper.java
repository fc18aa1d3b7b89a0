/*
 * Captures this process's logcat output into a dated file using a background LogDumper thread.
 * getInstance builds one shared helper, which picks a log directory (on external storage when it
 * is mounted, otherwise in the app's files directory), records the process id and prepares the
 * dumper with its output file. start runs the thread, and stop asks it to end and drops the
 * reference to it; the dumper closes the logcat process, reader and file when it finishes. Later
 * getInstance calls return the same helper and ignore their arguments, and no new dumper is made
 * after stop, so start can be used only once.
 */
package com.ixrivik.gameleader.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogcatHelper {

	private static String logDirPath;
	private static LogcatHelper instance = null;
	private LogDumper logDumper = null;
	private int pid;

	/**
	 * 初始化目录
	 */

	private LogcatHelper(Context context, String packageName) {
		initLogDir(context, packageName);
		pid = android.os.Process.myPid();
		if (logDumper == null) {
			logDumper = new LogDumper(String.valueOf(pid), logDirPath, packageName);
		}
	}

	public static LogcatHelper getInstance(Context context, String packageName) {
		if (instance == null) {
			instance = new LogcatHelper(context, packageName);
		}
		return instance;
	}

	public void start() {
		logDumper.start();
	}

	/**
	 * 初始化log目录
	 */
	public void initLogDir(Context context, String packageName) {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断SD卡是否存在
			logDirPath = Environment.getExternalStorageDirectory()
					 .getAbsolutePath() +File.separator
					+ packageName + File.separator + "log";
		} else {
			logDirPath = context.getFilesDir().getAbsolutePath() + File.separator + packageName + File.separator + "log";
		}

		File dir = new File(logDirPath);
		if (!dir.exists()) dir.mkdirs();
	}

	public void stop() {
		if (logDumper != null) {
			logDumper.stopRunning();
			logDumper = null;
		}
	}

	private class LogDumper extends Thread {

		private FileOutputStream out = null;
		private BufferedReader reader = null;
		private boolean isRunning = true;
		String cmds = null;
		private Process process;

		private String pidFilter;

		public LogDumper(String pid, String dir, String fileNamePrefix) {

			pidFilter = pid;

			// 创建日志输出文件
			try {
				// The file is named packageName_run-<today>.log; if it cannot be created, out
				// stays null and run reads logcat but writes nothing.
				out = new FileOutputStream(new File(dir, fileNamePrefix + "_run-" + TimeZoneUtil.getToday() + ".log"));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			cmds = "logcat  | grep \"(" + pidFilter + ")\"";//按进程号过滤日志
		}

		public void stopRunning() {
			// Takes effect only when the read loop next wakes up, which needs another logcat line
			// or the end of the stream.
			isRunning = false;
		}

		@Override
		public void run() {
			try {
				process = Runtime.getRuntime().exec(cmds);
				reader = new BufferedReader(new InputStreamReader(
						process.getInputStream()), 1024);

				String line = null;
				while (isRunning && (line = reader.readLine()) != null) {
					// The loop condition tests isRunning before the blocking readLine, so this
					// second test drops a line that arrived after stop was requested during the
					// wait.
					if (!isRunning) {
						break;
					}
					if (line.length() == 0) {
						continue;
					}
					// Keeps only lines whose text contains the process id, and prefixes each one
					// with the current time.
					if (out != null && line.contains(pidFilter)) {
						// 每条日志前面加上时间
						line = TimeZoneUtil.getNow() + "  " + line + "\n";
						out.write(line.getBytes());
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Always runs, destroying the logcat process and then closing the reader and the
				// file, in that order.
				if (process != null) {
					process.destroy();
					process = null;
				}
				if (reader != null) {
					try {
						reader.close();
						reader = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					out = null;
				}
			}
		}
	}
}
