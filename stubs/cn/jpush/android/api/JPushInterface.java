// Stand-in for the JPush SDK's JPushInterface: no push service here, the device tags are kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static final Set<String> TAGS = new LinkedHashSet<>();

    public static void addTags(Context context, int sequence, Set<String> tags) {
        synchronized (TAGS) {
            // Applied at once, no callback; the JPush SDK updates its server asynchronously.
            TAGS.addAll(tags);
        }
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        synchronized (TAGS) {
            TAGS.removeAll(tags);
        }
    }

    /** The tags the app has subscribed and not deleted, for a run or test to read. */
    public static Set<String> getTags() {
        synchronized (TAGS) {
            return new LinkedHashSet<>(TAGS);
        }
    }
}
