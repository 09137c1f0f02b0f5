/*
 * Assembles the YACL config screen with a single category from StenosAiBridgeConfigEntrypoint,
 * passing the given parent screen to generateScreen.
 */
package com.quarolia.config;

import dev.isxander.yacl3.api.YetAnotherConfigLib;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class StenosConfigScreen {
    private StenosConfigScreen() {}

    /**
     * Builds a new entrypoint on every call, so each opened screen binds to the current config
     * values.
     */
    public static Screen create(Screen parent) {
        return YetAnotherConfigLib.createBuilder()
                .title(Component.literal("Steno: AI Bridge"))
                .category(new StenosAiBridgeConfigEntrypoint().buildCategory())
                .build()
                .generateScreen(parent);
    }
}
