/*
 * Drives the VPN privilege panel. It binds four views from rootView, turns taps on the status
 * image into VpnSdk start or close calls, and renders status and account data sent through a
 * Handler. VpnSdk statuses and the results of the order and flow queries are all packed into
 * Message.arg1, and handleMessage applies them to the views on the Handler's thread. The status
 * image's tag records the last rendered state, and operateVpn reads it to decide whether a tap
 * closes or starts the VPN. A successful queryOrder leads to queryFlow, whose result fills the
 * remaining-flow text.
 */
package com.ixrivik.gameleader.fragment.flow.vpn;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.utils.FrameworkUtils;
import com.ixrivik.gameleader.utils.L;
import com.valronor.openvpnshell.reflect.FlowPackagePara;
import com.valronor.openvpnshell.reflect.ReflectInvoke;

import org.json.JSONException;
import org.json.JSONObject;

public class VpnLogic implements View.OnClickListener {
    private View rootView;
    private Context context;
    private TextView privilegeText;
    private TextView dateText;
    private ImageView statusImage;
    private TextView remainText;
    // 以下为Handler消息对应的Message.arg1取值
    public static final int MSG_OPENED = 2000;
    public static final int MSG_OPENING = 2001;
    public static final int MSG_CLOSED = 2002;
    public static final int MSG_CLOSING = 2003;
    public static final int MSG_OPEN_FAILED = 2004;
    public static final int MSG_REFRESH = 2005;

    public static final int MSG_ORDER_FOUND = 1000;
    public static final int MSG_ORDER_NOT_FOUND = 1001;
    public static final int MSG_FLOW_REMAIN = 1005;
    private AnimationDrawable animation;
    public static final int MSG_OTHER = 1006;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs VpnLogic. That thread must have a Looper, and every view update below runs on it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            // arg1 holds either a raw VpnSdk status (-2 to 2) or a MSG_* code. The code ranges
            // start at 1000 and 2000, so the two kinds never overlap.
            switch (msg.arg1) {
                case MSG_OPENED:
                case VpnSdk.STATUS_CONNECTED:
                    if (animation != null) {
                        animation.stop();
                        animation = null;
                    }
                    statusImage.setImageResource(R.mipmap.flow_privilege_close);
                    // operateVpn reads this tag: "opened" makes the next tap close the VPN.
                    statusImage.setTag("opened");
                    // When getNetworkType returns anything other than 1, a fixed note that wifi
                    // use costs no mobile data replaces the string resource.
                    if(FrameworkUtils.getNetworkType(context) != 1){
                        privilegeText.setText("特权已开启,wifi下不消耗手机流量");
                    }else{
                        privilegeText.setText(R.string.flow_privilege_opened);
                    }
                    break;
                case MSG_CLOSED:
                case VpnSdk.STATUS_DISCONNECTED:
                    statusImage.setImageResource(R.mipmap.flow_privilege_open);
                    statusImage.setTag("closed");
                    // Same network-type split as in the opened case.
                    if(FrameworkUtils.getNetworkType(context) != 1){
                        privilegeText.setText("特权已关闭，wifi下不消耗手机流量");
                    }else{
                        privilegeText.setText(R.string.flow_privilege_closed);
                    }
                    break;
                case MSG_OPENING:
                case VpnSdk.STATUS_CONNECTING:
                    // Starts the animation only on the first connecting message. While the tag
                    // already holds the connecting text, repeated messages leave the running
                    // animation alone.
                    if (!"VPN 正在开启中,请稍后操作!".equals(
                            statusImage.getTag())) {
                        // The drawable from animator_list is cast to AnimationDrawable and kept in
                        // animation, so the opened and failed cases can stop it later.
                        statusImage.setImageResource(R.drawable.animator_list);
                        animation = (AnimationDrawable) statusImage
                                .getDrawable();
                        animation.start();
                    }
                    statusImage
                            .setTag("VPN 正在开启中,请稍后操作!");
                    break;
                case MSG_CLOSING:
                // -1 is VpnSdk.STATUS_ERROR and is shown as the closing state. The tag text
                // matches neither value operateVpn acts on, so taps are ignored until another
                // status arrives.
                case -1:
                    statusImage.setImageResource(R.mipmap.flow_privilege_closing);
                    statusImage.setTag("VPN正在关闭中,请稍后操作!");
                    break;
                case MSG_OPEN_FAILED:
                    Toast.makeText(context, "抱歉，开启失败!", Toast.LENGTH_SHORT).show();
                    // 继续执行关闭状态的处理
                case VpnSdk.STATUS_FAILED:
                    // Failure stops any connecting animation and resets the tag to "closed", so
                    // the next tap calls startVpn again.
                    if (animation != null) {
                        animation.stop();
                        animation = null;
                    }
                    statusImage.setImageResource(R.mipmap.flow_privilege_open);
                    statusImage.setTag("closed");
                    break;
                case MSG_ORDER_FOUND:
                    try {
                        // msg.obj is the order JSON from queryOrder. The key read comes from
                        // ReflectInvoke.getExpireTime, and optString gives an empty string when
                        // that key is absent.
                        dateText.setText("有效期至：" + new JSONObject((String) msg.obj)
                                .optString(ReflectInvoke.getInstance(context).getExpireTime()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The remaining-flow query runs only after an order is found, so without an
                    // order remainText keeps its current text.
                    queryFlow();
                    break;
                case MSG_FLOW_REMAIN:
                    remainText.setText("剩余流量：" + msg.obj);
                    break;
                case MSG_REFRESH:
                    if(FrameworkUtils.getNetworkType(context) != 1){
                        privilegeText.setText("当前wifi环境,不消耗手机流量");
                    }else{
                        // On network type 1 the text follows the tag. Any other tag, such as the
                        // connecting text, leaves the text unchanged.
                        if(statusImage.getTag().equals("opened")){
                            privilegeText.setText(R.string.flow_privilege_opened);
                        }else if(statusImage.getTag().equals("closed")){
                            privilegeText.setText(R.string.flow_privilege_closed);
                        }
                    }
                    break;

            }
        }
    };

    /**
     * rootView must contain the four panel views, because initViews looks them up at once.
     */
    public VpnLogic(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        privilegeText = (TextView) rootView.findViewById(R.id.activity_vpn_flow_privilege_text);
        dateText = (TextView) rootView.findViewById(R.id.activity_vpn_flow_date);
        statusImage = (ImageView) rootView.findViewById(R.id.activity_vpn_flow_open_status_img);
        remainText = (TextView) rootView.findViewById(R.id.activity_vpn_flow_remain);
        // Returning true consumes every touch event, so an OnClickListener on this view never
        // receives touches. Each event (down, move, up) calls this method, but only an up event
        // that isRequestThrottled lets through reaches operateVpn.
        statusImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        && !FrameworkUtils.isRequestThrottled()) {
                    operateVpn();
                }
                return true;
            }
        });
    }


    /**
     * 刷新页面的所有状态
     */
    public void refreshStatus(){
        // Reads the engine status synchronously and routes it through the handler, so the views
        // update on the handler's thread whichever thread calls this.
        postStatus(VpnSdk.getStatus());
    }

    /**
     * status may be a VpnSdk status or a MSG_* code. A value that matches no case changes nothing.
     */
    public void postStatus(int status){
        Message message = new Message();
        message.arg1 = status;
        handler.sendMessage(message);
    }

    public void queryFlow(){
        VpnSdk.queryFlowInfo(getPhoneNumber(), new GetFlowInfoInterface() {
            @Override
            public void onFlowInfo(int result, FlowPackagePara[] flowPackage) {
                if(result == 0){
                    // Reads only the first package's "flowOverplus" entry and hands it to the
                    // handler for display.
                    String flowRemain = flowPackage[0].map.get("flowOverplus");
                    Message message = new Message();
                    message.obj = flowRemain;
                    message.arg1 = MSG_FLOW_REMAIN;
                    handler.sendMessage(message);
                }else{
                    remainText.setText("流量查询失败");
                }
            }
        });
    }

    public void queryOrder(){
        VpnSdk.queryFlowOrder(getPhoneNumber(), new GetFlowOrderInterface() {
            @Override
            public void onFlowOrder(int result, String flowInfo) {
                Message msg = new Message();
                if (result == 0) {
                    // An order counts as found when the reply contains the substring "pid"
                    // anywhere; the whole reply then goes to MSG_ORDER_FOUND.
                    if (flowInfo.contains("pid")) {
                        // 有生效包
                        msg.obj = flowInfo;
                        msg.arg1 = MSG_ORDER_FOUND;
                    }else{
                        // 没有生效包
                        msg.arg1 = MSG_ORDER_NOT_FOUND;
                    }
                } else {
                    // 接口调用失败(返回错误码信息)
                    msg.arg1 = MSG_ORDER_NOT_FOUND;
                }
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Every query and start call uses this encrypted number from UserInfo.
     */
    public String getPhoneNumber(){
        return UserInfo.getInstance().getEncryptPhoneNumber();
    }

    public void operateVpn(){
        L.logInfoTagged("--66--", "vpnOperate");
        // Acts only on the "opened" and "closed" tags set by handleMessage; a tap during
        // connecting or closing does nothing.
        if (statusImage.getTag().equals("opened")) {
            L.logInfoTagged("--66--", "vpnOperate#closeVPN");
            VpnSdk.closeVpn(context);
        }else if (statusImage.getTag().equals("closed")) {
            L.logInfoTagged("--66--", "vpnOperate#startVpn");
            startVpn();
        }
    }

    public void startVpn() {
        L.logInfoTagged("--66--", "startVpn");
        VpnSdk.startVpn(context, getPhoneNumber());
    }

    @Override
    public void onClick(View view) {
        // Unlike the touch path, this route calls operateVpn without the request throttle check.
        switch (view.getId()) {
            case R.id.activity_vpn_flow_open_status_img:
                operateVpn();
                break;
        }
    }
}
