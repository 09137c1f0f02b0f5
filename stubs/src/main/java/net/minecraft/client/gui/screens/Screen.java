// Stand-in for Minecraft's Screen: while it is open, the stand-in client hands it the typed lines.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called when the screen opens. */
    public void init() {
    }

    public void lineTyped(String line) {
    }
}
