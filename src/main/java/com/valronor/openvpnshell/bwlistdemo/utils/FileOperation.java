/*
 * Reads and writes text files in the app's private storage. save, appendAndSave and read work on
 * named files in the app's files area, forcing a .txt suffix, and pass I/O errors to the caller.
 * readByBuffered and writeSDFile share one file, msg_store_common inside the private directory of
 * the same name, and hold an exclusive FileChannel lock while touching it, keeping that lock in a
 * static field. Every method is static synchronized on the class, so calls from threads in one
 * process run one at a time.
 */
package com.valronor.openvpnshell.bwlistdemo.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileOperation {
	public static final String YZ_CONNECT_FLAG = "yz_connect_flag";
    public static final String FAILED_LIST = "failed_list";
    public static final String SCHOOL_LIST = "school_list";
    public static final String SCHOOL_TIME_LIST = "school_time_list";
    public static final String SYS_LIST = "system_list";
    public static final String PID_FILE = "pid_file";
    public static final String CUSTOMER_FLAG = "customer_flag";
    public static final String TOTAL_COUNT_LIST = "total_count_list";
	public static final String WIFI_RECONNECT_FLAG = "wifi_reconnect_flag";
	/**
	 * Serves both as the directory name given to getDir and as the file name inside that
	 * directory.
	 */
	private static final String SDK_LOCAL_STORE_COMMON = "msg_store_common";
	/**
	 * Holds the lock of the current locked read or write; each finally block releases it and
	 * resets it to null, and class-level synchronization keeps the two users from overlapping.
	 */
	private static FileLock tryLock = null;
	
    /**
     * Opens in MODE_APPEND, so the text goes after any existing content and a missing file is
     * created. For an ASCII name such as failed_list the byte round trip leaves failed_list.txt
     * unchanged. The text is encoded with the platform default charset.
     */
    public synchronized static void appendAndSave(Context mContext, String fileName, String data) throws IOException {
    	byte[] bytes = null;
    	if (!fileName.endsWith(".txt")) {
    		fileName = fileName + ".txt";
    	}
    	bytes = fileName.getBytes("iso8859-1");
        FileOutputStream fos = mContext.openFileOutput(new String(bytes, "utf-8"),Context.MODE_APPEND);
        fos.write(data.getBytes());
        fos.close();
    }
    
    /**
     * Creates an empty file when none exists, so callers always get a real file back; getDir
     * creates the directory as needed.
     */
    private synchronized static File createSDFile(Context context, String fileName) throws IOException {
    	final String path = context.getDir(SDK_LOCAL_STORE_COMMON, Context.MODE_PRIVATE).getAbsolutePath();
    	File file = new File(path + File.separator + fileName);
    	if (!file.exists()) {
    		file.createNewFile();
    	}
    	return file;
    }
    
    /**
     * Because createSDFile makes the file first, this returns true even when the shared file was
     * absent, provided creation and deletion succeed; a null context or an I/O error gives false.
     */
    public synchronized static boolean deleteSDFile(Context context) {
    	File file = null;
    	if (context != null) {
    		try {
    			file = createSDFile(context, SDK_LOCAL_STORE_COMMON);
    			if (file != null && file .exists() && !file.isDirectory()) {
    				return file.delete();
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	return false;
    }
    
    /**
     * The named file is looked up inside the msg_store_common directory, not in the files area
     * used by save and read.
     */
    public synchronized static boolean deleteSDFile(Context context, String fileName) {
    	File file = null;
    	if (context != null) {
    		try {
    			file = createSDFile(context, fileName);
    			if (file != null && file .exists() && !file.isDirectory()) {
    				return file.delete();
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	return false;
    }
    
    /**
     * A missing file makes openFileInput throw FileNotFoundException, which AppStorage turns into
     * an empty string. Bytes are gathered 1024 at a time and decoded with the platform default
     * charset.
     */
    public synchronized static String read(Context mContext, String fileName) throws IOException {
    	if (!fileName.endsWith(".txt")) {
    		fileName = fileName + ".txt";
    	}
        FileInputStream inputStream = mContext.openFileInput(fileName);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];  
        int length = -1;   
        while((length=inputStream.read(buffer)) != -1) {  
            outputStream.write(buffer, 0, length);  
        }   
        inputStream.close();   
        outputStream.close();   
        return outputStream.toString();
    }
    
    /**
     * Returns null for a null context or on any error; otherwise it returns the whole file decoded
     * as UTF-8, which is empty when the file was just created.
     */
    public synchronized static String readByBuffered(Context mContext) {
    	RandomAccessFile raf = null;
    	String result = null;
    	FileChannel fileChannel = null;
    	byte[] buffer;
    	if (mContext != null) {
    		try {
    			File file = createSDFile(mContext, SDK_LOCAL_STORE_COMMON);
    			raf = new RandomAccessFile(file, "rw");
    			fileChannel = raf.getChannel();
    			// Waits 100 ms, then blocks in lock until this process holds the exclusive file
    			// lock; if locking throws, it waits another 100 ms and tries again, so a lasting
    			// failure keeps the loop running.
    			do{
    				try {
    					Thread.sleep(100);
    					tryLock = fileChannel.lock();
    				}catch (Exception e) {
    					tryLock = null;
    					Thread.sleep(100);
    				}
    			} while(tryLock == null);
    			
    			buffer = new byte[1024];
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				int length;
				// Reads from offset 0 of the freshly opened file until end of file.
				while ((length = raf.read(buffer)) != -1) {
					sb.write(buffer, 0, length);
					buffer = new byte[1024];
				}
				result = sb.toString("utf-8");
    		}catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			if (tryLock != null) {
        			try {
        				tryLock.release();
        				tryLock = null;
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
    			if (fileChannel != null) {
    				try {
    					fileChannel.close();
						
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
    			if (raf != null) {
    				try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
    		}
    	} else {
    		if (tryLock != null) {
    			try {
    				tryLock.release();
    				tryLock = null;
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		if (fileChannel != null) {
				try {
					fileChannel.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    	}
    	
    	return result;
    }
    
    public synchronized static void save(Context mContext, String fileName, String data) throws IOException {
    	byte[] bytes = null;
    	if (!fileName.endsWith(".txt")) {
    		fileName = fileName + ".txt";
    	}
    	bytes = fileName.getBytes("iso8859-1");
    	FileOutputStream fos = mContext.openFileOutput(new String(bytes, "utf-8"),Context.MODE_PRIVATE);
        fos.write(data.getBytes());
        fos.close();
    }
    
    /**
     * With a null context nothing is written.
     */
    public synchronized static void writeSDFile(Context context, String content, boolean append) {
    	RandomAccessFile raf = null;
    	FileChannel fileChannel = null;
    	if (context != null) {
    		try {
    			File file = createSDFile(context, SDK_LOCAL_STORE_COMMON);
    			raf = new RandomAccessFile(file, "rw");
    			fileChannel = raf.getChannel();
    			do{
    				try {
    					Thread.sleep(100);
    					tryLock = fileChannel.lock();
    				}catch (Exception e) {
    					tryLock = null;
    					Thread.sleep(100);
    				}
    			} while(tryLock == null);
    			// Appending seeks to the end first, so with file content ab, writing c gives abc;
    			// otherwise the file is cut to zero length and rewritten, so the same call gives
    			// c.
    			if (append) {
    				raf.seek(raf.length());
    				StringBuffer allContent = new StringBuffer();
    				allContent.append(content);
    				raf.write(allContent.toString().getBytes());
    			} else {
    				StringBuffer sb = new StringBuffer();
        			sb.append(content);
        			fileChannel.truncate(0);
        			fileChannel.write(ByteBuffer.wrap(sb.toString().getBytes()));
    			}
    		}catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			// Whatever happened, the lock is released and the channel and file are closed;
    			// write errors are printed, not thrown.
    			if (tryLock != null) {
        			try {
        				tryLock.release();
        				tryLock = null;
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
    			if (fileChannel != null) {
    				try {
    					fileChannel.close();
						
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
    			if (raf != null) {
    				try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
    		}
    	} else {
    		if (tryLock != null) {
    			try {
    				tryLock.release();
    				tryLock = null;
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		if (fileChannel != null) {
				try {
					fileChannel.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    	}
    }
}
