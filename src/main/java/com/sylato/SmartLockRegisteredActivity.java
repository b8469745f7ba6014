/*
 * Collects a mobile number, nickname, email, password and verification code for a new account and
 * talks to the server through the shared RetrofitRxJavaNetWorkUtils. Sending a code calls getCode
 * first when the utility's static code is empty, and getCodeCallback then continues with getVfCode
 * for the number. Registering needs all five fields non-empty after trimming. Results come back
 * through the two callback interfaces, set on the utility in onResume. A failure shows the
 * utility's error code through errorMsg, and a successful registration closes the screen.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.sylato.manager.callbackif.RetrofitRxjavaGetCodeInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaRegisterInterface;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;

public class SmartLockRegisteredActivity extends PlainDeviceActivity implements View.OnClickListener, RetrofitRxjavaGetCodeInterface, RetrofitRxjavaRegisterInterface {
    private EditText mobile_edit;
    private EditText nickname_edit;
    private EditText email_edit;
    private EditText pwd_edit;
    private EditText yzm_edit;
    /**
     * The number from the last send-code tap; getCodeCallback reads it, so it is set before
     * getCode is called.
     */
    private String mobile;

    public SmartLockRegisteredActivity() {
        super(R.layout.smart_lock_registered_activity, R.string.ZhuCe);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        mobile_edit = (EditText) findViewById(R.id.mobile_edit);
        nickname_edit = (EditText) findViewById(R.id.nickname_edit);
        email_edit = (EditText) findViewById(R.id.email_edit);
        pwd_edit = (EditText) findViewById(R.id.pwd_edit);
        yzm_edit = (EditText) findViewById(R.id.yzm_edit);
        findViewById(R.id.send_code_tv).setOnClickListener(this);
        findViewById(R.id.registered_tv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume rather than onCreate, so the registration is renewed each time the
        // screen comes back to the front.
        RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaGetCodeInterface(this);
        RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaRegisterInterface(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.send_code_tv:
            mobile = mobile_edit.getText().toString().trim();
            if (StringUtils.isEmpty(mobile)) {
                ToastUtils.show(this, getString(R.string.QingShuRuShouJiHao), Toast.LENGTH_SHORT);
                break;
            }
            // With no code held, getCode runs first and its callback calls getVfCode; with one
            // held, getVfCode is called at once.
            if (StringUtils.isEmpty(RetrofitRxJavaNetWorkUtils.code)) {
                RetrofitRxJavaNetWorkUtils.getInstance().getCode();
            } else {
                RetrofitRxJavaNetWorkUtils.getInstance().getVfCode(mobile);
            }
            break;
        case R.id.registered_tv:
            String ZH = mobile_edit.getText().toString().trim();
            String NC = nickname_edit.getText().toString().trim();
            String YX = email_edit.getText().toString().trim();
            String MM = pwd_edit.getText().toString().trim();
            String YZM = yzm_edit.getText().toString().trim();
            // Fields are checked in screen order, and the first empty one stops with its own
            // message; e.g. with a number and nickname but no email, only the email message shows.
            if (StringUtils.isEmpty(ZH)) {
                ToastUtils.show(this, getString(R.string.QingShuRuShouJiHao), Toast.LENGTH_SHORT);
                break;
            }
            if (StringUtils.isEmpty(NC)) {
                ToastUtils.show(this, getString(R.string.QingShuRuNiCheng), Toast.LENGTH_SHORT);
                break;
            }
            if (StringUtils.isEmpty(YX)) {
                ToastUtils.show(this, getString(R.string.QingShuRuYouXiang), Toast.LENGTH_SHORT);
                break;
            }
            if (StringUtils.isEmpty(MM)) {
                ToastUtils.show(this, getString(R.string.QingShuRuMiMa), Toast.LENGTH_SHORT);
                break;
            }
            if (StringUtils.isEmpty(YZM)) {
                ToastUtils.show(this, getString(R.string.QingShuRuYanZhengMa), Toast.LENGTH_SHORT);
                break;
            }
            RetrofitRxJavaNetWorkUtils.getInstance().registered(ZH, NC, YX, MM, YZM);
            break;
        default:
            break;
        }
    }

    @Override
    public void getCodeCallback(boolean success) {
        if (success) {
            RetrofitRxJavaNetWorkUtils.getInstance().getVfCode(mobile);
        } else {
            // Shows the error code stored on the utility through errorMsg, which maps known codes
            // to texts and formats any other by number.
            UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
        }
    }

    @Override
    public void registeredCalback(boolean success) {
        if (success) {
            ToastUtils.show(this, getString(R.string.ZhuCeChengGong), Toast.LENGTH_SHORT);
            // Closes only on success; on failure the form stays filled for another attempt.
            finish();
        } else {
            UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
        }
    }
}
