/*
 * Hosts five tabs: a FragmentNavigator shows, in R.id.container, the fragment at the tapped tab's
 * index in TAB_ID_LIST, marks the first child of every tab as selected or not, and reports each
 * switch as an analytics event. When the stored user has a telephone, a daemon Timer checks every
 * 500 ms, at most ten times, whether the ManageService service runs and
 * MyApplication.vpnInitialized is set; on the first hit it queries the flow order for the number
 * and stops. The news list carried under the extra obj in the launch or new intent is handed out
 * through getNewsListData.
 */
package com.ixrivik.gameleader.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.MainFragmentAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.news.NewsListData;
import com.ixrivik.gameleader.fragment.flow.vpn.VpnSdkProxy;
import com.ixrivik.gameleader.fragment.news.GetNewsListDataInterface;
import com.ixrivik.gameleader.manager.SplashInfoManager;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.utils.AppManager;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.ixrivik.gameleader.utils.L;
import com.valronor.openvpnshell.reflect.ReflectInvoke;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener, GetNewsListDataInterface {
    private LinearLayout tabLayout;
    private FragmentNavigator fragmentNavigator;
    private boolean exitPending;
    private static final int DEFAULT_TAB = 0;
    private static final Integer[] TAB_IDS = {
            R.id.main_bottom_nv_news,
            R.id.main_bottom_nv_live,
            R.id.main_bottom_nv_video,
            R.id.main_bottom_nv_vpn,
            R.id.main_bottom_nv_me
    };
    /**
     * Fixed-size list view of TAB_IDS; a tab's position here is the fragment position given to the
     * navigator, so reordering it changes which fragment each tab shows.
     */
    private static final List<Integer> TAB_ID_LIST = Arrays.asList(TAB_IDS);
    /**
     * Id of the tab now shown; onClick compares against it so that taps on the active tab are
     * ignored.
     */
    private int selectedTabId;
    private static final String TAG = "MainActivity";
    /**
     * Checks per polling run; with POLL_INTERVAL_MS at 500, a run gives up about 5 s after it
     * starts.
     */
    private static final int MAX_POLL_COUNT = 10;
    private NewsListData newsListData;
    private Timer pollTimer;
    private int pollCount = 0;
    private static final long POLL_INTERVAL_MS = 500;

    /**
     * A null intent keeps the current list; an intent without the obj extra sets it to null.
     */
    private void readNewsListData(Intent intent) {
        if (intent != null) {
            newsListData = (NewsListData) intent.getSerializableExtra("obj");
        }
    }

    private void selectTab(final View tab) {
        // indexOf gives the fragment position, so the live tab maps to 1; an id not in the list
        // would give -1.
        fragmentNavigator.showFragment(TAB_ID_LIST.indexOf(tab.getId()), false, true);
        // Selection is set on the first child of each tab, and each tab id is cast to a
        // RelativeLayout.
        for (int tabId: TAB_ID_LIST) {
            ((RelativeLayout) findViewById(tabId)).getChildAt(0).setSelected(tab.getId() == tabId);
        }
        selectedTabId = tab.getId();
        // Each tab reports event N001 with its own title; this runs on every call, including the
        // first selection from initData.
        switch(selectedTabId){
            case R.id.main_bottom_nv_news:
                UmengEventManager.getInstance().reportEventWithTitle(this, "N001", "资讯");
                break;
            case R.id.main_bottom_nv_live:
                UmengEventManager.getInstance().reportEventWithTitle(this, "N001", "直播");
                break;
            case R.id.main_bottom_nv_video:
                UmengEventManager.getInstance().reportEventWithTitle(this, "N001", "视频");
                break;
            case R.id.main_bottom_nv_vpn:
                UmengEventManager.getInstance().reportEventWithTitle(this, "N001", "流量");
                break;
            case R.id.main_bottom_nv_me:
                UmengEventManager.getInstance().reportEventWithTitle(this, "N001", "我的");
                break;
        }
    }

    /**
     * Passes the number to ReflectInvoke's savePhoneNum before polling, then restarts polling from
     * a count of zero, so an earlier run cannot keep counting.
     */
    private void startVpnPolling(final String phoneNum) {
        Object spInstance = ReflectInvoke.getInstance(getBaseContext()).getShareSPInstance();
        ReflectInvoke.getInstance(getBaseContext()).savePhoneNum(spInstance, phoneNum);
        cancelPollTimer();
        // A daemon Timer, so its thread alone does not keep the process alive; the first run is
        // immediate, then one every 500 ms.
        pollTimer = new Timer(true);
        pollCount = 0;
        TimerTask routineTask = new TimerTask() {
            @Override
            public void run() {
                pollCount++;
                // Runs 1 to 10, at 0 to 4500 ms, each check the service; run 11, at 5000 ms,
                // cancels without checking. The task cancels its own Timer, and the current run
                // still finishes.
                if(pollCount > MAX_POLL_COUNT) {
                    cancelPollTimer();
                    L.logInfoTagged(TAG, "超过最大轮询此时");
                } else {
                    if(isVpnServiceRunning()) {
                        L.logInfoTagged(TAG, "VPNService已开启");
                        // The order is queried once, on the timer thread, and polling stops after
                        // the first hit.
                        queryFlowOrder(phoneNum);
                        cancelPollTimer();
                    } else {
                        L.logInfoTagged(TAG, "VPNService未开启");
                    }
                }

            }
        };
        pollTimer.schedule(routineTask, 0, POLL_INTERVAL_MS);
    }

    private void queryFlowOrder(final String phoneNum) {
        L.logInfoTagged("--66--", "getFlowOrder------");
        VpnSdkProxy.FlowOrderCallback callback = new VpnSdkProxy.FlowOrderCallback() {
            @Override
            public void onFailure() {
                L.logInfoTagged(TAG, "getFlowOrder#onQueryFailed");
            }

            @Override
            public void onOrderFound(String result) {
                L.logInfoTagged(TAG, "getFlowOrder#onOrdered");
                GameLeaderUtils.getInstance().setFlowOrdered(true);
            }

            @Override
            public void onNoOrder() {
                L.logInfoTagged(TAG, "getFlowOrder#onNotOrdered");
            }

            @Override
            public void onInvalidPhone(String message) {
                L.logInfoTagged(TAG, "getFlowOrder#onInvalidParameter");
            }

            @Override
            public void onStart() {
                L.logInfoTagged(TAG, "getFlowOrder#onStart");
            }

            @Override
            public void onFinish() {
                L.logInfoTagged(TAG, "getFlowOrder#onEnd");
            }
        };
        L.logInfoTagged(TAG, "getFlowOrder#getFlowOrder");
        VpnSdkProxy.queryFlowOrder(phoneNum, callback);
    }

    /**
     * Scans the running services for the ManageService class name; the result is true only if that
     * service is found and MyApplication.vpnInitialized is also true.
     */
    private boolean isVpnServiceRunning() {
        boolean isVpnServiceRunning = false;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        int count = 0;
        Iterator iterator = serviceList.iterator();

        while(iterator.hasNext()) {
            ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) iterator.next();
            ++count;
            if(info.service.getClassName().equals("com.valronor.openvpnshell.component.ManageService")) {
                isVpnServiceRunning = true;
                break;
            }
        }

        L.logInfoTagged(TAG, "MyApplication.isVPNInitSuccess:" + MyApplication.vpnInitialized);
        // Same as isVpnServiceRunning && MyApplication.vpnInitialized.
        return !isVpnServiceRunning?false:MyApplication.vpnInitialized;
    }

    /**
     * Clearing the field means a new startVpnPolling, or a second cancel from inside the task,
     * finds nothing left to cancel.
     */
    private void cancelPollTimer() {
        if(pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

    }

    /**
     * Every child of tab_llyt gets this activity as its click listener, so onClick receives the
     * tab view itself.
     */
    private void initTabs() {
        tabLayout = (LinearLayout) findViewById(R.id.tab_llyt);
        for(int i = 0; i < tabLayout.getChildCount(); ++i){
            tabLayout.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public NewsListData getNewsListData() {
        return newsListData;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), new MainFragmentAdapter(), R.id.container);
        fragmentNavigator.setDefaultPosition(DEFAULT_TAB);
        selectedTabId = TAB_ID_LIST.get(DEFAULT_TAB);
        // The navigator gets its saved state before the layout is inflated, and
        // onSaveInstanceState hands it back its state in turn.
        fragmentNavigator.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTabs();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        readNewsListData(getIntent());
        // Shows the tab whose id is in selectedTabId, which initView sets to the default tab's id.
        selectTab(findViewById(selectedTabId));
        // Polling starts only for a stored user with a telephone, and it sends the number from
        // getEncryptPhoneNumber rather than the telephone itself.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getTelephone())) {
            startVpnPolling(UserInfo.getInstance().getEncryptPhoneNumber());
        }
        SplashInfoManager.getInstance().fetchSplashAd();
    }

    @Override
    public void onClick(View view) {
        if (selectedTabId != view.getId()) {
            selectTab(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second Back within 2000 ms of the toast exits the app. Back is consumed here;
            // other keys reach the default handling.
            if (!exitPending) {
                Toast.makeText(this, getResources().getString(R.string.app_quit_toast), Toast.LENGTH_SHORT).show();
                exitPending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            } else {
                AppManager.getInstance().exitApp((Context) this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the list from the new intent without changing the current tab.
        readNewsListData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentNavigator.onSaveInstanceState(outState);
    }
}
