/*
 * Switches the screen between an ordered view and an unordered view based on a shared ordered flag
 * in GameLeaderUtils, and drives a VpnLogic once the flag is set. initData, and onHiddenChanged
 * when the fragment is shown again, run two things. requestFlowChannel loads a banner and the URL
 * used by the order button. checkFlowOrder either posts MSG_CHECK_ORDER_BACK at once or queries
 * VpnSdkProxy, whose onFinish posts it. The handler re-reads the flag, switches views through
 * message 0, and calls startVpn when ordered. The receiver registered in onCreate and removed in
 * onDestroy turns VPN and connectivity broadcasts into VpnLogic statuses.
 */
package com.ixrivik.gameleader.fragment.flow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetFlowChannelResponse;
import com.ixrivik.gameleader.bean.response.callback.GetFlowChannelCallback;
import com.ixrivik.gameleader.fragment.flow.vpn.OpenVpnSysManager;
import com.ixrivik.gameleader.fragment.flow.vpn.VpnLogic;
import com.ixrivik.gameleader.fragment.flow.vpn.VpnSdkProxy;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.ui.WebActivity;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.ixrivik.gameleader.utils.L;

import okhttp3.Call;

/**
 * Shows either the ordered or the unordered view. `state` follows the GameLeaderUtils flow-ordered
 * flag: STATE_ORDERED (2) when it is set, STATE_UNORDERED (1) otherwise.
 */
public class FlowFragment extends BaseFragment {
    public static final int STATE_ORDERED = 2;
    private static final String TAG = "FlowFragment";
    private static final int STATE_UNORDERED = 1;
    public static final int MSG_CHECK_ORDER_BACK = 3;
    private View contentView;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. What =
     * 0 applies `state` to the two views, and MSG_CHECK_ORDER_BACK re-evaluates the flag.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // This drops any still-queued duplicates, so a burst of refreshState calls
                    // applies the visibility once, using the latest `state`.
                    removeMessages(0);
                    switch (state) {
                        case STATE_UNORDERED:
                            orderedView.setVisibility(View.GONE);
                            unorderedView.setVisibility(View.VISIBLE);
                            break;
                        case STATE_ORDERED:
                            orderedView.setVisibility(View.VISIBLE);
                            unorderedView.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    break;
                case MSG_CHECK_ORDER_BACK:
                    removeMessages(MSG_CHECK_ORDER_BACK);
                    L.logDebugTagged("--66--", "CHECK_ORDER_BACK");
                    // refreshState updates `state` right away but only queues the view switch, so
                    // startVpn below already sees the new state before the views change.
                    refreshState();
                    if (state == STATE_ORDERED) {
                        startVpn();
                    }
                    break;

            }
        }
    };
    private int state = STATE_UNORDERED;
    /**
     * Each VPN action maps to one VpnLogic status, and a connectivity change maps to MSG_REFRESH.
     * Every broadcast is dropped while vpnLogic is null, that is, until startVpn first runs.
     */
    private BroadcastReceiver vpnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.logDebugTagged("--66--", "mVpnBroadcastReceiver:" + action);
            if (!TextUtils.isEmpty(action)) {
                if (OpenVpnSysManager.connectedAction.equals(action)) {
                    if (vpnLogic != null) {
                        vpnLogic.postStatus(VpnLogic.MSG_OPENED);
                    }
                } else if (OpenVpnSysManager.connectingAction.equals(action)) {
                    if (vpnLogic != null) {
                        vpnLogic.postStatus(VpnLogic.MSG_OPENING);
                    }
                } else if (OpenVpnSysManager.exitAction.equals(action)) {
                    if (vpnLogic != null) {
                        vpnLogic.postStatus(VpnLogic.MSG_CLOSED);
                    }
                } else if (OpenVpnSysManager.exitingAction.equals(action)) {
                    if (vpnLogic != null) {
                        vpnLogic.postStatus(VpnLogic.MSG_CLOSING);
                    }
                } else if (OpenVpnSysManager.errorAction.equals(action)) {
                    if (vpnLogic != null) {
                        vpnLogic.postStatus(VpnLogic.MSG_OPEN_FAILED);
                    }
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    if (vpnLogic != null) {
                        vpnLogic.postStatus(VpnLogic.MSG_REFRESH);
                    }
                }
            }
        }
    };
    private View orderedView;
    private View unorderedView;
    private ImageView noOrderImage;
    private Button orderButton;
    private String flowChannelUrl;
    private VpnLogic vpnLogic;
    private Activity hostActivity;

    /**
     * Only onOrderFound and onNoOrder change the shared flag. Invalid phone and failure leave the
     * earlier value in place. The flag is read only later, when onFinish's message is handled.
     */
    private void queryFlowOrder(String phoneNumber){
        VpnSdkProxy.FlowOrderCallback mCallback = new VpnSdkProxy.FlowOrderCallback() {

            @Override
            public void onStart() {
                L.logDebugTagged(TAG, "getFlowOrder#onStart");
            }

            @Override
            public void onFinish() {
                L.logDebugTagged(TAG, "getFlowOrder#onEnd");
                handler.sendEmptyMessage(MSG_CHECK_ORDER_BACK);
            }

            @Override
            public void onInvalidPhone(String phone) {
                L.logDebugTagged(TAG, "getFlowOrder#onInvalidParameter");
            }

            @Override
            public void onOrderFound(String info) {
                L.logDebugTagged(TAG, "getFlowOrder#onOrdered");
                GameLeaderUtils.getInstance().setFlowOrdered(true);
            }

            @Override
            public void onNoOrder() {
                L.logDebugTagged(TAG, "getFlowOrder#onNotOrdered");
                GameLeaderUtils.getInstance().setFlowOrdered(false);
            }

            @Override
            public void onFailure() {
                L.logDebugTagged(TAG, "getFlowOrder#onQueryFailed");
            }
        };
        L.logDebugTagged(TAG, "getFlowOrder#getFlowOrder");
        VpnSdkProxy.queryFlowOrder(phoneNumber,mCallback);
    }

    private void requestFlowChannel() {
        L.logDebugTagged("--66--", "GetFlowChannel");
        GetFlowChannelCallback getFlowChannelCallback = new GetFlowChannelCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.logDebugTagged("--66--", "onError");
            }

            @Override
            public void onResponse(GetFlowChannelResponse getFlowChannelResponse, int id) {
                handleResponse(getFlowChannelResponse, id);
            }

            public void handleResponse(GetFlowChannelResponse response, int id) {
                if (response != null) {
                    String sessionExpiredCode = response.getSessionExpiredCode();
                    // Either of the two codes shows the session-expired dialog, which needs the
                    // host activity to be a BaseActivity.
                    if (sessionExpiredCode.equals("5010")) {
                        ((BaseActivity) getActivity()).showSessionExpiredDialog();
                    } else if (sessionExpiredCode.equals("5001")) {
                        ((BaseActivity) getActivity()).showSessionExpiredDialog();
                    }
                }
                // A "strong" level stops here, so the banner and flowChannelUrl keep their
                // previous values.
                if (response != null && response.getSessionExpiredLevel().equals("strong")) {
                    return;
                }
                // Only the first channel entry is used. Its URL feeds the order button and its
                // banner fills noOrderImage, showing the placeholder until loaded. The load uses
                // the application context, so it is not tied to this fragment's lifecycle.
                if (response != null && response.getBody() != null && response.getBody().getData() != null && response.getBody().getData().getFlowchannelList() != null && response.getBody().getData().getFlowchannelList().size() > 0 && response.getBody().getData().getFlowchannelList().get(0) != null) {
                    flowChannelUrl = response.getBody().getData().getFlowchannelList().get(0).getUrl();
                    Glide.with(MyApplication.getInstance())
                            .load(response.getBody().getData().getFlowchannelList().get(0).getBannerpic())
                            .placeholder(R.mipmap.list_default)
                            .into(noOrderImage);

                } else {
                    L.logDebugTagged("--66--", "null");
                }
            }
        };
        HttpApi.fetchFlowChannel(getFlowChannelCallback);
    }

    /**
     * Unlike refreshState, this sets the views directly on the calling thread without going
     * through the handler.
     */
    private void updateOrderView() {
        if (GameLeaderUtils.getInstance().isFlowOrdered()) {
            state = STATE_ORDERED;
            orderedView.setVisibility(View.VISIBLE);
            unorderedView.setVisibility(View.GONE);
        } else {
            state = STATE_UNORDERED;
            orderedView.setVisibility(View.GONE);
            unorderedView.setVisibility(View.VISIBLE);
        }
    }

    private void startVpn() {
        // Each call creates a fresh VpnLogic that replaces the previous one, and the receiver
        // forwards statuses to the newest instance. queryOrder follows 500 ms after refreshStatus.
        vpnLogic = new VpnLogic(hostActivity, orderedView);
        vpnLogic.refreshStatus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vpnLogic.queryOrder();
            }
        }, 500);
    }

    private void checkFlowOrder() {
        L.logDebugTagged(TAG, "checkFlowOrder");
        // The SDK query is skipped when the flag is already set or the VPN SDK is not initialized,
        // but the message is still posted. For example, flag true gives STATE_ORDERED and
        // startVpn, while flag false with the SDK uninitialized gives STATE_UNORDERED and no VPN.
        if (GameLeaderUtils.getInstance().isFlowOrdered() || !MyApplication.vpnInitialized) {
            L.logDebugTagged(TAG, "2222");
            handler.sendEmptyMessage(MSG_CHECK_ORDER_BACK);
            return;
        }

        L.logDebugTagged(TAG, "1111");
        queryFlowOrder(UserInfo.getInstance().getEncryptPhoneNumber());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. A view can have only one parent, so it is detached
        // from its old container before being returned again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_flow, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        return contentView;
    }

    /**
     * Updates `state` immediately but changes visibility only when message 0 is handled.
     */
    public void refreshState() {
        if (GameLeaderUtils.getInstance().isFlowOrdered()) {
            state = STATE_ORDERED;
        } else {
            state = STATE_UNORDERED;
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        L.logDebugTagged("--66--", "initActivity");
        requestFlowChannel();
        checkFlowOrder();
    }

    @Override
    public void initViews(View v) {
        // These two views must be found before updateOrderView, which touches only them.
        orderedView = v.findViewById(R.id.fragment_flow_order);
        unorderedView = v.findViewById(R.id.fragment_flow_unorder);
        updateOrderView();
        noOrderImage = (ImageView) v.findViewById(R.id.no_order);
        orderButton = (Button) v.findViewById(R.id.order);
        // The URL is read at click time, so it reflects the latest channel response received.
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("WebUrl", flowChannelUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Registers against hostActivity, captured in onCreate, so the same context is used for
     * unregistering in onDestroy.
     */
    public void registerVpnReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OpenVpnSysManager.connectedAction);
        intentFilter.addAction(OpenVpnSysManager.connectingAction);
        intentFilter.addAction(OpenVpnSysManager.exitAction);
        intentFilter.addAction(OpenVpnSysManager.exitingAction);
        intentFilter.addAction(OpenVpnSysManager.errorAction);
        intentFilter.addAction(OpenVpnSysManager.soAction);
        intentFilter.addAction(OpenVpnSysManager.cannotOpenTunAction);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        hostActivity.registerReceiver(vpnReceiver, intentFilter);
    }

    /**
     * vpnReceiver is nulled after unregistering, so a second call does not unregister again.
     */
    public void unregisterVpnReceiver() {
        if (vpnReceiver != null) {
            hostActivity.unregisterReceiver(vpnReceiver);
            vpnReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured here so the receiver is registered and later unregistered on
        // the same context.
        hostActivity = getActivity();
        registerVpnReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.logDebugTagged("--66--", "onDestroy");
        unregisterVpnReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.logDebugTagged("--66--", "onHiddenChanged：" + hidden);
        // Being shown again repeats the initData work, after first syncing the views from the
        // current flag.
        if (!hidden) {
            updateOrderView();
            checkFlowOrder();
            requestFlowChannel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.logDebugTagged("--66--", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only syncs the views from the stored flag. No new order query or channel request is made
        // here.
        updateOrderView();
        L.logDebugTagged("--66--", "onResume");
    }
}
