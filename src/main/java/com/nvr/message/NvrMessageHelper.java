/*
 * Turns a pushed NVR event record into a small JSON text for display. eventDataToJson reads the
 * channel, event type and zone from the raw bytes, builds an EventInfo, and looks up the title in
 * EVENT_TITLES. Strings come from resources localised per call: language 0 gives Simplified
 * Chinese and any other value gives English. The app's own locale is left unchanged. Event types
 * outside the table fall back to a generic title.
 */
package com.nvr.message;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class NvrMessageHelper {

    /**
     * Indexed directly by event type, so position matters: type 0 gets the first entry and type 28
     * the last, and reordering shifts every later title.
     */
    private static final int[] EVENT_TITLES = {
            R.string.NvrRenTiHongWai,
            R.string.NvrChuanGanQi,
            R.string.NvrYiDongZhenCe,
            R.string.NvrShengYinBaoJing,
            R.string.NvrJinJiBaoJing,
            R.string.NvrMenCiBaoJing,
            R.string.NvrYanGanBaoJing,
            R.string.NvrYiJianBaoJing,
            R.string.NvrHuanJingZhiLiangBaoJing,
            R.string.NvrKeRanQiTi,
            R.string.NvrYouHaiQiTi,
            R.string.NvrYiLuKaiGuan,
            R.string.NvrZiDingYiBaoJing,
            R.string.NvrJinShuiJianCe,
            R.string.NvrMenJinKongZhi,
            R.string.NvrDiDianBaoJing,
            R.string.NvrDuanDianBaoJing,
            R.string.NvrJinJiAnNiu,
            R.string.NvrWenGanBaoJing,
            R.string.NvrHongWaiDuiSheBaoJing,
            R.string.NvrFangChaiKaiGuanBaoJing,
            R.string.NvrXiaoFangShuiYaBaoJing,
            R.string.NvrDianXianGuoReBaoJing,
            R.string.NvrDianYaGuoYaBaoJing,
            R.string.NvrDianYaQianYaBaoJing,
            R.string.NvrDianLiuGuoLiuBaoJing,
            R.string.NvrShengYuDianLiuGuoZai,
            R.string.NvrWenDuGuoGaoBaoJing,
            R.string.NvrChuanGanQiKaiGuanGuZhang
    };

    /**
     * Only the fields that title and JSON building read are kept; the fields are package-private.
     */
    public static class EventInfo {
        int eventType;
        int channel;
        int area;
        int language;
    }

    /**
     * Keeps event type, channel, area and language; source, alarm mode, time and reserved are
     * accepted but dropped.
     */
    public static EventInfo createEventInfo(int source, int eventType, int channel, int area,
                                            int alarmMode, int time, int language, int reserved) {
        EventInfo info = new EventInfo();
        info.eventType = eventType;
        info.channel = channel;
        info.area = area;
        info.language = language;
        return info;
    }

    public static String getEventTitle(EventInfo info) {
        Resources res = getResources(info.language);
        // A negative or too-large type, such as -1 or 29, gets NvrWeiZhiShiJian instead of
        // throwing.
        if (info.eventType >= 0 && info.eventType < EVENT_TITLES.length) {
            return res.getString(EVENT_TITLES[info.eventType]);
        }
        return res.getString(R.string.NvrWeiZhiShiJian);
    }

    /**
     * Reads a pushed NVR event record (channel int at offset 8, event int at 12, alarm mode byte
     * at 16, zone byte at 17, little-endian) into {"chn", "event", "other"}, "other" being the zone.
     */
    public static String eventDataToJson(int source, byte[] data, int length, int language) {
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        // Channel sits before the event in the record but is passed after it, matching
        // createEventInfo's order. For example, bytes 8 to 11 of 03 00 00 00 give channel 3. The
        // zone and mode bytes are masked with 0xff so 128 to 255 stay positive. data needs at
        // least 18 bytes and length at least 16, or the reads throw.
        EventInfo info = createEventInfo(source, buffer.getInt(12), buffer.getInt(8), data[17] & 0xff,
                data[16] & 0xff, 0, language, 0);
        // Zone 0 means no zone and leaves other empty; zone 5 formats NvrFangQu with 5.
        String other = info.area > 0 ? getResources(language).getString(R.string.NvrFangQu, info.area) : "";
        JSONObject json = new JSONObject();
        try {
            json.put("chn", info.channel);
            json.put("event", getEventTitle(info));
            json.put("other", other);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static Resources getResources(int language) {
        Context context = UbiaApplication.getInstance().getApplicationContext();
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // A copied configuration with the chosen locale yields a separate context, so these
        // Resources follow that language without touching the app's configuration. Each call
        // builds a new context.
        config.setLocale(language == 0 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
        return context.createConfigurationContext(config).getResources();
    }
}
