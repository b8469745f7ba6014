/*
 * Serializes any object with Java object streams into one .obj file per name under a subfolder of
 * the app's files directory, and reads it back. The public pairs only build the name from the
 * device UID, adding the key for logs. writeObject and readObject share the class lock, so a read
 * never overlaps a write made through this class.
 */
package com.sylato.util;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the door bell logs (one file per device and day key) and the finger lock list of a device
 * in the app's private files.
 */
public class SerializableDataUtil {

    private static final String FINGER_LOCK_DIR = "fingerlock";
    private static final String DOOR_BELL_LOG_DIR = "doorbelllog";

    public static void writeFingerLockObject(Object object, DeviceInfo deviceInfo) {
        // The object and everything it references must be Serializable. Otherwise writeObject
        // throws, the error is only logged, and the file may be left holding a partial stream.
        writeObject(getFile(FINGER_LOCK_DIR, deviceInfo.UID), object);
    }

    public static Object readFingerLockObject(DeviceInfo deviceInfo) {
        return readObject(getFile(FINGER_LOCK_DIR, deviceInfo.UID));
    }

    public static void writeDoorRBellLogObject(Object object, DeviceInfo deviceInfo, String key) {
        writeObject(getFile(DOOR_BELL_LOG_DIR, deviceInfo.UID + "_" + key), object);
    }

    public static Object readDoorRBellLogObject(DeviceInfo deviceInfo, String key) {
        return readObject(getFile(DOOR_BELL_LOG_DIR, deviceInfo.UID + "_" + key));
    }

    private static File getFile(String dir, String name) {
        // Example: UID ABC with key 1 maps to doorbelllog/ABC_1.obj inside the files directory.
        return new File(new File(UbiaApplication.getInstance().getFilesDir(), dir), name + ".obj");
    }

    private static synchronized void writeObject(File file, Object object) {
        // Creates the subfolder on first write. The result is ignored because a missing folder
        // makes the stream constructor throw, and that is logged.
        file.getParentFile().mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.flush();
        } catch (Exception e) {
            LogHelper.e("SerializableDataUtil", "write " + file.getName() + " failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static synchronized Object readObject(File file) {
        if (!file.exists()) {
            // null stands for a missing file, an unreadable stream and a stored null alike, so
            // callers cannot tell these apart.
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            LogHelper.e("SerializableDataUtil", "read " + file.getName() + " failed: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
