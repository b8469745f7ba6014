/*
 * Handles files under the app's data folders: creating a named file, decoding stored snapshots and
 * building their paths from a device's UID and channel. createFile reports through the static
 * updateFile and isCreateFileSucess, which the caller reads right after the call and which any
 * later call overwrites.
 */
package com.sylato.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileUtils {

    public static File updateFile;
    public static boolean isCreateFileSucess;

    public static boolean isSDCardValid() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void createFile(String name) {
        if (isSDCardValid()) {
            isCreateFileSucess = true;
            File updateDir = new File(UbiaApplication.DATA_ROOT_URL);
            updateFile = new File(updateDir, name);
            // If mkdirs fails, createNewFile throws and the flag turns false.
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
            // An existing file also counts as success and is left as it is.
            if (!updateFile.exists()) {
                try {
                    updateFile.createNewFile();
                } catch (IOException e) {
                    isCreateFileSucess = false;
                }
            }
        } else {
            isCreateFileSucess = false;
        }
    }

    public static Bitmap getLoacalBitmap(String path, int sampleSize) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // sampleSize 2 halves width and height, so a 1280x720 snapshot decodes at 640x360.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String getlastsnapPath(DeviceInfo device) {
        // E.g. UID "ABC" on channel 0 gives DATA_LASTSNAPSHOT_URL + "ABC/ABC0.jpg".
        return UbiaApplication.DATA_LASTSNAPSHOT_URL + device.UID + "/" + device.UID + device.getiChannel() + ".jpg";
    }

    public static Bitmap getlastsnap(DeviceInfo device) {
        return getLoacalBitmap(getlastsnapPath(device), 1);
    }

    public static Bitmap getlastsnapSampleSize(DeviceInfo device) {
        return getLoacalBitmap(getlastsnapPath(device), 2);
    }

    public static String getlastsnapURI(DeviceInfo device) {
        File file = new File(getlastsnapPath(device));
        if (!file.exists()) {
            return null;
        }
        return "file://" + file.getAbsolutePath();
    }

    public static Bitmap getdedianNVRsnap(DeviceInfo device) {
        List<DeviceInfo> children = device.getNvrList();
        // Locks the child list, so code changing it under the same lock waits; the first child in
        // list order with a snapshot wins, decoded at full size.
        synchronized (children) {
            for (DeviceInfo child : children) {
                Bitmap bitmap = getlastsnap(child);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }
}
