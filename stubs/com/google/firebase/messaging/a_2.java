// Stand-in under the shortened name com.google.firebase.messaging.a_2: Firebase's FirebaseMessaging; no push service here, the topics are kept in memory.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final Set<String> topics = new LinkedHashSet<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public synchronized void a(String topic) {
        topics.add(topic);
    }

    public synchronized void b(String topic) {
        topics.remove(topic);
    }
}
