/*
 * Activity that searches the local network for cameras, lists them for selection and starts adding
 * the chosen ones. DeviceSerachHelper is given MyHandle, and each SEARCHLAN_SUCCESS message flows
 * through MyHandle, which marks already-owned devices, drops duplicate UIDs, records search
 * history and refreshes the adapter. The adapter reports selection changes to mHandler, which
 * keeps the select-all icon in step with mList. On finish, one selection opens a configuration
 * screen, while several are added in a loop, either through RetrofitRxJavaNetWorkUtils (answered
 * in addDeviceCallback) or straight into the local database. onDestroy writes any unrecorded UIDs
 * to history and stops the listener.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.tutk.IOTC.LanSearchResult;
import com.sylato.adapter.SerachLanDeivceIpcAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ShareDevice;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.ConfigAddVelbevoDeviceInfoActivity;
import com.velbevo.ConfigAndShowAddDeviceInfoActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddDeivceIpcLanSearchActivity extends BaseActivity implements View.OnClickListener, BridgeService.AddCameraInterface, RetrofitRxjavaDeviceIneterface {

    /**
     * Message codes handled by MyHandle; startSearch also posts SEARCHLAN_SUCCESS, with no object.
     */
    private static final int SEARCHLAN_SUCCESS = 17;
    private static final int SEARCHLAN_ERROR = 18;
    public static final int MATCH_GATEWAY_RESULT = 18;
    /**
     * Handled by mHandler, the handler given to the adapter, whose message carries the current
     * selected count as an Integer.
     */
    private final int SELECT_IPC_CHANGE = 1111;
    /**
     * On this code MyHandle writes every UID in mList that is not yet in the in-memory search
     * history.
     */
    private static final int GET_ALL_LANSEARCH_ITEM = 2222;
    private static String TAG = "AddDeivceIpcLanSearchActivity";
    private ImageView back;
    private TextView title;
    private ImageView rightIco;
    private TextView wifi_name;
    /**
     * State of the select-all toggle: it is flipped by select_all_rel clicks and recomputed
     * whenever the adapter reports a new selected count.
     */
    private boolean isSelectAll;
    private Button camera_select_finish;
    private LinearLayout list_ll;
    private TextView add_device_indicate;
    private SerachLanDeivceIpcAdapter mSerachLanDeivceAdapter;
    /**
     * Discovered devices, kept unique by UID in MyHandle and pushed to the adapter after each
     * addition; callBackSearchResultData appends here without that check.
     */
    private List<LanSearchResult> mList = new ArrayList<LanSearchResult>();
    private ListView lv_deivce_list;
    private boolean isSearching = false;
    private LinearLayout list_tips;
    /**
     * Read by select_finish to choose between the single and multiple add paths; the select-all
     * branch fills it only with items whose isCheck is false.
     */
    public List<LanSearchResult> mSelectedCamera = new ArrayList<LanSearchResult>();
    private WifiAdmin wifiInfo;
    /**
     * Held weakly and fetched again in onResume; each use dereferences it with get() directly.
     */
    private WeakReference<WifiManager> wifiManager;
    /**
     * Default login name and password written with every camera added in the multiple-selection
     * path.
     */
    private String cameraName = "admin";
    private String cameraPwd = "admin";
    /**
     * Neither faceDirection nor isVRmode is assigned in this class, so the local add writes 0 and
     * 0 for them.
     */
    private int faceDirection;
    private boolean isVRmode;
    private TextView data_suggest_tv;
    private LinearLayout list_tips2;

    private View addTipView;

    private MyHandle mHandle;
    /**
     * UID passed in as the "SCANRESULT_STR" extra; combined with isKannskyAC43 it limits the list
     * to this one UID and selects the alternate configuration screen.
     */
    private String scanResult;

    /**
     * Created in initData; the refresh icon calls Research on it and onDestroy calls StopListen
     * when it is non-null.
     */
    DeviceSerachHelper mDeviceSerachHelper;
    private ImageView select_imgs;

    /**
     * Syncs the select-all icon with the adapter: with 3 devices listed, a count of 3 shows the
     * chosen icon and sets isSelectAll, while a count of 2 clears both.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SELECT_IPC_CHANGE: {
                    // the adapter reports how many items are selected now
                    int selectedCount = (Integer) msg.obj;
                    if (mList.size() == selectedCount) {
                        isSelectAll = true;
                        select_imgs.setImageResource(R.drawable.guide_btn_choose);
                    } else {
                        isSelectAll = false;
                        select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Created in onCreate with the default constructor, so it is bound to the main thread's looper
     * and its view updates run there.
     */
    class MyHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCHLAN_SUCCESS: {
                    LanSearchResult mLanSearchResult = (LanSearchResult) msg.obj;
                    if (null != mLanSearchResult) {
                        // isCheck flags a UID that MainCameraFragment already holds; select-all
                        // later skips such items when filling mSelectedCamera.
                        mLanSearchResult.isCheck = MainCameraFragment.CheckgetexistDevice(mLanSearchResult.UID);
                        // A support flag of exactly 1 marks the result as a camera; any other
                        // value sets false.
                        mLanSearchResult.iscamera = mLanSearchResult.getFgSupportCamera() == 1 ? true : false;
                        // A UID seen again is not listed twice, though the history and view steps
                        // below still run.
                        if (!hasContain(mLanSearchResult.UID)) {
                            addLanSearchResult(mLanSearchResult);
                        }

                        // hasAddInDb checks the in-memory history list, not the database, so the
                        // write repeats for a UID until that list is refreshed elsewhere.
                        if (!hasAddInDb(mLanSearchResult.UID)) {
                            new DatabaseManager(AddDeivceIpcLanSearchActivity.this).addSearchHistory(mLanSearchResult.UID, 3, 0, 0);
                        }
                    }
                    // Any success message, including the empty one from startSearch, ends the
                    // searching state; an empty list shows the not-found text instead of hiding
                    // it.
                    isSearching = false;
                    if (0 < mList.size()) {
                        data_suggest_tv.setVisibility(View.GONE);
                        lv_deivce_list.setVisibility(View.VISIBLE);
                    } else {
                        data_suggest_tv.setText(getResources().getString(R.string.WeiJianCeDaoSheXiangJ));
                        data_suggest_tv.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case SEARCHLAN_ERROR:
                    isSearching = false;
                    data_suggest_tv.setText(getResources().getString(R.string.WeiJianCeDaoSheXiangJ));
                    data_suggest_tv.setVisibility(View.VISIBLE);

                    break;
                case GET_ALL_LANSEARCH_ITEM:
                    for (int i = 0; i < mList.size(); i++) {
                        LanSearchResult deviceInfo = mList.get(i);
                        if (!hasAddInDb(deviceInfo.UID)) {
                            new DatabaseManager(AddDeivceIpcLanSearchActivity.this).addSearchHistory(deviceInfo.UID, 3, 0, 0);
                        }
                    }
                    break;
            }
            // Passes the message on to Handler's default handling after the switch.
            super.handleMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_lan_search);
        // initView must run before mHandle and initData, because initData writes to
        // data_suggest_tv and results are pushed into the adapter that initView creates.
        wifiManager = new WeakReference<WifiManager>((WifiManager) this.getSystemService(Context.WIFI_SERVICE));
        wifiInfo = new WifiAdmin(this);
        scanResult = getIntent().getStringExtra("SCANRESULT_STR");
        initView();
        // mHandle must exist before initData hands it to DeviceSerachHelper, or the helper would
        // receive null.
        mHandle = new MyHandle();
        initData();
        // Switches Wi-Fi on if it is off, since the search depends on the local network.
        if (!wifiManager.get().isWifiEnabled()) wifiManager.get().setWifiEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity for network callbacks only when a user is logged in, which is
        // the case where addDevice results arrive in addDeviceCallback.
        if (MainCameraFragment.loginUserUI()) RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaDeviceIneterface(this);
        wifiManager = new WeakReference<WifiManager>((WifiManager) this.getSystemService(Context.WIFI_SERVICE));
        if (wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            wifi_name.setVisibility(View.GONE);
        } else {
            wifiInfo = new WifiAdmin(this);
            if (null != wifiInfo && wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                wifi_name.setVisibility(View.VISIBLE);
                // An empty SSID shows a single space rather than the "Wi-Fi: " prefix alone.
                if (wifiInfo.getSSID().length() < 1) {
                    wifi_name.setText(" ");
                } else {
                    wifi_name.setText("Wi-Fi: " + wifiInfo.getSSID());
                }
            }
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        rightIco = (ImageView) findViewById(R.id.right_image);
        wifi_name = (TextView) findViewById(R.id.add_camera_wifi_name);
        data_suggest_tv = (TextView) findViewById(R.id.data_suggest_tv);
        lv_deivce_list = (ListView) findViewById(R.id.lv_deivce_list);

        title.setText(getResources().getString(R.string.JuYuWangSouSuoTianJ));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);

        rightIco.setImageResource(R.drawable.selector_search_img);
        // These two UI variants replace the search icon with a refresh icon; the click still goes
        // to R.id.right_image.
        if(UIFuntionUtil.isKannSkyAddView() || UIFuntionUtil.isOnlyHunting()){
            rightIco.setImageResource(R.drawable.top_refresh_gray);
        }
        rightIco.setVisibility(View.VISIBLE);

        findViewById(R.id.left_ll).setOnClickListener(this);
        rightIco.setOnClickListener(this);
        list_tips = (LinearLayout) findViewById(R.id.list_tips);
        // The adapter receives mHandler, not mHandle, so selection changes arrive as
        // SELECT_IPC_CHANGE messages.
        mSerachLanDeivceAdapter = new SerachLanDeivceIpcAdapter(this, mHandler);

        add_device_indicate = (TextView) findViewById(R.id.add_device_indicate);
        add_device_indicate.setText(R.string.QingXuanZeXuYaoTianJDSXJSB);

        select_imgs = (ImageView) findViewById(R.id.select_imgs);
        findViewById(R.id.select_all_rel).setOnClickListener(this);
        findViewById(R.id.select_finish).setOnClickListener(this);
        if(UIFuntionUtil.isKannSkyAddView() || UIFuntionUtil.isOnlyCSee()){
            findViewById(R.id.select_finish).setBackgroundResource(R.drawable.selector_velbevo_btn);
            ((Button)findViewById(R.id.select_finish)).setTextColor(getResources().getColor(R.color.white));
        }
        lv_deivce_list.setVisibility(View.VISIBLE);
        lv_deivce_list.setAdapter(mSerachLanDeivceAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                close();
                break;
            case R.id.right_image:
                // Restarts the search through the helper; mList is not cleared here, so earlier
                // results stay listed and duplicates are filtered by hasContain.
                mDeviceSerachHelper.Research();
                if (wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                    wifi_name.setVisibility(View.GONE);
                } else {
                    wifiInfo = new WifiAdmin(this);
                    if (null != wifiInfo && wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        // Unlike onResume, an SSID of one character or less leaves the label as it
                        // was.
                        if (wifiInfo.getSSID().length() > 1) {
                            wifi_name.setVisibility(View.VISIBLE);
                            wifi_name.setText("Wi-Fi: " + wifiInfo.getSSID());
                        }
                    }
                }
                break;
            case R.id.select_all_rel:
                // The selection is rebuilt from scratch on each toggle rather than edited in
                // place.
                mSelectedCamera.clear();
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    select_imgs.setImageResource(R.drawable.guide_btn_choose);
                    for (LanSearchResult item : mList) {
                        item.isSelect = true;
                        // Owned devices are shown as selected but not queued; with 3 found and 1
                        // owned, mSelectedCamera ends with 2 items.
                        if (!item.isCheck) {
                            mSelectedCamera.add(item);
                        }
                    }
                } else {
                    select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
                    for (LanSearchResult item : mList) {
                        item.isSelect = false;
                    }
                    mSelectedCamera.removeAll(mList);
                }
                // Re-pushes the whole list so the adapter redraws the changed isSelect flags.
                mSerachLanDeivceAdapter.addAll(mList);
                break;
            case R.id.select_finish:
                // Exactly one selection goes through a configuration screen; results come back to
                // onActivityResult under request code 1113.
                if (mSelectedCamera.size() == 1) {
                    if (!MainCameraFragment.hasAddInHistroyDb(mSelectedCamera.get(0).UID)){
                        new DatabaseManager(AddDeivceIpcLanSearchActivity.this).addSearchHistory(mSelectedCamera.get(0).UID, 3, 0, 0);
                    }
                    // Blocks the main thread for 500 ms after the history write and before the
                    // next screen is opened.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // In the Findcam AC43 case the scanned UID, not the selected item's UID, is
                    // passed, together with the fixed password "admin".
                    if(UIFuntionUtil.isFindcamCompany() && !StringUtils.isEmpty(scanResult) && isKannskyAC43()){
                        Intent intent = new Intent();
                        intent.setClass(this, ConfigAndShowAddDeviceInfoActivity.class);
                        intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 245);
                        intent.putExtra("SCANRESULT_STR", scanResult);
                        intent.putExtra("selectPWD", "admin");
                        intent.putExtra("isOne", true);
                        intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                        startActivityForResult(intent, 1113);
                    }else{
                        Intent intent;
                        // Otherwise one of two configuration screens is chosen by UI variant, and
                        // each receives the selected UID.
                        if(UIFuntionUtil.showKaanskySetUpDev()){
                            intent = new Intent(this, ConfigAddVelbevoDeviceInfoActivity.class);
                        }else{
                            intent = new Intent(this, ConfigAddDeviceInfoActivity.class);
                        }
                        intent.putExtra("SCANRESULT_STR", mSelectedCamera.get(0).UID);
                        intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 65280);
                        intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
                        intent.putExtra("hasAdd", true);
                        startActivityForResult(intent, 1113);
                    }
                } else if (mSelectedCamera.size() > 1) {
                    String nameString;
                    for (int i = 0; i < mSelectedCamera.size(); i++) {
                        LanSearchResult mItem = mSelectedCamera.get(i);
                        if(UIFuntionUtil.isSineojiName()){
                            nameString = "Sineoji";
                        }else {
                            nameString = getString(R.string.SheXiangJi);
                        }
                        // Unlike the single path, history is written for every item without
                        // checking hasAddInDb first.
                        new DatabaseManager(AddDeivceIpcLanSearchActivity.this).addSearchHistory(mItem.UID, 3, 0, 0);
                        boolean hasAdd = MainCameraFragment.getLoaclDevice(mItem.UID) != null;

                        if (hasAdd) {
                            getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
                        } else if (mItem.UID.length() < 8) {
                            Toast.makeText(this, getText(R.string.SheXiangJiGuanLianShiB).toString(), Toast.LENGTH_SHORT).show();
                            UbiaApplication.add_mycamera = true;
                        } else if (mItem != null && mItem.UID.length() > 3) {
                            // When logged in, the add goes to the network and its outcome arrives
                            // in addDeviceCallback; otherwise the device is written to the local
                            // database and tagged at once.
                            if (MainCameraFragment.loginUserUI()) {
                                RetrofitRxJavaNetWorkUtils.getInstance().addDevice( mItem.UID, cameraPwd, nameString + " " + mItem.UID.substring(0, 3), 0);
                            } else {
                                new DatabaseManager(this).addDevice(nameString + " " + mItem.UID.substring(0, 3),
                                        mItem.UID, nameString + " " + mItem.UID.substring(0, 3),
                                        cameraPwd, cameraName, cameraPwd, 3, 0, 0, 0, 0, 0, 1,
                                        faceDirection, isVRmode ? 1 : 0, 241, "", "");
                                NotificationTagManager.getInstance().addTag(mItem.UID);
                                UbiaApplication.add_mycamera = true;
                            }
                        }
                    }
                    // Only the local path opens the main screen right away; the logged-in path
                    // waits for addDeviceCallback.
                    if (!MainCameraFragment.loginUserUI()) {
                        Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(AddDeivceIpcLanSearchActivity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    Toast.makeText(this, getText(R.string.QingXuanZeXuYaoTianJDSXJSB).toString(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The flag is set for every key press, not just Back.
        UbiaApplication.add_mycamera = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Each exit path through close sets add_mycamera before finishing.
     */
    private void close() {
        UbiaApplication.add_mycamera = true;
        finish();
    }

    private void initData() {
        mList.clear();
        isSearching = true;
        data_suggest_tv.setText(getResources().getString(R.string.ZhengZaiSouSuo));
        data_suggest_tv.setVisibility(View.VISIBLE);
        // The helper is built with 24220 and given mHandle as its result callback; mList is
        // cleared first so results start from empty.
        mDeviceSerachHelper = new DeviceSerachHelper(24220);
        mDeviceSerachHelper.setCallBackAndStartListenSearch(mHandle);
    }

    /**
     * Clears the list, shows the searching text and posts SEARCHLAN_SUCCESS without an object
     * after 3 s, so MyHandle only updates the visibility of the list and the text.
     */
    private void startSearch(){
        mList.clear();
        data_suggest_tv.setText(getResources().getString(R.string.ZhengZaiSouSuo));
        data_suggest_tv.setVisibility(View.VISIBLE);
        mHandle.sendEmptyMessageDelayed(SEARCHLAN_SUCCESS, 3*1000);
    }

    /**
     * The device-interface callbacks below have empty bodies; only addDeviceCallback acts on its
     * result.
     */
    @Override
    public void getAllDeviceListCallback(List<DeviceInfo> initDeviceList) {

    }

    @Override
    public void getDeviceInfoCallback(DeviceInfo deviceInfo) {

    }

    @Override
    public void delDeviceCallback(String uid, boolean isSuccess) {

    }

    @Override
    public void editDevicePropertiesCallback(boolean isSuccess) {

    }

    @Override
    public void addDeviceCallback(String uid, boolean isSuccess) {
        // On success, the UID is tagged; the first success opens the main screen and finishes
        // this activity. On failure, the last error code from the network utility is reported.
        if(isSuccess){
            NotificationTagManager.getInstance().addTag(uid);
            UbiaApplication.add_mycamera = true;
            // Tagging and the flag are set before this check, so later successes in a bulk add are
            // still recorded after the screen has begun finishing.
            if (isFinishing()) {
                return;
            }
            Toast.makeText(AddDeivceIpcLanSearchActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(AddDeivceIpcLanSearchActivity.this, MainActivity.class));
            finish();

        }else{
            // The error shown is whatever static errorCode RetrofitRxJavaNetWorkUtils holds at
            // this moment.
            UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
        }

    }

    @Override
    public void getSharelistCallback(List<ShareDevice> shareDeviceList) {

    }

    @Override
    public void changeDevicePwdCallback(String uid, boolean isSuccess) {

    }

    /**
     * 检测是否是kannsky家的AC43
     */
    public boolean isKannskyAC43(){
        // True only for the Findcam variant when the preference stored under "DEVICE_MODE_STR"
        // plus scanResult equals "AC43".
        boolean isKannskyAC43 = false;
        if(UIFuntionUtil.isFindcamCompany()){
            String mode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR" + scanResult);
            if(!StringUtils.isEmpty(mode) && "AC43".equals(mode)){
                isKannskyAC43 = true;
            }
        }
        return isKannskyAC43;
    }

    /**
     * With a scanned UID on an AC43, results with any other UID are dropped; the adapter is
     * refreshed in both cases, even when nothing was added.
     */
    public void addLanSearchResult(LanSearchResult mLanItem) {
        if (!StringUtils.isEmpty(scanResult) && isKannskyAC43()) {
            if (mLanItem.UID.equals(scanResult)) {
                mList.add(mLanItem);
            }
        } else {
            mList.add(mLanItem);
        }
        mSerachLanDeivceAdapter.addAll(mList);
    }

    /**
     * Device IDs are stored with every "-" removed; the adapter is not refreshed here, so the item
     * appears on the next addAll.
     */
    @Override
    public void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID, String ipAddress, int port) {
        Log.i("IOTCamera", "have resouce.  IPAddress = " + ipAddress + ", DeviceID = " + strDeviceID + ", strMac = " + strMac + ", prot = " + port);
        mList.add(new LanSearchResult(ipAddress, StringUtils.replaceStr(strDeviceID, "-", ""), strMac, port));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1114 result from the configuration screen is passed back to this activity's caller,
        // and this screen closes.
        if(1113 == requestCode && 1114 == resultCode){
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Linear scan of mList by exact UID match; on an empty list it returns false.
     */
    boolean hasContain(String camuid) {
        boolean result = false;
        for (LanSearchResult info : mList) {
            if (info.UID.equals(camuid)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Search history is written for every listed UID still missing from the in-memory list
        // before the listener is stopped.
        for (int i = 0; i < mList.size(); i++) {
            LanSearchResult deviceInfo = mList.get(i);
            if (!hasAddInDb(deviceInfo.UID)) {
                new DatabaseManager(AddDeivceIpcLanSearchActivity.this).addSearchHistory(deviceInfo.UID, 3, 0, 0);
            }
        }
        if(null != mDeviceSerachHelper){
            mDeviceSerachHelper.StopListen();
        }
        super.onDestroy();
    }

    /**
     * Matches against MainCameraFragment's in-memory search-history list rather than querying the
     * database.
     */
    private boolean hasAddInDb(String uid) {
        boolean result = false;
        for (int i = 0; i < MainCameraFragment.DeviceList_SearchHistory.size(); i++) {
            if (MainCameraFragment.DeviceList_SearchHistory.get(i).UID.equals(uid)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
