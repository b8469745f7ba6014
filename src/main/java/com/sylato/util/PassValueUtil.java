/*
 * Static key-to-object map read under its own lock; getValue gives null for an absent key.
 */
package com.sylato.util;

import java.util.HashMap;
import java.util.Map;

public class PassValueUtil {

    private static final Map<String, Object> VALUES = new HashMap<String, Object>();

    public static Object getValue(String key) {
        synchronized (VALUES) {
            return VALUES.get(key);
        }
    }
}
