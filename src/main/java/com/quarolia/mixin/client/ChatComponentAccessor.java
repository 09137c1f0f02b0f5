/*
 * Exposes the chat component's non-public add-message method through a mixin invoker, so client
 * code can cast the chat component to this interface and post lines to it directly.
 */
package com.quarolia.mixin.client;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ChatComponent.class)
public interface ChatComponentAccessor {
    @Invoker("addMessage")
    void quarolia$invokeAddMessage(Component message, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag);
}
