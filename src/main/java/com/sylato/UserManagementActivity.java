/*
 * Lists the users a device holds, adds and deletes them, and shows each user's QR code. Requests
 * go to the device through the CPPPPIPCChannelManagement singleton. Answers arrive later through
 * the UserInfoInterface callbacks, which this screen registers in onResume and clears in onPause.
 * Answers come off the UI thread, so each handler moves onto it before touching mUsers or the
 * adapter. mUsers alone backs the rows: a row's id is its index in mUsers, and delete and QR code
 * find the user by that index.
 */
package com.sylato;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sap.SAPHD.R;
import com.sylato.adapter.HaichUserAdapter;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.HaichUserBean;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's own users: the list the device gives, a "new user" row that adds one, delete, and each
 * user's QR code, which the scanner of another phone reads to add the device as that user.
 */
public class UserManagementActivity extends PlainDeviceActivity implements HaichUserAdapter.UserItemInterface,
        UserInfoInterface {

    /**
     * Device uid from the starting intent's "uid" extra; every request to the device and the QR
     * text use it.
     */
    private String mDevUID;
    /**
     * May be null; seeQRCode then leaves the name part out of the QR text.
     */
    private DeviceInfo mDevice;
    private HaichUserAdapter mAdapter;
    /**
     * Users in the order the device reported them; emptied by each readUsers and then refilled one
     * entry per getUserListback.
     */
    private final List<SmartHomeUserInfo> mUsers = new ArrayList<SmartHomeUserInfo>();

    public UserManagementActivity() {
        super(R.layout.user_management_activity, R.string.YongHuGuanLiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevUID = getIntent().getStringExtra("uid");
        mDevice = showDevice(mDevUID);
        mAdapter = new HaichUserAdapter(this);
        // The adapter reports delete and QR code taps back through delHaichUser and seeQRCode.
        mAdapter.setUserItemInterface(this);
        ListView list = (ListView) findViewById(R.id.user_lv);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row just past the last user, the "new user" row, reacts to a plain tap;
                // with 3 users that is position 3.
                if (position == mUsers.size()) {
                    showNewUserDialog();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so answers reach this screen, and the list is then read again
        // from the device.
        UserInfoCallbackManager.getInstance().setmCallback(this);
        readUsers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while paused so device answers no longer reach this screen's views.
        UserInfoCallbackManager.getInstance().setmCallback(null);
    }

    private void readUsers() {
        // Both lists are emptied first because each answer appends one user; without this a second
        // read would show every user twice.
        mUsers.clear();
        mAdapter.setData(new ArrayList<HaichUserBean>());
        CPPPPIPCChannelManagement.getInstance().getUserList(mDevUID);
    }

    private void showNewUserDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = dialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, null);
        dialog.setView(view);
        final EditText name_et = (EditText) view.findViewById(R.id.camera_name_et);
        view.findViewById(R.id.name_change_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty and keeps the dialog open with
                // a hint.
                String name = name_et.getText().toString().trim();
                if (name.isEmpty()) {
                    showToast(R.string.QingShuRuMingCheng);
                    return;
                }
                // The dialog closes at once; the outcome arrives later in createUserback, which
                // shows a toast and reads the list again.
                CPPPPIPCChannelManagement.getInstance().createUser(mDevUID, name);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.name_change_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void delHaichUser(int userid) {
        // userid is the row's index into mUsers, as set in getUserListback; the device deletes by
        // user name, and delUserback reports the outcome.
        CPPPPIPCChannelManagement.getInstance().delUser(mDevUID, mUsers.get(userid).getcUserName());
    }

    /** Shows the QR code that adds the device as this user: "jyPrefix-", uid, the user's key, device name. */
    @Override
    public void seeQRCode(HaichUserBean user) {
        // Example: uid ABC, key K1 and device name Door give "jyPrefix-ABC-K1-Door"; with no
        // device the text ends after the key.
        String text = "jyPrefix-" + mDevUID + "-" + mUsers.get(user.id).getcUserKey()
                + (mDevice == null ? "" : "-" + mDevice.nickName);
        try {
            // The bitmap takes the matrix's own width and height rather than assuming 400 by 400.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Pixels are row-major: point (x, y) sits at y * width + x, so with width 400 the
            // point (3, 2) is index 803.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ImageView image = new ImageView(this);
            image.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
            new AlertDialog.Builder(this).setTitle(user.name).setView(image).show();
        } catch (WriterException e) {
            // An encoding failure shows a toast and opens no dialog.
            showToast(R.string.HuoQuShiBai);
        }
    }

    @Override
    public void getUserListback(final SmartHomeUserInfo userInfo, final boolean isSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed read shows a toast and leaves the rows as they are.
                if (!isSuccess) {
                    showToast(R.string.HuoQuShiBai);
                    return;
                }
                // Each answer carries one user; all rows are rebuilt so each row's id equals its
                // user's index in mUsers, which delHaichUser and seeQRCode rely on.
                mUsers.add(userInfo);
                List<HaichUserBean> rows = new ArrayList<HaichUserBean>();
                for (SmartHomeUserInfo info : mUsers) {
                    HaichUserBean row = new HaichUserBean();
                    row.id = rows.size();
                    row.name = info.getcUserName();
                    rows.add(row);
                }
                mAdapter.setData(rows);
            }
        });
    }

    /** Shows the device's answer to an add or delete and reads the users again. */
    private void showAnswer(final int message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
                // Reading again replaces the rows with the device's current users rather than
                // patching the list locally.
                readUsers();
            }
        });
    }

    @Override
    public void createUserback(boolean isSuccess) {
        showAnswer(isSuccess ? R.string.TianJiaChengGong : R.string.TianJiaShiBai);
    }

    @Override
    public void delUserback(boolean isSuccess) {
        showAnswer(isSuccess ? R.string.ShanChuChengGong : R.string.ShanChuShiBai);
    }

    /**
     * This and the remaining UserInfoInterface callbacks carry events this screen does not use, so
     * they do nothing.
     */
    @Override
    public void editUserback(boolean isSuccess) {
    }

    @Override
    public void createTempUserback(tempUser tempUserInfo) {
    }

    @Override
    public void applyforLoginback(tempUser tempUserInfo, boolean isSuccess) {
    }

    @Override
    public void applyforLoginback(boolean isOK) {
    }

    @Override
    public void applyforLoginbackSHUI(SmartHomeUserInfo userInfo) {
    }

    @Override
    public void temporaryAuthenticationCode(String vertifyCode, int timeOut) {
    }

    @Override
    public void exitUser(boolean isSuccess) {
    }

    @Override
    public void qrCodeTimeOut(boolean resultCode) {
    }

    @Override
    public void newUserLoginSuccess() {
    }

    @Override
    public void applicationCovered() {
    }
}
