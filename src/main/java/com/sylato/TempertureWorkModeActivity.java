/*
 * Android screen for viewing and changing one device's temperature-alarm settings: the alarm
 * threshold, the start-check minimum, the sensitivity and four on/off flags. onCreate and onResume
 * ask CPPPPIPCChannelManagement for the current values. The replies arrive through the callback
 * that onResume registers with TempertureStateCallback_Manager and onPause clears; each reply is
 * written into the shared mDeviceInfo and then shown on the UI thread. Switches and reset buttons
 * change mDeviceInfo and send the new values at once. Typed temperatures are checked and then sent
 * by MyHandler after a 2-second delay, and each new keystroke cancels the pending send.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.push.TempertureStateCallback_Manager;
import com.baidu.push.TempertureStatecallbackInterface;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.KannSkyDoorBellWorkModeCallback;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;

import java.lang.ref.WeakReference;

public class TempertureWorkModeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Cached device state looked up by UID. The click handlers and the device callbacks both read
	 * and change it, and the views are set up only when it is non-null.
	 */
	private DeviceInfo mDeviceInfo;
	private String mDevUID;

	private TextView startcheck_default_tv, default_temperature_action_reset_tv;
	private TextView default_tv;

	private ImageView temperatureaction_voice_img, temperatureaction_feveralarm_img, temperatureaction_light_img, temprature_tv_switch_img;
	private EditText   temprature_edit, startcheck_temperture_edit;
	private TextView jia, jian;
	private TextView temprature_until_tv, temperture_startcheck_tv;
	
	 private int val_alarm_output_enable;
	 private int val_enable_alarm_led;
	 private int val_enable_play_alarm;
	 private int val_enable_uint;
	 private int val_enable_play_temperature_sound;
	
	/**
	 * Hidden in initView and made visible only when the first start-check/sensitivity reply
	 * arrives.
	 */
	RelativeLayout kannsky_accuracy_rel;
	SeekBar accuratey_bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kannsky_temperture_work_mode);
		// The "uid" extra picks the device, so the UI-building views in initView depend on
		// MainCameraFragment already knowing it.
		Intent in = this.getIntent();
		mDevUID = in.getStringExtra("uid");
		mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
		// Starts fetching the settings early. onResume asks again once its callback is registered,
		// because a reply that arrives with no callback registered cannot update this screen.
		CPPPPIPCChannelManagement.getInstance().getTemperatureInfo(mDevUID);
		initView();
	}


	/**
	 * Builds the header for every case, but finds views and wires listeners only when the device
	 * is known. With a null device, every later access to these view fields would hit null.
	 */
	public void initView() {

		ImageView backerImg = (ImageView) findViewById(R.id.back);
		backerImg.setImageResource(R.drawable.selector_back_img);
		backerImg.setVisibility(View.VISIBLE);

		TextView titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText(getString(R.string.CaoZuoSheZhi) + "");

		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (mDeviceInfo != null) {
			startcheck_temperture_edit = (EditText) findViewById(R.id.startcheck_temperture_edit);
			temprature_edit = (EditText) findViewById(R.id.temprature_edit);
			
			default_tv = (TextView) findViewById(R.id.default_tv);
			default_tv.setOnClickListener(this);
			
			startcheck_default_tv = (TextView) findViewById(R.id.startcheck_default_tv);
			startcheck_default_tv.setOnClickListener(this);

			default_temperature_action_reset_tv = (TextView) findViewById(R.id.default_temperature_action_reset_tv);
			default_temperature_action_reset_tv.setOnClickListener(this);

			temprature_until_tv = (TextView) findViewById(R.id.temprature_until_tv);
			// tp_unit_is_temperature == 1 selects Celsius labels; any other value shows
			// Fahrenheit.
			if (temprature_until_tv != null) {
				if (mDeviceInfo.tp_unit_is_temperature == 1) {
					temprature_until_tv.setText("℃");
				} else {
					temprature_until_tv.setText("°F");
				}
			}

			temperture_startcheck_tv = (TextView) findViewById(R.id.temperture_startcheck_tv);
			if (temperture_startcheck_tv != null) {
				if (mDeviceInfo.tp_unit_is_temperature == 1) {
					temperture_startcheck_tv.setText("℃");
				} else {
					temperture_startcheck_tv.setText("°F");
				}
			}

			temprature_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only an actionId equal to 1<<30 triggers validation. Returning false leaves
					// the editor action unconsumed, so the keyboard's default behaviour still
					// runs.
					switch (actionId) {
					default:
						break;
					case 1<<30:
						String tem = temprature_edit.getText().toString();
						judgeTemperatureString(tem);
					}

					return false;
				}
			});
			
			kannsky_accuracy_rel =(RelativeLayout)findViewById(R.id.kannsky_accuracy_rel);
			kannsky_accuracy_rel.setVisibility(View.GONE);
			accuratey_bar = (SeekBar)findViewById(R.id.accuratey_bar);
			// Sensitivity runs from 0 to 6. The jia/jian buttons in onClick keep the same bounds.
			accuratey_bar.setMax(6);
			accuratey_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar p1) {
					// Only releasing the thumb sends a value, so moving the bar or calling
					// setProgress from the callback never sends anything.
					int value = p1.getProgress();
					LogHelper.d(" setTempertureSensitivity:   "+p1.getProgress());
					CPPPPIPCChannelManagement.getInstance().setTempertureSensitivity(mDeviceInfo.UID,value);
					
					// Re-reads the settings so the bar and the fields show what the device reports
					// back.
					CPPPPIPCChannelManagement.getInstance().getTemperatureInfo(mDeviceInfo.UID);
				}

				@Override
				public void onStartTrackingTouch(SeekBar p1) {
				}

				@Override
				public void onProgressChanged(SeekBar p1,int progress ,boolean p3) {
					
				}
			});
			
			jia= (TextView)findViewById(R.id.jia);
			jia.setOnClickListener(this);
			jian= (TextView)findViewById(R.id.jian);
			jian.setOnClickListener(this);
			temperatureaction_voice_img = (ImageView) findViewById(R.id.temperatureaction_voice_img);
			
			temperatureaction_voice_img.setOnClickListener(this);
			temperatureaction_feveralarm_img = (ImageView) findViewById(R.id.temperatureaction_feveralarm_img);
			temperatureaction_feveralarm_img.setOnClickListener(this);

			temperatureaction_light_img = (ImageView) findViewById(R.id.temperatureaction_light_img);
			temperatureaction_light_img.setOnClickListener(this);
			
			temprature_tv_switch_img = (ImageView) findViewById(R.id.temprature_tv_switch_img);
			temprature_tv_switch_img.setOnClickListener(this);
			

			// The watchers are created here but attached only by the device callbacks, after they
			// write the reported value. This means the user's edits are watched only once the
			// device has answered.
			myTextWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Drops any threshold send still waiting, so within 2 seconds only the last
					// valid text is sent.
					mHandler.removeMessages(12);
					String tem = s.toString();
					judgeTemperatureString(tem);
				}
			};

			accurateyWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Cancels any pending start-check send (message 65299), which gives the same
					// debounce as the threshold watcher.
					mHandler.removeMessages(65299);
					String tem = s.toString();
					judgeTemperatureAccuracyString(tem);
				}
			};
		}
	}

	
	/**
	 * Validates typed threshold text and schedules it for sending after 2 seconds. Empty text or
	 * text ending in "." is ignored so a half-typed number like "37." is not rejected. The
	 * accepted range is 35.0 to 45.0 °C; in Fahrenheit mode the value is converted to Celsius
	 * before the check. An out-of-range value restores the stored threshold in the field, but one
	 * below the range that more digits can still bring into it (the "3" of "38") is only not sent.
	 * Parse errors are swallowed.
	 */
	private void judgeTemperatureString(String s) {
		boolean isEmpty = StringUtils.isEmpty(s);
		try {
			// An empty field or one ending in "." is an unfinished entry, so it is neither
			// rejected nor sent.
			if (isEmpty || s.endsWith(".")) {// 结尾是点或者空值 函数结束
				return;
			} else {
				double value = Double.parseDouble(s);
				if (mDeviceInfo.tp_unit_is_temperature == 1) {//摄氏度
					// If ten times the entry is still at most 45, more digits could still make it
					// valid. For example, "3" gives 30 ≤ 45 and is left alone, while "5" gives 50
					// and falls through to the reset.
					if (value < 35.0 && value * 10 <= 45.0) return;
					if (value > 45.0 || value < 35.0){
							// tp_threshold is stored in hundredths of a degree, so 3730 shows as
							// 37.3.
							temprature_edit.setText(String.valueOf(mDeviceInfo.tp_threshold/100.0f));
							return;
					}
				} else {
					// Same partial-entry test as the Celsius case, but applied after converting
					// the typed Fahrenheit value to Celsius.
					if (StringUtils.getTemperatureC(value) < 35.0 && StringUtils.getTemperatureC(value * 10) <= 45.0) return;
					if (StringUtils.getTemperatureC(value) > 45.0 || (StringUtils.getTemperatureC(value) < 35.0)) {
							temprature_edit.setText(StringUtils.getTemperatureF(mDeviceInfo.tp_threshold/100.0f) + "");
							return;
					}
				}
							LogHelper.d("阈值  value："+value);
							// msg.obj carries the exact text. Message 12 is converted to
							// hundredths and sent in MyHandler, unless a later keystroke removes
							// it first.
							Message msg = mHandler.obtainMessage(12);
							msg.obj = s;
							mHandler.sendMessageDelayed(msg, 2000);
			}
		} catch (Exception e) {

		}
	}
	
	
	
	/**
	 * Same as judgeTemperatureString but for the start-check minimum, whose range is 25 to 45 °C.
	 * Out-of-range input restores the stored start-check value, but input below the range that more
	 * digits can still bring into it is only not sent.
	 */
	private void judgeTemperatureAccuracyString(String s) {
		boolean isEmpty = StringUtils.isEmpty(s);
		try {
			if (isEmpty || s.endsWith(".")) {// 结尾是点或者空值 函数结束
				return;
			} else {
				double value = Double.parseDouble(s);
				if (mDeviceInfo.tp_unit_is_temperature == 1) {//摄氏度
					// For example, "2" gives 20 ≤ 45, so it waits for more digits. "6" gives 60,
					// so it falls through and restores the stored minimum.
					if (value < 25 && value * 10 <= 45.0) return;
					if (value > 45.0 || value < 25){
							// start_check_min_tp is also in hundredths of a degree.
							startcheck_temperture_edit.setText(String.valueOf(mDeviceInfo.start_check_min_tp/100.0f));
							return;
					}
				} else {
					if (StringUtils.getTemperatureC(value) < 25 && StringUtils.getTemperatureC(value * 10) <= 45.0) return;
					if (StringUtils.getTemperatureC(value) > 45.0 || (StringUtils.getTemperatureC(value) < 25)) {
							startcheck_temperture_edit.setText(StringUtils.getTemperatureF(mDeviceInfo.start_check_min_tp/100.0f) + "");
							return;
					}
				}
							LogHelper.d("阈值  value："+value);
							// Queues message 65299, which MyHandler sends as the start-check
							// minimum.
							Message msg = mHandler.obtainMessage(65299);
							msg.obj = s;
							mHandler.sendMessageDelayed(msg, 2000);
			}
		} catch (Exception e) {

		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// The device sleep time is set each time the screen resumes. The larger value is used when
		// UIFuntionUtil.showKaanskySettingNoSleep() is true.
		if (UIFuntionUtil.showKaanskySettingNoSleep()) {
			CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 86400);
		} else {
			CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 200);
		}
		// Only one callback is held by the manager. Registering here and clearing it in onPause
		// means device replies update this screen only while it is in the foreground.
		TempertureStateCallback_Manager.getInstance().setmCallback(new TempertureStatecallbackInterface() {

			@Override
			public void TP_param_switchStatecallback(String uid, int tp_threshold, int tp_min, int tp_max, final int enable_play_temperature_sound, int enable_play_alarm, int enable_alarm_led, int alarm_output_enable) {
				if(mDeviceInfo != null){
				  // Replies for other devices are ignored. UIDs are compared without regard to
				  // case.
				  if (mDeviceInfo.UID.equalsIgnoreCase(uid)) {
					  mDeviceInfo.setTemperatureParam(tp_threshold, tp_min, tp_max, alarm_output_enable, enable_alarm_led, enable_play_temperature_sound, enable_play_alarm);
					  runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The watcher is detached while the reported threshold is written, so
							// this update by code does not count as user input and is not sent
							// back to the device.
							temprature_edit.removeTextChangedListener(myTextWatcher);
								if(mDeviceInfo.tp_unit_is_temperature == 1 ){
									temprature_until_tv.setText("℃");
								}else{
									temprature_until_tv.setText("°F");
								}
								
								if(mDeviceInfo.tp_unit_is_temperature == 1){
									temprature_edit.setText(""+StringUtils.getTemperatureFormat1bit(tp_threshold/100.0f));
								}else{
									temprature_edit.setText(""+StringUtils.getTemperatureFormat1bit(StringUtils.getTemperatureF(tp_threshold/100.0f)));
								}

							temprature_edit.addTextChangedListener(myTextWatcher);
							// The four flags are passed in the order that setAllImage expects, not
							// the order of the callback's parameters.
							setAllImage(alarm_output_enable,enable_alarm_led,enable_play_alarm,enable_play_temperature_sound);
						}
					});
				  }
				}
			}
			
			// This overload is received but deliberately ignored.
			@Override
			public void TP_param_switchStatecallback(String uid, int param,
					int tp_lt, int tp_ut, int alarm_output_enable,
					int enable_alarm_led, int enable_play_alarm,
					int enable_uint, int enable_play_idle_sound,
					int reserved1, int reserved2) {
			}

			@Override
			public void TP_param_setStatecallback(String uid,final int result) {
				if(mDeviceInfo != null){
					  if (mDeviceInfo.UID.equalsIgnoreCase(uid)) {
						    // A non-negative result leads to a re-read, and its reply then redraws
						    // the fields and switches. A negative result only shows the "modify
						    // failed" toast.
						    if(result>=0){
						    	CPPPPIPCChannelManagement.getInstance().getTemperatureInfo(mDevUID);
						    }else{
						    	runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										showToast(""+getString(R.string.XiuGaiShiBai));
										
									}
								});
						    }
						}
				}
			}

			@Override
			public void TP_param_MiniTemp_Sensitivity(String uid,final  int result_Mini, final int result_Sen) {
				// Stops on an unknown device or a foreign UID before anything is stored.
				if(mDeviceInfo == null || !mDeviceInfo.UID.equalsIgnoreCase(uid)){
					  return;
					}
					  mDeviceInfo.setTempStartCheck_Sensitivity(result_Mini, result_Sen);
				LogHelper.d("   TP_param_MiniTemp_Sensitivity:"+result_Mini+"      result_Sen: "+result_Sen);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Detached for the same reason as the threshold watcher: writing the
						// reported minimum must not be taken as typing.
						startcheck_temperture_edit.removeTextChangedListener(accurateyWatcher);
						
						kannsky_accuracy_rel.setVisibility(View.VISIBLE);
						if(mDeviceInfo.tp_unit_is_temperature == 1 ){
							temperture_startcheck_tv.setText("℃");
						}else{
							temperture_startcheck_tv.setText("°F");
						}
						
						if(mDeviceInfo.tp_unit_is_temperature == 1){
							startcheck_temperture_edit.setText(""+StringUtils.getTemperatureFormat1bit(result_Mini/100.0f));
						}else{
							startcheck_temperture_edit.setText(""+StringUtils.getTemperatureFormat1bit(StringUtils.getTemperatureF(result_Mini/100.0f)));
						}
						
						// setProgress does not send anything, because the bar's listener sends
						// only from onStopTrackingTouch.
						accuratey_bar.setProgress(result_Sen);
						startcheck_temperture_edit.addTextChangedListener(accurateyWatcher);
					}
				});
			}

		});
		// Requests the values again now that the callback is in place.
		CPPPPIPCChannelManagement.getInstance().getTemperatureInfo(mDevUID);

	}
	
	
	 /**
	  * Redraws the four switch images from 0/1 flags: output to the tv switch, LED to the voice
	  * image, play alarm to the fever-alarm image and temperature sound to the light image. Any
	  * value other than 0 or 1 leaves that image as it is.
	  */
	 public  void setAllImage(int alarm_output_enable,int enable_alarm_led,int enable_play_alarm,int enable_play_temperature_sound){
		    
		    if(alarm_output_enable==1){
		    	temprature_tv_switch_img.setImageResource(R.drawable.setting_switch_on);
		    }else if(alarm_output_enable == 0){
		    	temprature_tv_switch_img.setImageResource(R.drawable.setting_switch_off);
		    }
		    
		    
		    if(enable_alarm_led==1){
		    	temperatureaction_voice_img.setImageResource(R.drawable.setting_switch_on);
		    }else if(enable_alarm_led == 0){
		    	temperatureaction_voice_img.setImageResource(R.drawable.setting_switch_off);
		    }
		    
		    
		    if(enable_play_alarm==1){
		    	temperatureaction_feveralarm_img.setImageResource(R.drawable.setting_switch_on);
		    }else if(enable_play_alarm == 0){
		    	temperatureaction_feveralarm_img.setImageResource(R.drawable.setting_switch_off);
		    }
		    
		    
		    if(enable_play_temperature_sound==1){
		    	temperatureaction_light_img.setImageResource(R.drawable.setting_switch_on);
		    }else if(enable_play_temperature_sound == 0){
		    	temperatureaction_light_img.setImageResource(R.drawable.setting_switch_off);
		    }
		    
		    
		}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the manager's callback so replies stop reaching this screen while it is paused.
		TempertureStateCallback_Manager.getInstance().setmCallback(null);
	}

	/**
	 * Any nonzero value shows the switch as on, and a null view is skipped.
	 */
	public void setImageEnable(int enable, ImageView img) {
		if (img != null) {
			if (enable == 0) {
				img.setImageResource(R.drawable.setting_switch_off);
			} else {
				img.setImageResource(R.drawable.setting_switch_on);
			}
		}

	}


	/**
	 * Kept in fields so the device callbacks can detach and re-attach the same instances around
	 * their setText calls.
	 */
	private TextWatcher myTextWatcher;
	private TextWatcher accurateyWatcher;
	
	
	/**
	 * Each switch flips its flag in mDeviceInfo (1 becomes 0, anything else becomes 1) and sends
	 * all four flags. The images are not changed here; they are redrawn only by setAllImage from
	 * the parameter callback.
	 */
	@Override
	public void onClick(View v) {
		int nId = v.getId();
		switch (nId) {
		case R.id.temprature_tv_switch_img://标签开关
			mDeviceInfo.tp_alarm_output_enable= mDeviceInfo.tp_alarm_output_enable == 1 ? 0:1;
			CPPPPIPCChannelManagement.getInstance().setTemperatureInfo(mDevUID, 0, 0, 0, 0, 1,0, mDeviceInfo.play_temperature_sound, mDeviceInfo.play_alarm_sound, mDeviceInfo.temperatureaction_light,mDeviceInfo.tp_alarm_output_enable);
			break;
			
		case R.id.default_tv://标签设置默认值按钮
			mDeviceInfo.play_temperature_sound = 0;
			mDeviceInfo.play_alarm_sound = 1;// 默认发热报警
			mDeviceInfo.temperatureaction_light = 0;
			mDeviceInfo.tp_alarm_output_enable= 1;//默认标签开
			CPPPPIPCChannelManagement.getInstance().setTemperatureInfo(mDevUID, 0, 0, 0, 0, 1,0, mDeviceInfo.play_temperature_sound, mDeviceInfo.play_alarm_sound, mDeviceInfo.temperatureaction_light,mDeviceInfo.tp_alarm_output_enable);
			// 3730 is in the same hundredths unit as tp_threshold, so the default threshold is
			// 37.30 degrees, sent after the default flags.
			CPPPPIPCChannelManagement.getInstance().setTemperatureThreshold(mDevUID, 3730);
			CPPPPIPCChannelManagement.getInstance().getTemperatureInfo(mDevUID);
			break;
		case R.id.temperatureaction_voice_img://语音灯开关
			mDeviceInfo.temperatureaction_light = mDeviceInfo.temperatureaction_light == 1 ? 0 : 1;
			CPPPPIPCChannelManagement.getInstance().setTemperatureInfo(mDevUID, 0, 0, 0,1, 0, 0, mDeviceInfo.play_temperature_sound, mDeviceInfo.play_alarm_sound, mDeviceInfo.temperatureaction_light,mDeviceInfo.tp_alarm_output_enable);
			break;
		case R.id.temperatureaction_feveralarm_img://发热报警开关
			mDeviceInfo.play_alarm_sound = mDeviceInfo.play_alarm_sound == 1 ? 0 : 1;
			CPPPPIPCChannelManagement.getInstance().setTemperatureInfo(mDevUID, 0, 0, 1,0, 0, 0, mDeviceInfo.play_temperature_sound, mDeviceInfo.play_alarm_sound, mDeviceInfo.temperatureaction_light,mDeviceInfo.tp_alarm_output_enable);
			break;
		case R.id.temperatureaction_light_img://语音系统开关
			mDeviceInfo.play_temperature_sound = mDeviceInfo.play_temperature_sound == 1 ? 0 : 1;
			CPPPPIPCChannelManagement.getInstance().setTemperatureInfo(mDevUID, 0, 1, 0, 0, 0, 0, mDeviceInfo.play_temperature_sound, mDeviceInfo.play_alarm_sound, mDeviceInfo.temperatureaction_light,mDeviceInfo.tp_alarm_output_enable);
			break;
		case R.id.default_temperature_action_reset_tv://测标签 恢复默认按钮 
			mDeviceInfo.play_temperature_sound = 0;
			mDeviceInfo.play_alarm_sound = 1;// 默认发热报警
			mDeviceInfo.temperatureaction_light = 0;
			// Unlike default_tv, this reset keeps the current tp_alarm_output_enable and does not
			// change the threshold.
			CPPPPIPCChannelManagement.getInstance().setTemperatureInfo(mDevUID, 0, 1, 1, 1, 0, 0, mDeviceInfo.play_temperature_sound, mDeviceInfo.play_alarm_sound, mDeviceInfo.temperatureaction_light,mDeviceInfo.tp_alarm_output_enable);

			CPPPPIPCChannelManagement.getInstance().getTemperatureInfo(mDevUID);
			break;
			
		case R.id.startcheck_default_tv://启动海火值 恢复默认按钮
		// 3200 hundredths is 32.00 °C, which lies inside the accepted 25–45 start-check range.
		// Sensitivity goes back to 2.
		CPPPPIPCChannelManagement.getInstance().setStartCheckMinTemperture(mDevUID, 3200);
		CPPPPIPCChannelManagement.getInstance().setTempertureSensitivity(mDevUID, 2);
		
			CPPPPIPCChannelManagement.getInstance().getTemperatureInfo(mDevUID);
			break;
			case R.id.jian:
				// The cached sensitivity is changed before sending, and it stops at 0 so it stays
				// inside the bar's 0–6 range.
				if(mDeviceInfo.sensitivity>0){
					mDeviceInfo.sensitivity--;
					CPPPPIPCChannelManagement.getInstance().setTempertureSensitivity(mDeviceInfo.UID, mDeviceInfo.sensitivity);
					CPPPPIPCChannelManagement.getInstance().getTemperatureInfo(mDeviceInfo.UID);
				
				}
				break;
			case R.id.jia:
				// Upper bound 6 matches accuratey_bar.setMax(6).
				if(mDeviceInfo.sensitivity<6){
					mDeviceInfo.sensitivity++;
					CPPPPIPCChannelManagement.getInstance().setTempertureSensitivity(mDeviceInfo.UID, mDeviceInfo.sensitivity);
					CPPPPIPCChannelManagement.getInstance().getTemperatureInfo(mDeviceInfo.UID);
					}
				break;
		default:
			break;

		}
	}

	/**
	 * Shows the busy dialog and queues message 0x4d2, which MyHandler uses to dismiss it 3 seconds
	 * later.
	 */
	private void showDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setContent(getString(R.string.MingLingZhiXingZhong));
		mLoadingDialog.show();
		mLoadingDialog.showBackRel(false);
		mHandler.sendEmptyMessageDelayed(0x4d2, 3000);
	}

	private LoadingDialog mLoadingDialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KannSkyDoorBellWorkModeCallback.getInstance().setCallback(null);
		// Removes every queued message, so a threshold or start-check value typed less than 2
		// seconds before the screen closes is never sent.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Static, and holding the activity only through a WeakReference, so delayed messages in the
	 * queue do not keep a finished activity reachable.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<TempertureWorkModeActivity> mActivity;

		MyHandler(TempertureWorkModeActivity activity) {
			mActivity = new WeakReference<TempertureWorkModeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TempertureWorkModeActivity activity = mActivity.get();
			switch (msg.what) {
			// Dismisses the busy dialog queued by showDialog.
			case 0x4d2:
				removeMessages(0x4d2);
				if (activity.mLoadingDialog != null) {
					activity.mLoadingDialog.dismiss();
				}
				break;
				
			// Turns the validated text into hundredths of a degree Celsius. The int cast drops any
			// leftover fraction, so for example "37.5" is sent as 3750.
			case 12: // 输入 (puttext) 确定阈值
				try {
					String s = msg.obj.toString();
					double value = Double.parseDouble(s);
					if (activity.mDeviceInfo.tp_unit_is_temperature == 1) {
						CPPPPIPCChannelManagement.getInstance().setTemperatureThreshold(activity.mDevUID, (int) (100 * value));
					} else {
						// In Fahrenheit mode the text is converted to Celsius first, since the
						// device value is always sent as Celsius hundredths here.
						double val = StringUtils.getTemperatureC(value);
						CPPPPIPCChannelManagement.getInstance().setTemperatureThreshold(activity.mDevUID, (int) (100 * val));
					}

				} catch (Exception e) {

				}
					
				
				break;
				
				// Same conversion as message 12, but the result is sent as the start-check
				// minimum.
				case 65299: // 输入 (puttext) 确定阈值
				try {
					String s = msg.obj.toString();
					double value = Double.parseDouble(s);
					if (activity.mDeviceInfo.tp_unit_is_temperature == 1) {
						CPPPPIPCChannelManagement.getInstance().setStartCheckMinTemperture(activity.mDevUID, (int) (100 * value));
					} else {
						double val = StringUtils.getTemperatureC(value);
						CPPPPIPCChannelManagement.getInstance().setStartCheckMinTemperture(activity.mDevUID, (int) (100 * val));
					}

				} catch (Exception e) {

				}
					
				
				break;
			}

		}
	}

	/**
	 * Created when the activity is constructed, so it runs on the main thread. The click, watcher
	 * and callback code all share this one instance.
	 */
	private final MyHandler mHandler = new MyHandler(this);

}
