package com.quarolia.ai;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StenoErrors {
    private StenoErrors() {}

    /**
     * Extracts GenAI client/server exceptions into a nicer single-line error.
     *
     * Example input:
     * [Error] com.google.genai.errors.ClientException: 403 PERMISSION_DENIED. {"error": ...}
     *
     * Example output:
     * Error 403: PERMISSION_DENIED
     */
    private static final Pattern GENAI_EXCEPTION =
            Pattern.compile("(ClientException|ServerException):\\s*(\\d{3})\\s*([^\\.\\n]*)");

    public static String simplify(String raw) {
        if (raw == null || raw.isBlank()) return "Error";

        // Only look at first line to avoid huge JSON blobs
        String firstLine = raw.split("\\R", 2)[0].trim();

        Matcher m = GENAI_EXCEPTION.matcher(firstLine);
        if (m.find()) {
            String code = m.group(2);
            String reason = m.group(3).trim(); // e.g. "PERMISSION_DENIED"
            // The reason stops at the first period, e.g. "403 PERMISSION_DENIED. {..." gives
            // "PERMISSION_DENIED".
            if (reason.isEmpty()) return "Error " + code;
            return "Error " + code + ": " + reason;
        }

        // Remove common prefixes if present
        firstLine = firstLine.replaceFirst("(?i)^\\[?error\\]?[:\\s]*", "").trim();

        // Input such as "[Error]" alone strips to empty and falls back to plain "Error".
        if (firstLine.isEmpty()) return "Error";
        return "Error: " + firstLine;
    }
}
