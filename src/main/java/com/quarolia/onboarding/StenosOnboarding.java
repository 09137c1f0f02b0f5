/*
 * Shows a one-time, clickable setup hint in chat shortly after joining a world, when no API key is
 * configured. The join listener arms a shared tick counter. The end-of-tick listener counts it
 * down and, at zero, posts three styled chat lines and records in the saved config that the hint
 * was seen. Lines go straight into the local chat view through the mixin invoker. Their message
 * source is picked by reflection.
 */
package com.quarolia.onboarding;

import com.quarolia.config.StenoAiBridgeConfig;
import com.quarolia.mixin.client.ChatComponentAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

public final class StenosOnboarding {
    private StenosOnboarding() {
    }

    /**
     * Ticks left before the hint appears, where -1 means nothing is pending; it is shared by the
     * join and tick listeners set up in register.
     */
    private static int ticksUntilMessage = -1;

    public static void register() {
        // Each call to register adds another pair of listeners, so it belongs in one-time client
        // setup.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();
            // A null, empty or whitespace-only key all count as missing.
            boolean missingApiKey = cfg.apiKey == null || cfg.apiKey.isBlank();

            // Joining again while a countdown is still running restarts it at 60.
            if (!cfg.seenSetupTutorial && missingApiKey) {
                // Delay the setup hint a few seconds after joining
                ticksUntilMessage = 60;
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (ticksUntilMessage < 0) {
                return;
            }

            // Starting from 60, the counter reaches zero on the 60th end-of-tick after the join,
            // and the hint fires then.
            ticksUntilMessage--;

            if (ticksUntilMessage == 0) {
                // Reset before the player check, so a single arming shows the hint at most once
                // even when the check below returns early.
                ticksUntilMessage = -1;
                if (Minecraft.getInstance().player == null) return; // left before it: show it on the next join
                showSetupMessage();

                // Setting the flag and saving makes later joins skip arming, even if the key is
                // still missing.
                StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();
                cfg.seenSetupTutorial = true;
                StenoAiBridgeConfig.save();
            }
        });
    }

    private static void showSetupMessage() {
        StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();

        int systemColor = cfg.getSystemRgb();
        int linkColor = cfg.getApproveRgb();

        // The bracketed tag plus a space starts every line; each line appends to its own copy, so
        // the shared prefix is never altered.
        MutableComponent prefix = Component.literal(cfg.getChatTagBracketed() + " ")
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(systemColor)));

        // Clicking this part opens the key-creation page in the browser.
        MutableComponent apiKeyLink = Component.literal("Open Google AI Studio")
                .withStyle(Style.EMPTY
                        .withColor(TextColor.fromRgb(linkColor))
                        .withClickEvent(new ClickEvent.OpenUrl(URI.create("https://aistudio.google.com/app/api-keys"))));

        MutableComponent aiCommand = Component.literal("/ai")
                .withStyle(Style.EMPTY
                        .withColor(TextColor.fromRgb(linkColor))
                        .withClickEvent(new ClickEvent.RunCommand("/ai")));

        MutableComponent bridgeCommand = Component.literal("/bridge")
                .withStyle(Style.EMPTY
                        .withColor(TextColor.fromRgb(linkColor))
                        .withClickEvent(new ClickEvent.RunCommand("/bridge")));

        // This part has no click action, because the player has to type the message text.
        MutableComponent askCommand = Component.literal("/ai <message>")
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(linkColor)));

        clientMessage(prefix.copy()
                .append(Component.literal("Welcome!!! To setup the AI bridge, sign in and create a Gemini API key: "))
                .append(apiKeyLink));

        clientMessage(prefix.copy()
                .append(Component.literal("After creating the key, copy it, run "))
                .append(aiCommand)
                .append(Component.literal(", and paste it into the API Key box.")));

        clientMessage(prefix.copy()
                .append(Component.literal("Later, use "))
                .append(askCommand)
                .append(Component.literal(" to ask, or "))
                .append(bridgeCommand)
                .append(Component.literal(" to reopen settings.")));
    }

    private static void clientMessage(Component message) {
        Minecraft mc = Minecraft.getInstance();
        // If the HUD does not exist yet, the message is dropped without any error.
        if (mc.gui == null) {
            return;
        }

        ChatComponent chat = mc.gui.getChat();
        // No signature or tag is attached; only the message source is resolved.
        GuiMessageSource source = defaultMessageSource();
        ((ChatComponentAccessor) chat).quarolia$invokeAddMessage(message, null, source, null);
    }

    // Finds a static GuiMessageSource constant by common names, falling back to the first enum constant
    private static GuiMessageSource defaultMessageSource() {
        // Names are tried in this order, so SYSTEM wins whenever it is present.
        for (String fieldName : new String[]{"SYSTEM", "CLIENT", "CHAT", "SERVER", "GAME", "OTHER"}) {
            try {
                // getDeclaredField throws for an absent name; the catch below swallows that and
                // the loop moves on to the next name.
                Field field = GuiMessageSource.class.getDeclaredField(fieldName);
                // Skips a same-named field that is an instance field or holds another type.
                if (!Modifier.isStatic(field.getModifiers()) || !GuiMessageSource.class.isAssignableFrom(field.getType())) {
                    continue;
                }

                field.setAccessible(true);
                // A static field is read with a null instance argument.
                return (GuiMessageSource) field.get(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }

        // getEnumConstants returns null when the type is not an enum, which is why the null check
        // is there.
        GuiMessageSource[] constants = GuiMessageSource.class.getEnumConstants();
        if (constants != null && constants.length > 0) {
            return constants[0];
        }

        // Reached only when no name matched and no enum constant exists; the message is then added
        // with a null source.
        return null;
    }
}
