/*
 * Shows a launch screen, then routes the user onward. The screen is either a wide background image
 * scrolled sideways by a self-rescheduling Handler message, or a static image. When the scroll
 * ends, the skip button is pressed or a fixed delay passes, goHomePage picks the next screen:
 * MainActivity when HTTP login is off, otherwise the login screen unless saved credentials allow
 * an automatic login. The automatic path registers this activity as the getCode and login
 * callback, arms a 5000 ms fallback message and requests a code. getCodeCallback then sends the
 * login, and loginCalback finishes the route. setTotalDistance must run before the scroll starts,
 * because it fills the distances the Handler reads.
 */
package com.sylato;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.base.Constants;
import com.sylato.manager.UserManager;
import com.sylato.manager.callbackif.RetrofitRxjavaGetCodeInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLoginInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;

public class SplashActivity extends BaseActivity implements RetrofitRxjavaGetCodeInterface, RetrofitRxjavaLoginInterface {

    private ImageView start_page_bg_img;
    private ImageView start_page_noanim_bg_img;
    private ImageView logo_img;
    private ImageView skip_img;
    /**
     * Message codes for mHandler: START_IMG_RUN drives one scroll step, and JUMP_to_LOGIN_ACTIVITY
     * is the fallback that goHomePage posts before an automatic login.
     */
    private final int START_IMG_RUN = 101;
    private final int JUMP_to_LOGIN_ACTIVITY = 102;
    /**
     * Account and password parsed from preferences in goHomePage and read later by
     * getCodeCallback; they stay null unless the saved-login branch runs.
     */
    private String mHttpAccount;
    private String mHttpPwd;

    /**
     * Scroll geometry in pixels, filled by setTotalDistance: totalDistance is the scroll end,
     * mobileDistance the current offset, and mobileDisS a third of totalDistance used to size each
     * step. If no scrolling image set them they stay 0, so the first tick reaches 1, which is past
     * the end, and goHomePage runs at once.
     */
    private int totalDistance = 0;
    private int mobileDistance = 0;
    private int windowWidth = 0;
    private int imgWidth = 0;
    private int mobileDisS = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_IMG_RUN:
                    // Each tick advances mobileDisS / 80 px every 15 ms; with mobileDisS 180 that
                    // is 2 px per tick, about 270 ticks or 4 s to cover 540 px. If mobileDisS is
                    // under 80 the step is held at 1 px so the scroll still finishes.
                    mobileDistance = mobileDistance + Math.max(1, mobileDisS / 80);
                    if (mobileDistance < totalDistance) {
                        start_page_bg_img.scrollTo(mobileDistance, 0);
                        sendEmptyMessageDelayed(START_IMG_RUN, 15);
                    } else {
                        LogHelper.e("", "goHomePage>>>>>>>>>>>>>>>: begin");
                        goHomePage();
                        // Drops any tick still queued so the scroll cannot reach goHomePage a
                        // second time.
                        removeMessages(START_IMG_RUN);
                    }
                    break;
                case JUMP_to_LOGIN_ACTIVITY:

                    startLoginActivity();

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen and no title are requested before setContentView, as requestWindowFeature
        // must be called before content is added.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        start_page_bg_img = (ImageView) findViewById(R.id.start_page_bg_img);
        start_page_noanim_bg_img = (ImageView) findViewById(R.id.start_page_noanim_bg_img);
        logo_img = (ImageView) findViewById(R.id.text_logo);
        skip_img = (ImageView) findViewById(R.id.skip_img);
        if (!UbiaApplication.getInstance().isChinaSetting()) {
            skip_img.setImageResource(R.drawable.selector_loading_skip_en);
        }
        UbiaApplication.add_mycamera = true;
        // Builds with only EZCam or only Hunting skip the splash images and route at once.
        // Otherwise the images are chosen, and unless a single loading page is configured the
        // scroll starts and the skip button is armed.
        if (!UIFuntionUtil.isOnlyEZCam() && !UIFuntionUtil.isOnlyHunting()) {
            changeCompanyImg();
            if (!UIFuntionUtil.isOneLoadingPage()) {
                mHandler.sendEmptyMessage(START_IMG_RUN);

                skip_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancels the pending scroll tick before routing, so the Handler does not
                        // route again when the scroll would have ended.
                        mHandler.removeMessages(START_IMG_RUN);

                        LogHelper.e("", "goHomePage>>>>>>>>>>>>>>>: begin");
                        goHomePage();
                    }
                });
            }
        } else {
            goHomePage();
        }
    }

    /**
     * Detaches the getCode and login callbacks and drops every pending message, including the 5000 ms
     * fallback, so this activity is not re-entered after it finishes.
     */
    public void startLoginActivity() {
        RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaGetCodeInterface(null);
        RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaLoginInterface(null);
        mHandler.removeCallbacksAndMessages(null);
        startActivity(new Intent(SplashActivity.this, SmartLockLoginActivity.class));
        SplashActivity.this.finish();
    }

    /**
     * Chooses the screen after the splash. With isHttpLogin off it opens MainActivity directly.
     * With it on, only builds where isOnlyDeDian holds try an automatic login from saved
     * credentials. An empty saved string, fewer than three parts or a third part other than TRUE
     * opens the login screen instead.
     */
    private void goHomePage() {
        UserManager.getInstance().getUser().setUserName("admin");
        if (UbiaApplication.isHttpLogin) {
            if (UIFuntionUtil.isOnlyDeDian()) {
                //获取用户名和密码，如果没有自动跳转到登录界面
                String httpLoginStr = PreferenceUtil.getInstance().getString(Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD);

                if (!StringUtils.isEmpty(httpLoginStr)) {
                    // Armed first so that, if getCode or login never reply, the login screen opens
                    // after 5 s; startLoginActivity and loginCalback both clear it.
                    mHandler.sendEmptyMessageDelayed(JUMP_to_LOGIN_ACTIVITY, 5000);
                    // The saved string is split using the preference key constant itself as the
                    // separator. Part 0 is the account, part 1 the password, and part 2 must be
                    // exactly TRUE for an automatic login. For example, account, separator,
                    // password, separator, TRUE gives three parts and takes the auto-login path.
                    String[] strAry = httpLoginStr.split(Constants.Re_LOGIN_USER_ACCOUNT_AND_PWD);
                    mHttpAccount = strAry[0];
                    mHttpPwd = strAry[1];
                    if (strAry.length >= 3) {
                        if (!"TRUE".equals(strAry[2])) {
                            startLoginActivity();
                        } else {
                            // Both callbacks are registered before getCode is called, so the
                            // results reach getCodeCallback and loginCalback on this activity.
                            RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaGetCodeInterface(this);
                            RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaLoginInterface(this);
                            RetrofitRxJavaNetWorkUtils.getInstance().getCode();
                        }
                    } else {
                        startLoginActivity();
                    }
                } else {
                    startLoginActivity();
                }
            } else {
                startLoginActivity();
            }
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            SplashActivity.this.finish();
        }
    }

    /**
     * Picks splash artwork from the version suffix returned by getVersionNameSub. Scrolling
     * versions size the wide background through setTotalDistance. Static versions hide the
     * scrolling views, show a fixed image and post goHomePage after 1000 ms, or after 2100 ms for
     * 53. A version matching no branch keeps the scrolling views with the layout's own images and
     * distances left at 0. Any exception is printed and the splash stays as set so far.
     */
    private void changeCompanyImg() {
        logo_img.setVisibility(View.VISIBLE);
        start_page_bg_img.setVisibility(View.VISIBLE);
        skip_img.setVisibility(View.VISIBLE);
        start_page_noanim_bg_img.setVisibility(View.GONE);
        try {
            String version = UbiaApplication.getInstance().getVersionNameSub();

            // These three versions share the scrolling star_page_bg; setTotalDistance widens the
            // view before the image is assigned.
            if ("12".equals(version) || "30".equals(version) || "31".equals(version)) {
                setTotalDistance(R.drawable.star_page_bg);
                start_page_bg_img.setImageResource(R.drawable.star_page_bg);
                logo_img.setImageResource(R.drawable.home_loading_logo_02);

            } else if ("14".equals(version)) {
                setTotalDistance(R.drawable.star_page_bg);
                start_page_bg_img.setImageResource(R.drawable.star_page_bg);
                logo_img.setImageResource(R.drawable.icon_144);

            } else if ("15".equals(version)) {

                logo_img.setImageResource(R.drawable.icon_144);
                logo_img.setVisibility(View.GONE);
                start_page_bg_img.setVisibility(View.GONE);
                skip_img.setVisibility(View.GONE);
                start_page_noanim_bg_img.setVisibility(View.VISIBLE);
                start_page_noanim_bg_img.setImageResource(R.drawable.yes_loading_1080);

                // A separate Handler is used, so removeCallbacksAndMessages on mHandler does not
                // cancel this delayed goHomePage.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogHelper.e("", "goHomePage>>>>>>>>>>>>>>>: begin");
                        goHomePage();
                    }
                }, 1000);

            } else if ("53".equals(version)) {
                logo_img.setImageResource(R.drawable.icon_144);
                logo_img.setVisibility(View.GONE);
                start_page_bg_img.setVisibility(View.GONE);
                skip_img.setVisibility(View.GONE);
                start_page_noanim_bg_img.setVisibility(View.VISIBLE);
                start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
                // Version 53 shows the static page plus a welcome image in logo_img, which is made
                // visible again after being hidden above.
                logo_img.setImageResource(R.drawable.guide_connect_welcome);
                logo_img.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogHelper.e("", "goHomePage>>>>>>>>>>>>>>>: begin");
                        goHomePage();
                    }
                }, 2100);

            } else if ("16".equals(version)) {
                setTotalDistance(R.drawable.loading_1080);
                logo_img.setImageResource(R.drawable.loading_logo_hicam);
                start_page_bg_img.setImageResource(R.drawable.loading_1080);

            } else if ("27".equals(version)) {
                setTotalDistance(R.drawable.loading_1080);
                logo_img.setImageResource(R.drawable.manshijie_loading_logo_03);
                start_page_bg_img.setImageResource(R.drawable.loading_1080);

            } else if (UIFuntionUtil.isWise()) {
                logo_img.setImageResource(R.drawable.icon_144);
                logo_img.setVisibility(View.GONE);
                start_page_bg_img.setVisibility(View.GONE);
                skip_img.setVisibility(View.GONE);
                start_page_noanim_bg_img.setVisibility(View.VISIBLE);
                // Among Wise builds only 45 differs, adding the visible home logo; 28, 43, 47, 48
                // and any other version all use loading_1080.
                if ("28".equals(version)) {
                    start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
                } else if ("43".equals(version)) {
                    start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
                } else if ("47".equals(version)) {
                    start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
                } else if ("48".equals(version)) {
                    start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
                } else if ("45".equals(version)) {
                    logo_img.setImageResource(R.drawable.home_loading_logo_02);
                    logo_img.setVisibility(View.VISIBLE);
                    start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
                } else {
                    start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
                }


                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogHelper.e("", "goHomePage>>>>>>>>>>>>>>>: begin");
                        goHomePage();
                    }
                }, 1000);
            } else if ("20".equals(version)) {

                logo_img.setImageResource(R.drawable.ineye_logo);
                logo_img.setVisibility(View.GONE);
                start_page_bg_img.setVisibility(View.GONE);
                skip_img.setVisibility(View.GONE);
                start_page_noanim_bg_img.setVisibility(View.VISIBLE);

                start_page_noanim_bg_img.setImageResource(R.drawable.ineye_loading_1080);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogHelper.e("", "goHomePage>>>>>>>>>>>>>>>: begin");
                        goHomePage();
                    }
                }, 1000);

            } else if ("23".equals(version)) {

                logo_img.setImageResource(R.drawable.icon_144);
                logo_img.setVisibility(View.GONE);
                start_page_bg_img.setVisibility(View.GONE);
                skip_img.setVisibility(View.GONE);
                start_page_noanim_bg_img.setVisibility(View.VISIBLE);
                //the loading page for version 23
                start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080_haich);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogHelper.e("", "goHomePage>>>>>>>>>>>>>>>: begin");
                        goHomePage();
                    }
                }, 1000);

            } else if ("29".equals(version)) {
                logo_img.setImageResource(R.drawable.icon_144);
                logo_img.setVisibility(View.GONE);
                start_page_bg_img.setVisibility(View.GONE);
                skip_img.setVisibility(View.GONE);
                start_page_noanim_bg_img.setVisibility(View.VISIBLE);
                //the loading page for version 29
                start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080_pa);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogHelper.e("", "goHomePage>>>>>>>>>>>>>>>: begin");
                        goHomePage();
                    }
                }, 1000);

            } else if ("32".equals(version) || "56".equals(version) || "13".equals(version) || "57".equals(version)
                    || "58".equals(version)) {
                logo_img.setImageResource(R.drawable.icon_144);
                logo_img.setVisibility(View.GONE);
                start_page_bg_img.setVisibility(View.GONE);
                skip_img.setVisibility(View.GONE);
                start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
                start_page_noanim_bg_img.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogHelper.e("", "goHomePage>>>>>>>>>>>>>>>: begin");
                        goHomePage();
                    }
                }, 1000);
            } else if (UIFuntionUtil.isOneLoadingPageName_loading_1080()) {

                logo_img.setVisibility(View.GONE);
                start_page_bg_img.setVisibility(View.GONE);
                skip_img.setVisibility(View.GONE);
                // TV platforms and landscape screens get the landscape artwork; the orientation is
                // read only once, when the activity is created.
                if (UbiaApplication.isTVPlatform || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //horizontal layout
                    start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080_landscape);
                } else {
                    //vertical layout
                    start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
                }
                start_page_noanim_bg_img.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogHelper.e("", "goHomePage>>>>>>>>>>>>>>>: begin");
                        goHomePage();
                    }
                }, 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTotalDistance(int id) {
        // decodeResource loads the whole bitmap only to read its width, which for a drawable
        // resource is scaled to the screen density.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        imgWidth = BitmapFactory.decodeResource(
                this.getResources(), id).getWidth();
        ViewGroup.LayoutParams params = start_page_bg_img.getLayoutParams();
        params.width = imgWidth;
        start_page_bg_img.setLayoutParams(params);
        // For a 1620 px image on a 1080 px screen, totalDistance is 540 and mobileDisS is 180. An
        // image narrower than the screen gives a negative distance, which ends the scroll on the
        // first tick.
        totalDistance = imgWidth - windowWidth;
        mobileDisS = totalDistance / 3;
    }

    @Override
    public void getCodeCallback(boolean code) {
        if (code) {
            if (!StringUtils.isEmpty(mHttpPwd) && !StringUtils.isEmpty(mHttpAccount)) {
                RetrofitRxJavaNetWorkUtils.getInstance().login(mHttpAccount, mHttpPwd);
            }
        } else {
            startLoginActivity();
        }
    }

    @Override
    public void loginCalback(boolean result) {
        mHandler.removeCallbacksAndMessages(null);
        RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaGetCodeInterface(null);
        if (result) {
            ToastUtils.show(SplashActivity.this, getString(R.string.DengLuChengGong), 0);
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            SplashActivity.this.finish();
        } else {
            startLoginActivity();
        }
    }
}
