/*
 * Shows three ways of adding a camera and opens the matching screen for the one tapped, while the
 * back area closes this screen. Each option starts a new activity and leaves this one on the
 * stack, so returning from it lands here again.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;

public class AddDeivceChooseActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private static String TAG = "AddDeivceChooseActivity";

	private ImageView back;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_choose);
		initView();
	}

	private void initView() {
		back = findViewById(R.id.back);
		title = findViewById(R.id.title);
		title.setText(getResources().getString(R.string.TianJiaSheXiangJi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		// The back area and the three option views all share this activity's onClick, which
		// dispatches on the view id.
		findViewById(R.id.left_ll).setOnClickListener(this);
		// 添加新的摄像机点击事件
		findViewById(R.id.add_new_camera_tv).setOnClickListener(this);
		findViewById(R.id.add_using_camera_tv).setOnClickListener(this);
		findViewById(R.id.automatic_configuration_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids without a case fall through and do nothing.
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.add_new_camera_tv:
			// 添加新的摄像机
			startActivity(new Intent(AddDeivceChooseActivity.this,
					AddDeivceResetActivity.class));
			break;
		case R.id.add_using_camera_tv:
			// 添加已经使用的摄像机
			startActivity(new Intent(AddDeivceChooseActivity.this,
					CameraWiredInstallActivity.class));
			break;
		case R.id.automatic_configuration_tv:
			// 自动配置
			startActivity(new Intent(AddDeivceChooseActivity.this,
					CameraResetActivity.class));
			break;
		}
	}
}
