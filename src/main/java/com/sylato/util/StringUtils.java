/*
 * Stateless helpers for strings, byte arrays, version numbers, a checksum and temperature units.
 * Nothing is kept between calls.
 */
package com.sylato.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String getStringFromByte(byte[] data) {
        // The text ends at the first zero byte or at the array end. {'A','B',0,'C'} gives "AB",
        // decoded with the platform default charset.
        int len = 0;
        while (len < data.length && data[len] != 0) {
            len++;
        }
        return new String(data, 0, len);
    }

    public static String getHex(byte[] data, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        // Stops at len or at the array end, whichever comes first. {0x0A, 0xFF} with len 2 gives
        // "0AFF".
        for (int i = 0; i < len && i < data.length; i++) {
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] StringToBytes(String hex) {
        // Two hex digits make one byte, so an odd trailing digit is ignored. "0AFF" gives {0x0A,
        // -1}, and a non-hex pair throws NumberFormatException.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    public static String substring(String str, int start, int end) {
        if (str == null) {
            return "";
        }
        // Only end is clamped to the length; start is passed on unchecked.
        if (end > str.length()) {
            end = str.length();
        }
        if (start > end) {
            return "";
        }
        return str.substring(start, end);
    }

    public static String replaceStr(String str, String target, String replacement) {
        return str.replace(target, replacement);
    }

    public static String dealUIDData(String uid) {
        // " ab-12 " becomes "AB12".
        return uid.trim().replace("-", "").toUpperCase();
    }

    public static boolean isPhoneNumber(String number) {
        return Pattern.matches("^1[3-9]\\d{9}$", number);
    }

    public static String getTodayDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static String getVersion(int version) {
        return ((version >> 24) & 0xFF) + "." + ((version >> 16) & 0xFF) + "."
                + ((version >> 8) & 0xFF) + "." + (version & 0xFF);
    }

    public static int getCRC(String ssid, String key) {
        byte[] s = ssid.getBytes();
        byte[] k = key.getBytes();
        byte[] data = new byte[s.length + k.length];
        System.arraycopy(s, 0, data, 0, s.length);
        System.arraycopy(k, 0, data, s.length, k.length);
        // MSB-first CRC-8 with polynomial 0x07 and start value 0, run over the SSID bytes followed
        // by the key bytes in the default charset. For SSID "A" and an empty key, the single byte
        // 0x41 yields 0xC0.
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x80) != 0) {
                    crc = ((crc << 1) ^ 0x07) & 0xFF;
                } else {
                    crc = (crc << 1) & 0xFF;
                }
            }
        }
        return crc;
    }

    public static double getTemperatureC(double fahrenheit) {
        return (fahrenheit - 32) / 1.8;
    }

    public static float getTemperatureF(float celsius) {
        return celsius * 1.8f + 32;
    }

    public static String getTemperatureFS(float celsius) {
        return getTemperatureFormat1bit(getTemperatureF(celsius)) + "°F";
    }

    public static float getTemperatureFormat1bit(float value) {
        // Going through Float.toString rounds the printed value rather than the float's binary
        // expansion, so 98.65f becomes 98.7.
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static double getTemperatureStepC(double fahrenheit) {
        return new BigDecimal(getTemperatureC(fahrenheit)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double getTemperatureStepF(double celsius) {
        return new BigDecimal(celsius * 1.8 + 32).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
