/*
 * Defers opening a screen to the end of the next client tick, keeping at most one pending screen
 * supplier.
 */
package com.quarolia.util;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenOpenQueue {
    private ScreenOpenQueue() {
    }

    /**
     * There is one slot, so a second request made before the tick replaces the first; the field is
     * volatile so that the tick sees a request written from another thread.
     */
    private static volatile Supplier<Screen> pending;

    static {
        // The listener is registered when the class first initializes, for example on the first
        // openNextTick call.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            Supplier<Screen> toOpen = pending;
            if (toOpen == null) {
                return;
            }

            // The slot is cleared before the supplier runs, so a supplier that queues another
            // screen keeps that request for the following tick.
            pending = null;
            Minecraft.getInstance().setScreen(toOpen.get());
        });
    }

    public static void openNextTick(Supplier<Screen> screenSupplier) {
        pending = screenSupplier;
    }
}
