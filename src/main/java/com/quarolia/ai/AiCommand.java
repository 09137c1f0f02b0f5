/*
 * Registers /ai. With no argument it opens the settings screen. With a message it asks the model
 * directly and prints the answer as a local system line. The enabled flag and API key are checked
 * first; if either is missing, a hint line is shown instead. The request runs on a background
 * pool. Errors and replies are shown back on the client thread and are never posted to game chat.
 */
package com.quarolia.ai;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.quarolia.config.StenoAiBridgeConfig;
import com.quarolia.config.StenosConfigScreen;
import com.quarolia.util.ScreenOpenQueue;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;

public final class AiCommand {
    private AiCommand() {}

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommands.literal("ai")
                .executes(ctx -> {
                    Minecraft mc = Minecraft.getInstance();
                    // The current screen becomes the parent, read when the queued supplier runs
                    // rather than when the command executes.
                    ScreenOpenQueue.openNextTick(() -> StenosConfigScreen.create(mc.screen));
                    return 1;
                })
                .then(ClientCommands.argument("message", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            String msg = StringArgumentType.getString(ctx, "message");
                            if (msg == null || msg.isBlank()) return 1;

                            var cfg = StenoAiBridgeConfig.get();
                            if (!cfg.enabled) {
                                Minecraft.getInstance().execute(() -> ChatUi.systemLine("AI Bridge is disabled. Run /ai to open settings."));
                                return 1;
                            }

                            if (cfg.apiKey == null || cfg.apiKey.isBlank()) {
                                Minecraft.getInstance().execute(() -> ChatUi.systemLine("No API key set. Run /ai to open setup."));
                                return 1;
                            }

                            // Shown immediately here, unlike the delayed notice used for mentions.
                            Minecraft.getInstance().execute(() -> ChatUi.systemLine("Thinking..."));

                            CompletableFuture.supplyAsync(() -> GeminiClient.ask(cfg, msg))
                                    .handle((resp, err) -> {
                                        if (err != null) {
                                            String sm = StenoErrors.simplify(err.toString());
                                            Minecraft.getInstance().execute(() -> ChatUi.systemLine(sm));
                                            return null;
                                        }
                                        // A blank reply shows nothing at all on this path.
                                        if (resp == null || resp.isBlank()) {
                                            return null;
                                        }
                                        // If SDK gave us an error string, show it as a nice system error line
                                        if (resp.toLowerCase().startsWith("[error]")
                                                || resp.contains("ClientException:")
                                                || resp.contains("ServerException:")) {
                                            // Reply text that looks like an error is condensed to
                                            // one line; for example, a ClientException with 403
                                            // PERMISSION_DENIED becomes "Error 403:
                                            // PERMISSION_DENIED".
                                            String sm = StenoErrors.simplify(resp);
                                            Minecraft.getInstance().execute(() -> ChatUi.systemLine(sm));
                                            return null;
                                        }
                                        // Plain replies stay in local chat. This path never offers
                                        // an approve button.
                                        Minecraft.getInstance().execute(() -> ChatUi.systemLine(resp));
                                        return null;
                                    });

                            return 1;
                        })));
    }
}
