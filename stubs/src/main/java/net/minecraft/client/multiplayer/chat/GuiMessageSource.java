// Stand-in for Minecraft's source of a chat HUD line.
package net.minecraft.client.multiplayer.chat;

public enum GuiMessageSource {
    SYSTEM
}
