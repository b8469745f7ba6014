/*
 * Resets the account password with a phone verification code. The user enters a number, asks for a
 * code, then sends the number, the code and a new password through changePassword. Asking for a
 * code can take two calls: if RetrofitRxJavaNetWorkUtils.code is empty, getCode runs first and
 * getCodeCallback follows with getVfCode for the saved mobile; otherwise getVfCode is called at
 * once. A background countdown owns the send button's label and blocks repeat requests while it
 * runs.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.manager.callbackif.RetrofitRxjavaChangeUserPwdInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaGetCodeInterface;
import com.sylato.util.MyHttpThread;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.SoftKeyBroadManagerUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;

public class SmartLockNewPasswordActivity extends BaseActivity implements View.OnClickListener,RetrofitRxjavaChangeUserPwdInterface,RetrofitRxjavaGetCodeInterface{
	private EditTextDrawable login_account_edit;
	private EditTextDrawable yzm_edit;
	private EditTextDrawable new_pwd_edit;
	private TextView send_code_tv;
	private MyHttpThread mMyHttpThread;
	private TextView registered_tv;
	private TextView return_tv;
	/**
	 * Seconds left in the countdown. The worker thread lowers it and the UI runnables read it.
	 */
	private int time=300;
	/**
	 * True while no countdown runs. It is set false when a code is requested and true again by the
	 * thread once the count ends.
	 */
	private boolean isOutTime=true;
	/**
	 * Number from the last code request, kept so getCodeCallback can send the code after the extra
	 * getCode step.
	 */
	private String mobile;
	private SoftKeyBroadManagerUtils mSoftKeyBroadManagerUtils;
	private ImageView left_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eyedot_set_pwd);
		initView();
	}
	public void initView() {
		findViewById(R.id.title_line).setVisibility(View.GONE);
		left_iv = (ImageView) findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		TextView title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText(getString(R.string.SheZhiMiMa));
		findViewById(R.id.left_ll).setOnClickListener(this);
		login_account_edit =(EditTextDrawable) findViewById(R.id.login_account_edit);
		yzm_edit =(EditTextDrawable) findViewById(R.id.yzm_edit);
		new_pwd_edit =(EditTextDrawable) findViewById(R.id.new_pwd_edit);
		registered_tv =(TextView) findViewById(R.id.registered_tv);
		return_tv =(TextView) findViewById(R.id.return_tv);
		send_code_tv =(TextView) findViewById(R.id.send_code_tv);
		send_code_tv.setOnClickListener(this);
		registered_tv.setOnClickListener(this);
		return_tv.setOnClickListener(this);
		LinearLayout root_rel = (LinearLayout) findViewById(R.id.root_ll);
		mSoftKeyBroadManagerUtils=new SoftKeyBroadManagerUtils(root_rel, new_pwd_edit);
		mSoftKeyBroadManagerUtils.addOnGlobalLayoutListener();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSoftKeyBroadManagerUtils!=null) {
			mSoftKeyBroadManagerUtils.removeOnGlobalLayoutListener();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.registered_tv:
			String ZH = login_account_edit.getText().toString().trim();
			String YZM = yzm_edit.getText().toString().trim();
			String MM = new_pwd_edit.getText().toString().trim();
			// A reset needs a number that passes isPhoneNumber, while sending a code below only
			// checks that the field is not empty.
			if (StringUtils.isEmpty(ZH)||!StringUtils.isPhoneNumber(ZH)) {
				ToastUtils.show(this, getString(R.string.QingShuRuShouJiHao), Toast.LENGTH_SHORT);
				break;
			}
			if (StringUtils.isEmpty(YZM)) {
				ToastUtils.show(this, getString(R.string.QingShuRuYanZhengMa), Toast.LENGTH_SHORT);
				break;
			}
			if (StringUtils.isEmpty(MM)) {
				ToastUtils.show(this, getString(R.string.QingShuRuXinMiMa), Toast.LENGTH_SHORT);
				break;
			}
			RetrofitRxJavaNetWorkUtils.getInstance().changePassword(ZH, YZM, MM);
			break;
		case R.id.send_code_tv:
			mobile = login_account_edit.getText().toString().trim();
			if (StringUtils.isEmpty(mobile)) {
				ToastUtils.show(this, getString(R.string.QingShuRuShouJiHao), Toast.LENGTH_SHORT);
				break;
			}
			// Taps during a running countdown do nothing, so no second code request or second
			// thread is started.
			if (isOutTime) {
				time=300;
				isOutTime=false;
				if (StringUtils.isEmpty(RetrofitRxJavaNetWorkUtils.code)) {
					RetrofitRxJavaNetWorkUtils.getInstance().getCode();
				}else {
					RetrofitRxJavaNetWorkUtils.getInstance().getVfCode(mobile);
				}
				// With time reset to 300, the loop makes 300 passes about a second apart, roughly
				// five minutes. Each pass posts the label and then counts down. After the loop the
				// send text comes back, and only after that is isOutTime set true again.
				mMyHttpThread = new MyHttpThread() {
					
					@Override
					public void doWork() {
						while (time>0) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									send_code_tv.setText(time+" S");
								}
							});
							time--;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								send_code_tv.setText(R.string.FaSongYanZhengMa);
							}
						});
						isOutTime=true;
					}
				};
				mMyHttpThread.start();
			}
			break;
		case R.id.return_tv:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen for both callbacks each time it comes to the front, so code and
		// reset results reach it.
		RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaChangeUserPwdInterface(this);
		RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaGetCodeInterface(this);
	}
	@Override
	public void changeUserPwdCallback(boolean success) {
		if (success) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ToastUtils.show(SmartLockNewPasswordActivity.this, getString(R.string.XiuGaiChengGong),Toast.LENGTH_SHORT);
					finish();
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
	public void getCodeCallback(boolean success) {
		// This is the second half of the two-step request: once getCode succeeds, the code is sent
		// to the saved number. On failure nothing is shown, and the countdown keeps running.
		if (success) {
			RetrofitRxJavaNetWorkUtils.getInstance().getVfCode(mobile);
		}
	}
}
