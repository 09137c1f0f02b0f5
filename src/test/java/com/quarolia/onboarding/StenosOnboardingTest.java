/*
 * Tests the setup hint shown on first join with no config. Chat stays empty for 59 ticks, and the
 * 60th tick shows three lines linking to the key page and to /ai and /bridge. The hint also saves
 * seenSetupTutorial to config/quarolia.json. Later joins show nothing more, both with the flag set
 * and with the flag cleared but a key present.
 */
package com.quarolia.onboarding;

import static com.quarolia.TestClient.chat;
import static com.quarolia.TestClient.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarolia.TestClient;
import com.quarolia.config.StenoAiBridgeConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class StenosOnboardingTest {
    @Test
    void firstJoinWithoutKeyShowsSetupHintOnceAfterSixtyTicks() throws Exception {
        TestClient.deleteConfig();
        TestClient.start();

        // After 59 ticks chat is still empty; one more tick brings the hint.
        ticks(59);
        assertEquals(List.of(), chat());
        ticks(1);
        assertEquals(3, chat().size());
        assertTrue(chat().get(0).startsWith("[AI] Welcome!!!"));
        assertTrue(chat().get(0).endsWith("Open Google AI Studio(open https://aistudio.google.com/app/api-keys)"));
        assertTrue(chat().get(1).contains(" /ai(run /ai), "));
        assertTrue(chat().get(2).contains(" /bridge(run /bridge) "));
        assertTrue(Files.readString(Path.of("config", "quarolia.json")).contains("\"seenSetupTutorial\": true"));

        Main.join();
        ticks(100);
        assertEquals(3, chat().size());

        StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();
        cfg.seenSetupTutorial = false;
        cfg.apiKey = "some-key";
        // A key keeps the hint away even with the flag cleared.
        Main.join();
        ticks(100);
        assertEquals(3, chat().size());
    }
}
