/*
 * Tests the /ai command against the test Gemini server that startWithGemini starts once for the
 * class. They check the reply text and the model named in it. They check the answers shown when
 * the bridge is disabled, when no key is set and when the key is rejected. They check the prompt
 * the server received, including the order of presets, custom text, rules and message. They also
 * check StenoErrors.simplify on raw error strings. All tests share one client and one config
 * object, so a setting changed in one test carries into the next unless it is put back.
 */
package com.quarolia.ai;

import static com.quarolia.TestClient.KEY;
import static com.quarolia.TestClient.chat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarolia.TestClient;
import com.quarolia.config.AiModel;
import com.quarolia.config.StenoAiBridgeConfig;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.gemini.GeminiApiServer;

class AiCommandTest {
    private static GeminiApiServer server;

    @BeforeAll
    static void start() throws Exception {
        server = TestClient.startWithGemini();
    }

    /** Types the line and returns the first chat line after it that isn't "Thinking...". */
    private static String answer(String line) throws InterruptedException {
        // Counting lines before typing limits the search to lines added by this command, since
        // earlier replies stay in the shared chat and would otherwise match.
        int before = chat().size();
        Main.type(line);
        // The Thinking... line is skipped because it appears before the real answer; tickUntil
        // fails after 15 seconds and lists chat and sent.
        TestClient.tickUntil(() -> chat().stream().skip(before).anyMatch(l -> !l.equals("[AI] Thinking...")));
        return chat().stream().skip(before).filter(l -> !l.equals("[AI] Thinking...")).findFirst().orElseThrow();
    }

    private static String lastPrompt() {
        // The server appends each prompt it receives, so the last entry is the latest request's;
        // this throws if no prompt has arrived yet.
        return server.prompts.get(server.prompts.size() - 1);
    }

    @Test
    void aiAsksGeminiAndShowsTheReplyOrWhyNot() throws Exception {
        StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();
        cfg.apiKey = KEY;
        String reply = answer("/ai what is a creeper");
        // The server echoes model and message and counts the prompt's lines, so the expected count
        // comes from the recorded prompt instead of a fixed number.
        assertEquals("[AI] gemini-2.5-flash heard: what is a creeper (prompt of " + lastPrompt().split("\n").length + " lines)", reply);
        assertTrue(chat().contains("[AI] Thinking..."));

        cfg.model = AiModel.GEMINI_2_5_PRO;
        assertTrue(answer("/ai and a zombie").startsWith("[AI] gemini-2.5-pro heard: and a zombie "));
        cfg.model = AiModel.GEMINI_2_5_FLASH;

        cfg.enabled = false;
        assertEquals("[AI] AI Bridge is disabled. Run /ai to open settings.", answer("/ai hi"));
        cfg.enabled = true;

        cfg.apiKey = "";
        assertEquals("[AI] No API key set. Run /ai to open setup.", answer("/ai hi"));

        // The server rejects an unknown key with 400 INVALID_ARGUMENT, shown in the short Error
        // form.
        cfg.apiKey = "wrong-key";
        assertEquals("[AI] Error 400: INVALID_ARGUMENT", answer("/ai hi"));
        cfg.apiKey = KEY;
    }

    @Test
    void promptStacksPresetsCustomTextAndRulesBeforeTheMessage() throws Exception {
        StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();
        cfg.apiKey = KEY;
        // Preset 1 is off and presets 2, 4 and 5 are on. The checks below fix the prompt's order:
        // preset text, a blank line, the custom prompt, the rules, and the message after a blank
        // line.
        cfg.preset1Enabled = false;
        cfg.preset2Enabled = true;
        cfg.preset4Enabled = true;
        cfg.preset5Enabled = true;
        cfg.systemPrompt = "Talk like a pirate.";
        answer("/ai line one");
        String prompt = lastPrompt();
        assertFalse(prompt.contains("You are replying inside Minecraft chat."));
        assertTrue(prompt.startsWith("Assume the context is Hypixel Skyblock"));
        assertTrue(prompt.indexOf("Skyblock-specific") < prompt.indexOf("Pretend you are Grok"));
        assertTrue(prompt.indexOf("Pretend you are Grok") < prompt.indexOf("\n\nTalk like a pirate.\n\nRules:\nKeep replies short"));
        assertTrue(prompt.endsWith("Plain text preferred.\n\nline one"));

        cfg.preset5Enabled = false;
        // With safe mode on, the rules end at "Plain text preferred."; with it off they end at the
        // offensive-content line, as the next check shows. Turning preset 5 off also drops the
        // custom text.
        cfg.chatSafeMode = false;
        answer("/ai line two");
        assertFalse(lastPrompt().contains("pirate"));
        assertTrue(lastPrompt().endsWith("derail the answer.\nAvoid offensive/harassing content.\n\nline two"));

        // Puts back the preset and safe-mode flags for later tests; systemPrompt is left as set.
        cfg.preset1Enabled = true;
        cfg.preset2Enabled = false;
        cfg.preset4Enabled = false;
        cfg.preset5Enabled = true;
        cfg.chatSafeMode = true;
    }

    @Test
    void simplifyShortensGenAiErrors() {
        // For a ClientException line, the [Error] tag, the JSON body and later lines are dropped,
        // and the status code and reason are kept.
        assertEquals("Error 403: PERMISSION_DENIED",
                StenoErrors.simplify("[Error] com.google.genai.errors.ClientException: 403 PERMISSION_DENIED. {\"error\": {}}\nmore"));
        // A code with no reason after it gives just "Error 500".
        assertEquals("Error 500", StenoErrors.simplify("com.google.genai.errors.ServerException: 500"));
        assertEquals("Error: quota used up", StenoErrors.simplify("[Error] quota used up"));
        // Blank input gives a bare "Error".
        assertEquals("Error", StenoErrors.simplify("  "));
    }
}
