/*
 * Menu screen for one smart lock, opened with the device uid in the "uid" extra. onCreate turns
 * the uid into a DeviceInfo once through MainCameraFragment.getexistDevice. One menu row opens
 * user management and passes that DeviceInfo. The other opens share management and passes only the
 * uid.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;

public class SmartLockManagementActivity extends BaseActivity implements View.OnClickListener{
	private ImageView left_iv;

	private RelativeLayout smartlock_share_management_rel;
	private RelativeLayout smartlock_user_management_rel;
	private String dev_uid;
	private DeviceInfo mDeviceInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_lock_management);
		dev_uid=getIntent().getStringExtra("uid");
		mDeviceInfo = MainCameraFragment.getexistDevice(dev_uid);
		initView();
	}
	public void initView() {
		// The title bar is reused from a shared layout: the divider is hidden and the back image
		// is shown. The tap target is the surrounding left_ll, not the image.
		findViewById(R.id.title_line).setVisibility(View.GONE);
		left_iv = (ImageView) findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		TextView title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText(getString(R.string.ZhiNengMenSuo));
		findViewById(R.id.left_ll).setOnClickListener(this);
		smartlock_share_management_rel =(RelativeLayout) findViewById(R.id.smartlock_share_management_rel);
		smartlock_user_management_rel =(RelativeLayout) findViewById(R.id.smartlock_user_management_rel);
		smartlock_user_management_rel.setOnClickListener(this);
		smartlock_share_management_rel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smartlock_user_management_rel:
			Intent intent = new Intent(this, FingerLockUseManagerActivity.class);
			intent.putExtra("mDeviceInfo", mDeviceInfo);
			startActivity(intent);
			break;
		case R.id.smartlock_share_management_rel:
			// Reuses the intent variable declared in the case above, since all cases of a Java
			// switch share one scope.
			intent = new Intent(this, UserManagementActivity.class);
			intent.putExtra("uid", dev_uid);
			startActivity(intent);
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}
}
