/*
 * Tests loading a config file whose fields are null, the three commands that open the settings
 * screen, and saving screen edits to config/quarolia.json. It also tests reading hex colour
 * settings. The file is written before the client boots, so the nulls are what the mod loads at
 * start. Screen edits are typed as "Name = value" lines, followed by save and done.
 */
package com.quarolia.config;

import static com.quarolia.TestClient.chat;
import static com.quarolia.TestClient.typeAndTick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarolia.TestClient;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StenosConfigScreenTest {
    @BeforeAll
    static void start() throws Exception {
        // Clearing the folder leaves the file written next as the only config to load.
        TestClient.deleteConfig();
        Files.createDirectories(Path.of("config"));
        // Each listed field is null and the first test expects defaults for them; fields absent
        // from the file, such as denyHex and enabled, also get defaults.
        Files.writeString(Path.of("config", "quarolia.json"),
                "{\"apiKey\": null, \"model\": null, \"outputMode\": null, \"chatTagInside\": null, \"systemPrompt\": null}");
        TestClient.start();
    }

    @Test
    void nullOrMissingFieldsLoadWithDefaults() {
        StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();
        assertEquals("", cfg.apiKey);
        assertEquals(AiModel.GEMINI_2_5_FLASH, cfg.model);
        assertEquals("", cfg.systemPrompt);
        assertEquals("FF5555", cfg.denyHex);
        assertTrue(cfg.enabled);
    }

    @Test
    void commandsOpenTheScreenAndSavedEditsLandInTheFile() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        // Each command opens a screen, and done returns to its parent, none here, so mc.screen
        // becomes null again.
        for (String command : new String[]{"/ai", "/aibridge", "/bridge"}) {
            typeAndTick(command);
            assertNotNull(mc.screen, command);
            typeAndTick("done");
            assertNull(mc.screen);
        }

        typeAndTick("/bridge");
        // These edits stay pending in the options until save applies them through their bindings.
        typeAndTick("Chat Tag (inside) = Bot");
        typeAndTick("Output Mode = PC");
        typeAndTick("Hypixel Skyblock = true");
        typeAndTick("save");
        typeAndTick("done");

        JsonObject saved = JsonParser.parseString(Files.readString(Path.of("config", "quarolia.json"))).getAsJsonObject();
        assertEquals("Bot", saved.get("chatTagInside").getAsString());
        assertEquals("PC", saved.get("outputMode").getAsString());
        // The "Hypixel Skyblock" option is bound to preset2Enabled.
        assertTrue(saved.get("preset2Enabled").getAsBoolean());

        typeAndTick("/ai hello");
        // The saved chat tag replaces AI inside the brackets of the mod's messages.
        assertEquals("[Bot] No API key set. Run /ai to open setup.", chat().get(chat().size() - 1));
    }

    @Test
    void coloursReadWithOrWithoutHashAndFallBackToDefault() {
        StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();
        cfg.systemHex = "55FF55";
        // Six hex digits, with or without #, in either case, are read as the colour.
        assertEquals(0x55FF55, cfg.getSystemRgb());
        cfg.systemHex = "#55ff55";
        assertEquals(0x55FF55, cfg.getSystemRgb());
        // Five digits or non-hex letters fall back to 0x55FFFF.
        cfg.systemHex = "12345";
        assertEquals(0x55FFFF, cfg.getSystemRgb());
        cfg.systemHex = "zzzzzz";
        assertEquals(0x55FFFF, cfg.getSystemRgb());
    }
}
