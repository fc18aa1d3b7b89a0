/*
 * Holds one installed app's entry (label, icon, package name, a 3G flag, a traffic byte count with
 * its display text, a list type and a position) and copies it to and from a JSONObject keyed by
 * the KEY_ constants. An entry is filled either from a PackageManager ApplicationInfo, with
 * traffic read per uid through AppUtil, or from stored JSON. Both paths end by recomputing
 * trafficStatisText from trafficStatis. The icon is not written to JSON, so entries read back from
 * JSON have no icon until setAppIcon is called. compareTo orders entries by traffic, largest
 * first.
 */
package com.valronor.openvpnshell.bwlistdemo.mode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.valronor.openvpnshell.bwlistdemo.utils.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements Comparable<AppInfo>{

    // applist type
    public static final int DEFAULT_W_APPLIST = 0;
    /**
     * listDataType normally holds one of these, but application2AppInfo stores -1, which matches
     * none of them.
     */
    public static final int NORMAL_APPLIST = 1;
    public static final int DEFAULT_B_APPLIST = 2;
    public static final int DEFAULT_APPLIST = 3;

    // key appinfo
    public static final String KEY_APPNAME = "appLabel";
    /**
     * Writing and reading both use these constants, so data saved under an old key value becomes
     * unreadable once a value changes, because the JSONObject getters throw on a missing key.
     */
    public static final String KEY_PKGNAME = "pkgName";
    public static final String KEY_3GENABLED = "3g";
    public static final String KEY_TRAFFICSTATIS = "trafficStatis";
    public static final String KEY_LIST_DATA_TYPE = "listDataType";
    public static final String KEY_TRAFFIC_STATIS_TEXT = "trafficStatisText";
    public static final String KEY_POSITION = "postion";

    // filename
    public static final String APP_INFO = "app_info";
    public static final String APP_INFO_TEMP = "app_info_temp";



    private String appLabel;
    private Drawable appIcon;

    private String pkgName;   //应用包名
    private boolean threeGEnabled;
    private Long trafficStatis;
    /**
     * Only setTrafficStatisText assigns this, deriving it from the current trafficStatis.
     */
    private String trafficStatisText;

    private int listDataType;
    /**
     * Saved to and read from JSON, but ModeHelper's positional save uses its own index argument,
     * not this field.
     */
    private int position;

    public AppInfo(){

    }



    /**
     * @returns a jsonobject, or null on failure
     * @Description : save a appinfo to a jsonobject
     */
    public JSONObject appInfo2JsonObject() {
        // trafficStatisText is written here even though jsonObject2AppInfo recomputes it instead
        // of reading it back.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put(KEY_APPNAME, this.appLabel);
            object.put(KEY_PKGNAME, this.pkgName);
            object.put(KEY_3GENABLED, this.threeGEnabled);
            object.put(KEY_TRAFFICSTATIS, this.trafficStatis);
            object.put(KEY_LIST_DATA_TYPE, this.listDataType);
            object.put(KEY_TRAFFIC_STATIS_TEXT, this.trafficStatisText);
            object.put(KEY_POSITION, this.position);

        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**将一个已安装应用的 ApplicationInfo 填充到当前 app info
     * @param context
     * @param info
     */
    public void application2AppInfo(Context context,ApplicationInfo info) {
        // threeGEnabled, position and the icon are left untouched, so a fresh AppInfo keeps false,
        // 0 and null.
        setAppLabel(String.valueOf(info.loadLabel(context.getPackageManager())));
        setPkgName(info.packageName);
        setListDataType(-1);  // no setting type
        setTrafficStatis(AppUtil.getInstance().getAppTrafficStatic(info.uid));
        setTrafficStatisText();
    }



    /**按流量降序排列
     * @param another
     * @return
     */
    @Override
    public int compareTo(AppInfo another) {
        // Descending by traffic: with this at 100 bytes and another at 50, 50.compareTo(100) is
        // negative, so this sorts first.
        return another.getTrafficStatis().compareTo(this.getTrafficStatis());
    }


    //***geters and setters***///

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public int getListDataType() {
        return listDataType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getPosition() {
        return position;
    }

    public Long getTrafficStatis() {
        return trafficStatis;
    }

    public String getTrafficStatisText() {
        return trafficStatisText;
    }

    public boolean isThreeGEnabled() {
        return threeGEnabled;
    }

    /**
     * 将jsonobject的内容读入当前app info
     * @param all a jsonobject
     * @return this, or null on failure
     */
    public AppInfo jsonObject2AppInfo(JSONObject all) {
        // If a key is missing, the fields set before it keep their new values even though null is
        // returned.
        AppInfo info = this;
        try {
            setAppLabel(all.getString(AppInfo.KEY_APPNAME));
            setPkgName(all.getString(AppInfo.KEY_PKGNAME));
            setThreeGEnabled(all.getBoolean(AppInfo.KEY_3GENABLED));
            setTrafficStatis(all.getLong(AppInfo.KEY_TRAFFICSTATIS));
            setListDataType(all.getInt(AppInfo.KEY_LIST_DATA_TYPE));
            setPosition(all.getInt(AppInfo.KEY_POSITION));
            // The text is rebuilt from the byte count rather than read from
            // KEY_TRAFFIC_STATIS_TEXT, so it always matches the stored count.
            setTrafficStatisText();
        } catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }
        return info;

    }




    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setListDataType(int listDataType) {
        this.listDataType = listDataType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setThreeGEnabled(boolean threeGEnabled) {
        this.threeGEnabled = threeGEnabled;
    }

    public void setTrafficStatis(Long trafficStatis) {
        this.trafficStatis = trafficStatis;
    }

    public void setTrafficStatisText() {
        // Reads the field as it is now, so call it after setTrafficStatis; setting the count alone
        // leaves the text stale.
        this.trafficStatisText = AppUtil.getInstance().bytes2kb(this.trafficStatis);
    }
}
