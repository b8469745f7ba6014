/*
 * Runs the smart-lock user flow across three screens in Robolectric. A door device is added to the
 * static MainCameraFragment.DeviceList, and two lock users are written for it through
 * SerializableDataUtil. The lock management screen then opens the user list, one user is renamed
 * through AddFingerLockActivity and another is deleted. Robolectric does not chain activities, so
 * each screen is built from the Intent the previous one recorded, and the edit's result is handed
 * back by hand. The final read from SerializableDataUtil shows that the deletion reached storage
 * and not only the adapter.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.SerializableDataUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartLockUsersTest {

    /**
     * Kept so that tearDown removes this same instance from the static list; otherwise it would
     * stay there for later tests in the same JVM.
     */
    private DeviceInfo device;

    @After
    public void tearDown() {
        MainCameraFragment.DeviceList.remove(device);
    }

    /**
     * Inflates a fresh row from the adapter instead of reading a laid-out child, so it works
     * without a layout pass; position is the adapter index.
     */
    private static String rowName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void lockUsersAreListedEditedAndDeletedFromTheSmartLockScreen() throws Exception {
        // The UID is the key both for finding the device in DeviceList and for the stored users,
        // and it travels to the screen as the "uid" extra.
        device = new DeviceInfo(1, "Door", "LOCKU0000000001", "admin", "123456", 1, 0, false, false);
        MainCameraFragment.DeviceList.add(device);
        List<FingerLockBean> kept = new ArrayList<FingerLockBean>();
        kept.add(new FingerLockBean("11111111", "Front"));
        kept.add(new FingerLockBean("22222222", "Back"));
        // Written before the screen is created so the user list loads them on start; insertion
        // order puts "Front" at 0 and "Back" at 1.
        SerializableDataUtil.writeFingerLockObject(kept, device);

        SmartLockManagementActivity lock = Robolectric.buildActivity(SmartLockManagementActivity.class,
                new Intent().putExtra("uid", device.UID)).setup().get();
        lock.findViewById(R.id.smartlock_user_management_rel).performClick();
        Intent usersIntent = shadowOf(lock).getNextStartedActivity();
        assertEquals(FingerLockUseManagerActivity.class.getName(), usersIntent.getComponent().getClassName());
        FingerLockUseManagerActivity users = Robolectric.buildActivity(FingerLockUseManagerActivity.class, usersIntent)
                .setup().get();
        ListView list = users.findViewById(R.id.finger_lock_user_lv);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Back", rowName(list, 1));

        // The click lands on a detached row, so this works only because the adapter attaches the
        // edit listener in getView.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_edit).performClick();
        Intent editIntent = shadowOf(users).getNextStartedActivity();
        assertEquals("Back", ((FingerLockBean) editIntent.getSerializableExtra("FingerLockBean")).getName());
        ActivityController<AddFingerLockActivity> edit = Robolectric.buildActivity(AddFingerLockActivity.class, editIntent).setup();
        ((EditText) edit.get().findViewById(R.id.finger_lock_name_et)).setText("Garage");
        ((EditText) edit.get().findViewById(R.id.finger_lock_pwd_et)).setText("33333333");
        edit.get().findViewById(R.id.add_finger_lock_bt).performClick();
        // Saving shows a confirmation popup, and its priavte_set_tv entry completes the save that
        // sets the result code.
        PopupWindow popup = shadowOf(edit.get().getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.priavte_set_tv).performClick();
        // The original editIntent is passed as the request so the user screen can match it; the
        // data is null, so the renamed "Garage" must come from the user screen reloading its
        // users, not from the result.
        shadowOf(users).receiveResult(editIntent, shadowOf(edit.get()).getResultCode(), null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Garage", rowName(list, 1));

        // Deleting row 0 ("Front") leaves only the edited user, which moves to position 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delet).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Garage", rowName(list, 0));
        // Unchecked cast: the stored object is a list of FingerLockBean because that is what was
        // written above.
        List<FingerLockBean> left = (List<FingerLockBean>) SerializableDataUtil.readFingerLockObject(device);
        assertEquals(1, left.size());
        assertEquals("Garage", left.get(0).getName());
    }
}
