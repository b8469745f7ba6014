/*
 * The list is filled only by getSharelistCallback, which replaces the share records and the
 * adapter's text rows together, so row i always shows mShares entry i. onResume registers the
 * screen as the network utility's callback and then requests the list. Sharing out or taking back
 * a share sends a request and changes nothing on the screen.
 */
package com.velbevo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ShareDevice;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The door bell's share screen: shares the device at the account server with the account of a phone
 * number, lists the accounts it is shared with and, on a tap, takes a share back.
 */
public class PhotoForSingleDeviceActivity extends PlainDeviceActivity implements RetrofitRxjavaDeviceIneterface {

    private DeviceInfo mDevice;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in the same order as the adapter rows, so a tapped position selects the matching share.
     */
    private final List<ShareDevice> mShares = new ArrayList<ShareDevice>();

    public PhotoForSingleDeviceActivity() {
        super(R.layout.share_device_screen, R.string.FenXiangYongHu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevice = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        showDevice(mDevice);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.share_lv);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                takeBack(mShares.get(position));
            }
        });
        final EditText account_et = (EditText) findViewById(R.id.share_account_et);
        findViewById(R.id.share_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = account_et.getText().toString().trim();
                // The input is trimmed first, so spaces alone count as empty and no request is
                // sent.
                if (account.isEmpty()) {
                    showToast(R.string.QingShuRuShouJiHao);
                    return;
                }
                RetrofitRxJavaNetWorkUtils.getInstance().shareOut(mDevice.UID, account);
                // The field is cleared as soon as the request is handed over, whatever the server
                // answers.
                account_et.setText("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before getSharelist so the reply reaches getSharelistCallback on this screen.
        RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaDeviceIneterface(this);
        RetrofitRxJavaNetWorkUtils.getInstance().getSharelist(mDevice.UID);
    }

    private void takeBack(final ShareDevice share) {
        // The share is marked and sent only after the user confirms; cancel leaves it untouched.
        new AlertDialog.Builder(this).setMessage(getString(R.string.QuXiaoFenXiang, share.caccount))
                .setPositiveButton(R.string.QueDing, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Share state 2: taken back (0 offered, 1 accepted).
                        share.restatus = 2;
                        RetrofitRxJavaNetWorkUtils.getInstance().Sharedo(share);
                    }
                })
                .setNegativeButton(R.string.QuXiao, null).show();
    }

    @Override
    public void getSharelistCallback(List<ShareDevice> shareList) {
        // Both lists are cleared before filling, so a repeated reply never duplicates rows. A null
        // list leaves the screen empty.
        mShares.clear();
        mAdapter.clear();
        if (shareList != null) {
            mShares.addAll(shareList);
        }
        for (ShareDevice share : mShares) {
            // Status 1 shows as accepted; every other status, including 0 and 2, shows as waiting.
            mAdapter.add(getString(share.restatus == 1 ? R.string.YiJieShou : R.string.DengDaiJieShou, share.caccount));
        }
    }

    /**
     * The remaining interface callbacks are not used by this screen and do nothing.
     */
    @Override
    public void addDeviceCallback(String error, boolean isNeedShare) {
    }

    @Override
    public void delDeviceCallback(String devId, boolean isNeedShare) {
    }

    @Override
    public void editDevicePropertiesCallback(boolean isNeedShare) {
    }

    @Override
    public void changeDevicePwdCallback(String customerCode, boolean isSuccess) {
    }

    @Override
    public void getDeviceInfoCallback(DeviceInfo deviceInfo) {
    }

    @Override
    public void getAllDeviceListCallback(List<DeviceInfo> list) {
    }
}
