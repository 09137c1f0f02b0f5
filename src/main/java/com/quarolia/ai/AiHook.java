/*
 * Reacts to incoming text that contains the configured mention trigger. The text after the trigger
 * becomes a prompt to the model, and a successful reply is stored under a random token and shown
 * with approve and deny buttons. Filters run in order: own tagged lines, disabled or keyless
 * config, missing trigger, a repeat within the duplicate window, then the global cooldown. The
 * throttle state lives in static fields.
 */
package com.quarolia.ai;

import com.quarolia.config.StenoAiBridgeConfig;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;

public final class AiHook {
    private AiHook() {}

    // anti-spam controls
    private static final long COOLDOWN_MS = 2000L;
    /**
     * Window in which an identical prompt is treated as the same message arriving through a second
     * event.
     */
    private static final long DUPLICATE_MS = 300L;

    // delay before showing "Thinking..."
    private static final long THINKING_DELAY_MS = 100L;

    private static long lastTriggerTime = 0L;
    private static long lastPromptTime = 0L;
    private static String lastPrompt = null;

    public static void onChatLine(String raw) {
        long now = System.currentTimeMillis();

        var cfg = StenoAiBridgeConfig.get();

        // Ignore our own chat lines to prevent recursion
        if (raw.contains(cfg.getChatTagBracketed())) return;

        if (!cfg.enabled) return;
        if (cfg.apiKey == null || cfg.apiKey.isBlank()) return;

        final String trigger = cfg.getMentionTrigger();
        // Only the first occurrence counts. Everything after it, trimmed, is the prompt; with a
        // trigger of "@AI", "hi @AI how are you" gives "how are you".
        int at = raw.indexOf(trigger);
        if (at < 0) return;

        String prompt = raw.substring(at + trigger.length()).trim();
        if (prompt.isEmpty()) return;

        // duplicate suppression (echo/event duplicates)
        if (lastPrompt != null && (now - lastPromptTime) < DUPLICATE_MS && lastPrompt.equals(prompt)) {
            return;
        }
        // Recorded before the cooldown test, so a different prompt dropped by the cooldown still
        // becomes the new reference for duplicate checks.
        lastPrompt = prompt;
        lastPromptTime = now;

        // global cooldown
        if ((now - lastTriggerTime) < COOLDOWN_MS) return;
        // Example: triggers at 0 ms and 1500 ms, and the second is dropped; one at 2100 ms passes,
        // since the dropped one did not move the timestamp.
        lastTriggerTime = now;

        // ---- Thinking delay logic ----
        var completed = new AtomicBoolean(false);

        // If request takes longer than 100ms, show "Thinking..."
        CompletableFuture.runAsync(() -> {
            try {
                Thread.sleep(THINKING_DELAY_MS);
            } catch (InterruptedException ignored) {}
            // Checked once after the delay; if the reply handler has already set the flag, the
            // notice is skipped.
            if (!completed.get()) {
                Minecraft.getInstance().execute(() -> ChatUi.systemLine("Thinking..."));
            }
        });

        CompletableFuture.supplyAsync(() -> GeminiClient.ask(cfg, prompt))
                .handle((resp, err) -> {
                    completed.set(true);

                    if (err != null) {
                        String sm = StenoErrors.simplify(err.toString());
                        Minecraft.getInstance().execute(() -> ChatUi.systemLine(sm));
                        return null;
                    }

                    if (resp == null || resp.isBlank()) {
                        // Unlike /ai, a blank reply here shows a bare "Error" line.
                        Minecraft.getInstance().execute(() -> ChatUi.systemLine("Error"));
                        return null;
                    }

                    if (resp.toLowerCase().startsWith("[error]")
                            || resp.contains("ClientException:")
                            || resp.contains("ServerException:")) {
                        String sm = StenoErrors.simplify(resp);
                        Minecraft.getInstance().execute(() -> ChatUi.systemLine(sm));
                        return null;
                    }

                    // The first 10 hex digits of a random UUID, with dashes removed, key the
                    // stored reply for the button commands.
                    String token = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                    PendingReplies.put(token, resp);
                    Minecraft.getInstance().execute(() -> ChatUi.approveDenyLine(resp, token));
                    return null;
                });
    }
}
