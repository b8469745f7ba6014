// Stand-in under the shortened name com.loopj.android.a.h: android-async-http's JsonHttpResponseHandler.
package com.loopj.android.a;

import org.json.JSONObject;

public class h {

    public void onSuccess(int statusCode, JSONObject response) {
    }
}
