/*
 * Singleton whose start runs loadWeather on its own thread unless one is still alive. loadWeather
 * asks the weather service for the stored place, which is empty on first use, and saves the place
 * it answers with. It fills the public fields and sends each message as its part is ready, then
 * fetches air quality for the area's latitude and longitude. quit clears running, which every send
 * checks, so a fetch under way may still update fields but reports nothing.
 */
package com.sylato.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.sylato.UbiaApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches today's weather for the phone's place (found by the weather service from the phone's
 * address, then kept under "WEATHERCODE") and reports it to the handler of the device list:
 * 333 current temperature and weather, 334 no place or weather, 335 today's range, 336 air quality.
 */
public class WeatherHelper {

    private static final int GET_WEATHER = 333;
    private static final int GET_WEATHER_FAIL = 334;
    private static final int GET_WEATHER_RANGE = 335;
    private static final int GET_WEATHER_AIR_STATU = 336;

    private static final String WEATHER_URL = "https://wttr.in/%s?format=j1&lang=zh";
    private static final String AIR_QUALITY_URL =
            "https://air-quality-api.open-meteo.com/v1/air-quality?latitude=%s&longitude=%s&current=us_aqi";
    private static final int TIMEOUT_MS = 10 * 1000;

    private static WeatherHelper instance;

    /**
     * The fields hold these values until a load sets them. They are written on the loader thread
     * and read by the handler after the matching message.
     */
    public int temp = 999;
    public String weather_status = "_";
    public int tempmax = -999;
    public int tempmin = -999;
    public String air_status = "";
    public boolean isForeign = false;

    private String city = "";
    private Context mContext;
    private Handler mHandler;
    private Thread mThread;
    private volatile boolean running;

    public static synchronized WeatherHelper getInstance() {
        if (instance == null) {
            instance = new WeatherHelper();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public String getCity() {
        return city;
    }

    public synchronized void start() {
        // A second start while a load is still running is ignored, not queued.
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        running = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadWeather();
            }
        }, "WeatherHelper");
        mThread.start();
    }

    public synchronized void quit() {
        running = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private void loadWeather() {
        if (!isNetworkConnected()) {
            sendMessage(GET_WEATHER_FAIL);
            return;
        }
        String latitude;
        String longitude;
        try {
            String place = PreferenceUtil.getInstance().getString("WEATHERCODE");
            // An empty place lets the service choose the area itself. The place is URL-encoded, so
            // spaces and non-ASCII characters in a stored city are escaped.
            JSONObject weather = new JSONObject(httpGet(String.format(WEATHER_URL, URLEncoder.encode(place, "UTF-8"))));
            JSONObject area = weather.getJSONArray("nearest_area").getJSONObject(0);
            city = firstValue(area.getJSONArray("areaName"));
            // Any country other than China, in any letter case, sets isForeign.
            isForeign = !"China".equalsIgnoreCase(firstValue(area.getJSONArray("country")));
            latitude = area.getString("latitude");
            longitude = area.getString("longitude");
            // Only a first run stores the place, so later runs ask for the same city instead of
            // locating again.
            if (StringUtils.isEmpty(place)) {
                PreferenceUtil.getInstance().putString("WEATHERCODE", city);
            }

            JSONObject current = weather.getJSONArray("current_condition").getJSONObject(0);
            temp = current.getInt("temp_C");
            // The lang_zh text is used only when the app is set to Chinese and the answer carries
            // it; otherwise weatherDesc is used.
            if (UbiaApplication.isChinaSetting() && current.has("lang_zh")) {
                weather_status = firstValue(current.getJSONArray("lang_zh"));
            } else {
                weather_status = firstValue(current.getJSONArray("weatherDesc"));
            }
            if (!running) {
                return;
            }
            // Sent before today's range is parsed. If that part fails, the handler receives 334
            // after 333.
            sendMessage(GET_WEATHER);

            JSONObject today = weather.getJSONArray("weather").getJSONObject(0);
            tempmax = today.getInt("maxtempC");
            tempmin = today.getInt("mintempC");
            // The range is saved before 335 goes out, so preferences already hold it when the
            // handler reacts.
            PreferenceUtil.getInstance().putInt("WEATHER_RANGE_MAX", tempmax);
            PreferenceUtil.getInstance().putInt("WEATHER_RANGE_MIN", tempmin);
            if (!running) {
                return;
            }
            sendMessage(GET_WEATHER_RANGE);
        } catch (Exception e) {
            LogHelper.e("WeatherHelper", "weather not loaded: " + e);
            if (running) {
                sendMessage(GET_WEATHER_FAIL);
            }
            return;
        }

        try {
            // A failed air quality request does not undo the weather: air_status is cleared and
            // 336 is still sent.
            JSONObject air = new JSONObject(httpGet(String.format(AIR_QUALITY_URL, latitude, longitude)));
            air_status = "AQI " + air.getJSONObject("current").getInt("us_aqi");
        } catch (Exception e) {
            LogHelper.e("WeatherHelper", "air quality not loaded: " + e);
            air_status = "";
        }
        if (running) {
            sendMessage(GET_WEATHER_AIR_STATU);
        }
    }

    private boolean isNetworkConnected() {
        if (mContext == null) {
            // Without a context, the network is assumed to be up and the request is simply tried.
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void sendMessage(int what) {
        // Read once into a local so that a concurrent setHandler cannot change it between the null
        // check and the send.
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    private static String firstValue(JSONArray array) throws Exception {
        // The service wraps text as an array of objects with a value field, and the first entry is
        // taken. An empty array throws, which loadWeather treats as failure.
        return array.getJSONObject(0).getString("value");
    }

    private static String httpGet(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // The 10 s limit applies separately to connecting and to each read, so a slow answer can
        // take longer in total.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 becomes an exception carrying the code and the
                // address.
                throw new Exception("HTTP " + connection.getResponseCode() + " from " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
