// Stand-in for the Xiaomi push SDK's MiPushClient: no push service here; registration answers success to the app's
// receiver of the push service's messages, and the user accounts are kept in memory.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {

    private static final Set<String> ACCOUNTS = new LinkedHashSet<>();

    public static final String COMMAND_REGISTER = "register";

    /** Hands the registration result to the app's receiver of the push service's messages. */
    public static void registerPush(Context context, String appId, String appKey) {
        // Answers at once with result 0 and no register ID, whatever appId and appKey hold, while
        // the real client first registers with the push server.
        MiPushCommandMessage message = new MiPushCommandMessage(COMMAND_REGISTER, 0);
        context.sendBroadcast(new Intent(PushMessageHelper.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageHelper.KEY_MESSAGE, message));
    }

    public static void unregisterPush(Context context) {
        synchronized (ACCOUNTS) {
            ACCOUNTS.clear();
        }
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        synchronized (ACCOUNTS) {
            ACCOUNTS.add(userAccount);
        }
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        synchronized (ACCOUNTS) {
            ACCOUNTS.remove(userAccount);
        }
    }

    public static List<String> getAllUserAccount(Context context) {
        synchronized (ACCOUNTS) {
            return new ArrayList<>(ACCOUNTS);
        }
    }
}
