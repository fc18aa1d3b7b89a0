/*
 * Shows the installed apps with one checkbox each, lets the user set each app's 3G flag, and keeps
 * a running selected/total count. onCreateView starts a worker thread that builds and saves the
 * app list through AppUtil, then posts to myHandler, which sets the adapter and enables the
 * one-key button. The adapter reads the saved list from ModeHelper. Checkbox clicks change the
 * AppInfo objects and collect them in appInfoList until the host calls saveAppInfos, which writes
 * each one back at its list position. One-key selection and checkbox clicks are reported to the
 * host through OnListClickListener.
 */
package com.valronor.openvpnshell.bwlistdemo.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronor.openvpnshell.bwlistdemo.mode.AppInfo;
import com.valronor.openvpnshell.bwlistdemo.mode.ModeHelper;
import com.valronor.openvpnshell.bwlistdemo.utils.AppUtil;
import com.valronor.openvpnshell.bwlistdemo.utils.PackageResourceUtils;
import com.valronor.openvpnshell.bwlistdemo.utils.PackageResourceUtils.Resourcetype;
import com.valronor.openvpnshell.tool.SharePF;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderFragment extends Fragment {
	public static final String[] WHITE_DEFAULT_LIST = {};
	public static final String[] BLACK_DEFAULT_LIST = {};
	private static final String TAG = PlaceholderFragment.class
			.getSimpleName();
	private Context context;
	private ListView appListView;
	/**
	 * Number of normal-list apps with the 3G flag set, and total number of normal-list apps. Both
	 * are recomputed by getAdapter and adjusted by checkbox clicks.
	 */
	private int appSelectedCount = 0;
	private int appSelectedSum = 0;
	private int wAppSelectedCount = 0;
	private int colorGray, colorBlack, colorRed;
	private TextView textViewSelectedNum;
	private TextView textViewSelectedCount;
	public Button buttonOneKeySelected;
	public ProgressBar progressBar;
	/**
	 * AppInfo objects changed by clicks since the view was created, waiting for saveAppInfos. An
	 * object clicked several times appears several times.
	 */
	private List<AppInfo> appInfoList = new ArrayList<AppInfo>();
	private PackageResourceUtils resourceUtils;
	private  OnListClickListener onListClickListener;
	private SharePF sf = null;
	private static final int ADAPTER_NOTIFY=0;
	/**
	 * Bound to the looper of the thread that created the fragment, so the adapter and views are
	 * updated there rather than on the worker thread from calculationAppFlow.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {   
			 switch (msg.what) {   
	         case ADAPTER_NOTIFY:
	        	 appListView.setAdapter(getAdapter());
       		  	 buttonOneKeySelected.setClickable(true);
       		  	 progressBar.setVisibility(View.INVISIBLE);
	        	 break;   
			 }   
			 super.handleMessage(msg);   
		}
		}; 
	public PlaceholderFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		appInfoList.clear();
		resourceUtils = PackageResourceUtils.getInstances();
		resourceUtils.init(context);
		View rootView = inflater.inflate(
				resourceUtils.getLayout("bwl_fragment_main"), container, false);
		appListView = ((ListView) rootView.findViewById(resourceUtils
				.getResourceId("app_info_list", Resourcetype.id)));
		textViewSelectedNum = ((TextView) rootView.findViewById(resourceUtils
				.getResourceId("selected_num", Resourcetype.id)));
		textViewSelectedCount = ((TextView) rootView
				.findViewById(resourceUtils.getResourceId("selected_progress",
						Resourcetype.id)));
		buttonOneKeySelected = ((Button) rootView.findViewById(resourceUtils
				.getResourceId("auto_selection", Resourcetype.id)));
		buttonOneKeySelected.setOnClickListener(onClickListener);
		// Kept unclickable, with the progress bar shown, until the list is loaded and the handler
		// sets the adapter.
		buttonOneKeySelected.setClickable(false);
		progressBar = ((ProgressBar) rootView
				.findViewById(resourceUtils.getResourceId("progress_bar",
						Resourcetype.id)));
		progressBar.setVisibility(View.VISIBLE);
		calculationAppFlow();
		// The colors are read after the thread starts but before getView can use them. The handler
		// message is processed only after onCreateView returns on the same thread.
		colorGray = resourceUtils.getColor("bwl_gray");
		colorBlack = resourceUtils.getColor("bwl_black");
		colorRed = resourceUtils.getColor("bwl_red");
		return rootView;
	}
	/** 获取APP流量并添加到appInfo.*/
	private void calculationAppFlow() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Builds and saves the app list off the UI thread, then signals the handler to
				// show it.
				AppUtil.getInstance().addAndSaveAppInfos(context);
				myHandler.sendEmptyMessage(ADAPTER_NOTIFY);
			}
		}).start();
			}

	private ListAdapter getAdapter() {
	        // The counters are reset and recomputed from the saved list each time a new adapter is
	        // built.
	        appSelectedCount=0;
			appSelectedSum=0;
			wAppSelectedCount=0;
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			Log.i(TAG,"appInfo get info sp");
			final List<AppInfo> appInfos = ModeHelper.getInstance(context).getAppInfosJsonArraySP("app_info");
			
			int size = appInfos.size();
			// Only NORMAL_APPLIST entries are counted. For example, three normal apps with one
			// enabled, plus any default-list apps, show "1" and "/3".
			for(int i=0;i<size;i++){
				AppInfo appInfo = appInfos.get(i);
				if (appInfo.getListDataType() == AppInfo.NORMAL_APPLIST) {
					if (appInfo.isThreeGEnabled()) {
						appSelectedCount++;
					}
					appSelectedSum++;
				}
			}
			
			textViewSelectedNum.setText(String.valueOf(appSelectedCount));
			textViewSelectedCount.setText("/" + appSelectedSum);
			return new ArrayAdapter<AppInfo>(context, resourceUtils.getResourceId("bwl_list_item", Resourcetype.layout),resourceUtils.getResourceId("", Resourcetype.id),appInfos) {
				@Override
				final public View getView(final int position, View row,
						final ViewGroup parents) {
					final AppInfo appInfo;
					final ListEntry entry;
					// Rows are recycled: a new row has its views looked up once and stored as a
					// ListEntry tag, and a reused row takes them back from that tag.
					if (row == null) {
						row = inflater.inflate(resourceUtils.getLayout("bwl_list_item"), parents, false);
						entry = new ListEntry();
						entry.box_3g = (CheckBox) row.findViewById(resourceUtils.getResourceId("itemcheck_3g", Resourcetype.id));
						entry.appName = (TextView) row
								.findViewById(resourceUtils.getResourceId("app_name", Resourcetype.id));
						entry.appDiscription = (TextView) row.findViewById(resourceUtils.getResourceId("app_discription", Resourcetype.id));
						entry.appDiscriptionTag = (TextView) row.findViewById(resourceUtils.getResourceId("app_discription_tag", Resourcetype.id));
						entry.imageView = (ImageView) row.findViewById(resourceUtils.getResourceId("app_icon", Resourcetype.id));
						row.setTag(entry);
					} else {
						entry = (ListEntry) row.getTag();
					}
					appInfo = appInfos.get(position);
					// The position is stored so saveAppInfos can write the object back at the same
					// index of the saved list.
					appInfo.setPosition(position);
					entry.box_3g
							.setOnClickListener(new OnCustomCheckedListener(position));
					entry.appName.setText(appInfo.getAppLabel());
					entry.imageView.setImageDrawable(AppUtil.getInstance()
							.getAppIcon(context, appInfo.getPkgName()));
					// The click listener reads the AppInfo from this tag, so the tag is set on
					// every bind, not only for new rows.
					entry.box_3g.setTag(appInfo);
					int listDataType = appInfo.getListDataType();
					// Default white apps show gray text and can be toggled. Default black apps
					// have their checkbox disabled. All other apps show their traffic text in red
					// and can be toggled.
					if (listDataType == AppInfo.DEFAULT_W_APPLIST) {
						entry.appDiscriptionTag.setVisibility(View.GONE);
						entry.appDiscription.setTextColor(colorGray);
						entry.appDiscription.setText(resourceUtils.getString("bwl_white_default_list"));
						entry.box_3g.setEnabled(true);
						entry.box_3g.setClickable(true);
						entry.box_3g.setChecked(appInfo.isThreeGEnabled());
					} else if (listDataType == AppInfo.DEFAULT_B_APPLIST) {
						entry.appDiscriptionTag.setVisibility(View.GONE);
						entry.appDiscription.setTextColor(colorGray);
						entry.appDiscription.setText(resourceUtils.getString("bwl_black_default_list"));
						entry.box_3g.setEnabled(false);
						entry.box_3g.setClickable(false);
					} else {
						entry.appDiscriptionTag.setVisibility(View.VISIBLE);
						entry.appDiscriptionTag.setText(resourceUtils.getString("bwl_normal_list") + "：");
						entry.appDiscription.setTextColor(colorRed);
						entry.appDiscription.setText(appInfo.getTrafficStatisText());
						entry.box_3g.setEnabled(true);
						entry.box_3g.setClickable(true);
						entry.box_3g.setChecked(appInfo.isThreeGEnabled());
					}

					return row;
				}

			};

		}

	class OnCustomCheckedListener implements View.OnClickListener {
		private int position;

		OnCustomCheckedListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// The AppInfo is the one tagged on this checkbox by getView.
			AppInfo appInfo = (AppInfo) v.getTag();
			if (v.getId() == resourceUtils.getResourceId("itemcheck_3g",
					Resourcetype.id)) {
				if(onListClickListener!=null){
					onListClickListener.onListClicked();
				}
				// Only normal apps change the selected count. Default white apps just toggle.
				// Default black apps are not changed but are still added to the list below.
				if (appInfo.getListDataType() == AppInfo.NORMAL_APPLIST) {
					if (!appInfo.isThreeGEnabled()) {
						appInfo.setThreeGEnabled(true);
						appSelectedCount++;
					} else {
						appInfo.setThreeGEnabled(false);
						appSelectedCount--;
					}
					textViewSelectedNum.setText(String.valueOf(appSelectedCount));
					textViewSelectedCount.setText("/" + appSelectedSum);
					Log.i(TAG, "hello 3g true "+ appInfo.getAppLabel());
				} else if (appInfo.getListDataType() == AppInfo.DEFAULT_W_APPLIST) {

					if (!appInfo.isThreeGEnabled()) {
						appInfo.setThreeGEnabled(true);
					} else {
						appInfo.setThreeGEnabled(false);
					}
				}
				/** 用于添加需要保存的数据到list*/
				appInfoList.add(appInfo);
			}

		}
	}

	private static class ListEntry {
		private CheckBox box_3g;
		private TextView appName;
		private TextView appDiscription;
		private TextView appDiscriptionTag;
		private ImageView imageView;

	}
	/** 将appinfo进行保存.*/
	public void saveAppInfos()
	{
		// Writes in click order. Repeated entries for one object store its same final state again
		// at its position.
		int size = appInfoList.size();
		for(int i=0;i<size;i++)
		{
			AppInfo app = appInfoList.get(i);
			Log.e("Placeholder add_app_pkg", " save app infos name " + app.getAppLabel()
					+ " status " + app.isThreeGEnabled());
			ModeHelper.getInstance(context).saveAppInfoJsonArraySP("app_info",app.getPosition(), app);
		}

	}
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// One-key selection disables the button, lets AppUtil set the selection, rebuilds the
			// adapter so the counts are refreshed, then notifies the host.
			if (v.getId() == resourceUtils.getResourceId("auto_selection", Resourcetype.id)) {
				buttonOneKeySelected.setClickable(false);
				AppUtil.getInstance().updateAppInfosSetSelected(context);
				appListView.setAdapter(getAdapter());
				if(onListClickListener!=null){
					onListClickListener.onKeyConfiguration();
				}
		
			}
		}
	};
	/**
	 * 设置点击事件接口.
	 *
	 */
	public static interface OnListClickListener {
		public void onKeyConfiguration();
		public void onListClicked();
	}
	/**
	 * Clicks are reported only after a listener is set. Null is accepted, since both uses check
	 * for it.
	 */
	public void setOnListClickListener(OnListClickListener onListClickListener) {
		this.onListClickListener = onListClickListener;
	}

}
