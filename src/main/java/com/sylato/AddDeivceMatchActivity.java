package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.velbevo.ConfigAddDeviceInfoActivity;

public class AddDeivceMatchActivity extends BaseActivity implements View.OnClickListener {

    private EditText uid_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_deivce_match_activity);
        uid_et = (EditText) findViewById(R.id.uid_et);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next_btn:
                String uid = uid_et.getText().toString().trim();
                if (uid.isEmpty()) {
                    showToast(R.string.UIDBuNengWeiKongTS);
                    break;
                }
                Intent intent = new Intent(this, ConfigAddDeviceInfoActivity.class);
                intent.putExtra("SCANRESULT_STR", uid);
                intent.putExtra("ADDTYPE_CONFIG_STR", getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1));
                intent.putExtra("hasAdd", getIntent().getBooleanExtra("hasAdd", false));
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
                startActivityForResult(intent, 1113);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1113 && resultCode == 1114) {
            setResult(resultCode, data);
            finish();
        }
    }
}
