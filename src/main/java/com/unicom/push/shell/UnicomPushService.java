/*
 * Runs a foreground Android service that drives a message client obtained through ShellReflect and
 * passes the client's events on to PushReceiver and CoreLibHelper. Callers send a start intent
 * whose can_be_stopped extra picks the path: false queues one start message onto a background
 * HandlerThread, and true makes the service stop itself. onCreate must run before any start,
 * because it builds the client, its event callback and the handler that start() uses. On destroy
 * the looper quits and the client is stopped. The service then either launches itself again or
 * ends the process, depending on the last flag it received.
 */
package com.unicom.push.shell;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.unicom.push.shell.utils.Constant;
import com.unicom.push.shell.utils.MsgLogger;

import java.util.List;

import org.json.JSONObject;

public final class UnicomPushService extends Service {

    private static final String  TAG                = UnicomPushService.class.getName();
    /**
     * Intent extra read in onStartCommand; a missing extra counts as true, so a plain start intent
     * makes the service stop.
     */
    private static final String  EXTRA_CAN_BE_STOPPED        = "can_be_stopped";

    /**
     * Notification id for startForeground, which requires a nonzero id.
     */
    private static final int     PUSH_SERVICE_ID         = 1;

    /** 服务是否正在运行 **/
    private boolean              isRunning          = false;
    /** 服务是否允许停止 **/
    private boolean              isCanBeStopped      = true;

    /**
     * Looper of the worker thread made in onCreate; quitting it in onDestroy ends that thread's
     * loop.
     */
    private volatile Looper      mServiceLooper;

    /**
     * Bound to the worker looper, so onHandleIntent runs off the main thread.
     */
    private volatile ServiceHandler mServiceHandler ;

    private String               mName;

    /**
     * Static, so each onCreate replaces the client; held as Object and reached only through
     * ShellReflect.
     */
    private static Object        mUUMsgClient;

    /**
     * The system creates services through this constructor, so the worker thread is named
     * "UnicomDataService[UnicomDataService]".
     */
    public UnicomPushService(){
        this("UnicomDataService");
    }

    public UnicomPushService(String name){
        super();
        mName = name;
    }

    @Override
    public IBinder onBind(Intent intent){
        // Binding is refused, so only start and stop intents reach the service.
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();

        // 将后台Service提升为前台
        Notification notification = new Notification();
        startForeground(PUSH_SERVICE_ID, notification);
        // Cleared so that the first start intent with can_be_stopped false queues a start message.
        isRunning = false;

        // The callback built here is how client events come back into the broadcast helpers below.
        mUUMsgClient = ShellReflect.getUUMsgClient(this, getReceiveEvent());
        ShellReflect.openMSGLog(this, mUUMsgClient, Constant.isLogAwailable(this));

        HandlerThread thread = new HandlerThread("UnicomDataService[" + mName + "]");
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        sendResendBroadcast(this);
    }

    
    
    @Override
    public void onDestroy(){
        MsgLogger.i(TAG, "onDestroy");

        // Quit drops any start message still queued, so a pending onHandleIntent may never run.
        mServiceLooper.quit();

        ShellReflect.stopUUMsgClient(this, mUUMsgClient);

        // The flag comes from the latest onStartCommand. When it is false, any destroy, such as
        // one caused by stopService, starts the service again.
        if (!isCanBeStopped) {

            startPushService(this);

        } else  {
            MsgLogger.i(TAG, "stop()");
            // stop ends the process, so the log line below runs only on the restart path.
            stop(this);
        }

        MsgLogger.e(TAG, "UnicomDataService is destroyed.");
    }

	@SuppressLint("HandlerLeak")
    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg){
            // start() always puts a new empty Intent here; onHandleIntent does not read it.
            Intent intent = (Intent)msg.obj;
            onHandleIntent(intent);
        }
    }

    protected void onHandleIntent(Intent intent){
        // 数据透传给通道，获取消息 并回调客户端
        PushReceiver.serviceStart(this);
        // Reads the log setting again before connecting, so a change made since onCreate takes
        // effect.
        ShellReflect.openMSGLog(this, mUUMsgClient, Constant.isLogAwailable(this));
        ShellReflect.startUUMsgClient(this, mUUMsgClient);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){

        // Every start intent overwrites the flag, and onDestroy later acts on it.
        isCanBeStopped = intent.getBooleanExtra(EXTRA_CAN_BE_STOPPED, true);

        if (isCanBeStopped) {

            isRunning = false;

            MsgLogger.i(TAG, "stopSelf()");

            // stopSelf leads to onDestroy, which sees the flag true and exits the process.
            stopSelf();

        } else  {

            // Queues work only when not already running, so repeated start intents do not
            // reconnect the client.
            start(this);
        }

        // A stop intent is never replayed. A run intent is redelivered after the process dies, so
        // the flag false comes back and the client starts again.
        return isCanBeStopped ? START_NOT_STICKY : START_REDELIVER_INTENT;
    }

    private void boardcastConnectError(Context context,int msgCode,String errorMsg){
        PushReceiver.onConnectError(context, msgCode, errorMsg);
    }

    private void boardcastConnectSuccess(Context context){
        PushReceiver.sendConnectSuccessBroadcast(context);
    }

    private void boardcastReceiveMessage (Context context ,JSONObject jsonobject){
        PushReceiver.receiveMessage(context, jsonobject);

    }

    private void boardcastReceiveAppSetting (Context context ,JSONObject jsonobject){
        PushReceiver.receiveAppSetting(context, jsonobject);
    }

    /**
     * 
     * 方法名：getReceiveEvent<br>
     * 功能描述：得到消息接收事件的回调对象<br>
     */
    private ReceiveEvent getReceiveEvent(){
        ReceiveEvent receiveEvent = new ReceiveEvent() {

            @Override
            public void onConnectSuccess() {
                // The connection result goes to CoreLibHelper before the broadcast is sent.
                CoreLibHelper.connectSuccess(UnicomPushService.this);
                boardcastConnectSuccess(UnicomPushService.this);
            }

            @Override
            public void onReceiveAppSetting(JSONObject jsonobject) {
                boardcastReceiveAppSetting(UnicomPushService.this, jsonobject);
            }

            @Override
            public void onReceive(JSONObject jsonobject) {
                boardcastReceiveMessage(UnicomPushService.this, jsonobject);
            }

            @Override
            public void onError(int errorCode) {
                // Errors are only logged; no broadcast is sent.
                MsgLogger.e(TAG, "errorMsg: " + errorCode);
            }

            @Override
            public void onUpdateAvailable(String url ,String md5) {
                MsgLogger.i(TAG,  "onUpdateAvailable url : " + url + ", md5 : " + md5);
                CoreLibHelper.updateCoreLib(UnicomPushService.this, url,md5);
            }

            @Override
            public void onConnectError(int msgCode, String errorMsg) {
                CoreLibHelper.connectFailed(UnicomPushService.this);
                boardcastConnectError(UnicomPushService.this, msgCode, errorMsg);
            }
        };
        return receiveEvent;
    }

    public static boolean hasLaunched(Context context)
    {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        // Looks at no more than 50 services, so if this one is not among them, the method returns
        // false.
        List<ActivityManager.RunningServiceInfo> serviceList  = manager.getRunningServices(50);

        for (int i = 0; i < serviceList.size(); i++)
        {

            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);

            if (UnicomPushService.class.getName().equals(serviceInfo.service.getClassName().toString()))
            {
                // The first entry with this class name decides; a pid of 0 means the service is
                // listed without a process.
                if (serviceInfo.pid != 0)
                {
                    return true;
                }
                return false;
            }

        }

        return false;
    }
    /**
     * 使用应用context来初始化并启动数据服务
     * @param context
     */
    public static void startPushService(final Context context) {
        // Start and stop both use startService; only the extra tells them apart.
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context,UnicomPushService.class);
        serviceIntent.putExtra(EXTRA_CAN_BE_STOPPED, false);
        context.startService(serviceIntent);
    }

    /**
     * 使用应用context来初始化并停止数据服务
     * @param context
     */
    public static void stopPushService(final Context context) {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context,UnicomPushService.class);
        serviceIntent.putExtra(EXTRA_CAN_BE_STOPPED, true);
        // Stopping through onStartCommand sets the flag to true first, so onDestroy exits the
        // process instead of restarting.
        context.startService(serviceIntent);
    }

    /**
     * 停止推送服务
     * @param context
     */
    public static void stopService(final Context context){
        Intent  intent = new Intent();
        intent.setClass(context, UnicomPushService.class);
        // This call leaves the flag unchanged; if the last start intent set it to false, onDestroy
        // starts the service again.
        context.stopService(intent);
    }
    
    public static void restartPushService(final  Context context){
        stopPushService(context);
        startPushService(context);
    }

    private void sendResendBroadcast(final Context context) {
        MsgLogger.i(TAG, "sendResendBroadcast");
        PushReceiver.sendResendBroadcast(context);
    }

    /**
     * Synchronized with stop, so checking and setting isRunning cannot interleave.
     */
    private synchronized void start(final Context context) {

        if (!isRunning) {

            isRunning = true;

            // 使用线程方式执行
            MsgLogger.i(TAG, "send handler to start service");
            Message msg = mServiceHandler.obtainMessage();
            msg.obj = new Intent();
            mServiceHandler.sendMessage(msg);
        }
    }

    private synchronized void stop(Context context) {

        isRunning = false;

        PushReceiver.serviceStop(context);

        // Exits the whole process with status 1, ending every component in it.
        System.exit(1);
    }

}
