/*
 * Process-wide singleton for driving a VPN service. Building it starts and binds ManageService and
 * registers a receiver for four package-prefixed actions. Once the binding connects, mServiceAidl
 * is set and the init callback fires; the direct calls go through that binder and fall back to a
 * no-op or a default value while it is null. The flow-order, flow-info and whitelist-flag requests
 * are one-way binder calls: each first stores its listener, and the answer later arrives as a
 * broadcast that VpnServiceReceiver routes to that listener. Whitelist edits go through ModeHelper
 * and a failed_list file, and a preference flag decides whether reStartVpn really restarts.
 */
package com.valronor.openvpnshell;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.valronor.openvpn.aidl.IManageServiceAidl;
import com.valronor.openvpnshell.bwlistdemo.mode.AppInfo;
import com.valronor.openvpnshell.bwlistdemo.mode.ModeHelper;
import com.valronor.openvpnshell.bwlistdemo.utils.AppUtil;
import com.valronor.openvpnshell.bwlistdemo.utils.FileOperation;
import com.valronor.openvpnshell.component.ManageService;
import com.valronor.openvpnshell.reflect.FlowPackagePara;
import com.valronor.openvpnshell.reflect.IGetWhiteListFlagListener;
import com.valronor.openvpnshell.reflect.IflowInfoPackage;
import com.valronor.openvpnshell.reflect.IflowPackage;
import com.valronor.openvpnshell.reflect.InitResultCallback;
import com.valronor.openvpnshell.reflect.ReflectInvoke;
import com.valronor.openvpnshell.tool.RecordTrack;
import com.valronor.openvpnshell.tool.SharePF;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenVpnSys {
	/**
	 * Static and overwritten by each getInstance call that passes a callback, so only the latest
	 * one is notified; it fires on every connection, including rebinds started by retry, but not
	 * for a connection that happened before it was set.
	 */
	private static InitResultCallback initResultCallback = null;
	private Context mContext = null;
	private SharePF mSharePF = null;
	private IManageServiceAidl mServiceAidl = null;
	private VpnServiceReceiver mReceiver = null;
	/**
	 * One listener slot per request kind: a new request replaces the earlier listener, so answers
	 * to overlapping requests of one kind all go to the latest listener.
	 */
	private IflowInfoPackage mFlowOrderListen = null;
	private IflowInfoPackage mInvokeMethodListen = null;
	private IflowPackage mFlowInfoListen =null;
	private IGetWhiteListFlagListener mWhiteListFlagListener = null;
	private static OpenVpnSys openVpnSys = null;
	
	private static final int INIT_SUCCESS_1 = 1;
	public static final int NO_ERROR = 1;
	
	/**
	 * The callback is stored before the instance lookup, and synchronized keeps the store and the
	 * creation from racing with other callers.
	 */
	public synchronized static OpenVpnSys getInstance(Context context, InitResultCallback initResultCallback) {
		OpenVpnSys.initResultCallback = initResultCallback;
		return getInstance(context);
	}

	public synchronized static OpenVpnSys getInstance(Context context) {
	    if (openVpnSys == null) {
	        // The application context is kept instead of the caller's, so the static singleton
	        // does not hold on to an Activity.
	        openVpnSys = new OpenVpnSys(context.getApplicationContext());
	    }
	    return openVpnSys;
	}
	
	private OpenVpnSys(Context context) {
		Log.d("ServiceConnection"," OpenVpnSys constrcut");
		mContext = context;
		mSharePF = new SharePF(mContext);

		//绑定service
		Intent intent = new Intent(mContext,ManageService.class);
		// Starting the service before binding keeps it running after quit unbinds, since a started
		// service lives until it is stopped.
		mContext.startService(intent);
		mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		
		mReceiver = new VpnServiceReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Actions are prefixed with this app's package name, so the sender must build the same
		// prefixed strings for the receiver to match them.
		intentFilter.addAction(mContext.getPackageName()+"com.valronor.openvpn.floworder");
		intentFilter.addAction(mContext.getPackageName()+"com.valronor.openvpn.flowinfo");
		intentFilter.addAction(mContext.getPackageName()+"com.valronor.openvpn.invokemethod");
		intentFilter.addAction(mContext.getPackageName()+"com.valronor.openvpn.getwhitelistflag");
		// From API 33 a runtime-registered receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED accepts broadcasts from this app only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, intentFilter);
		}
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className,
									   IBinder service) {
			Log.d("ServiceConnection"," onServiceConnected ");
			RecordTrack.d("mServiceConnection onServiceConnected");
			// Yields the service object itself in the same process, or a Proxy that marshals each
			// call over Binder.
			mServiceAidl = IManageServiceAidl.Stub.asInterface(service);
			if(initResultCallback !=null){
				initResultCallback.onResult(INIT_SUCCESS_1,"");
			};
			Log.e("ServiceConnection"," mServiceAidl "+mServiceAidl);
		}
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Log.d("ServiceConnection"," onServiceDisconnected ");
			RecordTrack.d("mServiceConnection onServiceDisconnected");
			// Clearing the binder makes the direct calls skip it and return their defaults until
			// the next onServiceConnected.
			mServiceAidl = null;
		}

	};


	/**
	 * 解绑 service
	 */
	public void quit(){

		try {
			// unbindService throws when the connection is not bound, for example on a second quit,
			// so the error is only printed; the receiver stays registered until
			// unRegisterReceiver.
			mContext.unbindService(mServiceConnection);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initWhiteList(Context context){
		ModeHelper mh=ModeHelper.getInstance(context);
		// Adds this app's own package to the whitelist.
		mh.saveAppInfoJsonArraySP(context.getPackageName(),true);
	}

	/**
	 * 加入白名单，返回成功加入的个数；失败的应用记录到失败列表
	 */
	public int insertWhiteLists(Context context,List<String> whiteList){
		int insertedCount=0;
		if(whiteList==null||whiteList.size()==0){
			return insertedCount;
		}
		try {
			// Collects, comma-separated, only the failures this call adds to the file.
			StringBuffer failedList = new StringBuffer();
			for (int index=0; index < whiteList.size(); index++) {
				ModeHelper mh=ModeHelper.getInstance(context);
				boolean result=mh.saveAppInfoJsonArraySP(whiteList.get(index),true);
				if(result==true){
                    // Any successful insert sets the exchange flag that reStartVpn checks before
                    // restarting.
                    mSharePF.saveWhiteExchangeFlag("true");
					insertedCount=insertedCount+1;
				}
				// isFailedAppExist is true when the name is not in the file yet, so each failure
				// is recorded once; a substring test means a name contained in an already recorded
				// one counts as present.
				if(result==false&&isFailedAppExist(context, whiteList.get(index))) {
					// A comma goes first when the file or buffer already has content, so the
					// appended text continues the list: with file a and failures b then c, ",b,c"
					// is appended, giving a,b,c.
					if((getFailedLists(context).length()>0)||(failedList.length()>0)){
						failedList.append(",");
					}
					failedList.append(whiteList.get(index));
				}
			}
			// Written once after the loop, so an exception thrown inside the loop drops the
			// failures gathered so far.
			FileOperation.appendAndSave(context, "failed_list", failedList.toString());
		}catch(Exception e){
			return insertedCount;
		}
		return insertedCount;
	}
	/**
	 * 取出失败的应用
	 */
	public String getFailedLists(Context context){
		String failedList = "";
		try {
			// Any read error leaves the empty string, so callers cannot tell a missing file from
			// an empty list.
			failedList = FileOperation.read(context, "failed_list");
		} catch (Exception e) {
		}
		return failedList;
	}
	
	/**
	 * 判断失败的应用是否尚未保存
	 */
	private boolean isFailedAppExist(Context context, String packageName) {
		String failedList = "";
		try {
			failedList = FileOperation.read(context, "failed_list");
		} catch (Exception e) {
		}
		return !failedList.contains(packageName);
	}
	
	public int startVPN(String phoneNumber) {
		// Returns -1 and starts nothing when the update flag under this formatted key is set, the
		// same check getVPNShellUpdate makes.
		if (mSharePF.getVpnShellUpdate(String.format("valronorShell-%s", "9"))) {
			return -1;
		}
		Intent it = new Intent(mContext,ManageService.class);
		// The start request travels as an Intent extra rather than over the binder, so it works
		// before the binding has connected.
		it.putExtra("open_vpn", phoneNumber);
		mContext.startService(it);
		return NO_ERROR;
	}
	
	public void closeVPN() {
		Log.d("ServiceConnection"," closeVPN "+mServiceAidl);
		try {
			// Does nothing when the binding has not connected or has dropped.
			if (mServiceAidl != null)
				mServiceAidl.closeVPN();
		} catch (RemoteException ex) {
			RecordTrack.d("mServiceAidl.closeVPN exception:" + ex);
		}
	}
	
	public int getVPNStatus() {
		try {
			if (mServiceAidl != null)
				return mServiceAidl.getVPNStatus();
		} catch (RemoteException ex) {
			RecordTrack.d("mServiceAidl.getVPNStatus exception:" + ex);
		}
		// 0 is returned both when unbound and when the call fails, so it cannot be told apart from
		// a real status of 0.
		return 0;
	}

	public String getCoreInfo() {
		try {
			if (mServiceAidl != null)  {
				return mServiceAidl.getCoreInfo();
			}
		} catch (RemoteException ex) {
			RecordTrack.d("mServiceAidl.setPhoneEncrypt exception:" + ex);
		}
		// null means either not bound or a failed remote call.
		return null;
	}
	
	public boolean getVPNShellUpdate() {
		return mSharePF.getVpnShellUpdate(String.format("valronorShell-%s", "9"));
	}
	
	
	/**
	 * 注销广播接收器
	 */
	public void unRegisterReceiver() {
		// Unregistering twice throws IllegalArgumentException, because the receiver is not
		// registered any more.
		if (mReceiver != null)
			mContext.unregisterReceiver(mReceiver);
	}
	
	public void configurationAndStartVpn(Context context) {
		AppUtil appUtil = AppUtil.getInstance();
		// Selection is refreshed before the restart so the new VPN session uses the updated app
		// list.
		appUtil.updateAppInfosSetSelected(context);
		appUtil.reStartVpn(context);
	}
	
	public List<AppInfo> getBwlAppInfos() {
        return ModeHelper.getInstance(mContext).getAppInfosJsonArraySP("app_info");
	}

	@SuppressLint("ShowToast")
	public void reStartVpn(Context context) {
        // Restarts only after some insertWhiteLists call succeeded; the flag is not reset here, so
        // later calls restart again.
        if ("true".equals(mSharePF.getWhiteExchangeFlag())) {
            Toast.makeText(mContext, "vpn重启中...", 500).show();
            AppUtil.getInstance().reStartVpn(context);
        } else {
            Toast.makeText(context, "白名单无变化，无需重启", 500).show();
        }
	}


	public void getFlowOrder(String phoneNumber,IflowInfoPackage listener){
		// The listener is stored even when the binder is null, in which case no request is sent
		// and the listener is never called.
		mFlowOrderListen = listener;
        if (mServiceAidl != null) {
            try {
            	RecordTrack.d("getFlowOrder listener="+listener);
                mServiceAidl.getFlowOrder(phoneNumber);
            } catch (RemoteException ex) {
                RecordTrack.d("mServiceAidl.getFlowOrder exception:" + ex);
                // retry gets the exception's string form and rebinds only for the dead-binder
                // case.
                retry(ex+"");
            }
        }
    }


    public void getFlowInfo(String phoneNumber, IflowPackage flowCallback) {
    	this.mFlowInfoListen = flowCallback;
    	if(mServiceAidl != null){
    		try {
				mServiceAidl.getFlowInfo(phoneNumber);
			} catch (RemoteException e) {
				RecordTrack.d("mServiceAidl.getFlowInfo exception:" + e);
                retry(e + "");
			}
    	}
    }

    public Object vpnInvokeMethod(String className,String methodName,Class<?>[] constructorParamTypes,Object[] constructorArgs
    		,Class<?>[] methodParamTypes,Object[] methodArgs ,IflowInfoPackage listener){
    	// Stored for the invokemethod broadcast, while the return value comes straight from the
    	// reflective call.
    	mInvokeMethodListen = listener;
    	return ReflectInvoke.getInstance(mContext).invokeMethod(className,methodName,
    			constructorParamTypes, constructorArgs,methodParamTypes,methodArgs);
    }

    public class VpnServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	Log.d("flow_order"," 1 action "+ intent.getAction()+" listener "+mFlowOrderListen);
            // Each branch needs both a matching action and a registered listener; with no listener
            // the broadcast is ignored.
            if(intent.getAction().equals(mContext.getPackageName()+"com.valronor.openvpn.floworder")
            		&&(mFlowOrderListen!=null)){
            	// flowresult defaults to 0 when the extra is absent.
            	int result = intent.getIntExtra("flowresult", 0);
            	JSONObject localJSONObject = null;
            	Log.d("flow_order"," 2 "+localJSONObject);
				if(intent.hasExtra("flowType")){
					Object flowdetail = intent.getStringExtra("flowdetail");
					Log.d("OpenVpnSys-flow_order"," 2 "+intent.getStringExtra("flowType"));
					Log.d("OpenVpnSys-flow_order"," 3 "+flowdetail);
					// The raw detail is saved to preferences before the listener is told.
					mSharePF.saveFlowOrder(flowdetail.toString());
					mFlowOrderListen.onResult(result, flowdetail.toString());
				}
            }else if(intent.getAction().equals(mContext.getPackageName()+"com.valronor.openvpn.flowinfo")
            		&&(mFlowInfoListen!=null)){
            	Log.d("OpenVpnSys"," flowinfo ");
            	int result = intent.getIntExtra("flowresult", 0);
            	if(intent.hasExtra("flowType")){
            		String flowType = intent.getStringExtra("flowType");
                    String flowInfos = intent.getStringExtra("flowdetail");
                    try {
						// flowdetail is parsed as a JSON array and each element becomes one
						// FlowPackagePara at the same index.
						JSONArray jsonArray = new JSONArray(flowInfos);
						FlowPackagePara[] infos = new FlowPackagePara[jsonArray.length()];
						for(int i=0; i<infos.length; i++){
							JSONObject obj = jsonArray.getJSONObject(i);
							FlowPackagePara param = new FlowPackagePara();
							ReflectInvoke ri = ReflectInvoke.getInstance(mContext);
							// Only the FPRIFD type fills the maps, and other types yield empty
							// entries. For an array of three, element 0 takes the three flow keys
							// and elements 1 and 2 take the seven free keys.
							if(flowType.equals("FPRIFD")){
								if(i==0){
									String flowOverplusKey = ri.getFlowOverplus();
									String flowAllKey = ri.getFlowAll();
									String flowUsedKey = ri.getFlowUsed();
									// Key names come from ReflectInvoke, and getString throws
									// JSONException when an element lacks one of them.
									param.map.put(flowOverplusKey, obj.getString(flowOverplusKey));
									param.map.put(flowAllKey, obj.getString(flowAllKey));
									param.map.put(flowUsedKey, obj.getString(flowUsedKey));
								}else{
									String freeAllKey = ri.getFreeAll();
									String freeExceedKey = ri.getFreeExceed();
									String freeNameKey = ri.getFreeName();
									String freeOverplusKey = ri.getFreeOverplus();
									String freeTypeKey = ri.getFreeType();
                                    String freeUsedKey = ri.getFreeUsed();
                                    String productNameKey = ri.getProductName();
									param.map.put(freeAllKey, obj.getString(freeAllKey));
									param.map.put(freeExceedKey, obj.getString(freeExceedKey));
									param.map.put(freeNameKey, obj.getString(freeNameKey));
									param.map.put(freeOverplusKey, obj.getString(freeOverplusKey));
									param.map.put(freeTypeKey, obj.getString(freeTypeKey));
									param.map.put(freeUsedKey, obj.getString(freeUsedKey));
									param.map.put(productNameKey, obj.getString(productNameKey));
								}
							}
							infos[i] = param;
						}
						// On a JSONException the catch is empty, so the listener is never called
						// for that broadcast.
						mFlowInfoListen.onResult(result, infos);
					} catch (JSONException e) {
					}
            	}
            }else if(intent.getAction().equals(mContext.getPackageName()+"com.valronor.openvpn.invokemethod")
            		&&(mInvokeMethodListen!=null)){
            	Log.d("OpenVpnSys"," invokemethod ");
            	int resultCode = intent.getIntExtra("resultCode", 0);
            	// The listener is called only when resultInfo is present; resultCode defaults to
            	// 0.
            	if(intent.hasExtra("resultInfo")){
            		String resultInfo = intent.getStringExtra("resultInfo");
            		mInvokeMethodListen.onResult(resultCode, resultInfo);
            	}
            }  else if(intent.getAction().equals(mContext.getPackageName()+"com.valronor.openvpn.getwhitelistflag")
				&&(mWhiteListFlagListener!=null)){
				Log.d("OpenVpnSys"," getwhitelistflag ");
				int resultCode = intent.getIntExtra("resultCode", 0);
				if(intent.hasExtra("isWhiteListFlag")){
					String isWhiteListFlag = intent.getStringExtra("isWhiteListFlag");
					mWhiteListFlagListener.onResult(resultCode, isWhiteListFlag);
				}
			}
        }
    }
    public void isWhiteListFlag(String phoneNumber,IGetWhiteListFlagListener listener){
		// Same pattern as getFlowOrder: the listener is stored first and the answer comes back as
		// a getwhitelistflag broadcast.
		mWhiteListFlagListener = listener;
		if (mServiceAidl != null) {
			try {
				RecordTrack.d("isWhiteListFlag listener="+listener);
				mServiceAidl.isWhiteListFlag(phoneNumber);
			} catch (RemoteException ex) {
				RecordTrack.d("mServiceAidl.getFlowOrder exception:" + ex);
				retry(ex+"");
			}
		}
	}
	private void retry(String exception){
		// The string form of an exception equals the class name only when it has no message, so
		// only such a dead-binder exception triggers the rebind.
		if(exception .equals( DeadObjectException.class.getName())){
			// Clearing the binder first keeps calls off the dead one until onServiceConnected sets
			// a new one and fires the init callback again.
			mServiceAidl = null;
			//重新绑定service
			Intent intent = new Intent(mContext,ManageService.class);
			mContext.startService(intent);
			mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}
}
