/*
 * Downloads a zip over HTTP, checks it against an expected MD5, unpacks it and reports the outcome
 * through DownloadListener, and keeps related load state in the sdk_load_info shared preferences.
 * DownloadFiles drives the flow: downloadFiles streams the body returned by request into the file
 * folder under getDonwloadPath, checkFile compares digests, and ZipUtils extracts into a freshly
 * emptied target folder. The storage root from getDonwloadPath depends on external storage being
 * mounted with more than 10 MB free, and DownloadFiles asks for it twice, so both paths follow the
 * storage state at each call. A version and load path are mirrored as an encrypted config.xml on
 * external storage so that copyDataFromSDCard can restore them into preferences later. Static
 * helpers empty cache, database, preference and library folders.
 */
package com.valronor.openvpnshell.download.update.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.valronor.openvpnshell.download.flowpackage.FlowPackageConfigs;
import com.valronor.openvpnshell.download.log.Logger;
import com.valronor.openvpnshell.download.tools.PhoneInfoTools;
import com.valronor.openvpnshell.download.tools.secure.CryptUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class DownloadUtils {
	
	/**
	 * Zip name that DownloadFiles compares against to choose listener status 1 instead of 2.
	 */
	public static final String VPN_CORE = "vpn_core.zip";
	/**
	 * Starts and ends with a slash, so it can be appended to a storage root and followed directly
	 * by the path constants below.
	 */
	private static final String DOWNLOAD_FOLDER = "/.unicomvpnflowpackge/";
	public static final String CONFIG_PATH="unicomvpnflowpackage/config/";
	public static final String DOWNLOAD_PATH="unicomvpnflowpackage/file/";
	public static final String UNZIP_PATH="unicomvpnflowpackage/src/";
	public static final String BASE_PATH="unicomvpnflowpackage/";
	public static final String SO_UNZIP_PATH="unicomvpnflowpackage/so/";
	/**
	 * Name of the shared preferences file that holds every KEY_ value below and that
	 * cleanAppLibsAndSharep clears completely.
	 */
	public static final String LOAD = "sdk_load_info";

	public static final String KEY_VERSION = "sdk_version";
	public static final String KEY_LOADPATH = "sdk_loadpath";
	public static final String KEY_LASTUPDATETIME = "sdk_lastupdatetime";
	public static final String KEY_LASTFAILEDTIME = "sdk_lastfailedtime";
	public static final String KEY_NEEDUPDATE = "sdk_needupdate";
	public static final String KEY_COREVERSION = "sdk_coreversion";
	public static final String KEY_REALOAD = "sdk_reinit";
	public static final String KEY_SHELLVERSION = "sdk_shellversion";
	public static final String KEY_SO_DOWN_STATUS = "so_down_load_status";
	public static final String KEY_SO_LOADPATH = "so_loadpath";
	
	public static final int BUFF_SIZE = 1024;
	private static final String TAG = DownloadUtils.class.getSimpleName();
	/**
	 * Refuses every redirect so that a 302 reaches request unchanged, where it is retried by hand
	 * with the returned cookie.
	 */
	public class RedirectHandler extends DefaultRedirectHandler {
		        public boolean isRedirectRequested(HttpResponse response,  HttpContext context) {
                return false;
        }
	}
	

	//下载文件
	private File downloadFiles(String strURL,String path,String fileName, DownloadListener listener) {
		// Returns the written file, or null when no stream came back or any step threw; an
		// existing file with the same name is deleted and recreated first, so new bytes never land
		// after old ones.
		FileOutputStream out = null;
		 InputStream in = null; 
		File finalFile= null;
		try {
			 in=  request(strURL,"",0);
			if (in == null) {
				android.util.Log.d("download file ", "InputStream is null");
				// A null stream means request got a status other than 200, hit its redirect limit
				// or failed; the null return also sends DownloadFiles to its failure branch.
				listener.downloadEnd(0, 0, "");
			}else {
				String filePath=getDonwloadPath(path)+DOWNLOAD_PATH;
		    	File file1=new File(filePath);
		        if (!file1.exists()) {
		        	file1.mkdirs();
		        }
				File file = new File(filePath+fileName);
				if(file.exists()){
					file.delete();
				}
				file.createNewFile();
				out = new FileOutputStream(file);
				int size = 0;
				byte[] buffer = new byte[BUFF_SIZE];
				// read returns -1 at end of stream, and only the size bytes actually read are
				// written, since the last chunk is usually shorter than BUFF_SIZE.
				while ((size = in.read(buffer)) != -1) {
					out.write(buffer, 0, size);
				}
				out.flush();
				out.close();
                Logger.writeLog(TAG, fileName+"下载完成");
				in.close();
				finalFile = file;
			}
		}catch(Exception e) {
			android.util.Log.e("download file ", "", e);
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} 
		return finalFile;
	}
	
	/**
	 * Returns 1 when the MD5 string from PhoneInfoTools equals md5 exactly, else 0; String.equals
	 * is case-sensitive, so the expected value must use the same letter case.
	 */
	private int checkFile(String filename, String md5){
		int result = 0;
		String fileMd5 = PhoneInfoTools.getFileMD5(filename);
		if (fileMd5.equals(md5)) {
			result = 1;
		}
		return result;
	}
	
	/**
	 * 下载文件URL
	 * @param path
	 * @param cookie
	 */
    private InputStream request(String path,String cookie,int count){
    	
		// Sends a GET with the given cookie and 10 second connect and read timeouts, returning the
		// body stream on 200 and null on any other status or on error. Since redirects are off, a
		// 302 repeats the same URL with the response's Set-Cookie value; count starts at 0, so
		// after five retries a sixth 302 raises count to 6, stops recursion and yields null.
		HttpGet httpRequest=null;
		InputStream in = null;
		try{
			 	StringBuffer sb = new StringBuffer(path);
		        httpRequest = new HttpGet(sb.toString());
		        httpRequest.addHeader("Cookie", cookie);
		       
		        BasicHttpParams params = new BasicHttpParams();
		        HttpConnectionParams.setConnectionTimeout(params, 10000);//设置连接超时和 Socket 超时 
		        HttpConnectionParams.setSoTimeout(params, 10000);//设置连接超时和 Socket 超时 
		        HttpClient httpClient = new DefaultHttpClient(params);
		        // Both the parameter and the handler turn off automatic redirects, keeping the 302
		        // visible to the status check below.
		        httpClient.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS, false);
		        ((DefaultHttpClient) httpClient).setRedirectHandler(new RedirectHandler());
		        
		         
		        HttpResponse httpResponse = httpClient.execute(httpRequest);
		        if (httpResponse.getStatusLine().getStatusCode() == 200) {  				        	
		            in = httpResponse.getEntity().getContent();
		        }else if(httpResponse.getStatusLine().getStatusCode() == 302){
		        	count++;
		        	// If the 302 carries no Set-Cookie header, getFirstHeader returns null and the
		        	// exception is caught below, leaving in as null.
		        	String newcookie = httpResponse.getFirstHeader("Set-Cookie").getValue();
		        	if(count<=5)
		        	   in = request(path,newcookie,count);
		        }
		    }catch(SocketTimeoutException e){
		    	e.printStackTrace();
		    }catch (Exception e) {
		        e.printStackTrace();
		    }
		return in;
    }
    
    
    
    /**
     * Ends by calling listener.downloadEnd: 1 or 2 with the archive length and extraction folder
     * after a matching MD5 and a finished unzip, otherwise 0 with size 0 and an empty path.
     * Exceptions from checking or unzipping become status 0 instead of propagating.
     */
    public void DownloadFiles(String path,String md5,String appName,String vpnZipFilename, String unZipPath, DownloadListener listener){
    	Logger.writeLog(TAG, "----->"+path);
    	File filename = downloadFiles(path,appName,vpnZipFilename,listener);
    	Logger.writeLog(TAG, "-----> downloaded file " + filename );
		String srcUnZipPath ="";
			try {
				if (filename != null) {
					Logger.writeLog(TAG, "-----> md5 " + md5);
					Logger.writeLog(TAG, "-----> file md5 " + PhoneInfoTools.getFileMD5(filename.getAbsolutePath()) );
					int flag = checkFile(filename.getAbsolutePath(),md5);
					if (flag == 1) {
						Logger.writeLog(TAG, vpnZipFilename+" 校验成功");
						// The root is looked up again here, so unZipPath is resolved against the
						// same root as the download only while storage state stays the same.
						srcUnZipPath= getDonwloadPath(appName)+unZipPath;
						File desFile = new File(srcUnZipPath);
						// Old content is cleared before unzipping so files from an earlier archive
						// do not remain beside the new ones; deleteFiles removes files only and
						// keeps the folders.
						if(desFile.exists()){
							deleteFiles(desFile);
						}
						ZipUtils.UnZipFolder(filename.getAbsolutePath(),desFile.getAbsolutePath());
						if (vpnZipFilename.equals(VPN_CORE)) {
							listener.downloadEnd(1, filename.length(), srcUnZipPath); 
						} else {
							listener.downloadEnd(2, filename.length(), srcUnZipPath);
						}
						// Returning skips the failure callback below; every other path reports
						// status 0.
						return;
					}
				}
				listener.downloadEnd(0, 0, "");
			}catch (Exception e) {
				e.printStackTrace();
				listener.downloadEnd(0, 0, "");
				Log.e(TAG, "", e);
			}
    }
    
	public interface DownloadListener{
		/**
		 * @param status 0失败，1 vpn_core解压完成，2 其他文件解压完成
		 * @param filePath 
		 */
		void downloadEnd(int status, long totalSize, String filePath);
	}


	/**
	 * 删除目录下的文件
	 * @param file
	 */
	private void deleteFiles(File file) {
		// Walks the tree recursively and deletes every file in it, but keeps all directories,
		// including file itself.
		File[] files = file.listFiles();
        for (File f : files) {
            if (f.exists() && f.isFile()) { 
                f.delete();
            }else if(f.exists() && f.isDirectory()){
            	deleteFiles(f);
            }
        }
	}
	
	/**
	 * Deletes only the direct children of directory; null, missing or non-directory input does
	 * nothing. Child folders go only if already empty, because File.delete fails on a non-empty
	 * directory.
	 */
	public static void deleteFilesByDirectory(File directory) {
		Log.e("DownloadUtils", "directory:"+(directory != null && directory.exists())+",isDirectory:"+(directory != null && directory.isDirectory()));
        if (directory != null && directory.exists() && directory.isDirectory()) {
	        for (File item : directory.listFiles()) {
	        	Log.e("DownloadUtils", "delete all FilesByDirectory:"+item.getName());
	        	item.delete();
	        }
        }
    }

      /**
       *清除本应用内部缓存
       */
      public static void  cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
     }

     /**
      *清除本应用所有数据库
      */
     public static void  cleanDatabases(Context context) {
      	 // Builds the databases folder from the package name under /data/data and empties it one
      	 // level deep.
      	 deleteFilesByDirectory(new File("/data/data/" + context.getPackageName() + "/databases"));
     }


    /**
	  * 清除sharepreference
	  * @param context
	  */
	 public static void cleanSharedPreference(Context context) {
		 	// Empties the shared_prefs folder, which also removes the sdk_load_info file;
		 	// cleanSharedPreferenceAll below differs only in log text and the trailing slash.
		 	File sharedPrefsDir = new File("/data/data/" + context.getPackageName() + "/shared_prefs/");
		 	Log.e("DownloadUtils", "delete all FilesByDirectory:"+sharedPrefsDir.getAbsolutePath());
			deleteFilesByDirectory(sharedPrefsDir);
	 }
	 

	 /**
	  * 清除sharepreference
	  * @param context
	  */
	 public static void cleanSharedPreferenceAll(Context context) {
		 	File sharedPrefsDir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
		 	Log.e("DownloadUtils", "delete all FilesByDirectory");
			deleteFilesByDirectory(sharedPrefsDir);
	 }
	
	/**
	 * 复制sdk文件消息到sd卡
	 * @param version
	 * @param path
	 */
	public void writeDataToSDCard(String version,String path){
		// Stores version and path as JSON, encrypted through CryptUtil, in config.xml under the
		// config folder on external storage, replacing any older file. Nothing is written when
		// storage is not mounted, and errors are only printed.
		try{
			JSONObject obj = new JSONObject();
			obj.put("sdk_version", version);
			obj.put("sdk_loadpath", path);
			
			if (isExtendStrorageExits()) {
    			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+DOWNLOAD_FOLDER+CONFIG_PATH;
    			File file = new File(filePath);
    			if(!file.exists()){
    				file.mkdirs();
    			}
				File config = new File(file.getAbsolutePath()+"/config.xml");
				if(config.exists()){
					config.delete();
				}
				config.createNewFile();

				String confObj = CryptUtil.encryptBy3DesAndBase64(obj.toString(), "config");

				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(config)));
				bw.write(confObj);
				bw.flush();
				bw.close();
    		}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 从sd卡中复制sdk消息
	 * @param context
	 * @return 0 无数据，可以取本地存放的，1 有解压过程 2 有数据，但版本无更新需要
	 */
	public int copyDataFromSDCard(Context context){
		// Decrypts config.xml and compares its stored version with FlowPackageConfigs.versionCode
		// as integers. Example: stored 12 against current 10 copies version and load path into
		// preferences and returns 1; stored 10 against 10 returns 2 and writes nothing. A missing
		// file, a decrypt or JSON failure, or a non-numeric version leaves the result at 0.
		int result = 0;
		try{
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+DOWNLOAD_FOLDER+CONFIG_PATH;
			File config = new File(path+"config.xml");
			if(config.exists()){
				
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(config)));

				// Only the first line is read, matching the single encrypted string
				// writeDataToSDCard writes.
				String readLine = br.readLine();
				br.close();
				String sdkVersionStr =CryptUtil.decryptBy3DesAndBase64(readLine, "config");

				JSONObject obj = new JSONObject(sdkVersionStr);
				String old_version = obj.getString("sdk_version");
				
				String sdk_version = FlowPackageConfigs.versionCode;
				if(Integer.valueOf(old_version)>Integer.valueOf(sdk_version)){
					SetLoadInfomation(context, KEY_VERSION, old_version);
					SetLoadInfomation(context, KEY_LOADPATH, obj.getString("sdk_loadpath"));
					result = 1;
				}
				else{
					result = 2;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 是否有存储卡
	 * @return
	 */
	public boolean isExtendStrorageExits(){
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 存储空间大于10M
	 * @return
	 */
    public boolean checkExtendStorageMemory() {
		// Free space is available blocks times block size and must be strictly above 10485760
		// bytes: with 4096-byte blocks, 2560 free blocks give exactly that amount and return
		// false. The product is computed in long.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		if(availableBlocks * blockSize>1024*1024*10){
			return true;
		}else{
			return false;
		}
	}
	
    
    /**
     * sdcard中是否有config
     * @return
     */
    public boolean isSDCardDataExits(){
    	// True only when external storage is mounted and the config.xml written by
    	// writeDataToSDCard is present.
    	boolean result = false;
    	if(isExtendStrorageExits()){
    		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+DOWNLOAD_FOLDER+CONFIG_PATH;
    		File config = new File(filePath+"config.xml");
    		if(config.exists()){
    			result = true;
    		}
    	}
    	return result;
    }
    
	/**
	 * Returns the root for downloads and extraction: external storage plus DOWNLOAD_FOLDER when
	 * mounted with over 10 MB free, otherwise a data/data path built from packageName. Callers
	 * append DOWNLOAD_PATH, UNZIP_PATH or their own unzip path.
	 */
	public String getDonwloadPath(String packageName) {
		String result = "data/data/"+packageName+DOWNLOAD_FOLDER;
		if(isExtendStrorageExits()&&checkExtendStorageMemory())
			result = Environment.getExternalStorageDirectory().getAbsolutePath()+DOWNLOAD_FOLDER;
		return result;
	}
	
	/**
	 * Gives the absolute UNZIP_PATH folder under the current root, or an empty string when it does
	 * not exist.
	 */
	public String getDownloadPicPath(String packageName){
		String result = "";
		File file = new File(getDonwloadPath(packageName)+UNZIP_PATH);
		if(file.exists()){
			result= file.getAbsolutePath();
		}
		return result;
	}
	
	/**
	 * 保存文件在本地的路径
	 * @param path
	 */
	public void savePath(Context context, String version, String path){
		// Saves the path in preferences and mirrors version and path to external storage so
		// copyDataFromSDCard can restore them.
		SetLoadInfomation(context, KEY_LOADPATH, path);
		writeDataToSDCard(version, path);
	}
	
	
	
	/**
	 * 保存so库下载状态
	 * @param status
	 */
	public void saveSODownLoadStatus(Context context, boolean status){
		SetLoadInfomation(context, KEY_SO_DOWN_STATUS, String.valueOf(status));
	}
	
	/**
	 * 保存so库加载路径
	 * @param context
	 * @param path
	 */
	public void saveSOPath(Context context, String path){
		SetLoadInfomation(context, KEY_SO_LOADPATH, path);
	}
	
	/**
	 * An unset key reads as an empty string and gives false; any stored text other than true,
	 * ignoring case, also gives false.
	 */
	public boolean getSODownLoadStatus(Context context){
		String status = getSpInfomation(context, KEY_SO_DOWN_STATUS);
		if(status.equals("")){
			return false;
		}else{
			return Boolean.parseBoolean(status);
		}
	}
	
	public String getSOLoadPath(Context context){
		return getSpInfomation(context, KEY_SO_LOADPATH);
	}
	
	/**
	 * 储存最后升级时间
	 * 
	 * @param context
	 *            应用context
	 * @param lastupdatetime
	 *            最后升级时间
	 */
	public void setSDKLastUpdateTime(Context context, long lastupdatetime) {
		SetLoadInfomation(context, KEY_LASTUPDATETIME,
				String.valueOf(lastupdatetime));

	}
	
	/**
	 * 储存最后失败时间
	 * 
	 * @param context
	 *            应用context
	 * @param lastfailedtime
	 *            最后失败时间
	 */
	public void setSDKLastFailedTime(Context context, long lastfailedtime) {
		SetLoadInfomation(context, KEY_LASTFAILEDTIME,
				String.valueOf(lastfailedtime));

	}
	/**
	 * 获取最后失败时间
	 * 
	 * @param context
	 *            应用context
	 * @return
	 */
	public long getSDKLastFailedTime(Context context) {
		// 0 means no time was ever recorded; a stored value that is not a valid long makes
		// Long.valueOf throw.
		String lasttime = getSpInfomation(context, KEY_LASTFAILEDTIME);
		if (lasttime.equals("")) {
			return 0;
		} else {
			return Long.valueOf(lasttime);
		}
	}	
	
	/**
	 * 获取最后升级时间
	 * 
	 * @param context
	 *            应用context
	 * @return
	 */
	public long getSDKLastUpdateTime(Context context) {
		// Same rule as getSDKLastFailedTime: an empty value reads as 0.
		String lasttime = getSpInfomation(context, KEY_LASTUPDATETIME);
		if (lasttime.equals("")) {
			return 0;
		} else {
			return Long.valueOf(lasttime);
		}
	}

	/**
	 * 保存键值到sdk_load_info
	 * 
	 * @param key
	 * @param value
	 */
	public void SetLoadInfomation(Context context, String key, String value) {
		// Every setter here goes through this method; commit writes synchronously, so the value is
		// on disk when the method returns.
		int mode = Context.MODE_PRIVATE;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				LOAD, mode);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);

		// 提交数据
		editor.commit();
	}

	/**
	 * 按key读取保存的信息
	 * 
	 * @return
	 */
	public String getSpInfomation(Context context, String key) {

		// Missing keys come back as an empty string, which the getters above treat as unset.
		SharedPreferences mySharePreferences = context.getSharedPreferences(
				LOAD, Context.MODE_PRIVATE);
		return mySharePreferences.getString(key, "");

	}
	
	/**
	 * 获取保存的文件路径
	 * 
	 * @return
	 */
	public String getLoadPath(Context context) {

		// Same result as getSpInfomation with KEY_LOADPATH; empty when no path has been saved.
		SharedPreferences mySharePreferences = context.getSharedPreferences(
				LOAD, Context.MODE_PRIVATE);
		return mySharePreferences.getString(KEY_LOADPATH, "");

	}

	/**
	 * 更新信息初始化
	 */
	public void initUpdateMessage(Context context) {
		// Resets the update flag and both versions to empty, which the getters report as unset;
		// saveUpdateMessage sets them again with the flag true.
		SetLoadInfomation(context, KEY_NEEDUPDATE, "");
		SetLoadInfomation(context, KEY_COREVERSION, "");
		SetLoadInfomation(context, KEY_SHELLVERSION, "");
	}
	
	/**
	 * 保存升级信息
	 * @param context
	 * @param sdk_coreversion
	 * @param sdk_shellversion
	 */
	public void saveUpdateMessage(Context context,String sdk_coreversion,String sdk_shellversion){
		SetLoadInfomation(context, KEY_NEEDUPDATE, "true");
		SetLoadInfomation(context, KEY_COREVERSION, sdk_coreversion);
		SetLoadInfomation(context, KEY_SHELLVERSION, sdk_shellversion);
	}
	
	/**
	 * 获取core版本
	 * @return
	 */
	public String getCoreVersion(Context context){
		return getSpInfomation(context, KEY_COREVERSION);
	}
	
	/**
	 * 获取shell 版本
	 * @param context
	 * @return
	 */
	public String getShellVersion(Context context){
		return getSpInfomation(context, KEY_SHELLVERSION);
	}

	/**
	 * 设置需要重启sdk
	 * 
	 * @param context
	 */
	public void setReLoadSDk(Context context) {
		// Stores 1 under KEY_REALOAD; this class writes the flag but never reads it.
		SetLoadInfomation(context, KEY_REALOAD, "1");
	}

	/**
	 * 清除apk里的lib库
	 */
	public static void cleanAppLibs(Context mAppContext) {

		// getDir creates each folder if missing and returns it; only their direct children are
		// then deleted, so non-empty subfolders stay.
		mAppContext.getDir("locat_libs", Context.MODE_PRIVATE);
		mAppContext.getDir("remote_libs", Context.MODE_WORLD_READABLE);

		File locatLibsFile = mAppContext.getDir("locat_libs", Context.MODE_PRIVATE);
		File remoteLibsFile = mAppContext.getDir("remote_libs", Context.MODE_WORLD_READABLE);

		deleteFilesByDirectory(locatLibsFile);

		deleteFilesByDirectory(remoteLibsFile);

	}
	/**
	 * 清除lib库和核心库的加载信息(sdk_load_info)
	 */
	public static void cleanAppLibsAndSharep(Context mAppContext) {
		// Library folders are emptied first, then every key in sdk_load_info is cleared, so load
		// path, versions and SO status all read as unset afterwards.
		Log.e("DownloadUtils", "cleanAppLibsAndSharep start");
		cleanAppLibs(mAppContext);

		mAppContext.getSharedPreferences(LOAD, Context.MODE_PRIVATE).edit().clear().commit();

		Log.e("DownloadUtils", "cleanAppLibsAndSharep finish");

	}

	/**
	 * Only builds the expected path of libstlport_shared.so under the app's lib folder; the file's
	 * existence is not checked.
	 */
	public static File getShareSo(Context context) {
		String path = "/data/data/%s/lib/libstlport_shared.so";
		return new File(String.format(path, context.getPackageName()));
	}

	/**
	 * 清理外部缓存
	 *
	 * @param context 上下文
	 */
	public static void cleanExternalCache(Context context) {
		// Acts only while external storage is mounted; the external cache folder is emptied one
		// level deep, and a null folder is ignored by deleteFilesByDirectory.
		Log.e("DownloadUtils", "Environment.getExternalStorageState():"+Environment.getExternalStorageState()+",Environment.MEDIA_MOUNTED:"+Environment.MEDIA_MOUNTED);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.e("DownloadUtils", "getExternalCacheDir:"+context.getExternalCacheDir());
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}
}
