/*
 * Registers two client-side commands, bridge and aibridge, that do the same thing: they open the
 * Steno AI Bridge config screen. Neither command sets the screen directly. Each hands a screen
 * factory to ScreenOpenQueue.openNextTick and reports success.
 */
package com.quarolia.command;

import com.mojang.brigadier.CommandDispatcher;
import com.quarolia.config.StenosConfigScreen;
import com.quarolia.util.ScreenOpenQueue;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;

public final class StenosCommand {
    private StenosCommand() {}

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        registerMenuCommand(dispatcher, "bridge");
        registerMenuCommand(dispatcher, "aibridge");
    }

    private static void registerMenuCommand(CommandDispatcher<FabricClientCommandSource> dispatcher, String name) {
        dispatcher.register(
                ClientCommands.literal(name)
                        .executes(ctx -> {
                            Minecraft mc = Minecraft.getInstance();
                            // mc.screen is read inside the lambda, so the parent is whichever
                            // screen is current when the queued factory runs, not when the command
                            // was typed.
                            ScreenOpenQueue.openNextTick(() -> StenosConfigScreen.create(mc.screen));
                            // Returning 1 reports a single success to Brigadier.
                            return 1;
                        })
        );
    }
}
