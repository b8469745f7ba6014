// Stand-in under the shortened name com.huawei.android.hms.agent.a.a.e: Huawei HMS agent's GetTokenHandler.
package com.huawei.android.hms.agent.a.a;

public interface e {

    void onResult(int rst);
}
