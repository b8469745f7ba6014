/*
 * Keeps the order of MainCameraFragment.DeviceList and a camera table in the database in step,
 * matched by each device's UID and sortid. sortCamera reads the stored rows. With none, it saves
 * the current list as the order; otherwise it copies stored sort numbers onto matching devices,
 * sorts the list and rewrites the table. Every save deletes all rows and inserts one row per
 * device, numbered from 1. The database methods are static synchronized, so a save and a sort
 * cannot interleave.
 */
package com.sylato.util;

import android.database.Cursor;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraDataUtil {
    /**
     * Holds the last database read; getAllCameraIndb refills it before each sortCamera pass.
     */
    private static List<DeviceInfo> allCameradb = new ArrayList<DeviceInfo>();
    protected static DataBaseHelper helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());


    public synchronized static void saveNewDBList(List<DeviceInfo> newListRoom) {

        helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());

        // A null or empty list returns before the delete, so the stored table is left unchanged.
        if (newListRoom == null || newListRoom.size() == 0) return;


        // Deleting every row first leaves the table with exactly one row per device in the list.
        delCameraDataByDB(helper);

        //set each camera's new sort number

        int sortid = 1;
        for (int i = 0; i < newListRoom.size(); i++) {

            DeviceInfo roomchilds = newListRoom.get(i);
            // The number is written into the DeviceInfo object as well as stored, so the caller's
            // list sees it. Three devices get 1, 2 and 3 in list order.
            roomchilds.sortid = sortid;

            helper.createCamera(
                    roomchilds.nickName,
                    roomchilds.UID,
                    roomchilds.viewAccount,
                    roomchilds.viewPassword,
                    "" + roomchilds.sortid
            );
            LogHelper.d("RoomDataUtil", "save sortingRoom ----> roomName = " + roomchilds.UID + ", sortNum = " + roomchilds.sortid);

            sortid = sortid + 1;
        }
        //after save sorting,need to sort the display list again
        Collections.sort(MainCameraFragment.DeviceList);


    }

    /**
     * calculate sortnumber and  save camera sort number
     */
    private synchronized static void sortingCameraList(List<DeviceInfo> newListRoom, DataBaseHelper helper) {

        if (newListRoom == null || newListRoom.size() == 0) return;


        delCameraDataByDB(helper);

        //set each camera's new sort number

        int sortid = 1;
        for (int i = 0; i < newListRoom.size(); i++) {

            DeviceInfo roomchilds = newListRoom.get(i);
            roomchilds.sortid = sortid;

            helper.createCamera(
                    roomchilds.nickName,
                    roomchilds.UID,
                    roomchilds.viewAccount,
                    roomchilds.viewPassword,
                    "" + roomchilds.sortid
            );
            LogHelper.d("RoomDataUtil", "sortingRoom ----> roomName = " + roomchilds.UID + ", sortNum = " + roomchilds.sortid);

            sortid = sortid + 1;
        }

        //After sorting the DeviceList need to sort
        Collections.sort(MainCameraFragment.DeviceList);


    }


    /**
     * @return all camera data from database
     */
    private synchronized static List<DeviceInfo> getCameraByDB(DataBaseHelper helper) {
        List<DeviceInfo> cameraList = new ArrayList<DeviceInfo>();
        Cursor cursor = helper.fetchAllCameras();
        while (cursor.moveToNext()) {


            // Columns are read by position: 2, 1, 3 and 4 as strings, and column 5 is parsed as
            // the sort number. A non-numeric value throws NumberFormatException.
            DeviceInfo info = new DeviceInfo(cursor.getString(2), cursor.getString(1), cursor.getString(3), cursor.getString(4), Integer.parseInt(cursor.getString(5)));
            cameraList.add(info);


        }
        cursor.close();
        LogHelper.i("op", "sortingRoom  getCameraByDB  size:" + cameraList.size());

        return cameraList;
    }

    /**
     * delete camera data
     */
    private synchronized static void delCameraDataByDB(DataBaseHelper helper) {
        helper.deleteAllCamera();
    }

    /**
     * get all camera data
     */
    private synchronized static void getAllCameraIndb() {
        helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());

        allCameradb.clear();
        allCameradb.addAll(getCameraByDB(helper));
    }

    private final static String getLogInfo(String msg) {
        // Index 2 skips getLogInfo and its direct caller, so the log names the method that called
        // sortCamera.
        StackTraceElement ste = new Exception().getStackTrace()[2];
        return String.format(
                "com.sap.SAPHD  File:%s, Function:%s, Line:%d, ThreadId:%d,Name:%s, %s",
                ste.getFileName(),
                ste.getMethodName(),
                ste.getLineNumber(),
                Thread.currentThread().getId(),
                Thread.currentThread().getName(),
                msg);
    }


    /**
     * sort camera after fetching the camera data
     */
    public synchronized static void sortCamera() {

        // This read runs before the try, so its exceptions reach the caller, while failures after
        // it are swallowed by the empty catch.
        getAllCameraIndb();

        LogHelper.i("op", "sortingRoom  sortCamera  size:" + allCameradb.size() + getLogInfo(">>>>sortingRoom>>>"));


        try {

            // if the database has no cameras, save the UID and its sorting number
            if (allCameradb.size() == 0) {

                // With an empty table, the list's current order becomes the stored order.
                saveNewDBList(MainCameraFragment.DeviceList);
            } else {

                //set camera sorting number
                for (int i = 0; i < MainCameraFragment.DeviceList.size(); i++) {
                    DeviceInfo reslut = MainCameraFragment.DeviceList.get(i);

                    for (DeviceInfo dbResult : allCameradb) {
                        // UIDs are compared ignoring case; devices not found in the database keep
                        // their present sortid.
                        if (dbResult.UID.equalsIgnoreCase(reslut.UID)) {
                            reslut.sortid = dbResult.sortid;
                            break;
                        }
                    }

                }


                if (allCameradb.size() > 0) {

                    //sort the list by the stored sort numbers
                    Collections.sort(MainCameraFragment.DeviceList);

                    helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());

                    //update data set
                    sortingCameraList(MainCameraFragment.DeviceList, helper);

                }
            }
        } catch (Exception e) {
        }


    }


}
