/*
 * Adds a named lock entry, with a password of at least eight characters, to a list stored per
 * device through SerializableDataUtil, or updates one when a FingerLockBean extra is passed. The
 * button handler validates the form, matchLockName rejects a name already used by another entry,
 * and showSuccessDialog shows a popup. Only the popup's OK tap builds the bean, swaps out the
 * edited entry, writes the list and returns result 9. The name and password fields hold the values
 * between the button press and that tap.
 */
package com.sylato;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFingerLockActivity extends BaseActivity implements View.OnClickListener {
    private TextView add_finger_lock_bt;
    private EditText finger_lock_name_et;
    private EditText finger_lock_pwd_et;
    private EditText finger_lock_username_et;
    private EditText finger_lock_phone_et;
    private LinearLayout root_ll2;
    private TextView title;
    private ImageView back;
    private PopupWindow mSystemPromptDialog;
    private DeviceInfo deviceInfo;
    private String name = "";//智能所名称
    private String muserName = "";//用户名
    private String mphone = "";
    private String pwd = "";//密码
    /**
     * When non-null the screen works in update mode: different title and button text, its own name
     * allowed, and its entry replaced on save.
     */
    private FingerLockBean mEditFingerLockBean;
    /**
     * Loaded once in onCreate and changed only when the popup's OK saves.
     */
    private List<FingerLockBean> mFingerLockList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_finger_lock);
        mEditFingerLockBean = (FingerLockBean) getIntent().getSerializableExtra("FingerLockBean");
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        mFingerLockList = (List<FingerLockBean>) SerializableDataUtil.readFingerLockObject(deviceInfo);
        // A null read becomes an empty list so the duplicate check, the index scan and the add
        // below can run.
        if (mFingerLockList == null) {
            mFingerLockList = new ArrayList<>();
        }
        initView();
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        if (mEditFingerLockBean != null) {//编辑
            title.setText(getResources().getString(R.string.GengXinZhiNengSuo));
        } else {
            title.setText(getResources().getString(R.string.TianJiaZhiNengSuo));
        }
        back.setImageResource(R.drawable.selector_back_img);
        root_ll2 = (LinearLayout) findViewById(R.id.root_ll2);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        finger_lock_name_et = (EditText) findViewById(R.id.finger_lock_name_et);
        finger_lock_pwd_et = (EditText) findViewById(R.id.finger_lock_pwd_et);
        add_finger_lock_bt = (TextView) findViewById(R.id.add_finger_lock_bt);
        finger_lock_username_et = (EditText) findViewById(R.id.finger_lock_username_et);
        finger_lock_phone_et = (EditText) findViewById(R.id.finger_lock_phone_et);
        add_finger_lock_bt.setOnClickListener(this);

        if (mEditFingerLockBean != null) {//编辑
            add_finger_lock_bt.setText(R.string.GengXin);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_finger_lock_bt:
                name = finger_lock_name_et.getText().toString().trim();
                pwd = finger_lock_pwd_et.getText().toString().trim();
                muserName = finger_lock_username_et.getText().toString().trim();
                mphone = finger_lock_phone_et.getText().toString().trim();
                // Checks run in order with one toast at a time: empty name, then a password that
                // is empty or under eight characters ("1234567" fails, "12345678" passes);
                // username and phone are not checked.
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show(this, R.string.QingShuRuSuoMingCheng, 0);
                } else if (StringUtils.isEmpty(pwd) || pwd.length() < 8) {
                    ToastUtils.show(this, R.string.QingShuRu8WeiMiY, 0);
                } else {
                    matchLockName(name);

                }
                break;
            case R.id.left_ll:
                finish();
                break;
            // Reached both from the OK button and from a tap on the popup backdrop, which calls
            // onClick with the same view.
            case R.id.priavte_set_tv://点击确定取消
                if (mSystemPromptDialog != null) {
                    mSystemPromptDialog.dismiss();
                }
                // Username and phone are read from the form but not stored; the bean holds the
                // password, the name and its user index: one past the kept locks' highest, or on an update its own.
                FingerLockBean fingerLockBean = new FingerLockBean(pwd, name);
                // Example: if the new bean starts at 0 and the stored entries have indices 0 and
                // 2, the loop gives max(0, 1) = 1, then max(1, 3) = 3.
                for (FingerLockBean bean : mFingerLockList) {
                    fingerLockBean.setuIndicator(Math.max(fingerLockBean.getuIndicator(), bean.getuIndicator() + 1));
                }

                if (mEditFingerLockBean != null) {//编辑
                    // An update keeps the edited entry's index, so the index computed above only
                    // applies to new locks.
                    fingerLockBean.setuIndicator(mEditFingerLockBean.getuIndicator());

                    // Drops stored entries carrying the edited lock's original name, so the saved
                    // bean replaces it instead of adding a second copy.
                    for (int i = 0; i < mFingerLockList.size(); i++) {
                        if (mFingerLockList.get(i).getName().equals(mEditFingerLockBean.getName())) {
                            mFingerLockList.remove(mFingerLockList.get(i));
                        }
                    }
                }

                // The entry goes at the end of the list; result 9 tells the caller the list was
                // written.
                mFingerLockList.add(fingerLockBean);
                SerializableDataUtil.writeFingerLockObject(mFingerLockList, deviceInfo);
                setResult(9);
                finish();
                break;

        }
    }

    /**
     * 匹配智能锁名称
     *
     * @param LockName
     */
    public void matchLockName(String LockName) {

        // A match blocks the save unless this is an edit and the name is the edited lock's own:
        // renaming "Front" to "Back" while another "Back" exists is refused, while keeping "Front"
        // is allowed.
        for (FingerLockBean bean : mFingerLockList) {
            if (LockName.equals(bean.getName())
                    && (mEditFingerLockBean == null || !LockName.equals(mEditFingerLockBean.getName()))) {
                ToastUtils.show(this, R.string.NiYiTianJiaGaiSuoMC, 0);
                return;
            }

        }
        showSuccessDialog();
    }

    /**
     * Builds the popup text from the mode; the popup only confirms, and nothing is written until
     * OK or the backdrop is tapped.
     */
    public void showSuccessDialog() {
        View v = getLayoutInflater().inflate(R.layout.dialog_system_private, (ViewGroup) null);
        // -1 by -1 is MATCH_PARENT in both directions, so the transparent backdrop covers the
        // screen, and a tap on it saves and closes like the OK button.
        mSystemPromptDialog = new PopupWindow(v, -1, -1);
        TextView priavte_set_tv = (TextView) v.findViewById(R.id.priavte_set_tv);
        TextView content_tv = (TextView) v.findViewById(R.id.content_tv);
        RelativeLayout control_rel = (RelativeLayout) v.findViewById(R.id.control_rel);
        TextView tishi = (TextView) v.findViewById(R.id.private_important_tv);
        tishi.setText(R.string.TiShi);
        if (mEditFingerLockBean != null) {//编辑
            content_tv.setText(R.string.GengXinChengGong);

        } else {
            content_tv.setText(R.string.TianJiaChengGong);
        }
        priavte_set_tv.setVisibility(View.VISIBLE);
        priavte_set_tv.setText(R.string.QueDing);

        // Hides the control row so the single OK text is the only action.
        control_rel.setVisibility(View.GONE);
        // Routes to this activity's onClick, whose priavte_set_tv case does the save.
        priavte_set_tv.setOnClickListener(this);
        v.findViewById(R.id.tran).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AddFingerLockActivity.this.onClick(priavte_set_tv);
            }
        });
        mSystemPromptDialog.showAtLocation(root_ll2, Gravity.CENTER, 0, 0);//调整悬浮框显示的位置
    }

}
