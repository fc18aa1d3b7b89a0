/*
 * Hosts PlaceholderFragment's app list and reacts to VPN status broadcasts while visible. The
 * fragment reports edits and one-key selection through OnListClickListener. The confirm menu item
 * saves the edits and starts the VPN via AppUtil, whose dialog callbacks come back through
 * IDialogListener. Status broadcasts registered in onStart arrive through VpnStatusLReceiver and
 * drive the progress bar, toasts, the one-key button and the menu item.
 */
package com.valronor.openvpnshell.bwlistdemo;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.valronor.openvpnshell.bwlistdemo.fragments.PlaceholderFragment;
import com.valronor.openvpnshell.bwlistdemo.intf.IDialogListener;
import com.valronor.openvpnshell.bwlistdemo.intf.IVPNBroadCastReceiverListener;
import com.valronor.openvpnshell.bwlistdemo.receiver.VpnStatusLReceiver;
import com.valronor.openvpnshell.bwlistdemo.utils.AppUtil;
import com.valronor.openvpnshell.bwlistdemo.utils.PackageResourceUtils;
import com.valronor.openvpnshell.bwlistdemo.utils.PackageResourceUtils.Resourcetype;
import com.valronor.openvpnshell.reflect.ReflectInvoke;

/**
 * 展示APP列表，实现黑白名单功能
 * 
 */
public class AppListActivity extends ActionBarActivity {
	private PlaceholderFragment placeholderFragment;
	private VpnStatusLReceiver mReceiver;
	/**
	 * A single reused toast, so a new status message replaces the one on screen instead of
	 * queueing behind it.
	 */
	Toast toast;
	private Context mContext;
	private PackageResourceUtils resourceUtils;
	/**
	 * The last selected menu item, kept so status callbacks can disable it while connecting. It
	 * stays null until an item has been selected.
	 */
	private MenuItem menuItem;
	/**
	 * Set once the user toggles any list checkbox. It decides whether confirm saves and starts the
	 * VPN or simply closes the screen.
	 */
	private boolean isClicked = false;

	/**
	 * Fragment callbacks: one-key selection starts the VPN straight away, while a list click only
	 * marks that an edit happened.
	 */
	PlaceholderFragment.OnListClickListener onListClickListener = new PlaceholderFragment.OnListClickListener() {
		@Override
		public void onKeyConfiguration() {
			AppUtil.getInstance().setDialogDisMissListener(iDialogListener);
			AppUtil.getInstance().startVpn(AppListActivity.this);
		}

		@Override
		public void onListClicked() {
			isClicked = true;
		}
	};

	/**
	 * Callbacks from the VPN start dialog. Confirming shows the fragment's progress bar, and
	 * dismissing makes the one-key button clickable again.
	 */
	IDialogListener iDialogListener = new IDialogListener() {
		@Override
		public void dialogPositiveClick() {
			placeholderFragment.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void dialogDismiss() {
			placeholderFragment.buttonOneKeySelected.setClickable(true);
		}
	};
	/**
	 * Compares each status against the codes from ReflectInvoke. When none match, only the button
	 * and menu-item updates below take effect.
	 */
	IVPNBroadCastReceiverListener ivpnBroadCastReceiverListener = new IVPNBroadCastReceiverListener() {
		@Override
		public void onVPNStatusReceive(int status) {
			Log.d("add_app_pkg", "status " + status + " exist "
					+ ReflectInvoke.getInstance(AppListActivity.this)
							.getOpenVPNExitedStatus());
			if (status == ReflectInvoke.getInstance(AppListActivity.this)
					.getOpenVPNConnectedStatus()) {
				placeholderFragment.progressBar.setVisibility(View.INVISIBLE);
				showToast("VPN 连接成功", Toast.LENGTH_SHORT);
			}
			if (status == ReflectInvoke.getInstance(AppListActivity.this)
					.getOpenVPNErrorStatus()) {
				placeholderFragment.progressBar.setVisibility(View.INVISIBLE);
			}
			if (status == ReflectInvoke.getInstance(AppListActivity.this)
					.getOpenVPNExitedStatus()) {
				placeholderFragment.progressBar.setVisibility(View.INVISIBLE);
				showToast("VPN 已退出", Toast.LENGTH_SHORT);
			}
			if (status == ReflectInvoke.getInstance(AppListActivity.this)
					.getOpenVPNExitingStatus()) {
				showToast("VPN 退出中...", Toast.LENGTH_SHORT);
			}
			// Made clickable again after every status, whichever code arrived.
			placeholderFragment.buttonOneKeySelected.setClickable(true);
			// The menu item is disabled only while the status is connecting and is enabled on any
			// other status.
			if (status == ReflectInvoke.getInstance(AppListActivity.this)
					.getOpenVPNConnecttingStatus()) {
				showToast("VPN 连接中...", Toast.LENGTH_SHORT);
				if (menuItem != null) {
					menuItem.setEnabled(false);
				}
			} else {

				if (menuItem != null) {
					menuItem.setEnabled(true);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getBaseContext();
		resourceUtils = PackageResourceUtils.getInstances();
		resourceUtils.init(this);
		setContentView(resourceUtils.getParentView(this, "bwl_activity_list"));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setTitle(resourceUtils.getString("bwl_title_action_bar"));
		placeholderFragment = (PlaceholderFragment) getSupportFragmentManager()
				.findFragmentById(resourceUtils.getResourceId("container",
						Resourcetype.id));
		// Without a fragment already in the container, a new one is created. It is added only when
		// there is no saved state.
		if (placeholderFragment == null) {
			placeholderFragment = new PlaceholderFragment();
		}
		placeholderFragment.setOnListClickListener(onListClickListener);
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(resourceUtils.getResourceId("container",
							Resourcetype.id), placeholderFragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(
				resourceUtils.getResourceId("main", Resourcetype.menu), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		menuItem = item;
		// Confirm after edits saves them and starts the VPN. Any item while nothing was edited
		// finishes the activity. Another item after edits does nothing here.
		if (menuItem.getItemId() == resourceUtils.getResourceId(
				"action_menu_comfirm", Resourcetype.id) && isClicked) {
			AppUtil.getInstance().setDialogDisMissListener(iDialogListener);
			placeholderFragment.saveAppInfos();
			AppUtil.getInstance().startVpn(this);
		} else if (!isClicked) {
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mReceiver = new VpnStatusLReceiver();
		mReceiver.setVPNStatusReceiver(ivpnBroadCastReceiverListener);
		// Each action is the package name followed directly by the VPN_STATUS suffix, with no
		// separator. Only broadcasts whose action is built the same way are received.
		IntentFilter filter = new IntentFilter();
		/** VpnStatusLReceiver接受的VPN状态广播*/
		filter.addAction(mContext.getPackageName()
				+ "com.valronor.openvpn.VPN_STATUS.connected");
		filter.addAction(mContext.getPackageName()
				+ "com.valronor.openvpn.VPN_STATUS.connecting");
		filter.addAction(mContext.getPackageName()
				+ "com.valronor.openvpn.VPN_STATUS.exiting");
		filter.addAction(mContext.getPackageName()
				+ "com.valronor.openvpn.VPN_STATUS.exit");
		filter.addAction(mContext.getPackageName()
				+ "com.valronor.openvpn.VPN_STATUS.error");
		filter.addAction(mContext.getPackageName()
				+ "com.valronor.openvpn.VPN_STATUS.flow");
		filter.addAction(mContext.getPackageName()
				+ "com.valronor.openvpn.VPN_STATUS.so");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so status updates stop while the activity is not
		// visible.
		unregisterReceiver(mReceiver);
		AppUtil.getInstance().unRegisterOpenVpnSysReceiver();
	}

	protected void showToast(String str, int duration) {
		if (toast == null) {
			toast = Toast.makeText(this, str, duration);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

}
