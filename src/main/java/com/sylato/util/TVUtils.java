/*
 * Asks the UI mode service whether the current mode is television, stores the answer in
 * UbiaApplication.isTVPlatform and returns it. A missing service counts as not TV.
 */
package com.sylato.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.sylato.UbiaApplication;

public class TVUtils {

    public static boolean isTVRunning(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        boolean isTV = uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        UbiaApplication.isTVPlatform = isTV;
        return isTV;
    }
}
