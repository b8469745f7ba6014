/*
 * Shows a device's 4G modem details. onCreate takes the dev_uid extra and resolves it to a
 * DeviceInfo through MainCameraFragment.getexistDevice. initView then sets up the title bar and
 * copies the ICCID, provider, RSSI, signal level and two card flags into text views.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;

public class Activity4g extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	
	private TextView iccid_tv;
	private TextView provider_tv;
	private TextView rssi_tv;
	private TextView sig_level_tv;
	private TextView fg4g_card_attact_tv;
	private TextView fg4g_invalid_card_tv;
	private DeviceInfo mDeviceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_4g);
		String uuid = getIntent().getExtras().getString("dev_uid");
		// The uid must match a device known to getexistDevice, because initView reads mDeviceInfo
		// fields without a null check.
		mDeviceInfo = MainCameraFragment.getexistDevice(uuid);
		initView();
		
	}
	
	public void initView() {
		back =  (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		title.setText(getResources().getString(R.string.g4gXinXi));
		
		iccid_tv = (TextView)findViewById(R.id.iccid_tv);
		provider_tv = (TextView)findViewById(R.id.provider_tv);
		rssi_tv = (TextView)findViewById(R.id.rssi_tv);
		sig_level_tv = (TextView)findViewById(R.id.sig_level_tv);
		fg4g_card_attact_tv = (TextView)findViewById(R.id.fg4g_card_attact_tv);
		fg4g_invalid_card_tv = (TextView)findViewById(R.id.fg4g_invalid_card_tv);
		
		iccid_tv.setText(mDeviceInfo.iccid);
		provider_tv.setText(mDeviceInfo.cprovider);
		// The RSSI value gets a literal db suffix, e.g. -70 is shown as -70db.
		rssi_tv.setText(mDeviceInfo.rssi_4g+"db");
		// Concatenating with an empty string turns the level into text, so setText does not treat
		// a number as a resource id.
		sig_level_tv.setText(""+mDeviceInfo.sig_level_4g);
		// A flag of 0 selects WeiChaKa and any other value selects YiChaKa; the invalid-card flag
		// on the next line works the same way with YouXiaoKa and Fou.
		fg4g_card_attact_tv.setText(mDeviceInfo.fg4g_card_attact==0?getString(R.string.WeiChaKa):getString(R.string.YiChaKa));
		fg4g_invalid_card_tv.setText(mDeviceInfo.fg4g_invalid_card==0?getString(R.string.YouXiaoKa):getString(R.string.Fou));
		
		
	}
	
	@Override
	public void onClick(View arg0) {
		// Only the title bar's left area is handled, and it closes the screen.
		switch (arg0.getId()) {
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}
	
}
