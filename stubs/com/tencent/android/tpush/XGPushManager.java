// Stand-in for the Tencent XG push SDK's XGPushManager: no push service here, registration does nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    /**
     * The callback is never called here, while the real one gets onSuccess or onFail.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
    }
}
