/*
 * Plays a Wi-Fi name, password and token as sound through one shared VoicePlayer backed by a
 * native library. playWifi tunes the player to 19 tones, builds the text payload with getSendData,
 * encodes it with DataEncoder and plays it, while stopPlay halts the same player. Every public
 * method synchronizes on the class.
 */
package com.sylato.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

public class MyVoicePlayer {
    private static VoicePlayer player = null;

    static {
        // Loads the native library once, on first use of the class and before any VoicePlayer
        // exists; if loading fails, class initialization fails.
        System.loadLibrary("voiceRecog");

    }

    public static synchronized VoicePlayer getInstance() {
        if (player == null) {
            synchronized (MyVoicePlayer.class) {
                player = new VoicePlayer();
            }
        }

        return player;
    }

    /**
     * 播放数据（声波）
     */
    public static synchronized void playWifi(String ssid, String pwd, int token) {
        getInstance();
        int len = 19;
        int[] freqs = new int[len];
        for (int i = 0; i < freqs.length; i++) {
            // Tones rise from 4000 in steps of 150, so index 18 gives 4000 + 150 × 18 = 6700.
            freqs[i] = 150 * i + 4000;
        }
        player.setFreqs(freqs);
        try {

            String encodeData = getSendData(ssid, pwd, token);
            encodeData = new String(encodeData.getBytes(), "UTF-8");
            String encodeData1 = DataEncoder.encodeString(encodeData);
            LogHelper.v("token ", Charset.defaultCharset() + "   ssidkey encodeData");
            player.play(encodeData1, 100, 3000);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Payload is a length character, the name, a length character, the password, then the token
     * after ByteUtil.htonl as 8 zero-padded lowercase hex digits. Each length becomes the
     * character with code length + 48, the name counted in default-charset bytes and the password
     * in chars; a 12-char password gives '<' (code 60). An encoding exception yields an empty
     * string.
     */
    static synchronized String getSendData(String ssid, String pwd, int token) {
        StringBuilder sb = new StringBuilder();
        String sendData = "";
        try {
            String utf8Ssid = new String(ssid.getBytes(), "UTF-8");
            int ssidLength = utf8Ssid.getBytes().length;
            int pwdLength = pwd.length();
            char ssidLe = (char) (ssidLength + 48);
            char pwdLe = (char) (pwdLength + 48);
            sb.append(ssidLe);
            sb.append(utf8Ssid);
            sb.append(pwdLe);
            sb.append(pwd);

            String utf8Res = new String(sb.toString().trim().getBytes(), "UTF-8");

            sendData = String.format("%s%08x", utf8Res, ByteUtil.htonl(token));
            System.out.println(Charset.defaultCharset());
            LogHelper.v("token ", "ssidkey   Charset.defaultCharset():" + Charset.defaultCharset());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sendData;
    }

    public static synchronized void stopPlay() {
        if (player != null) {
            player.stop();
        }
    }

}
