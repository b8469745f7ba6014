/*
 * Writes one bitmap as a full-quality JPEG under the door bell image folder, then reports the
 * outcome. The constructor only stores its inputs, and the save runs on the calling thread. The
 * bitmap is required, while a null context or handler only skips the media scan or the reply.
 */
package com.sylato.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;

public class SavePhoto {

    private Bitmap mBitmap;
    private DeviceInfo mDeviceInfo;
    private Context mContext;
    private Handler mHandler;

    public SavePhoto(Bitmap bitmap, DeviceInfo deviceInfo, Context context, Handler handler) {
        this.mBitmap = bitmap;
        this.mDeviceInfo = deviceInfo;
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Saves the door bell picture as DATA_DOOR_BELL_IMAGE_URL/<uid>/<alarmTime>.jpg, where the door
     * bell screens look for it.
     */
    public void saveDoorBellPhotoToSystem(String uid, int alarmTime) {
        if (mBitmap == null) {
            return;
        }
        File dir = new File(UbiaApplication.DATA_DOOR_BELL_IMAGE_URL + uid);
        // The result of mkdirs is not checked. If the folder is still missing, the stream
        // constructor throws, the failure is logged and saved stays false.
        dir.mkdirs();
        File file = new File(dir, alarmTime + ".jpg");
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(file);
            saved = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            LogHelper.e("SavePhoto", "save " + file.getAbsolutePath() + " failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (saved && mContext != null) {
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        if (mHandler != null) {
            // what is 1 when compress reported success and 0 otherwise. obj carries the absolute
            // path in both cases.
            mHandler.obtainMessage(saved ? 1 : 0, file.getAbsolutePath()).sendToTarget();
        }
    }
}
