/*
 * Builds and posts alarm notifications for one device UID, choosing sound or silence from
 * per-device preferences and the message type. sendNotification picks the path by API level. From
 * O it registers the base channel and builds in getChannelNotification, which moves the builder to
 * a sound-specific channel made by channelFor; below O, getNotification_25 sets sound directly on
 * a NotificationCompat builder. Both builders return null unless the UID's login flag is set.
 * Posted IDs cycle through 0–9, so the eleventh post replaces whatever still shows under ID 0.
 */
package com.sylato.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sap.SAPHD.R;

/**
 * Extends ContextWrapper so getSystemService, getPackageName and getApplicationContext come from
 * the wrapped context.
 */
public class NotificationUtils extends ContextWrapper {

    /**
     * Starts null and is filled lazily by getManager, so read it only through that method.
     */
    private NotificationManager manager;

    public static final String id = "channel_1";
    public static final String id2 = "channel_2";
    public static final String name = "Notification";
    public static final String name2 = "Notification";
    /**
     * Static, so every instance shares one rolling counter, and notifications for different
     * devices rotate through the same ten IDs.
     */
    private static int mNotificationNum = 0;
    private static final int MAXNUM = 10;
    /**
     * Suffix for the per-device preference keys; with the one-argument constructor it stays null
     * and the keys end in the text null.
     */
    public String mDevUID;

    /**
     * Written from the PIR_VOICE preference by getChannelNotification, where the value 3 selects
     * silence.
     */
    private int choosePirVoice;

    public NotificationUtils(Context context) {
        super(context);
    }

    public NotificationUtils(Context context, String uid) {
        super(context);
        mDevUID = uid;
    }


    /**
     * Requires API 26 because NotificationChannel does not exist below that level. Only channel_1
     * is registered. channel2 is built when choosePirVoice is 3, but this method never registers it.
     */
    public void createNotificationChannel() {
        NotificationChannel channel2 = null;
        if (choosePirVoice == 3) {
            channel2 = new NotificationChannel(id2, name2, NotificationManager.IMPORTANCE_MIN);
        }

        NotificationChannel channel1 = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel1);
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text.
     */
    private int stringToInt(String data) {
        int mData = Integer.valueOf(data);
        return mData;
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Returns the ID of a HIGH-importance channel tied to one sound: null maps to channel_2 with
     * no sound, and any other URI to channel_1_ plus its last path segment, e.g. a URI ending
     * /2131034128 gives channel_1_2131034128. Once a channel exists the platform keeps its
     * original sound, so each sound needs a distinct ID.
     */
    private String channelFor(Uri sound) {
        String channelId = sound == null ? id2 : id + "_" + sound.getLastPathSegment();
        NotificationChannel channel = new NotificationChannel(channelId, sound == null ? name2 : name, NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        getManager().createNotificationChannel(channel);
        return channelId;
    }

    /**
     * Returns null when the login flag is false. Otherwise it branches first on msgType (44, 51
     * and 52 as one group, 56 alone, all else) and then on the two UIFuntionUtil flags. Every
     * builder starts on channel_1; only branches that set a custom sound or silence move it to a
     * channelFor channel, while the DEFAULT_ALL branches stay on channel_1.
     */
    public Notification.Builder getChannelNotification(String title, String content, PendingIntent intent, int msgType) {
        Notification.Builder builder = null;
        if (!PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + mDevUID)) {
            return builder;
        }
        if (msgType == 44 || msgType == 51 || msgType == 52) {
            if (UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise()) {
                // PIR_VOICE picks the sound: 1 gives the first raw resource, 3 means silent, and
                // any other value gives the second resource.
                choosePirVoice = PreferenceUtil.getInstance().getInt("PIR_VOICE" + mDevUID);
                Uri sound;
                if (choosePirVoice == 1) {
                    sound = Uri.parse("android.resource://" + getPackageName() + "/2131034115");
                } else {
                    sound = Uri.parse("android.resource://" + getPackageName() + "/2131034128");
                }
                builder = new Notification.Builder(this.getApplicationContext(), id)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSmallIcon(R.drawable.icon_144)// 应用图标
                        .setAutoCancel(true)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)//展示在屏幕上
                        .setContentIntent(intent)
                        .setPriority(Notification.PRIORITY_HIGH);
                // Clearing the sound on the builder alone is not enough from O on, because
                // channel_1 would still play its default sound.
                if (choosePirVoice == 3) {
                    builder.setVibrate(null);
                    builder.setSound(null);
                    builder.setChannelId(channelFor(null));
                } else {
                    builder.setSound(sound);
                    builder.setChannelId(channelFor(sound));
                }
            } else {
                // This path reads MESSAGETYPE_VOICE instead, where 2 means silent.
                int choose = PreferenceUtil.getInstance().getInt("MESSAGETYPE_VOICE" + mDevUID);
                Uri sound2;
                sound2 = Uri.parse("android.resource://" + getPackageName() + "/2131034115");
                builder = new Notification.Builder(this.getApplicationContext(), id)
                        .setContentTitle(title)
                        .setContentText(content)//内容
                        .setSmallIcon(R.drawable.icon_144)// 应用图标
                        .setAutoCancel(true)//点击之后自动删除
                        .setVisibility(Notification.VISIBILITY_PUBLIC)//展示在屏幕上
                        .setContentIntent(intent)
                        .setPriority(Notification.PRIORITY_HIGH);
                if (choose == 2) {
                    builder.setVibrate(null);
                    builder.setSound(null);
                    builder.setChannelId(channelFor(null));
                } else {
                    // Non-silent types 51 and 52 use the system defaults on channel_1; only type
                    // 44 gets the custom sound and its own channel.
                    if (msgType != 44) {
                        builder.setDefaults(Notification.DEFAULT_ALL);
                    } else {
                        builder.setSound(sound2);
                        builder.setChannelId(channelFor(sound2));
                    }

                }

            }


        } else if (msgType == 56 && (UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise())) {
            choosePirVoice = PreferenceUtil.getInstance().getInt("PIR_VOICE" + mDevUID);
            Uri sound;
            sound = Uri.parse("android.resource://" + getPackageName() + "/2131034129");
            builder = new Notification.Builder(this.getApplicationContext(), id)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.icon_144)// 应用图标
                    .setAutoCancel(true)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)//展示在屏幕上
                    .setContentIntent(intent)
                    .setPriority(Notification.PRIORITY_HIGH);
            if (choosePirVoice == 3) {
                builder.setVibrate(null);
                builder.setSound(null);
                builder.setChannelId(channelFor(null));
            } else {
                builder.setSound(sound);
                builder.setChannelId(channelFor(sound));
            }
        } else {
            // All other types, including 56 when neither flag is set, follow the MESSAGETYPE_VOICE
            // choice.
            int choose = PreferenceUtil.getInstance().getInt("MESSAGETYPE_VOICE" + mDevUID);

            Uri sound2;
            sound2 = Uri.parse("android.resource://" + getPackageName() + "/2131034115");
            builder = new Notification.Builder(this.getApplicationContext(), id)
                    .setContentTitle(title)
                    .setContentText(content)//内容
                    .setSmallIcon(R.drawable.icon_144)// 应用图标
                    .setAutoCancel(true)//点击之后自动删除
                    .setVisibility(Notification.VISIBILITY_PUBLIC)//展示在屏幕上
                    .setContentIntent(intent)
                    .setPriority(Notification.PRIORITY_HIGH);
            if (choose == 2) {
                builder.setVibrate(null);
                builder.setSound(null);
                builder.setChannelId(channelFor(null));
            } else {
                if (msgType != 44) {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                } else {
                    builder.setSound(sound2);
                    builder.setChannelId(channelFor(sound2));
                }

            }
        }
        return builder;
    }

    /**
     * Pre-O counterpart with the same null-when-logged-out rule and branch choices, except that
     * type 56 has no branch of its own and falls to the last one. Sound is set on the builder
     * directly because channels do not exist below O.
     */
    public NotificationCompat.Builder getNotification_25(String title, String content, PendingIntent intent, int msgType) {

        NotificationCompat.Builder builder = null;
        if (!PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + mDevUID)) {
            return builder;
        }
        if (msgType == 44 || msgType == 51 || msgType == 52) {
            if (UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise()) {
                // This local shadows the field, so this path leaves choosePirVoice unchanged.
                int choosePirVoice = PreferenceUtil.getInstance().getInt("PIR_VOICE" + mDevUID);
                Uri sound;
                if (choosePirVoice == 1) {
                    sound = Uri.parse("android.resource://" + getPackageName() + "/2131034115");
                } else {
                    sound = Uri.parse("android.resource://" + getPackageName() + "/2131034128");
                }
                builder = new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSmallIcon(R.drawable.icon_144)
                        .setAutoCancel(true)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setContentIntent(intent)
                        .setPriority(Notification.PRIORITY_HIGH);
                if (choosePirVoice == 3) {
                    builder.setVibrate(null);
                    builder.setSound(null);
                } else {
                    builder.setSound(sound);
                }
            } else {
                int choose = PreferenceUtil.getInstance().getInt("MESSAGETYPE_VOICE" + mDevUID);
                Uri sound;
                sound = Uri.parse("android.resource://" + getPackageName() + "/2131034115");
                // Unlike the flagged branch above, this builder sets no lock-screen visibility.
                builder = new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSmallIcon(R.drawable.icon_144)
                        .setContentIntent(intent)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH);
                if (choose == 2) {
                    builder.setVibrate(null);
                    builder.setSound(null);
                } else {
                    if (msgType != 44) {
                        builder.setDefaults(Notification.DEFAULT_ALL);
                    } else {
                        builder.setSound(sound);
                    }
                }
            }
        } else {
            int choose = PreferenceUtil.getInstance().getInt("MESSAGETYPE_VOICE" + mDevUID);

            Uri sound2;
            sound2 = Uri.parse("android.resource://" + getPackageName() + "/2131034115");
            builder = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(content)//内容
                    .setSmallIcon(R.drawable.icon_144)// 应用图标
                    .setContentIntent(intent)
                    .setAutoCancel(true)//点击之后自动删除
                    .setPriority(Notification.PRIORITY_HIGH);
            if (choose == 2) {
                builder.setVibrate(null);
                builder.setSound(null);
            } else {
                if (msgType != 44) {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                } else {
                    builder.setSound(sound2);
                }

            }
        }
        return builder;

    }

    /**
     * The channel is created again on every send. On API 26 and later, sound and importance come
     * from the channel, so a chosen or silent sound is posted on a channel of its own. A null builder
     * means nothing is posted.
     */
    public void sendNotification(String title, String content, PendingIntent intent, int msgType) {
        // channel_1 must exist before posting, because the DEFAULT_ALL branches post on it; from O
        // on, a notification sent to an unregistered channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification.Builder builder = getChannelNotification(title, content, intent, msgType);
            Notification notification = builder != null ? builder.build() : null;
            // Post-increment then modulo gives IDs 0, 1, …, 9, 0 and so on; for example the
            // eleventh post gets 10 % 10 = 0. The counter advances only when a notification is
            // actually posted.
            if (notification != null)
                getManager().notify((mNotificationNum++) % MAXNUM, notification);
        } else {
            NotificationCompat.Builder builder = getNotification_25(title, content, intent, msgType);
            Notification notification = builder != null ? builder.build() : null;
            if (notification != null)
                getManager().notify((mNotificationNum++) % MAXNUM, notification);
        }


    }
}
