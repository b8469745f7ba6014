package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.a_2;
import com.mobeta.android.dslv.h;
import com.sap.SAPHD.R;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.UserManagementActivity;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>,
        IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface,
        BridgeService.PlayInterface, IRegisterUBIAListener,
        RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface,
        WiFiConnectionInterface {

    private h mOrderStatus;

    private void showApprovalUserDialo(String userName, String deviceName) {
        LogHelper.d("");
        final Dialog mApprovalUserDialog = new Dialog(getActivity(), R.style.Theme_Transparent);
        View view = mApprovalUserDialog.getLayoutInflater().inflate(R.layout.item_approval_user_home, null);
        mApprovalUserDialog.setContentView(view);
        // The dialog can only be closed through the OK or Cancel buttons.
        mApprovalUserDialog.setCanceledOnTouchOutside(false);

        TextView tipTextView = (TextView) view.findViewById(R.id.apply_user_tip_tv);
        TextView cancelTextView = (TextView) view.findViewById(R.id.name_change_cancel);
        TextView okTextView = (TextView) view.findViewById(R.id.name_change_ok);
        // Both branches build the same tip text. With China settings, it is prefixed with two tab
        // characters as an indent.
        if (UbiaApplication.isChinaSetting()) {

            tipTextView.setText("\t\t" + getString(R.string.YongHu) + userName
                    + getString(R.string.QingQiuJiaRu) + " " + deviceName + " "
                    + getString(R.string.WangGuanQingQianWangChuL));
        } else {
            tipTextView.setText(getString(R.string.YongHu) + userName
                    + getString(R.string.QingQiuJiaRu) + " " + deviceName + " "
                    + getString(R.string.WangGuanQingQianWangChuL));
        }
        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK opens user management first and then dismisses the dialog.
                startActivity(new Intent(getActivity(), UserManagementActivity.class));
                mApprovalUserDialog.dismiss();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mApprovalUserDialog.dismiss();
            }
        });
        mApprovalUserDialog.show();
    }


    private void getOnlineNvrChildDevCurrentImg() {

    }

    private void getOnlineNvrChildDevCurrentImg(DeviceInfo deviceList) {

    }

    private WeatherHelper mWeatherHelper;

    @Override
    public void onStart() {
        // The status flag is set to 1 before super.onStart() and cleared to 0 in onStop, so it
        // reads 1 only while this fragment is started.
        DatabaseManager.n_mainActivity_Status = 1;
        super.onStart();
    }

    @Override
    public void onStop() {
        DatabaseManager.n_mainActivity_Status = 0;
        // The weather helper is quit only for Keeperplus builds with China settings; in other
        // setups it is left running here. The null check covers the case where the helper was
        // never created.
        if (UIFuntionUtil.isKeeperplus() && UbiaApplication.isChinaSetting()) {
            if (mWeatherHelper != null)
                mWeatherHelper.quit();
        }
        super.onStop();
    }

    /**
     * ListView 拖拽效果构建
     */
    public a_2 buildController(DragSortListView dslv) {
        // The controller takes its order-status handler from mOrderStatus. Dragging is limited to
        // the view with id drag_handle2.
        a_2 controller = new a_2(dslv);
        controller.a(mOrderStatus);
        controller.c(R.id.drag_handle2);
        return controller;
    }


    public String getLastDeviceSnapPath(String strDid) {

        // The path is built as external storage root + "/.ubia/home/device_last_snapshot/" +
        // strDid + ".jpg". For example, DID "ABC" gives
        // "<root>/.ubia/home/device_last_snapshot/ABC.jpg". A null strDid is appended as the text
        // "null".
        final StringBuilder strSnapPathBuffer = new StringBuilder(
                Environment.getExternalStorageDirectory().getAbsolutePath());
        strSnapPathBuffer.append("/.ubia/home/device_last_snapshot/");
        strSnapPathBuffer.append(strDid);
        strSnapPathBuffer.append(".jpg");
        return strSnapPathBuffer.toString();
    }

    //连接状态为 8 或 11 时视为非法用户，返回 true，否则返回 false
    public boolean IllegalUser(DeviceInfo deviceInfo) {
        if (deviceInfo.connectionStatus == 11 || deviceInfo.connectionStatus == 8) {
            // Status codes 11 and 8 are the only values that count as illegal; any other
            // connectionStatus, including 0, returns false. The deviceInfo argument must not be
            // null, since its field is read directly.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void CallWifiConfigToAddDevice(int winconfigtodeviceresult,
                                          Bundle data) {

    }

    @Override
    public void CallbackNetconfigStatus(int msg, String password) {

    }


}
