/*
 * Reports analytics events to Umeng through MobclickAgent, using one shared instance created on
 * first use. Callers pass one of the EVENT_ identifiers, optionally with a title attached as an
 * event attribute.
 */
package com.ixrivik.gameleader.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengEventManager {
    /**
     * These are the event identifiers as sent to the analytics service; changing a value reports
     * that event under a different id.
     */
    public static final String EVENT_001 = "N001";
    public static final String EVENT_002 = "N002";
    public static final String EVENT_003 = "N003";
    public static final String EVENT_004 = "N004";
    public static final String EVENT_005 = "N005";
    public static final String EVENT_006 = "N006";
    public static final String EVENT_007 = "N007";
    public static final String EVENT_008 = "N008";
    public static final String EVENT_009 = "N009";
    public static final String EVENT_010 = "N010";
    public static final String EVENT_011 = "N011";
    public static final String EVENT_012 = "N012";
    public static final String EVENT_013 = "N013";
    public static final String EVENT_014 = "N014";
    public static final String EVENT_015 = "N015";
    public static final String EVENT_016 = "N016";
    public static final String EVENT_017 = "N017";
    public static final String EVENT_018 = "N018";
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static UmengEventManager instance;
    private static final String TITLE_KEY = "title";

    private UmengEventManager() {

    }

    public static UmengEventManager getInstance() {
        if (instance == null) {
            synchronized (UmengEventManager.class) {
                if (instance == null) {
                    instance = new UmengEventManager();
                }
            }
        }
        return instance;
    }

    public void reportEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }


    /**
     * Wraps the title in a one-entry map under the key "title", so every titled event carries
     * exactly one attribute.
     */
    public void reportEventWithTitle(Context context, String event, String title) {
        HashMap<String, String> map = new HashMap<>();
        map.put(TITLE_KEY, title);
        MobclickAgent.onEvent(context, event, map);
    }
}
