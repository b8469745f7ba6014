/*
 * Shows the fingerprint locks stored for one device in a grid and lets the user open, add, edit or
 * delete them. onCreate resolves the device from the intent, then initView wires the grid and its
 * adapter, and only after that does initData load the stored list, because initData hands the list
 * to the adapter. mFingerLockList is shared by the click handlers and both dialogs, and each
 * change is written back through SerializableDataUtil and pushed to the adapter. Adding and
 * editing go through AddFingerLockActivity with request code 9, and a matching result reloads the
 * list from storage.
 */
package com.sylato;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.adapter.FingerLockAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.util.PermissionUtils;
import com.sylato.util.SerializableDataUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorBellHelperActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnItemLongClickListener {

	private DeviceInfo deviceInfo;

	private GridView fingerlock_gv;

	private FingerLockAdapter mFingerLockAdapter;
	/**
	 * Initialised so the handlers have a list even before initData runs; initData replaces it with
	 * the stored list, or with a new empty list when nothing is stored.
	 */
	private List<FingerLockBean> mFingerLockList = new ArrayList<FingerLockBean>();
	private ImageView back;
	private TextView title;

	private FingerLockBean mCurFingerLockBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_door_bell_help);
		PermissionUtils.requestPermission(this, 4);
		PermissionUtils.requestPermission(this, 5);
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		// Without a "deviceInfo" extra, a DeviceInfo is built from fixed strings, so deviceInfo is
		// never null when initData, the dialogs and the intents use it.
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo("NOUID", "NOUID", "NOUID", "NOUID", 1);
		}
		initView();
		initData();
	}


	/**
	 * Dialog for a long-pressed lock. Edit reopens AddFingerLockActivity with the "update" flag
	 * and the lock. Delete removes the lock from the shared list, saves the list and refreshes the
	 * grid before closing.
	 */
	public void showEditLockDialog(FingerLockBean mFingerLockBean){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		AlertDialog mAlertDialog = ab.create();
		LayoutInflater factory = mAlertDialog.getLayoutInflater();
		View indicateDialog = factory.inflate(R.layout.dialog_edit_lock, null);
		mAlertDialog.setView(indicateDialog);
		TextView lock_name_tv = (TextView) indicateDialog.findViewById(R.id.lock_name_tv);
		lock_name_tv.setText(mFingerLockBean.getName());
		Button edit_lock_btn = (Button) indicateDialog.findViewById(R.id.edit_lock_btn);
		Button del_lock_btn = (Button) indicateDialog.findViewById(R.id.del_lock_btn);

		edit_lock_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				Intent intent = new Intent(DoorBellHelperActivity.this, AddFingerLockActivity.class);
				intent.putExtra("update", true);
				intent.putExtra("deviceInfo", deviceInfo);
				intent.putExtra("FingerLockBean", mFingerLockBean);
				startActivityForResult(intent, 9);
			}
		});

		del_lock_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// List.remove(Object) drops the first element equal to the bean, and the bean came
				// from this list. The list is written to storage before the adapter gets it.
				mFingerLockList.remove(mFingerLockBean);
				SerializableDataUtil.writeFingerLockObject(mFingerLockList, deviceInfo);
				mFingerLockAdapter.setData(mFingerLockList);
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();
	}

	public void initData() {
		mFingerLockList = (List<FingerLockBean>) SerializableDataUtil.readFingerLockObject(deviceInfo);
		if (mFingerLockList == null) {
			mFingerLockList = new ArrayList<FingerLockBean>();
		}
		mFingerLockAdapter.setData(mFingerLockList);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.MenLingZhuShou));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		fingerlock_gv = (GridView) findViewById(R.id.fingerlock_gv);
		mFingerLockAdapter = new FingerLockAdapter(this);
		fingerlock_gv.setAdapter(mFingerLockAdapter);
		fingerlock_gv.setOnItemClickListener(this);
		fingerlock_gv.setOnItemLongClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Positions run from 0 to size. The position just past the last lock is taken as the add
		// cell: with 3 locks that is position 3, which opens the add hint dialog. Any other
		// position opens that lock's password screen.
		if (position == mFingerLockList.size()) {// 添加
			showIndicateDialog();
		} else {

			FingerLockBean bean = mFingerLockList.get(position);
			Intent intent = new Intent(DoorBellHelperActivity.this, FingerLockPwdActivity.class);
			intent.putExtra("deviceInfo", deviceInfo);
			intent.putExtra("mFingerLockBean", bean);
			startActivity(intent);

		}
	}

	/**
	 * Hint shown before adding a lock. Its next button closes the dialog and starts
	 * AddFingerLockActivity with only the device, without the "update" flag or a lock.
	 */
	public void showIndicateDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		AlertDialog mAlertDialog = ab.create();
		LayoutInflater factory = mAlertDialog.getLayoutInflater();
		View indicateDialog = factory.inflate(R.layout.dialog_indicate_finger_lock, null);
		mAlertDialog.setView(indicateDialog);
		TextView camera_reset_next = (TextView) indicateDialog.findViewById(R.id.camera_reset_next);
		camera_reset_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				Intent intent = new Intent(DoorBellHelperActivity.this, AddFingerLockActivity.class);
				intent.putExtra("deviceInfo", deviceInfo);
				startActivityForResult(intent, 9);
			}
		});
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 9. Any other result, including a
		// cancel, leaves the grid as it is.
		if (requestCode == 9 && resultCode == 9) {
			initData();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only a real lock position opens the edit dialog and consumes the press. The add cell
		// returns false and leaves the long press unconsumed.
		if (arg2 < mFingerLockList.size()) {
			showEditLockDialog(mFingerLockList.get(arg2));
			return true;
		}
		return false;
	}
}
