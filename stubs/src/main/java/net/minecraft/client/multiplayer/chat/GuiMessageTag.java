// Stand-in for Minecraft's tag of a chat HUD line; the mod always passes null.
package net.minecraft.client.multiplayer.chat;

public class GuiMessageTag {
}
