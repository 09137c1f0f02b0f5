// Stand-in for Minecraft's chat message signature; the mod always passes null.
package net.minecraft.network.chat;

public class MessageSignature {
}
