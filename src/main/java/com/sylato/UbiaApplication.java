/*
 * Keeps the application object and its context in static fields and holds app-wide flags, storage
 * paths and update addresses that other code reads directly. At startup it records the versionName
 * and its last dotted part, and detects an x86_64 primary ABI and a leanback (TV) device. It also
 * starts the network domain setup, the notification tag manager and the foreground tracking.
 * errorMsg turns known account-server codes into texts and shows any other code through a
 * formatted fallback text.
 */
package com.sylato;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.AppFrontBackHelper;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;

import java.util.Locale;

public class UbiaApplication extends Application {

    private static UbiaApplication instance;
    /**
     * Set in onCreate, so it is null until then, while getInstance already works from
     * attachBaseContext.
     */
    public static Context context;

    /** Flavour code: the last part of the manifest's versionName, e.g. "56" in "3.3.56". */
    public static String versionNameSub = "";
    public static String versionName = "";

    public static boolean isHttpLogin = true;
    public static boolean add_mycamera = false;
    public static boolean isTVPlatform = false;
    public static boolean isx86_64 = false;
    public static boolean googleserviceFlag = false;
    public static boolean registerPushScuess = false;
    public static boolean fromReceiver = false;
    public static boolean isFirstCheckUpdate = true;
    public static boolean isMultiChannelDecoding = false;
    public static boolean isShowPrivateDialog = true;
    public static boolean ISSHOW_P2PMODE = false;
    public static boolean ISMATCHCODING = false;
    public static boolean ISMULTICHANNELMODEOPEN = false;
    public static boolean DEBUGFullVIEW = false;
    public static String messageUID = "";
    public static String currentDeviceLive = "";
    public static int DefaultReceiverType = 2;
    public static int APP_ICON = R.drawable.app_icon;
    public static int themeImgColor = 0xFF1E6EC8;

    /**
     * Built from external storage when the class loads; the folders below all sit under this root.
     */
    public static String DATA_ROOT_URL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SAPHD/";
    public static String DATA_LASTSNAPSHOT_URL = DATA_ROOT_URL + "LastSnapshot/";
    public static String DATA_DOOR_BELL_IMAGE_URL = DATA_ROOT_URL + "DoorBellImage/";
    public static String DATA_COLLECTION_ALBUM_URL = DATA_ROOT_URL + "CollectionAlbum/";
    public static String UPDATE_KEEPER_SAVE_URL = DATA_ROOT_URL + "cache/";

    private static final String UPDATE_HOST = "http://update.saphd.example/app/";
    public static String UPDATE_APPLICATION_SERVER_TXT_URL = UPDATE_HOST + "version.txt";
    public static String UPDATE_APPLICATION_SERVER_TXT_URL_OUT = UPDATE_HOST + "out/version.txt";
    public static String UPDATE_APPLICATION_SERVER_APK_URL = UPDATE_HOST;
    public static String UPDATE_APPLICATION_SERVER_APK_URL_OUT = UPDATE_HOST + "out/";
    public static String UPDATE_APPLICATION_SERVER_APK_NAME = "SAPHD_";
    public static String LAUNCH_AND_PRODUCT_INFO_TXT_URL = UPDATE_HOST + "launch.txt";

    public static UbiaApplication getInstance() {
        return instance;
    }

    public static Context get() {
        return context;
    }

    /** The app is known from its start: the receivers of the manifest may be made before onCreate. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name leaves versionNameSub empty too, because lastIndexOf gives -1 and the
            // substring starts at 0.
            versionName = "";
        }
        // Takes what follows the last dot: "1.2" gives "2", and a name with no dot is kept whole.
        versionNameSub = versionName.substring(versionName.lastIndexOf('.') + 1);
        // Only the first, preferred ABI counts; a device that lists x86_64 second is not flagged.
        isx86_64 = Build.SUPPORTED_ABIS.length > 0 && "x86_64".equals(Build.SUPPORTED_ABIS[0]);
        isTVPlatform = getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        RetrofitRxJavaNetWorkUtils.setDiffDomain();
        NotificationTagManager.getInstance().init(this);
        AppFrontBackHelper.getInstance().register(this);
    }

    public String getVersionNameSub() {
        return versionNameSub;
    }

    /**
     * An exact string match against the flavour code, so "5" does not match "56".
     */
    public static boolean isVersionNameSub(String sub) {
        return versionNameSub.equals(sub);
    }

    /**
     * Both check only the language of the default locale, so any zh region counts here.
     */
    public static boolean isChinaSetting() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isEnglishSetting() {
        return "en".equals(Locale.getDefault().getLanguage());
    }

    public static int getAlarmScussesRaw() {
        return R.raw.alarm_success;
    }

    public static int getDisAlarmScussesRaw() {
        return R.raw.disalarm_success;
    }

    /** Shows the account server's error code as text. */
    public void errorMsg(int code) {
        int res;
        switch (code) {
            case 1001: res = R.string.YongHuBuCunZai; break;
            case 1002: res = R.string.MiMaCuoWu; break;
            case 1003: res = R.string.YanZhengMaCuoWu; break;
            case 1004: res = R.string.YongHuYiCunZai; break;
            case 1005: res = R.string.DengLuGuoQi; break;
            default: res = 0;
        }
        // Codes 1001 to 1005 have their own text; any other, e.g. 2000, is filled into the
        // R.string.QingQiuShiBai format string.
        String text = res != 0 ? getString(res) : getString(R.string.QingQiuShiBai, code);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Applies the phone's language to the activity's resources. */
    public void changeAppLanguage(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        // Sets the default locale on the activity's current configuration and writes it back into
        // its resources, so strings loaded afterwards use that language.
        config.setLocale(Locale.getDefault());
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }
}
