/*
 * Thread-safe token-to-text store linking a reply produced on a background thread to the later
 * approve or discard command on the client thread.
 */
package com.quarolia.ai;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PendingReplies {
    private PendingReplies() {}

    private static final Map<String, String> MAP = new ConcurrentHashMap<>();

    public static void put(String token, String text) {
        MAP.put(token, text);
    }

    public static String get(String token) {
        return MAP.get(token);
    }

    public static void remove(String token) {
        MAP.remove(token);
    }
}
