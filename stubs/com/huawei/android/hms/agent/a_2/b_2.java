// Stand-in under the shortened name com.huawei.android.hms.agent.a_2.b_2: Huawei HMS agent's Push; HMS is not available here.
package com.huawei.android.hms.agent.a_2;

import com.huawei.android.hms.agent.a.a.e;

public class b_2 {

    public static final int HMSAGENT_NO_INIT = -1000;

    public static void a(e handler) {
        // Always answers HMSAGENT_NO_INIT, even after init.
        handler.onResult(HMSAGENT_NO_INIT);
    }
}
