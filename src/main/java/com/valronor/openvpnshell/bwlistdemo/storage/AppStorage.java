/*
 * Stores app settings in a private SharedPreferences file named app_info, and stores JSON text
 * either there or in per-key internal files, chosen by FLAG_SP or FLAG_FILE. One instance is
 * shared through getInstance, and each put method writes through a single shared editor and
 * commits at once. File-backed values go through readStringFile and saveStringFile, which build
 * the file name from the package name and the key and hand it to FileOperation. Read methods
 * return false, 0, an empty string or empty JSON when nothing is stored.
 */
package com.valronor.openvpnshell.bwlistdemo.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.valronor.openvpnshell.bwlistdemo.utils.FileOperation;

import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStorage {
	
    private static String TAG = AppStorage.class.getSimpleName();
    private Context mContext = null;
    /**
     * Lazily created single instance, guarded by the synchronized getInstance.
     */
    private static AppStorage appStorage;
    /** 用于SharedPreferences存储数据 */
    public SharedPreferences mSharedPreferences = null;
    /** 用于SharedPreferences存储数据编辑器 */
    public SharedPreferences.Editor mEditor = null;

    private AppStorage(Context context) {
        this.mContext = context;

        this.mSharedPreferences = this.mContext.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        this.mEditor = this.mSharedPreferences.edit();
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed on
     * later calls are ignored.
     */
    public synchronized static AppStorage getInstance(Context context) {
    	if (appStorage == null) {
    		appStorage = new AppStorage(context);
    	}
        return appStorage;
    }

    /**
     * Storage selectors for the JSON methods: FLAG_SP keeps the text under the key in preferences,
     * FLAG_FILE keeps it in a file named after the key. Any other value reads back as empty JSON
     * and makes the put methods do nothing.
     */
    public static final int FLAG_SP = 0;
    public static final int FLAG_FILE = 1;

    /**
     * Only stages the change on the shared editor; it reaches storage when a later put method
     * calls commit.
     */
    public void clear() {
        this.mEditor.clear();
    }

    public Boolean getBoolean(String key) {
    	return this.mSharedPreferences.getBoolean(key, false);
    }

    public float getFloat(String key) {
    	return this.mSharedPreferences.getFloat(key, 0.00f);
    }

    public Integer getInteger(String key) {
        return this.mSharedPreferences.getInt(key, 0);
    }

    /**
     * A missing value and text that fails to parse both end in an empty JSONArray, so callers
     * cannot tell either from a stored [].
     */
    public JSONArray getJsonArray(String key, int flag) {
        try {
        	String result = "";
        	if (flag == FLAG_SP) {
	        	result = getString(key);
        	} else if (flag == FLAG_FILE) {
        		result = this.readStringFile(key);
        	}
			if (!result.equals("")) return new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return new JSONArray();
    }

    public JSONObject getJsonObject(String key, int flag) {
        try {
        	String result = "";
        	if (flag == FLAG_SP) {
	        	result = getString(key);
        	} else if (flag == FLAG_FILE) {
        		result = this.readStringFile(key);
        	}
			if (!result.equals("")) return new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return new JSONObject();
    }

    public String getString(String key) {
        return this.mSharedPreferences.getString(key, "");
    }

    /**
     * Also returns false for a file that exists but is empty, since both cases read as an empty
     * string.
     */
    public boolean isFileExisted(String key) {
        String result = readStringFile(key);
        return !result.equals("");
    }

    public void putBoolean(String key, Boolean value) {
        this.mEditor.putBoolean(key, value);
        this.mEditor.commit();
    }

    public void putFloat(String key, float value) {
       this.mEditor.putFloat(key, value);
        this.mEditor.commit();
    }

    public void putInteger(String key, Integer value) {
       this.mEditor.putInt(key, value);
        this.mEditor.commit();
    }

    public void putJsonArray(String key, JSONArray value, int flag) {
    	if (flag == FLAG_SP) {
    		this.putString(key, value.toString());
    	} else if (flag == FLAG_FILE) {
    		this.saveStringFile(value.toString(), key);
    	}
    }

    public void putJsonObject(String key, JSONObject value, int flag) {
    	if (flag == FLAG_SP) {
    		this.putString(key, value.toString());
    	} else if (flag == FLAG_FILE) {
    		this.saveStringFile(value.toString(), key);
    	}
    }

    public void putString(String key, String value) {
        this.mEditor.putString(key, value);
        this.mEditor.commit();
    }

    /**
     * For key ip_port and package name P the file is P.ip_port.txt; because the name already ends
     * in .txt, FileOperation.read adds no second suffix. A missing file gives an empty string.
     */
    public String readStringFile(String key) {
    	String result = null; 
        String fileName = mContext.getPackageName()+"."+key+".txt";
        try {
        	result = FileOperation.read(mContext, fileName);
		} catch (FileNotFoundException e) {
			result = new String();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }

    public String readStringFileByIPPort() {
        return this.readStringFile("ip_port");
    }

    /**
     * Like clear, the removal is staged and persisted only when a later put method commits.
     */
    public void remove(String key) {
        this.mEditor.remove(key);
    }

    /**
     * Replaces the whole file; write errors are only printed, so the caller gets no signal.
     */
    public void saveStringFile(String data, String key) {
        String fileName = mContext.getPackageName()+"."+key+".txt";
        try {
        	FileOperation.save(mContext, fileName, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
