/*
 * Runs the login screen for the smart-lock account and keeps a list of accounts used before in
 * preferences. A JSON object holds a "data" array of entries, each with the account, the password
 * and a remember flag. The object is loaded at creation and searched as the account field changes,
 * which refills the password and the remember toggle. Each login attempt updates and saves it.
 * Login takes two network steps: the login button only requests a code, and a successful
 * getCodeCallback starts the real login. loginCalback then opens MainActivity or reports the error
 * code.
 */
package com.sylato;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.base.Constants;
import com.sylato.manager.callbackif.RetrofitRxjavaGetCodeInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLoginInterface;
import com.sylato.util.AppFrontBackHelper;
import com.sylato.util.BitmapUtil;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.SoftKeyBroadManagerUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartLockLoginActivity extends BaseActivity implements View.OnClickListener,RetrofitRxjavaGetCodeInterface,RetrofitRxjavaLoginInterface{
	private EditTextDrawable login_account_edit;
	private EditTextDrawable pwd_edit;
	private TextView login_tv;
	private TextView forget_pwd_tv;
	private TextView registered_tv;
	private TextView direct_coming_tv;
	private LinearLayout remember_ll;
	private ImageView remember_img;
	private boolean isRemember;//是否记住密码
	private LoadingDialog mLoadingDialog;
	/**
	 * Account and password taken when the login button is tapped and kept for getCodeCallback.
	 * They are also restored from saved data to refill the form.
	 */
	private String mHttpAccount;
	private String mHttpPwd;
	private SoftKeyBroadManagerUtils mSoftKeyBroadManagerUtils;
	/**
	 * In-memory copy of the saved account list. mJSONArray is the same array that sits under
	 * "data", so entries changed in place show up when mJSONObject is written back.
	 */
	private JSONObject mJSONObject = new JSONObject();
	private JSONArray mJSONArray = new JSONArray();
	private ImageView title_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eyedot_login);
		UbiaApplication.add_mycamera=true;
		mLoadingDialog=new LoadingDialog(this);
		// Must run before initView, because getUserAccountAndPwd and the account text watcher set
		// up there read mJSONArray.
		initLoginUserData();
		initView();
	}

	/**
	 * Fills the account list from preferences. If the saved text cannot be parsed or has no "data"
	 * array, the JSONException is caught and the empty starting values, or a parsed object with an
	 * empty array, are kept.
	 */
	public void initLoginUserData(){
		String string=PreferenceUtil.getInstance().getString(Constants.LOGIN_USER_ACCOUNT_AND_PWD);
			try {
				mJSONObject = new JSONObject(string);
				mJSONArray=mJSONObject.getJSONArray("data");
				if (mJSONArray==null) {
					mJSONArray=new JSONArray();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


	}
	@Override
	protected void onResume() {
		super.onResume();
		UbiaApplication.add_mycamera = true;
		RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaLoginInterface(this);
		RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaGetCodeInterface(this);
	}
	/**
	 * Brings the password field and icon in line with isRemember. When remembering, a saved
	 * password is shown only if it is non-empty, otherwise the field keeps its text. When not
	 * remembering, the field is always cleared.
	 */
	public void rememberUI(){
		if (isRemember) {
			if (!StringUtils.isEmpty(mHttpPwd)) {
				pwd_edit.setText(mHttpPwd);
			}
			remember_img.setImageResource(R.drawable.add_icon_save_password_normal);
		}else {
			pwd_edit.setText("");
			remember_img.setImageResource(R.drawable.add_icon_save_password);
		}
	}
	/**
	 * Restores the last login from one string that stores account, password and flag joined by the
	 * key constant itself (see onClick). For example "abc<sep>123<sep>TRUE" gives account abc,
	 * password 123 and isRemember true. Without a third part, isRemember keeps its current value.
	 */
	public void getUserAccountAndPwd(){
		String string = PreferenceUtil.getInstance().getString(Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD);
		if (!StringUtils.isEmpty(string)) {
			String[] split = string.split(Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD);
			mHttpAccount = split[0];
			mHttpPwd = split[1];
			if (split.length>=3) {
				isRemember= "TRUE".equals(split[2])?true:false;
			}
			login_account_edit.setText(mHttpAccount);
			rememberUI();

			
		}
	}
	public void initView() {
		login_account_edit =(EditTextDrawable) findViewById(R.id.login_account_edit);
		pwd_edit =(EditTextDrawable) findViewById(R.id.pwd_edit);
		login_tv =(TextView) findViewById(R.id.login_tv);
		forget_pwd_tv =(TextView) findViewById(R.id.forget_pwd_tv);
		registered_tv =(TextView) findViewById(R.id.registered_tv);
		direct_coming_tv =(TextView) findViewById(R.id.direct_coming_tv);
		remember_ll =(LinearLayout) findViewById(R.id.remember_ll);
		remember_img =(ImageView) findViewById(R.id.remember_img);
		title_img = (ImageView) findViewById(R.id.title_img);
		RelativeLayout root_rel = (RelativeLayout) findViewById(R.id.root_rel);
		if(UIFuntionUtil.isOnlyDeDian()){
			direct_coming_tv.setVisibility(View.GONE);
		}

		Bitmap bitmap = BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(), R.drawable.icon_144);
		// The app icon is decoded and drawn with corners rounded by 25 for the title image.
		title_img.setImageBitmap(BitmapUtil.toRoundCorner(bitmap, 25));
		registered_tv.setOnClickListener(this);
		forget_pwd_tv.setOnClickListener(this);
		login_tv.setOnClickListener(this);
		direct_coming_tv.setOnClickListener(this);
		remember_ll.setOnClickListener(this);
		// Watches the root layout's global layout with the password field; onDestroy removes the
		// listener again.
		mSoftKeyBroadManagerUtils = new SoftKeyBroadManagerUtils(root_rel, pwd_edit);
		mSoftKeyBroadManagerUtils.addOnGlobalLayoutListener();
		// Runs before the text watcher below is attached, so setting the saved account here does
		// not trigger the lookup in afterTextChanged.
		getUserAccountAndPwd();
		new PasswordUnSeeUtil(this, pwd_edit).pwdUnSee(R.drawable.add_icon_seen_press, R.drawable.add_icon_seen);
		login_account_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			// Each edit looks up the trimmed text as a whole account. An exact match restores that
			// entry's flag and password. Any other text, including part of an account, sets
			// remember to false, and rememberUI then clears the password field.
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				JSONObject existUserAccountJsonObject = getExistUserAccountJsonObject(str);
				if (existUserAccountJsonObject!=null) {
					try {
						isRemember = existUserAccountJsonObject.getBoolean("isRemember");
						mHttpPwd = existUserAccountJsonObject.getString("mHttpPwd");
						rememberUI();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					isRemember = false;
					rememberUI();
				}
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remember_ll:
			// Only the icon follows the toggle here; the password field is left as it is until the
			// next rememberUI call.
			isRemember = (isRemember == true ? false : true);
			if (isRemember) {
				remember_img.setImageResource(R.drawable.add_icon_save_password_normal);
			}else {
				remember_img.setImageResource(R.drawable.add_icon_save_password);
			}
			break;
		case R.id.login_tv:
			// Both values are trimmed and kept in fields, because the login request itself is sent
			// later from getCodeCallback.
			mHttpAccount = login_account_edit.getText().toString().trim();
			mHttpPwd = pwd_edit.getText().toString().trim();
			if (StringUtils.isEmpty(mHttpAccount)) {
				ToastUtils.show(this, getString(R.string.QingShuRuShouJiHao), Toast.LENGTH_SHORT);
				break;
			}
			if (StringUtils.isEmpty(mHttpPwd)) {
				ToastUtils.show(this, getString(R.string.QingShuRuMiMa), Toast.LENGTH_SHORT);
				break;
			}
			// The dialog stays up until loginCalback or a failed getCodeCallback dismisses it.
			mLoadingDialog.setContent(getString(R.string.ZhengZaiDengLu));
			mLoadingDialog.show();
			mLoadingDialog.showBackRel(false);
			// The account list and the last-login string are saved before any network result, so
			// an attempt that fails is still remembered.
			putUserAccountJsonString(mHttpAccount, mHttpPwd, isRemember);
			// Written in the format that getUserAccountAndPwd splits apart at the next start.
			PreferenceUtil.getInstance().putString(Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD, mHttpAccount + Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD + mHttpPwd + Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD + (isRemember ? "TRUE" : "FALSE"));
			// Only the first step: login(...) is called from getCodeCallback once this succeeds.
			RetrofitRxJavaNetWorkUtils.getInstance().getCode();
			break;
		case R.id.forget_pwd_tv:
			startActivity(new Intent(this, SmartLockNewPasswordActivity.class));
			break;
		case R.id.registered_tv:
			startActivity(new Intent(this, SmartLockRegisteredActivity.class));
			break;
		case R.id.direct_coming_tv:
			// Enters without an account. The login flag is cleared, the helper is unregistered,
			// and finish() keeps this screen off the back stack.
			UbiaApplication.isHttpLogin=false;
			AppFrontBackHelper.getInstance().unRegister(UbiaApplication.getInstance());
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Saves the account list after recording one login. getExistUserAccount updates a matching
	 * entry in place, so only the save is left to do. Otherwise a new entry is appended, and
	 * "data" is put again so that an object that started out empty also holds the array.
	 */
	public void putUserAccountJsonString(String ZH,String mm,boolean isRember){
		boolean existUserAccount = getExistUserAccount(ZH, mm, isRember);
		if (existUserAccount) {
			PreferenceUtil.getInstance().putString(Constants.LOGIN_USER_ACCOUNT_AND_PWD, mJSONObject.toString());
		}else {
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("mHttpAccount", ZH);
				jsonObject.put("mHttpPwd", mm);
				jsonObject.put("isRemember", isRember);
				mJSONArray.put(jsonObject);
				mJSONObject.put("data",mJSONArray);
				PreferenceUtil.getInstance().putString(Constants.LOGIN_USER_ACCOUNT_AND_PWD, mJSONObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

	}
	/**
	 * Changes the entry, not only checks for it. It updates the first entry whose account matches
	 * exactly. For example, an entry {abc, 123, true} called with ("abc", "456", false) becomes
	 * password "" with isRemember false, and the method returns true. An entry missing the account
	 * key throws, is skipped, and the search goes on.
	 */
	public boolean getExistUserAccount(String ZH,String mm,boolean isRember){
		if (mJSONArray!=null) {
			for(int i = 0; i<mJSONArray.length(); i++){
				JSONObject resultJsonObject;
				try {
					resultJsonObject = (JSONObject) mJSONArray.get(i);
					String string = resultJsonObject.getString("mHttpAccount");
					if (string.equals(ZH)) {
						resultJsonObject.put("mHttpPwd", isRember ? mm : "");
						resultJsonObject.put("isRemember",isRember);
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	/**
	 * Read-only counterpart that returns the live entry for an exact account match, or null when
	 * there is none.
	 */
	public JSONObject getExistUserAccountJsonObject(String ZH){
		if (mJSONArray!=null) {
			for(int i = 0; i<mJSONArray.length(); i++){
				JSONObject resultJsonObject;
				try {
					resultJsonObject = (JSONObject) mJSONArray.get(i);
					String string = resultJsonObject.getString("mHttpAccount");
					if (string.equals(ZH)) {
						return  resultJsonObject;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	@Override
	public void loginCalback(boolean success) {
		// The dialog is closed on both outcomes. On success finish() removes the login screen, so
		// back does not return to it.
		mLoadingDialog.dismiss();
		if (success) {
			ToastUtils.show(this, getString(R.string.DengLuChengGong), Toast.LENGTH_SHORT);
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}else {
			UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addOnGlobalLayoutListener call made in initView.
		if (mSoftKeyBroadManagerUtils!=null) {
			mSoftKeyBroadManagerUtils.removeOnGlobalLayoutListener();
		}
	}

	@Override
	public void getCodeCallback(boolean success) {
		if (success) {
			// onClick checked both values as non-empty before it requested the code. Only then is
			// the second step, the actual login, sent.
			if (!StringUtils.isEmpty(mHttpPwd)&&!StringUtils.isEmpty(mHttpAccount)) {
				RetrofitRxJavaNetWorkUtils.getInstance().login(mHttpAccount,mHttpPwd);
			}
		}else {
			mLoadingDialog.dismiss();
			UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
		}
		
	}
}
