/*
 * A process-wide singleton that moves AppInfo entries between AppStorage and memory. It reads
 * stored JSON arrays or objects into AppInfo objects and writes single entries or whole lists
 * back. It also builds fresh entries from installed applications and collects the package names
 * whose 3G flag is set. Updates load the whole array, change it, and store the whole array again
 * with putJsonArray.
 */
package com.valronor.openvpnshell.bwlistdemo.mode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.valronor.openvpnshell.bwlistdemo.storage.AppStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every storage call below passes AppStorage.FLAG_FILE, the same value isexsited treats as file storage.
 */
public class ModeHelper {

    private Context mContext;
    private static ModeHelper modeHelper;

    private ModeHelper(Context context) {
        mContext = context;
    }


    /**
     * Synchronized so that concurrent first calls create only one instance. The Context passed on
     * the first call is kept, and contexts passed on later calls are ignored.
     */
    public static synchronized ModeHelper getInstance(Context context) {
        if (modeHelper == null) {
            modeHelper = new ModeHelper(context);
        }
        return modeHelper;
    }


    /**
     * An element that is not an object throws, which ends the loop and returns the entries built
     * so far. An element with a missing key is still added, because the null return of
     * jsonObject2AppInfo is ignored, so it holds only the fields set before the failure.
     */
    private List<AppInfo> jsonArray2AppinfoList(JSONArray array) {
        List<AppInfo> list = new ArrayList<AppInfo>();
        try {
            for (int i = 0; i < array.length(); i++) {
                AppInfo info = new AppInfo();
                info.jsonObject2AppInfo(array.getJSONObject(i));
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public AppInfo getAppInfoJsonArraySP(String filename, int postion) {
        AppInfo info = new AppInfo();
        try {
            // getJSONObject throws when postion is out of range or the element is not an object,
            // and both cases return null, as does a failed parse inside jsonObject2AppInfo.
            info = info.jsonObject2AppInfo(AppStorage.getInstance(mContext).getJsonArray(filename, AppStorage.FLAG_FILE).getJSONObject(postion));
        } catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }

        return info;
    }

    public AppInfo getAppInfoJsonObjectSP(String filename) {
        AppInfo info = new AppInfo();
        // The return value is ignored, so the method never returns null; on a parse failure the
        // result is only partly filled.
        info.jsonObject2AppInfo(AppStorage.getInstance(mContext).getJsonObject(filename, AppStorage.FLAG_FILE));
        return info;
    }

    public List<AppInfo> getAppInfosJsonArraySP(String filename) {
        JSONArray array = AppStorage.getInstance(mContext).getJsonArray(filename, AppStorage.FLAG_FILE);
        return jsonArray2AppinfoList(array);
    }

    public List<AppInfo> getAppInfosList(List<ApplicationInfo> applications) {
        List<AppInfo> list = new ArrayList<>();
        //遍历所有应用
        for (int i = 0; i < applications.size(); i++) {
            AppInfo info = new AppInfo();
            ApplicationInfo application = applications.get(i);
            // Each entry gets listDataType -1 and its own traffic read by uid, and the output
            // keeps the order of applications.
            info.application2AppInfo(mContext, application);
            list.add(info);

        }
        return list;
    }

    public List<String> getPackageFromSavedAppInfo(String filename) {
        List<String> list = new ArrayList<>();
        JSONArray array = AppStorage.getInstance(mContext).getJsonArray(filename, AppStorage.FLAG_FILE);
        // The try sits inside the loop, so a bad element is skipped and the scan goes on, unlike
        // jsonArray2AppinfoList.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                if (object.getBoolean(AppInfo.KEY_3GENABLED)) {
                    list.add(object.getString(AppInfo.KEY_PKGNAME));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * Does the same as getPackageFromSavedAppInfo with the file fixed to APP_INFO, and also logs
     * each package it adds.
     */
    public List<String> getPackageFromSavedAppInfoByAppInfo() {
        List<String> list = new ArrayList<>();
        JSONArray array = AppStorage.getInstance(mContext).getJsonArray(AppInfo.APP_INFO, AppStorage.FLAG_FILE);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                if (object.getBoolean(AppInfo.KEY_3GENABLED)) {
                    Log.e("ModeHelper add_app_pkg", object.getString(AppInfo.KEY_PKGNAME));
                    list.add(object.getString(AppInfo.KEY_PKGNAME));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    // path_type 0: stored as string, 1: stored as file
    public boolean isexsited(String filename,int path_type){
        // The two checks are independent, so a path_type matching neither flag returns false.
        boolean b = false;

        if(path_type == AppStorage.FLAG_SP){
           if(!AppStorage.getInstance(mContext).getString(filename).equals("")){
               b = true;

           }
        }

        if(path_type == AppStorage.FLAG_FILE){
            if(AppStorage.getInstance(mContext).isFileExisted(filename)){
                b = true;

            }
        }

        return b;
    }

    public void saveAppInfoJsonArraySP(String filename, int postion, AppInfo info) {
        try {
            AppStorage st = AppStorage.getInstance(mContext);
            JSONArray array = st.getJsonArray(filename, AppStorage.FLAG_FILE);
            // put(index, value) replaces the element at postion, or pads with nulls when postion
            // is past the end. A negative postion throws before putJsonArray runs, so the file
            // stays as it was.
            array.put(postion, info.appInfo2JsonObject());

            st.putJsonArray(filename, array, AppStorage.FLAG_FILE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveAppInfoJsonArraySP(String filename, AppInfo info) {
        AppStorage st = AppStorage.getInstance(mContext);
        JSONArray array = st.getJsonArray(filename, AppStorage.FLAG_FILE);
        // Appends without looking for an existing entry with the same package, so saving one app
        // twice stores it twice.
        array.put(info.appInfo2JsonObject());

        st.putJsonArray(filename, array, AppStorage.FLAG_FILE);
    }

    /**
     * Changes only the first entry with this package name whose 3G flag differs from status.
     * Returns false if nothing matches or any error occurs.
     */
    public boolean saveAppInfoJsonArraySP(String packagename, boolean status) {
        try {
            AppStorage st = AppStorage.getInstance(mContext);
            JSONArray array = st.getJsonArray(AppInfo.APP_INFO, AppStorage.FLAG_FILE);
            int count = 0;
            for (int i = 0; i < array.length(); i++) {
                AppInfo info = new AppInfo();
                JSONObject object = array.getJSONObject(i);
                info.jsonObject2AppInfo(object);
                if(info.getListDataType() == AppInfo.NORMAL_APPLIST && info.isThreeGEnabled()){
                    count ++;
                }
            }

            for (int i = 0; i < array.length(); i++) {
                AppInfo info = new AppInfo();
                JSONObject object = array.getJSONObject(i);
                info.jsonObject2AppInfo(object);

                // Entries that already have this status are passed over.
                if (info.getPkgName().equals(packagename) && info.isThreeGEnabled() != status) {

                    info.setThreeGEnabled(status);
                    // The positional overload reads the file again and replaces slot i only.
                    saveAppInfoJsonArraySP(AppInfo.APP_INFO, i, info);
                    return true;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void saveAppInfoJsonObjectSP(String filename, AppInfo info) {
        AppStorage st = AppStorage.getInstance(mContext);
        // Replaces the stored object under filename with this single entry.
        st.putJsonObject(filename, info.appInfo2JsonObject(), AppStorage.FLAG_FILE);
    }

    public void saveAppInfosJsonArraySP(String filename, List<AppInfo> list) {
        // Builds a new array in list order, replacing the whole stored array. Each entry's slot
        // then equals its list index, whatever its position field says, and an empty list stores
        // an empty array.
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i).appInfo2JsonObject());
        }
        AppStorage.getInstance(mContext).putJsonArray(filename, array, AppStorage.FLAG_FILE);

    }
}
