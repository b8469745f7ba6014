/*
 * Sends one JSON POST containing the user name plus the token and secret this object was built
 * with, and hands the answer to the caller's handler. The call runs on OkHttp's background thread.
 * A parsed reply is posted to the main looper, so onSuccess always runs on the UI thread, with the
 * HTTP status code and the JSON body.
 */
package com.sylato.http;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.a.h;
import com.sylato.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Client of the token service: renews a user's token with the token and secret it holds. */
public class HttpClient {
    private static final String RENEW_TOKEN_URL = "http://app.host-b.example/app/api/app/user/renewtoken.php";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One OkHttp client serves every renewal made through this object.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final String token;
    private final String secret;

    public HttpClient(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public void renewToken(String userName, final h handler) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", userName);
            body.put("Token", token);
            body.put("Token_secret", secret);
        } catch (JSONException e) {
            LogHelper.e("HttpClient", e.toString());
        }
        Request request = new Request.Builder().url(RENEW_TOKEN_URL)
                .post(RequestBody.create(JSON, body.toString())).build();
        // enqueue returns at once; the result arrives later in one of the two callbacks below.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the handler is not called at all.
                LogHelper.e("HttpClient", "renewToken failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is kept even for error replies, so the handler sees, for
                // example, 401 together with whatever JSON came back.
                final int code = response.code();
                try {
                    final JSONObject json = new JSONObject(response.body().string());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(code, json);
                        }
                    });
                } catch (JSONException e) {
                    // A body that is not JSON is logged, and the handler is never told.
                    LogHelper.e("HttpClient", "renewToken answer: " + e);
                }
            }
        });
    }
}
