// Stand-in for Minecraft's chat HUD: prints each line and keeps it for the tests.
// It implements ChatComponentAccessor as the mixin listed in quarolia.mixins.json makes the real class do
// when the game loads; there is no Mixin engine here.
package net.minecraft.client.gui.components;

import com.quarolia.mixin.client.ChatComponentAccessor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

public class ChatComponent implements ChatComponentAccessor {
    public final List<String> lines = new CopyOnWriteArrayList<>();

    /**
     * Ignores signature, source and tag, and keeps message.toString() in place of drawing the line
     * as Minecraft does.
     */
    public void addMessage(Component message, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag) {
        String line = message.toString();
        lines.add(line);
        System.out.println(line);
    }

    @Override
    public void quarolia$invokeAddMessage(Component message, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag) {
        addMessage(message, signature, source, tag);
    }
}
