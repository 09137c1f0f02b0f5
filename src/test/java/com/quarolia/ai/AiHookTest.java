/*
 * Tests the hook that answers incoming chat lines mentioning @AI. It shows each reply with approve
 * and deny commands, and only approving sends the reply, as chat or as a pc command depending on
 * the output mode. Long replies go out in numbered parts, each within 200 characters after the
 * command word. The hook ignores its own [AI] lines, empty mentions, a disabled bridge, a missing
 * key and mentions inside its cooldown. mention() first waits out COOLDOWN_MS since the previous
 * mention, so each test's first mention is answered.
 */
package com.quarolia.ai;

import static com.quarolia.TestClient.KEY;
import static com.quarolia.TestClient.chat;
import static com.quarolia.TestClient.sent;
import static com.quarolia.TestClient.typeAndTick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarolia.TestClient;
import com.quarolia.config.ChatOutputMode;
import com.quarolia.config.StenoAiBridgeConfig;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.gemini.GeminiApiServer;

class AiHookTest {
    /**
     * Group 1 is the reply text; groups 2 and 3 are the approve and deny commands without their
     * slash, each ending in the word that ties it to one reply.
     */
    private static final Pattern REPLY_LINE = Pattern.compile(
            "\\[AI] (.*) \\[APPROVE]\\(run /(steno_ai_send \\w+)\\) \\[DENY]\\(run /(steno_ai_discard \\w+)\\)");
    private static final long COOLDOWN_MS = 2200;

    private static GeminiApiServer server;
    /**
     * Time of the previous mention, kept across tests because they share one hook; it starts at
     * zero, so the first mention waits nothing.
     */
    private static long lastMention;

    @BeforeAll
    static void start() throws Exception {
        server = TestClient.startWithGemini();
    }

    /** An incoming mention, past the hook's cooldown; returns its reply line, matched: reply, approve and deny commands. */
    private static Matcher mention(String line) throws InterruptedException {
        // Example: previous mention at 1000 ms and now 2000 ms gives a sleep of 1000 + 2200 - 2000
        // = 1200 ms; max keeps the sleep at zero once the cooldown has passed.
        Thread.sleep(Math.max(0, lastMention + COOLDOWN_MS - System.currentTimeMillis()));
        lastMention = System.currentTimeMillis();
        int before = chat().size();
        Main.type(line);
        TestClient.tickUntil(() -> chat().stream().skip(before).anyMatch(l -> REPLY_LINE.matcher(l).matches()));
        Matcher m = REPLY_LINE.matcher(chat().stream().skip(before).filter(l -> REPLY_LINE.matcher(l).matches()).findFirst().orElseThrow());
        assertTrue(m.matches());
        return m;
    }

    @Test
    void approvedMentionReplyIsSentToChat() throws Exception {
        StenoAiBridgeConfig.get().outputMode = ChatOutputMode.CHAT;
        sent().clear();
        // The expected reply has a plain space where the tab was typed.
        Matcher reply = mention("<Steve> hey @AI what is a\tcreeper"); // a tab, which chat refuses, comes back in the reply
        assertTrue(reply.group(1).startsWith("gemini-2.5-flash heard: what is a creeper (prompt of "), reply.group(1));
        Main.type("/" + reply.group(2));
        TestClient.tickUntil(() -> !sent().isEmpty());
        // In CHAT mode the approved reply goes out as one chat message carrying the [AI] tag, as
        // the connection records it.
        assertEquals(List.of("chat: [AI] " + reply.group(1)), sent());
    }

    @Test
    void longReplyGoesInPartsAndDeniedReplyIsNotSent() throws Exception {
        StenoAiBridgeConfig.get().outputMode = ChatOutputMode.PC;
        sent().clear();
        // Trimming 100 repetitions of "why " leaves 399 characters; the echoed reply, about 440
        // characters, needs three parts of at most 200.
        Matcher reply = mention("<Steve> @AI " + "why ".repeat(100).trim());
        Main.type("/" + reply.group(2));
        TestClient.tickUntil(() -> sent().size() == 3);
        StringBuilder rejoined = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            String part = sent().get(i);
            String suffix = " [" + (i + 1) + "/3]";
            assertTrue(part.startsWith("command: pc [AI] ") && part.endsWith(suffix), part);
            // Each pc command, with its [AI] tag and [i/3] suffix, must fit in 200 characters.
            assertTrue(part.length() - "command: pc ".length() <= 200, part);
            // Dropping prefix and suffix and joining with no separator must give back the whole
            // reply, so the split neither loses nor adds characters.
            rejoined.append(part, "command: pc [AI] ".length(), part.length() - suffix.length());
        }
        assertEquals(reply.group(1), rejoined.toString());

        Matcher denied = mention("<Steve> @AI say nothing");
        // Denying first and then approving the same reply must send nothing, so sent stays at the
        // three earlier parts.
        typeAndTick("/" + denied.group(3));
        typeAndTick("/" + denied.group(2));
        // Half a second of ticking gives any late send time to show up before the count is
        // checked.
        TestClient.idle(500);
        assertEquals(3, sent().size());
    }

    @Test
    void hookIgnoresOwnLinesEmptyMentionsCooldownAndMissingSetup() throws Exception {
        StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();
        // Prompts already recorded are skipped, so only those this test causes are compared.
        int prompts = server.prompts.size();
        // The next four lines are each ignored: the hook's own [AI] line, a mention of only
        // spaces, a disabled bridge and an empty key.
        typeAndTick("[AI] hey @AI what is this");
        typeAndTick("<Steve> hey @AI   ");
        cfg.enabled = false;
        typeAndTick("<Steve> @AI while disabled");
        cfg.enabled = true;
        cfg.apiKey = "";
        typeAndTick("<Steve> @AI without a key");
        cfg.apiKey = KEY;

        mention("<Steve> @AI first");
        // This comes right after "first", inside the cooldown, so it must not reach the server.
        typeAndTick("<Steve> @AI second");
        TestClient.idle(500);
        // Each prompt ends with the message after its last newline, so this reads back just the
        // messages; only "first" may appear.
        assertEquals(List.of("first"), server.prompts.subList(prompts, server.prompts.size()).stream()
                .map(p -> p.substring(p.lastIndexOf('\n') + 1)).toList());
    }
}
