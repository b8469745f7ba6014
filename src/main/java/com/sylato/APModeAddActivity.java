/*
 * Lists Wi-Fi accounts reported by a device so the user can pick one for setup. onCreate reads the
 * device and a retry flag from the intent, installs a listener on Nvr_Manager, then asks
 * CPPPPChannelManagement for the device's AP accounts. Each reply appends an entry to mAPlist, and
 * the final reply posts GET_ALL_AP_MODE to mHandler, which copies the list into the adapter.
 * Tapping an entry opens FastConfigureCameraActivity with that account and password, and a
 * matching result from it is passed back to this activity's caller.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.APModeWifi;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

public class APModeAddActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mWifiList;
    private WifiListAdapter mAdapter;
    private PopupWindow popWindow;
    /**
     * Retry flag read from the launching intent and passed unchanged to
     * FastConfigureCameraActivity.
     */
    private boolean isFailAgain;

    private DeviceInfo deviceInfo;
    private WifiAdmin wifiAdmin;
    /**
     * Collects accounts as the device reports them; the adapter keeps its own copy, so entries
     * added here appear on screen only after the next setData.
     */
    private List<APModeWifi> mAPlist = new ArrayList<APModeWifi>();


    /**
     * Used both as the handler message code and as the request code for
     * FastConfigureCameraActivity; the result code that ends this screen is this value plus one,
     * 1112.
     */
    protected static final int GET_ALL_AP_MODE = 1111;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_wifilist);
        initTitle();
        mWifiList = (ListView) findViewById(R.id.lv_wifi_list);
        // The intent must carry extras holding a serializable deviceInfo; if getExtras() returned
        // null this line would throw, and deviceInfo.UID is needed below for the account request.
        deviceInfo = (DeviceInfo)getIntent().getExtras().getSerializable("deviceInfo");
        isFailAgain = getIntent().getBooleanExtra("isFailAgain", false);
        mWifiList.setOnItemClickListener(this);
        wifiAdmin = new WifiAdmin(this);
        // With Wi-Fi off only a toast is shown and no scan starts, but the AP account request
        // below is still sent either way.
        if (!wifiAdmin.isWifiEnabled()) {
            ToastUtils.showShort(APModeAddActivity.this, ""+getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
        }else {
            wifiAdmin.startScan(this);
        }

        mAdapter = new WifiListAdapter(this);
        mWifiList.setAdapter(mAdapter);
        // The listener is installed before the request goes out, so no reply can arrive before it
        // is in place.
        setCallBack();
        CPPPPChannelManagement.getInstance().getApAccout(deviceInfo.UID);
    }


    public void setCallBack(){

		/*************************
		 * 解析返回数据
		 ****************************************/

        Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface()
        {

            // Only getNvrApAccout acts in this listener; the other callbacks are left empty, so
            // those events are ignored while it is installed.
            @Override
            public void startPlayLive(boolean isSuccess) {

            }

            @Override
            public void getNvrInfo(String UID, boolean isSuccess, int chanl,
                                   int total) {

            }

            @Override
            public void getNvrDeviceList(String nvrUid, boolean isSuccess, DeviceInfo deviceInfo) {

            }

            // Called once per account with finish false, then once with finish true; e.g. two
            // accounts give two appends and then one GET_ALL_AP_MODE message, after which the
            // adapter shows two rows.
            @Override
            public void getNvrApAccout(String account, String pwd, boolean finish) {
                if (finish) {
                    //显示
                    mHandler.sendEmptyMessage(GET_ALL_AP_MODE);
                }else {
                    APModeWifi apModeWifi = new APModeWifi(account,pwd);
                    mAPlist.add(apModeWifi);
                }

            }

            @Override
            public void nvrChildConectInfo(DeviceInfo selectNvrDevice, int number) {

            }

            @Override
            public void getNvrChildDeviceConnectionState(String nvrUid, int cid,
                                                         int Guid, int siganl, boolean ethernet) {

            }

            @Override
            public void editNvrDevice(String nvrUid, boolean isSuccess) {

            }

            @Override
            public void editNvrDevicePwd(String nvrUid, boolean isSuccess) {

            }

            @Override
            public void addNvrDevice(String nvrUid, boolean isSuccess) {

            }

            @Override
            public void delNvrDevice(String nvrUid, boolean isSuccess) {

            }

            @Override
            public void getNvrChildDeviceCurrentImg(String NvrUid, int cid,
                                                    Bitmap img) {

            }

            @Override
            public void replaceNvrChildChannel(boolean isSuccess) {

            }

            @Override
            public void channelHasNewChange(String nvrUid) {

            }

            @Override
            public void searchNvrDeviceInfo(boolean isSuccess, DeviceInfo searchDevice) {

            }

            @Override
            public void startApConnectionListener(boolean aBoolean) {

            }
        });

    }



    private void initTitle(){
        ((ImageView) findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.title)).setText(R.string.XuanZeWiFi);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main looper; routing setData through it keeps adapter changes on the UI thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case GET_ALL_AP_MODE:
                    Log.i("kkp",""+ mAPlist.size());
                    mAdapter.setData(mAPlist);
                    break;
            }
        }

    };

    private class WifiListAdapter extends BaseAdapter{
        private Context mContext;

        private List<APModeWifi> mList = new ArrayList<APModeWifi>();

        public WifiListAdapter(Context mContext){
            this.mContext = mContext;
        }

        /**
         * Replaces the whole list with a copy of data and refreshes the ListView; passing an empty
         * list clears every row.
         */
        public void setData(List<APModeWifi> data){
            mList.clear();
            mList.addAll(data);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList!=null?mList.size():0;
        }

        @Override
        public APModeWifi getItem(int arg0) {
            // Positions past the end return null rather than throwing.
            return mList!=null&& mList.size()>arg0?mList.get(arg0):null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            ViewHolder holder;
            // A null convertView means there is nothing to recycle, so the row is inflated and its
            // two TextViews are cached in a ViewHolder tag; recycled rows reuse the cached views
            // instead of calling findViewById again.
            if(arg1 == null){
                arg1 = View.inflate(mContext, R.layout.item_ap_mode_list, null);
                holder = new ViewHolder();
                holder.wifissid = (TextView)arg1.findViewById(R.id.tv_wifi_ssid);
                holder.wifiPwd = (TextView)arg1.findViewById(R.id.tv_wifi_pwd);
                arg1.setTag(holder);
            }else{
                holder = (ViewHolder) arg1.getTag();
            }

            APModeWifi scanResult = getItem(position);
            holder.wifissid.setText(scanResult.account);
            holder.wifiPwd.setText(scanResult.pwd);
            return arg1;
        }

    }

    private class ViewHolder{
        TextView wifissid;
        TextView wifiPwd;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The clicked item comes from the adapter's copy, not mAPlist, so it matches what is shown
        // on screen.
        APModeWifi scanresult = ((APModeWifi)parent.getItemAtPosition(position));
        Intent in = new Intent(this,FastConfigureCameraActivity.class);

        in.putExtra("SSID_STR", scanresult.account);
        Bundle b = new Bundle();
        b.putSerializable("deviceInfo", deviceInfo);
        in.putExtra("SSID_KEY_STR2", scanresult.pwd);
        in.putExtra("isFailAgain", isFailAgain);
        in.putExtras(b);
        // Request code GET_ALL_AP_MODE (1111) lets onActivityResult recognise the reply from this
        // launch.
        startActivityForResult(in,GET_ALL_AP_MODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1112 (1111 + 1) for this request forwards the result and its data to
        // this activity's caller and closes the list; any other result leaves the user on the list
        // to pick again.
        if(requestCode == GET_ALL_AP_MODE && resultCode == GET_ALL_AP_MODE+1){
            setResult(resultCode,data);
            finish();
        }
    }
}
