/*
 * Builds client-only chat lines in the configured tag and colours and adds them straight to the
 * chat HUD through a mixin invoker, so nothing reaches the server. A plain line carries one
 * colour. An approval line adds two clickable labels that run the send or discard command with the
 * reply token. Callers in this document invoke it through Minecraft.execute.
 */
package com.quarolia.ai;

import com.quarolia.config.StenoAiBridgeConfig;
import com.quarolia.mixin.client.ChatComponentAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

public final class ChatUi {
    private ChatUi() {}

    public static void systemLine(String msg) {
        var cfg = StenoAiBridgeConfig.get();
        int rgb = cfg.getSystemRgb();
        MutableComponent c = Component.literal(cfg.getChatTagBracketed() + " " + msg)
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(rgb)));
        clientMessage(c);
    }

    public static void approveDenyLine(String response, String token) {
        var cfg = StenoAiBridgeConfig.get();
        int rgbSys = cfg.getSystemRgb();
        int rgbOk = cfg.getApproveRgb();
        int rgbNo = cfg.getDenyRgb();

        MutableComponent base = Component.literal(cfg.getChatTagBracketed() + " " + response + " ")
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(rgbSys)));

        MutableComponent approve = Component.literal("[APPROVE]")
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(rgbOk))
                        .withClickEvent(new ClickEvent.RunCommand("/steno_ai_send " + token)));

        MutableComponent deny = Component.literal("[DENY]")
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(rgbNo))
                        .withClickEvent(new ClickEvent.RunCommand("/steno_ai_discard " + token)));

        // Clicking a label runs its command as if typed, so the token reaches the handlers
        // registered for steno_ai_send and steno_ai_discard.
        clientMessage(base.append(approve).append(Component.literal(" ")).append(deny));
    }

    // Adds a client-only line to the chat HUD.
    private static void clientMessage(Component message) {
        Minecraft mc = Minecraft.getInstance();
        // Before the GUI exists the line is silently dropped.
        if (mc.gui == null) return;

        ChatComponent chat = mc.gui.getChat();
        GuiMessageSource source = defaultMessageSource();

        // Mixin invoker for ChatComponent.addMessage(Component, null, GuiMessageSource, null)
        ((ChatComponentAccessor) chat).quarolia$invokeAddMessage(message, null, source, null);
    }

    /**
     * Tries the named static fields in order and returns the first that exists and has a matching
     * type. If none match, it falls back to the first enum constant, and returns null when the
     * type has no enum constants.
     */
    private static GuiMessageSource defaultMessageSource() {
        String[] preferredNames = {"SYSTEM", "CLIENT", "CHAT", "SERVER", "GAME", "OTHER"};

        for (String fieldName : preferredNames) {
            try {
                Field field = GuiMessageSource.class.getDeclaredField(fieldName);
                if (!Modifier.isStatic(field.getModifiers())) continue;
                if (!GuiMessageSource.class.isAssignableFrom(field.getType())) continue;
                field.setAccessible(true);
                return (GuiMessageSource) field.get(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }

        GuiMessageSource[] constants = GuiMessageSource.class.getEnumConstants();
        if (constants != null && constants.length > 0) {
            return constants[0];
        }

        return null;
    }
}
