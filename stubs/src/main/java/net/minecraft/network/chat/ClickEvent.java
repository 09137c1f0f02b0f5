// Stand-in for Minecraft's click events: open a link, or run a command.
package net.minecraft.network.chat;

import java.net.URI;

public interface ClickEvent {
    record OpenUrl(URI uri) implements ClickEvent {
        @Override
        public String toString() {
            return "open " + uri;
        }
    }

    record RunCommand(String command) implements ClickEvent {
        @Override
        public String toString() {
            return "run " + command;
        }
    }
}
