// Stand-in for the Xiaomi push SDK's PushMessageHelper: the broadcast the push service sends the app's receiver.
package com.xiaomi.mipush.sdk;

public class PushMessageHelper {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String KEY_MESSAGE = "key_message";
}
