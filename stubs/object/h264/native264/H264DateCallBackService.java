// Stands for the native multi-channel H.264/H.265 decoding service (libH264Android); the app only
// starts it when the main screen shows and frees it when the main screen ends.
package object.h264.native264;

import android.content.Context;

public class H264DateCallBackService {

    public static void H264DateInit(Context context) {
    }

    public static void H264DateFree(Context context) {
    }
}
