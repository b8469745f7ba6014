/*
 * Final step of adding a camera: it takes a UID and password from the intent, proposes a camera
 * name, validates the entries on Finish and adds the device. When MainCameraFragment.loginUserUI()
 * is true, the add goes through RetrofitRxJavaNetWorkUtils and its outcome arrives later in
 * addDeviceCallback; otherwise the device is written to the local database at once. Both success
 * paths end in goNext, which sets a result bundle, opens MainActivity and finishes. The fields
 * cameraName, deviceUid and devicePwd carry the entered values from configureFinish to the later
 * callback.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ShareDevice;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;

import java.util.List;

public class AddDeivceConfigureActivity extends BaseActivity implements
		android.view.View.OnClickListener,
		RetrofitRxjavaDeviceIneterface {
	private static String TAG = "AddDeivceConfigureActivity";

	private ImageView back;
	private TextView title;
	private String mSelectUid = "";
	private String mSelectPwd = "";
	private EditText camera_name_et;
	private LinearLayout ll_default;
	private ImageView camera_now_iv;
	private int faceDirection;
	private boolean isVRmode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_configure);
		Intent intent = getIntent();
		mSelectUid = intent.getStringExtra("selectUID");
		// The UID is normalized by StringUtils.dealUIDData before it is used for the default name
		// and for the checks in configureFinish.
		mSelectUid = StringUtils.dealUIDData(mSelectUid);
		mSelectPwd = intent.getStringExtra("selectPWD");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MainCameraFragment.loginUserUI()){
			// Registration repeats on every resume so this screen receives the network add result;
			// it is skipped when loginUserUI() is false, because that path never calls the
			// network.
			RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaDeviceIneterface(this);
		}
	}

	private void initView() {
		back = findViewById(R.id.back);
		title = findViewById(R.id.title);
		title.setText(getResources().getString(R.string.PeiZhiSheXiangJi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		camera_name_et = (EditText) findViewById(R.id.camera_name_et);
		// The default name is a prefix plus the first three UID characters when the UID is longer
		// than three, so a UID starting "ABC" gives prefix + "ABC"; a UID of three or fewer
		// characters gets the bare prefix.
		if (UIFuntionUtil.isSineojiName()) {
			if (mSelectUid.length() > 3) {
				camera_name_et.setText("Sineoji"
						+ StringUtils.substring(mSelectUid, 0, 3));
			} else {
				camera_name_et.setText("Sineoji");
			}
		} else {
			if (mSelectUid.length() > 3) {
				camera_name_et.setText(getString(R.string.SheXiangJi)
						+ StringUtils.substring(mSelectUid, 0, 3));
			} else {
				camera_name_et.setText("" + getString(R.string.SheXiangJi));
			}
		}

		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		camera_now_iv = (ImageView) findViewById(R.id.camera_now_iv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.finish_tv).setOnClickListener(this);
		// 图片旋转
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.image_rotation);
		findViewById(R.id.rot_img).startAnimation(operatingAnim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.finish_tv:
			configureFinish();
			break;
		}
	}

	/**
	 * Set in configureFinish and read later by addDeviceCallback, which has no other access to the
	 * entered values.
	 */
	private String cameraName;
	private String deviceUid;
	private String devicePwd;

	private void configureFinish() {
		cameraName = camera_name_et.getText().toString().trim();
		deviceUid = mSelectUid.trim();
		devicePwd = mSelectPwd.trim();
		long dbId = 0;
		// Checks stop at the first failure in this order: empty name, empty UID, UID not exactly
		// 20 characters, then empty password; each case shows its own message.
		if (cameraName.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuMingCheng);
		} else if (deviceUid.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuBianHao);
		} else if (deviceUid.length() != 20) {
			getHelper().showMessage(R.string.BianHaoBiXuShuRu20GZF);
		} else if (devicePwd.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuMiMa);
		} else {
			boolean uidIsOk = true;
			// A UID that MainCameraFragment already knows locally is rejected as a duplicate
			// before any add is attempted.
			DeviceInfo deviceInfo = MainCameraFragment.getLoaclDevice(deviceUid);
			if (deviceInfo !=null){
				uidIsOk = false;
			}
			if (!uidIsOk){
				getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
			}else {
				UbiaApplication.add_mycamera = true;
				if (MainCameraFragment.loginUserUI()){
					RetrofitRxJavaNetWorkUtils.getInstance().addDevice(deviceUid,devicePwd,cameraName,0);
				}else {
					DatabaseManager mDBManager = new DatabaseManager(this);
					// The database id returned here is passed on to goNext; the network path later
					// passes 0 in its place.
					dbId = mDBManager.addDevice(cameraName, deviceUid, "",
							"", "admin", devicePwd,3,0,0,0,0,4,0,faceDirection,isVRmode?1:0,0,"","");

					Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
					goNext(dbId, cameraName, deviceUid, devicePwd);
				}
			}
		}
	}

	public void goNext(long dbId, String cameraName, String deviceUid, String devicePwd) {
		Bundle bundle = new Bundle();
		bundle.putLong("db_id", dbId);
		bundle.putString("dev_nickname", cameraName);
		bundle.putString("dev_uid", deviceUid);
		bundle.putString("dev_name", "");
		// dev_pwd is left empty, while the entered password travels as view_pwd together with
		// view_acc "admin".
		bundle.putString("dev_pwd", "");
		bundle.putString("view_acc", "admin");
		bundle.putString("view_pwd", devicePwd);
		bundle.putInt("video_quality", 0);
		bundle.putInt("camera_channel", 0);
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		this.setResult(RESULT_OK, mIntent);

		// The result is set before finish, so a caller that started this screen for a result
		// receives the bundle while MainActivity opens on top.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Of the callback methods, only addDeviceCallback acts on its result; the others are left
	 * empty on this screen.
	 */
	@Override
	public void getAllDeviceListCallback(List<DeviceInfo> deviceList) {

	}

	@Override
	public void getDeviceInfoCallback(DeviceInfo deviceInfo) {

	}

	@Override
	public void delDeviceCallback(String acount, boolean isSuccess) {

	}

	@Override
	public void editDevicePropertiesCallback(boolean isSuccess) {

	}

	@Override
	public void addDeviceCallback(String acount, boolean isSuccess) {
		if (isSuccess){
			// Both branches post to the UI thread before showing messages or starting activities.
			// On failure, the shared errorCode from RetrofitRxJavaNetWorkUtils is reported and the
			// screen stays open for another try.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show(AddDeivceConfigureActivity.this,getString(R.string.TianJiaChengGong),Toast.LENGTH_SHORT);
					goNext(0, cameraName, deviceUid, devicePwd);
				}
			});
		}else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
				}
			});
		}
	}

	@Override
	public void getSharelistCallback(List<ShareDevice> shareList) {

	}

	@Override
	public void changeDevicePwdCallback(String nickname, boolean isSuccess) {

	}
}
