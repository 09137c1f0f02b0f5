/*
 * Holds the mod's settings as public fields and persists them as pretty-printed JSON in
 * quarolia.json under the Fabric config directory. get lazily loads one shared instance on first
 * use. Callers change its fields directly and then call save to write the whole object back.
 * Loading writes a default file when none exists and repairs null fields after parsing. On any
 * read or parse error it copies the file to a .bak sibling and falls back to defaults. Getters
 * derive display strings and RGB ints from the stored text.
 */
package com.quarolia.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

public final class StenoAiBridgeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "quarolia.json";

    private static StenoAiBridgeConfig INSTANCE;

    public boolean enabled = true;
    public boolean seenSetupTutorial = false;

    public String apiKey = "";
    public AiModel model = AiModel.GEMINI_2_5_FLASH;

    // stored WITHOUT brackets/@ (the getters below add those)
    public String chatTagInside = "AI";
    public String mentionTriggerInside = "AI";

    public String systemHex = "55FFFF";  // FFFFFF = #FFFFFF
    public String approveHex = "55FF55";
    public String denyHex = "FF5555";

    public ChatOutputMode outputMode = ChatOutputMode.CHAT;

    // Presets (stacked)
    public boolean preset1Enabled = true;  // Minecraft chatbot
    public boolean preset2Enabled = false; // Hypixel Skyblock
    public boolean preset3Enabled = false; // Ultra minimal
    public boolean preset4Enabled = false; // Grok persona
    public boolean preset5Enabled = true;  // Custom addition
    public String systemPrompt = "";

    // Chat-safe mode (final layer)
    public boolean chatSafeMode = true;

    /**
     * Gson uses this no-args constructor, so keys missing from the JSON keep the field
     * initializers above. The config screen also builds one just to read those default values.
     */
    StenoAiBridgeConfig() {}

    public static StenoAiBridgeConfig get() {
        // Loaded once; later calls return the same object even if the file changes on disk.
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    public static void save() {
        // Does nothing until get has loaded an instance, so calling save before any get writes no
        // file.
        if (INSTANCE != null) save(INSTANCE);
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    private static StenoAiBridgeConfig load() {
        Path p = path();
        try {
            // First run writes the defaults so the file exists. If that write throws, the catch
            // below returns fresh defaults instead.
            if (!Files.exists(p)) {
                StenoAiBridgeConfig cfg = new StenoAiBridgeConfig();
                save(cfg);
                return cfg;
            }
            try (Reader r = Files.newBufferedReader(p)) {
                StenoAiBridgeConfig cfg = GSON.fromJson(r, StenoAiBridgeConfig.class);
                // Gson returns null for an empty file, hence the fallback to a default object.
                if (cfg == null) cfg = new StenoAiBridgeConfig();
                // Repairs fields set to null by the JSON. Gson also yields null for an unknown
                // enum name, so "model": "gpt" becomes GEMINI_2_5_FLASH here.
                cfg.normalize();
                return cfg;
            }
        } catch (Exception ignored) {
            // keep the file that failed to load, as the next save writes over it
            try {
                // REPLACE_EXISTING means only the most recent unreadable file is kept as the
                // backup.
                Files.copy(p, p.resolveSibling(FILE_NAME + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception alsoIgnored) {}
            return new StenoAiBridgeConfig();
        }
    }

    private static void save(StenoAiBridgeConfig cfg) {
        Path p = path();
        try {
            Files.createDirectories(p.getParent());
            try (Writer w = Files.newBufferedWriter(p)) {
                GSON.toJson(cfg, w);
            }
        } catch (Exception e) {
            // Wrapped as unchecked, so the setters in the config screen that call save pass a
            // write failure up to their caller.
            throw new RuntimeException("Failed to save config: " + p, e);
        }
    }

    private void normalize() {
        if (apiKey == null) apiKey = "";
        if (model == null) model = AiModel.GEMINI_2_5_FLASH;

        if (chatTagInside == null) chatTagInside = "AI";
        if (mentionTriggerInside == null) mentionTriggerInside = "AI";

        if (systemHex == null) systemHex = "55FFFF";
        if (approveHex == null) approveHex = "55FF55";
        if (denyHex == null) denyHex = "FF5555";

        if (outputMode == null) outputMode = ChatOutputMode.CHAT;
        if (systemPrompt == null) systemPrompt = "";
    }

    /** Display helpers */
    public String getChatTagBracketed() {
        // Trims the inside text. For example, " AI " gives [AI] and null gives [].
        return "[" + (chatTagInside == null ? "" : chatTagInside.trim()) + "]";
    }

    public String getMentionTrigger() {
        // Same trimming as the tag. For example, "AI" gives @AI.
        return "@" + (mentionTriggerInside == null ? "" : mentionTriggerInside.trim());
    }

    /** Color helpers */
    public int getSystemRgb() { return parseHex(systemHex, 0x55FFFF); }
    public int getApproveRgb() { return parseHex(approveHex, 0x55FF55); }
    public int getDenyRgb() { return parseHex(denyHex, 0xFF5555); }

    /**
     * Accepts exactly six characters after an optional leading #. "#55ff55" gives 0x55FF55, while
     * "FFF" or "GGGGGG" give the fallback.
     */
    private static int parseHex(String hex, int fallback) {
        if (hex == null) return fallback;
        String s = hex.trim();
        if (s.startsWith("#")) s = s.substring(1);
        if (s.length() != 6) return fallback;
        try {
            return Integer.parseInt(s, 16);
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
