/*
 * Opens a manufacturer-specific system settings activity for this app, or the app's own details
 * page when none applies. Both entry points read the raw manufacturer string from getMobileType.
 * jumpPowerInterface compares it against a chain of literals and starts an explicit ComponentName.
 * jumpStartInterface goes through autoLaunch, which maps the string to an integer code with
 * getDeviceType and then to a component with getComponent. When nothing matches or the start
 * throws, each path falls back to a generic settings screen, and no state is kept between calls.
 */
package com.sylato.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Static helpers only; the int constants are the codes getDeviceType returns and getComponent
 * switches on, with DEFAULT_PHONEMODEL (0) meaning no known vendor screen.
 */
public class MobileInfoUtils {
    public static final int DEFAULT_PHONEMODEL = 0;
    public static final int HUAWEI_PHONEMODEL = 1;
    public static final int XIAOMI_PHONEMODEL = 2;
    public static final int VIVO_PHONEMODEL = 3;
    public static final int OPPO_PHONEMODEL = 4;
    public static final int SAMSUNG_PHONEMODEL = 5;

    /**
     * Returns Build.MANUFACTURER exactly as reported, with no case folding, so each caller decides
     * whether its comparisons ignore case.
     */
    public static String getMobileType() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Returns true only when a manufacturer branch reached its startActivity; the generic fallback
     * and every exception path return false. NEW_TASK is added first, so every intent started in
     * the try block works from a non-Activity context. Only the first and the last two comparisons
     * ignore case, so a value that differs in case from a middle literal falls through to later
     * branches or the fallback.
     */
    public static boolean jumpPowerInterface(Context context) {
        Intent intent = new Intent();
        try {
            ComponentName componentName;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogHelper.e("MobileInfo", "**********jumpPowerInterface********当前手机型号为：" + getMobileType());
            String brand = getMobileType();
            if (getMobileType().toLowerCase().equals("Xiaomi".toLowerCase())) {
                componentName = new ComponentName(
                        "com.miui.powerkeeper",
                        "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity");
            } else if (getMobileType().equals("Letv")) {
                // This branch targets by action alone; componentName stays null, so the shared
                // setComponent call at the end leaves the intent implicit for the system to
                // resolve.
                intent.setAction("com.letv.android.permissionautoboot");
                componentName = null;
            } else if (getMobileType().equals("LeMobile")) {
                componentName = ComponentName.unflattenFromString("com.letv.android.letvsafe/com.letv.android.letvsafe.BackgroundAppManageActivity");
            } else if (getMobileType().equals("samsung")) {
                componentName = new ComponentName(
                        "com.samsung.android.sm_cn",
                        "com.samsung.android.sm.ui.battery.BatteryActivity");
            } else if (getMobileType().equals("HUAWEI")) {
                // N_MR1 is API 25; from there up the startup control activity is used, below it
                // the protect activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    componentName = new ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                } else {
                    componentName = new ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity");
                }
            } else if (getMobileType().equals("vivo")) {
                componentName = new ComponentName(
                        "com.vivo.abe",
                        "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
            } else if (getMobileType().equals("Meizu")) {
                componentName = new ComponentName("com.meizu.safe",
                        "com.meizu.safe.powerui.PowerAppPermissionActivity");//meizu
            } else if (getMobileType().equals("OPPO")) {
                componentName = ComponentName
                        .unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
            } else if (getMobileType().equals("ulong")) {
                componentName = new ComponentName(
                        "com.yulong.android.security",
                        "com.yulong.android.seccenter.tabbarmain");
            } else if (brand.toLowerCase().equals("letv".toLowerCase())) {
                componentName = new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.BackgroundAppManageActivity");
            } else if (brand.toLowerCase().equals("zte".toLowerCase())) {
                componentName = new ComponentName("com.zte.heartyservice",
                        "com.zte.heartyservice.setting.ClearAppSettingsActivity");
            } else {
                // No manufacturer matched, so target the app's own details page. From API 9 the
                // public settings action with a package: URI is used; at API 8 and below the
                // settings app's details activity is named directly, with the package passed as an
                // extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
                intent.setComponent(null);
                context.startActivity(intent);
                // False tells the caller that only the generic page was requested, even though the
                // start itself succeeded.
                return false;
            }
            // Shared exit for all manufacturer branches; if the named activity is not installed,
            // startActivity throws ActivityNotFoundException and control passes to the catch.
            intent.setComponent(componentName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            if (getMobileType().equals("Meizu")) {
                Intent isn = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                isn.addCategory(Intent.CATEGORY_DEFAULT);
                isn.putExtra("packageName", "com.sap.SAPHD");//自己的包名
                context.startActivity(isn);
            } else {
                context.startActivity(new Intent(
                        android.provider.Settings.ACTION_SETTINGS));
            }
            return false;
        }
    }

    public static void jumpStartInterface(Context context) {
        autoLaunch(context);
    }

    /**
     * Lowercases the manufacturer before every comparison, so case never matters here, and two
     * strings share HUAWEI_PHONEMODEL. TextUtils.isEmpty also covers null, so a null, empty or
     * unlisted value keeps the default 0.
     */
    public static int getDeviceType() {
        String deviceBrand = getMobileType();
        int phoneModel = DEFAULT_PHONEMODEL;
        System.out.println(" deviceBrand : " + deviceBrand);
        if (!TextUtils.isEmpty(deviceBrand)) {
            if ("honor".equals(deviceBrand.toLowerCase())||"huawei".equals(deviceBrand.toLowerCase())) {
                phoneModel = HUAWEI_PHONEMODEL;
            } else if ("xiaomi".equals(deviceBrand.toLowerCase())) {
                phoneModel = XIAOMI_PHONEMODEL;
            } else if ("vivo".equals(deviceBrand.toLowerCase())) {
                phoneModel = VIVO_PHONEMODEL;
            } else if ("oppo".equals(deviceBrand.toLowerCase())) {
                phoneModel = OPPO_PHONEMODEL;
            } else if ("samsung".equals(deviceBrand.toLowerCase())) {
                phoneModel = SAMSUNG_PHONEMODEL;
            }
        }
        return phoneModel;
    }

    /**
     * With a null component (code 0) or a start that throws, the app's details page opens instead;
     * nothing is returned, and an exception from the fallback start reaches the caller.
     */
    public static void autoLaunch(Context context) {
        int deviceName = getDeviceType();
        ComponentName componentName = getComponent(deviceName);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (componentName == null) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                intent.setComponent(componentName);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            // A fresh intent is needed because the failed one may still carry the vendor
            // component, and an explicit component takes precedence over the action.
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * Maps a getDeviceType code to an autostart activity, picking by API level where it differs;
     * any code without a case, including 0, leaves the result null.
     */
    private static ComponentName getComponent(int deviceName) {
        ComponentName componentName = null;
        switch (deviceName) {
            case XIAOMI_PHONEMODEL:
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case HUAWEI_PHONEMODEL:
                // Tested from the newest level down so each device takes the first match: P (28)
                // and up and M through N_MR1 (23–25) share one activity, O and O_MR1 (26–27) use
                // another, and older levels use the protect activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                } else {
                    componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                }
                break;
            case VIVO_PHONEMODEL:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    componentName = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                } else {
                    componentName = new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity");
                }
                break;
            case SAMSUNG_PHONEMODEL:
                componentName = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm_cn.com.samsung.android.sm.ui.ram.AutoRunActivity");
                break;
            case OPPO_PHONEMODEL:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    componentName = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                } else {
                    componentName = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity");
                }
                break;
        }
        return componentName;
    }

}
