/*
 * Lists the selectable Gemini models. Each one pairs a human label, returned by toString, with the
 * model identifier returned by apiName.
 */
package com.quarolia.config;

public enum AiModel {
    GEMINI_2_5_FLASH("Gemini 2.5 Flash", "gemini-2.5-flash"),
    GEMINI_2_5_PRO("Gemini 2.5 Pro", "gemini-2.5-pro"),
    GEMINI_2_0_FLASH("Gemini 2.0 Flash", "gemini-2.0-flash");

    private final String displayName;
    private final String apiName;

    AiModel(String displayName, String apiName) {
        this.displayName = displayName;
        this.apiName = apiName;
    }

    public String apiName() {
        return apiName;
    }

    /**
     * Anything that formats the enum through toString shows the label, e.g. Gemini 2.5 Pro rather
     * than GEMINI_2_5_PRO.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
