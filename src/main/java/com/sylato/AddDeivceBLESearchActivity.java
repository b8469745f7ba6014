/*
 * Lets the user pick a BLE device from a live scan and start connecting to it. onCreate builds the
 * views and shows a searching dialog, and each onResume clears the list and calls bleConnect.
 * bleConnect stops BleManager, installs a scan listener and starts it with setup. Each listener
 * callback is moved to the UI thread, closes both dialogs, and then either appends a device whose
 * b() value is new to mList or shows a toast for the result code. Tapping a row takes the device
 * at that position in mList and passes it to BleManager.connect.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.ble.BleManager;
import com.clj.fastble.b.i;
import com.clj.fastble.data.BleDevice;
import com.sap.SAPHD.R;
import com.sylato.adapter.BLEAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that scans for BLE devices, lists each distinct one once, and on a tap hands the chosen
 * device to BleManager and shows a connecting dialog.
 */
public class AddDeivceBLESearchActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private static String TAG = "AddDeivceBLESearchActivity";

	private ImageView back;
	private TextView title;
	private ImageView rightIco;

	/** 进度条 */
	private LoadingDialog progressDialog;
	private LoadingDialog mconnectingDialog;

	public static final int MATCH_GATEWAY_RESULT = 18;
	private static final int SEARCHLAN_SUCCESS = 17;
	private static final int SEARCHLAN_ERROR = 18;
	private static final int GET_ALL_LANSEARCH_ITEM = 2222;
	private TextView add_device_indicate;
	private TextView data_suggest_tv;
	private ListView lv_deivce_list;
	private BLEAdapter mBLEAdapter;

	/**
	 * Holds the devices found in this scan, one per distinct b() value compared without case; list
	 * taps index into it by position.
	 */
	private List<BleDevice> mList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_ble_search);
		mBLEAdapter = new BLEAdapter(this);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	private void initView() {
		back = findViewById(R.id.back);
		title = findViewById(R.id.title);
		rightIco = findViewById(R.id.right_image);
		data_suggest_tv = findViewById(R.id.data_suggest_tv);
		lv_deivce_list = findViewById(R.id.lv_deivce_list);
		title.setText(getResources().getString(R.string.LanYaTianJia));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setImageResource(R.drawable.selector_search_img);
		rightIco.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		if (UIFuntionUtil.isKannSkyAddView() || UIFuntionUtil.isOnlyHunting()) {
			rightIco.setImageResource(R.drawable.top_refresh_gray);
		}

		add_device_indicate = findViewById(R.id.add_device_indicate);
		add_device_indicate.setText(R.string.QingXuanZeXuYaoTianJDSXJSB);
		lv_deivce_list.setVisibility(View.VISIBLE);
		lv_deivce_list.setAdapter(mBLEAdapter);

		lv_deivce_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position comes from the adapter, so this relies on the adapter holding the
				// same devices in the same order as mList; the device name is set on BleManager
				// before connect is called.
				BleDevice result = mList.get(position);
				BleManager.getInstance().setDeviceName(result.a());
				BleManager.getInstance().connect(result);
				showDialogCon();
			}
		});
		// The searching dialog appears before the scan starts in onResume; the first scan callback
		// of any kind dismisses it.
		showDialogSearch();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			close();
			break;
		case R.id.right_image:
			// Restarts scanning without clearing mList, so devices already listed stay and only
			// new ones are appended.
			BleManager.getInstance().setup(true, this);
			showDialogSearch();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	private void close() {
		finish();
	}
	private void initData() {
		// Clearing on every resume means returning to this screen always begins with an empty list
		// and a fresh scan.
		mList.clear();
		mBLEAdapter.addAll(mList);
		mBLEAdapter.notifyDataSetChanged();
        data_suggest_tv.setText(getResources().getString(R.string.ZhengZaiSouSuo));
        data_suggest_tv.setVisibility(View.VISIBLE);
		bleConnect();
	}
	private void startSearch() {
		mList.clear();
        data_suggest_tv.setText(getResources().getString(R.string.ZhengZaiSouSuo));
        data_suggest_tv.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示搜索中
	 */
	public void showDialogSearch() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		progressDialog.setContent(getString(R.string.SouSuo) + "...");
		progressDialog.show();
		progressDialog.showBackRel(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.show();
		progressDialog.setFinishActivity(false);
	}
	/**
	 * 显示连接中
	 */
	public void showDialogCon() {
		if (mconnectingDialog == null) {
			mconnectingDialog = new LoadingDialog(this);
		}
		mconnectingDialog.setContent(getString(R.string.ZhengZaiLianJie)
				+ "...");
		mconnectingDialog.show();
		mconnectingDialog.showBackRel(true);
		mconnectingDialog.setCanceledOnTouchOutside(true);
		mconnectingDialog.show();
		mconnectingDialog.setFinishActivity(false);
	}

	private void bleConnect() {
		// Stops whatever BleManager is doing before the new listener replaces the previous one.
		BleManager.getInstance().stop();
		BleManager.getInstance().setScanListener(new i() {
			@Override
			public void onScanning(int resutl, BleDevice bleDevice) {
				// Dialogs and the adapter are touched only inside this Runnable, so all view
				// changes run on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Every callback, whatever its code, closes both the searching and the
						// connecting dialog first.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.hide();
						}
						if (mconnectingDialog != null) {
							mconnectingDialog.dismiss();
							mconnectingDialog.hide();
						}
						// Code -3 shows one message, 1 delivers a scanned device, -1 and -2 share
						// one failure message, and 0 shows another; any other code only closes the
						// dialogs.
						if (resutl == -3) {
							showToast(""+ getString(R.string.QingDaKaiLanYa));
						} else if (resutl == 1) {
							if (!hasAddBLE(bleDevice)) {
								mList.add(bleDevice);
								mBLEAdapter.addAll(mList);
								mBLEAdapter.notifyDataSetChanged();
							}
						} else if (resutl == -1) {
							showToast(getString(R.string.LianJieShiBai));
						} else if (resutl == -2) {
							showToast(getString(R.string.LianJieShiBai));
						} else if (resutl == 0) {
							showToast(getString(R.string.LianJieChengGong));
						}
					}
				});
			}
		});
		// The scan is started only once the listener is in place; the refresh icon in onClick
		// repeats this same call.
		BleManager.getInstance().setup(true ,this);
	}
	private boolean hasAddBLE(BleDevice bleDevice1) {
		boolean hasAddAp = false;
		// Linear search comparing b() of each listed device with the new one ignoring case, so
		// values such as "ab" and "AB" count as the same device and it is not added twice.
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).b().equalsIgnoreCase(bleDevice1.b())) {
				hasAddAp = true;
				break;
			}
		}
		return hasAddAp;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1113 coming back with 1114 is handled: the result and data are passed
		// up to this activity's caller and the screen closes; other results are ignored.
		switch (requestCode) {

		case 1113:
			if (1114 == resultCode) {
				this.setResult(resultCode, data);
				finish();
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Released before the superclass teardown so BleManager stops calling back into this activity
		// after it is gone.
		BleManager.getInstance().release();
		super.onDestroy();
	}
}
