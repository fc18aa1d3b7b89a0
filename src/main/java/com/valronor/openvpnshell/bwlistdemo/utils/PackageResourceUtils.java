package com.valronor.openvpnshell.bwlistdemo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.valronor.openvpnshell.download.log.Logger;
import com.valronor.openvpnshell.download.tools.PhoneInfoTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PackageResourceUtils {
    private static final String TAG = PackageResourceUtils.class.getSimpleName();
    static public final String PACKAGE_RESOURCE = "xmlresrouce";
    static public final String PACKAGE_RESOURCE_MD5 = "xmlresourcemd5";

    private static PackageResourceUtils instances;

    private static String RESORUCE_PACKAGE_NAME = "";

    private static String lastresourcemd5 = "";

    private PackageResourceUtils() {
    };

    private Resources mResources;

    /**
     * -1 until resources load, then 1; every getter checks it and returns a fallback while it is
     * -1.
     */
    private int isInit = -1;

    public static PackageResourceUtils getInstances() {
        if (instances == null) {
            instances = new PackageResourceUtils();
        }
        return instances;
    }

    public XmlResourceParser getAnimation(String name) {
        if (isInit == -1)
            return null;
        int id = getResourceId(name, Resourcetype.anim);
        // An unknown name reaches Resources as 0 or -1, which throws Resources.NotFoundException.
        return mResources.getAnimation(id);
    }

    public int getColor(String name) {
        if (isInit == -1)
            return Color.BLACK;
        int id = getResourceId(name, Resourcetype.color);
        return mResources.getColor(id);
    }

    /**
     * The dimension is truncated to int, so 10.5 becomes 10.
     */
    public int getDip(String name) {
        if (isInit == -1)
            return 0;
        int id = getResourceId(name, Resourcetype.dimen);
        return (int) mResources.getDimension(id);
    }

    public Drawable getDrawable(String name) {
        if (isInit == -1) {
            return null;
        }
        int id = getResourceId(name, Resourcetype.drawble);
        return mResources.getDrawable(id);
    }

    public int getIsInit() {
        return isInit;
    }

    public XmlResourceParser getLayout(String name) {
        if (isInit == -1)
            return null;
        int id = getResourceId(name, Resourcetype.layout);
        return mResources.getLayout(id);
    }

    public View getParentView(Context context, String name) {
        if (isInit == -1)
            return null;
        XmlResourceParser mRxmlParser = getLayout(name);
        return LayoutInflater.from(context).inflate(mRxmlParser, null);
    }

    /**
     * Returns -1 before init, and -1 for attr, which has no case; getIdentifier gives 0 for an
     * unknown name.
     */
    public int getResourceId(String name, Resourcetype type) {
        if (isInit == -1)
            return -1;
        int id = -1;
        switch (type) {
            case anim:
                id = mResources.getIdentifier(name, "anim",
                        RESORUCE_PACKAGE_NAME);
                break;
            case array:
                id = mResources.getIdentifier(name, "array",
                        RESORUCE_PACKAGE_NAME);
                break;
            case color:
                id = mResources.getIdentifier(name, "color",
                        RESORUCE_PACKAGE_NAME);
                break;
            case dimen:
                id = mResources.getIdentifier(name, "dimen",
                        RESORUCE_PACKAGE_NAME);
                break;
            case drawble:
                id = mResources.getIdentifier(name, "drawable",
                        RESORUCE_PACKAGE_NAME);
                break;
            case id:
                id = mResources.getIdentifier(name, "id", RESORUCE_PACKAGE_NAME);
                break;
            case layout:
                id = mResources.getIdentifier(name, "layout",
                        RESORUCE_PACKAGE_NAME);
                break;
            case menu:
                id = mResources.getIdentifier(name, "menu", RESORUCE_PACKAGE_NAME);
                break;
            case string:
                id = mResources.getIdentifier(name, "string",
                        RESORUCE_PACKAGE_NAME);
                break;
            case style:
                id = mResources.getIdentifier(name, "style",
                        RESORUCE_PACKAGE_NAME);
                break;
            default:
                break;
        }
        return id;
    }

    public String getString(String name) {
        if (isInit == -1) {
            return null;
        }
        int id = getResourceId(name, Resourcetype.string);
        return mResources.getString(id);
    }

    public String[] getStringArray(String name) {
        if (isInit == -1)
            return null;
        int id = getResourceId(name, Resourcetype.array);
        return mResources.getStringArray(id);
    }

    public View getView(View view, String name) {
        if (isInit == -1)
            return null;
        int id = getResourceId(name, Resourcetype.id);
        return view.findViewById(id);
    }

    public Resources getmResources() {
        return mResources;
    }

    // Copies the resource APK into the cache dir, checks its MD5 and loads its resources.
    public int init(Context context, String path, String md5) {
        Logger.writeLog(TAG, "PackageResourceUtils:" + path + ":" + md5);
        File destFile = null;
        int maxlen = 1024;
        // Null arguments return the current state without touching anything.
        if (path == null || md5 == null) {
            return isInit;
        }

        // The MD5 is recorded only after a successful load, so a later call with the same MD5
        // returns early.
        if (md5.equals(lastresourcemd5)) {
            return isInit;
        }

        try {
            InputStream inputStream = null;
            File resourcefile = new File(path);
            // A path that exists on disk wins; otherwise the same string is opened as an asset
            // name.
            if (resourcefile.exists()) {
                inputStream = new FileInputStream(resourcefile);
            } else {
                inputStream = context.getAssets().open(path);
            }

            if (inputStream == null) {
                return isInit;
            }
            byte[] buffer = new byte[maxlen];
            // Fixed name, so each load overwrites the APK from the previous one.
            destFile = new File(context.getCacheDir().getAbsoluteFile()
                    + File.separator + "2" + "_resource.apk");

            if (destFile.exists()) {
                destFile.delete();
            }
            int len;
            destFile.createNewFile();
            FileOutputStream fout = new FileOutputStream(destFile);

            // Copies in 1024-byte chunks; the MD5 is taken over the copy, not the source.
            while ((len = inputStream.read(buffer)) != -1) {
                fout.write(buffer, 0, len);
            }

            fout.flush();
            fout.close();
            inputStream.close();

            String curmd5 = PhoneInfoTools.getFileMD5(destFile.getAbsolutePath());

            // -2 reports a mismatch without changing isInit, so resources from an earlier load
            // stay in use.
            if (!md5.equals(curmd5)) {
                return -2;
            }

            PackageManager pkm = context.getPackageManager();
            PackageInfo packinfo = pkm.getPackageArchiveInfo(
                    destFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (packinfo != null) {
                // If the archive cannot be parsed, the package name from an earlier call is kept;
                // it is empty only before any init.
                RESORUCE_PACKAGE_NAME = packinfo.packageName;
            }

            if (RESORUCE_PACKAGE_NAME.equals("")) {
                return isInit;
            } else {
                if (mResources != null) {
                    mResources = null;
                }
                if (loadResources(context, destFile.getAbsolutePath()) == 1) {
                    lastresourcemd5 = md5;
                }
                Logger.writeLog(TAG, "pakcageResourceUtils init completed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isInit;
    }

    /**
     * Switches lookups to the app's own package and resources; no MD5 or file is involved.
     */
    public void init(Context context) {
        RESORUCE_PACKAGE_NAME = context.getPackageName();
        if (mResources != null) {
            mResources = null;
        }
        loadResources(context);
    }

    /**
     * Fills each declared field with the view whose id name equals the field name; a field of
     * another type fails in set and is skipped by the catch.
     */
    public void initViews(Object target, View view) {
        Class<?> cls = target.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                View found = getView(view, field.getName());
                if (found != null) {
                    field.set(target, found);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected int loadResources(Context context) {
        mResources = context.getResources();
        isInit = 1;
        return isInit;
    }

    // Builds a Resources object over the given APK through the hidden AssetManager.addAssetPath.
    protected int loadResources(Context context, String fileCache) {
        try {
            Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
            Object assetManager = assetManagerClass.newInstance();
            Method addAssetPath = assetManagerClass.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, fileCache);
            mResources = context.getResources();
            // Uses the current display metrics and configuration of the calling context.
            mResources = Resources.class
                    .getConstructor(
                            assetManagerClass,
                            mResources.getDisplayMetrics().getClass(),
                            mResources.getConfiguration().getClass()).newInstance(
                            assetManager, mResources.getDisplayMetrics(),
                            mResources.getConfiguration());
            Logger.writeLog(TAG, "LoadResource from apk succ");
            isInit = 1;
        } catch (Exception e) {
            e.printStackTrace();
            isInit = -1;
        }
        return isInit;
    }

    public enum Resourcetype {
        layout, id, drawble, color, string, attr, style, array, dimen, anim, menu
    }
}
