/*
 * Serves as the target of the approve and deny buttons on an AI reply. The send command looks up
 * the stored text by token in PendingReplies, prefixes the chat tag, splits long text into
 * numbered parts that fit the length cap, and posts them on the client thread through the
 * configured output mode. A background task spaces the parts with a short delay. The discard
 * command only drops the token. A token works at most once, because it is removed before its text
 * is used.
 */
package com.quarolia.ai;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.quarolia.config.StenoAiBridgeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;

public final class AiApproveCommands {
    private AiApproveCommands() {}

    /**
     * Upper bound for each outgoing line, counting prefix, content and the part suffix.
     */
    private static final int MAX_SENT_LEN = 200;
    private static final long SEND_DELAY_MS = 200L;

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommands.literal("steno_ai_send")
                .then(ClientCommands.argument("token", StringArgumentType.word())
                        .executes(ctx -> {
                            String token = StringArgumentType.getString(ctx, "token");
                            String msg = PendingReplies.get(token);
                            // Removed right after lookup, so a second click on the same button
                            // finds nothing and sends nothing.
                            PendingReplies.remove(token);
                            if (msg == null || msg.isBlank()) return 1;

                            Minecraft mc = Minecraft.getInstance();
                            if (mc.player == null) return 1;

                            StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();
                            String prefix = cfg.getChatTagBracketed() + " ";
                            List<String> chunks = chunkForSending(prefix, msg.trim(), MAX_SENT_LEN);

                            CompletableFuture.runAsync(() -> {
                                for (int i = 0; i < chunks.size(); i++) {
                                    final String out = chunks.get(i);
                                    mc.execute(() -> {
                                        if (mc.player == null) return;
                                        // The outputMode field is read when each part runs, so a
                                        // config change during a multi-part send affects the parts
                                        // still queued.
                                        switch (cfg.outputMode) {
                                            case CHAT -> mc.player.connection.sendChat(out);
                                            case PC -> mc.player.connection.sendCommand("pc " + out);
                                            case GC -> mc.player.connection.sendCommand("gc " + out);
                                            case REPLY -> mc.player.connection.sendCommand("r " + out);
                                        }
                                    });

                                    // No pause after the last part. The sleep runs on the async
                                    // pool thread, not the client thread, so the game keeps
                                    // ticking between parts.
                                    if (i != chunks.size() - 1) {
                                        try {
                                            Thread.sleep(SEND_DELAY_MS);
                                        } catch (InterruptedException ignored) {}
                                    }
                                }
                            });

                            return 1;
                        })));

        dispatcher.register(ClientCommands.literal("steno_ai_discard")
                .then(ClientCommands.argument("token", StringArgumentType.word())
                        .executes(ctx -> {
                            String token = StringArgumentType.getString(ctx, "token");
                            PendingReplies.remove(token);
                            return 1;
                        })));
    }

    /**
     * Chunk text, reserving room for the worst-case suffix " [X/X]" on every part.
     */
    private static List<String> chunkForSending(String prefix, String text, int maxLen) {
        if (prefix == null) prefix = "";
        if (text == null) text = "";

        // single message: prefix + text
        String single = prefix + text;
        if (single.length() <= maxLen) return List.of(single);

        // iterate until the part count is stable for its own suffix length
        int partCount = 2;
        // Fixed-point search, because the suffix width depends on the part count and the part
        // count depends on the room left after the suffix. Example: maxLen 200, a 7-character
        // prefix and 1000 characters of text. Starting at 2, the suffix " [2/2]" is 6 characters,
        // leaving 187, so 6 parts are needed. With " [6/6]" the room is still 187 and the count is
        // still 6, so the loop settles on 6 parts.
        while (true) {
            String worstSuffix = " [" + partCount + "/" + partCount + "]";
            int maxContentLen = maxLen - prefix.length() - worstSuffix.length();
            // Clamped so a prefix longer than the cap still makes progress at one character per
            // part; such lines then exceed maxLen.
            if (maxContentLen < 1) maxContentLen = 1;

            int newPartCount = (int) Math.ceil(text.length() / (double) maxContentLen);
            if (newPartCount == partCount) {
                // produce parts
                worstSuffix = " [" + partCount + "/" + partCount + "]";
                maxContentLen = maxLen - prefix.length() - worstSuffix.length();
                if (maxContentLen < 1) maxContentLen = 1;

                List<String> out = new ArrayList<>(partCount);
                int idx = 0;
                for (int i = 1; i <= partCount; i++) {
                    // Every part except the last is full, and Math.min trims the final part to
                    // whatever remains.
                    int end = Math.min(text.length(), idx + maxContentLen);
                    String chunk = text.substring(idx, end);
                    String suffix = " [" + i + "/" + partCount + "]";
                    out.add(prefix + chunk + suffix);
                    idx = end;
                }
                return out;
            }
            partCount = newPartCount;
        }
    }
}
