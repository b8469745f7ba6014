/*
 * Shows the account settings screen, whose only work on creation is setting the title to
 * R.string.ZhangHaoSheZhi.
 */
package com.sylato;

import android.os.Bundle;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;

/**
 * 帐户设置
 */
public class AccountSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ZhangHaoSheZhi);
    }

}
