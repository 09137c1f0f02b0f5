/*
 * Builds the YACL category behind the config screen, with three groups: general, appearance and
 * context presets. Every option binds to the shared StenoAiBridgeConfig instance through a getter
 * lambda and a setter lambda. Each setter assigns its field and immediately saves the whole
 * config, so every setter call rewrites the file. A freshly constructed config supplies the reset
 * defaults for boolean and string options, while enum options reset to their first declared
 * constant. The three private helpers differ only in value type and controller.
 */
package com.quarolia.config;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.EnumControllerBuilder;
import dev.isxander.yacl3.api.controller.StringControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public final class StenosAiBridgeConfigEntrypoint {

    public ConfigCategory buildCategory() {
        // Captured by every lambda below, so the options read and edit this one instance. Calling
        // get here also loads the file if that has not happened yet.
        StenoAiBridgeConfig cfg = StenoAiBridgeConfig.get();
        // A separate object, used only to read each field's initial value as that option's
        // default.
        StenoAiBridgeConfig defaults = new StenoAiBridgeConfig();

        // The API key is bound as plain text, so whatever is typed is written into the JSON file
        // unchanged.
        OptionGroup general = OptionGroup.createBuilder()
                .name(Component.literal("General"))
                .description(OptionDescription.of(Component.literal("Core settings: enable/disable, model, API key, and how approved messages are sent.")))
                .option(boolOpt(
                        "Enabled",
                        "Enable AI Bridge features.",
                        defaults.enabled,
                        () -> cfg.enabled,
                        v -> { cfg.enabled = v; StenoAiBridgeConfig.save(); }
                ))
                .option(strOpt(
                        "API Key",
                        "Your Gemini API key (stored locally in config/quarolia.json).",
                        defaults.apiKey,
                        () -> cfg.apiKey,
                        v -> { cfg.apiKey = v; StenoAiBridgeConfig.save(); }
                ))
                .option(enumOpt(
                        "Model",
                        "Choose which Gemini model to use.",
                        AiModel.class,
                        () -> cfg.model,
                        v -> { cfg.model = v; StenoAiBridgeConfig.save(); }
                ))
                .option(enumOpt(
                        "Output Mode",
                        "Approved output routing: chat, /pc, /gc, or /r.",
                        ChatOutputMode.class,
                        () -> cfg.outputMode,
                        v -> { cfg.outputMode = v; StenoAiBridgeConfig.save(); }
                ))
                .build();

        // Fields are stored raw here. The brackets, the @ and the hex parsing are applied by the
        // config getters, so an invalid color is saved as typed and replaced by the fallback color
        // only when read.
        OptionGroup appearance = OptionGroup.createBuilder()
                .name(Component.literal("Appearance"))
                .description(OptionDescription.of(Component.literal("How AI messages look in chat (tag, mention trigger, and colors).")))
                .option(strOpt(
                        "Chat Tag (inside)",
                        "Rendered as [bleh]. You edit only the inside text (choose wisely)!",
                        defaults.chatTagInside,
                        () -> cfg.chatTagInside,
                        v -> { cfg.chatTagInside = v; StenoAiBridgeConfig.save(); }
                ))
                .option(strOpt(
                        "@Mention Trigger (inside)",
                        "Rendered as @Trigger. You edit only the inside text. This is sensitive to capitalization!",
                        defaults.mentionTriggerInside,
                        () -> cfg.mentionTriggerInside,
                        v -> { cfg.mentionTriggerInside = v; StenoAiBridgeConfig.save(); }
                ))
                .option(strOpt(
                        "System Color (RRGGBB)",
                        "No #. Example: 55FFFF",
                        defaults.systemHex,
                        () -> cfg.systemHex,
                        v -> { cfg.systemHex = v; StenoAiBridgeConfig.save(); }
                ))
                .option(strOpt(
                        "Approve Color (RRGGBB)",
                        "No #. Example: 55FF55",
                        defaults.approveHex,
                        () -> cfg.approveHex,
                        v -> { cfg.approveHex = v; StenoAiBridgeConfig.save(); }
                ))
                .option(strOpt(
                        "Deny Color (RRGGBB)",
                        "No #. Example: FF5555",
                        defaults.denyHex,
                        () -> cfg.denyHex,
                        v -> { cfg.denyHex = v; StenoAiBridgeConfig.save(); }
                ))
                .build();

        // Each preset is its own boolean field. Custom text is bound to systemPrompt, and its
        // description ties it to the Custom addition toggle.
        OptionGroup contextPresets = OptionGroup.createBuilder()
                .name(Component.literal("Context Presets"))
                .description(OptionDescription.of(Component.literal("Stacked preambles sent before your message. Chat-safe is applied last.")))
                .option(boolOpt(
                        "Chat-safe mode",
                        "Short replies, no line breaks, minimal preamble (recommended).",
                        defaults.chatSafeMode,
                        () -> cfg.chatSafeMode,
                        v -> { cfg.chatSafeMode = v; StenoAiBridgeConfig.save(); }
                ))
                .option(boolOpt(
                        "Minecraft chatbot",
                        "General in-game chatbot tone and behavior.",
                        defaults.preset1Enabled,
                        () -> cfg.preset1Enabled,
                        v -> { cfg.preset1Enabled = v; StenoAiBridgeConfig.save(); }
                ))
                .option(boolOpt(
                        "Hypixel Skyblock",
                        "Assume Hypixel Skyblock context and terminology.",
                        defaults.preset2Enabled,
                        () -> cfg.preset2Enabled,
                        v -> { cfg.preset2Enabled = v; StenoAiBridgeConfig.save(); }
                ))
                .option(boolOpt(
                        "Ultra minimal",
                        "1–2 sentences, shortest useful answer.",
                        defaults.preset3Enabled,
                        () -> cfg.preset3Enabled,
                        v -> { cfg.preset3Enabled = v; StenoAiBridgeConfig.save(); }
                ))
                .option(boolOpt(
                        "Grok persona",
                        "Witty, slightly sarcastic, confident Grok-like voice.",
                        defaults.preset4Enabled,
                        () -> cfg.preset4Enabled,
                        v -> { cfg.preset4Enabled = v; StenoAiBridgeConfig.save(); }
                ))
                .option(boolOpt(
                        "Custom addition",
                        "Append your custom preamble text below.",
                        defaults.preset5Enabled,
                        () -> cfg.preset5Enabled,
                        v -> { cfg.preset5Enabled = v; StenoAiBridgeConfig.save(); }
                ))
                .option(strOpt(
                        "Custom text",
                        "Your custom preamble (stacked with the toggles above).",
                        defaults.systemPrompt,
                        () -> cfg.systemPrompt,
                        v -> { cfg.systemPrompt = v; StenoAiBridgeConfig.save(); }
                ))
                .build();

        // The category name matches the screen title set in StenosConfigScreen, and the groups are
        // added in the order General, Appearance, Context Presets.
        return ConfigCategory.createBuilder()
                .name(Component.literal("Steno: AI Bridge"))
                .group(general)
                .group(appearance)
                .group(contextPresets)
                .build();
    }

    /**
     * Name and description become literal text. binding(def, get, set) ties the reset value, the
     * current value and the save-on-change setter to the caller's lambdas. The controller chooses
     * the widget, a toggle here.
     */
    private static Option<Boolean> boolOpt(String name, String desc, boolean def, Supplier<Boolean> get, Consumer<Boolean> set) {
        return Option.<Boolean>createBuilder()
                .name(Component.literal(name))
                .description(OptionDescription.of(Component.literal(desc)))
                .binding(def, get, set)
                .controller(BooleanControllerBuilder::create)
                .build();
    }

    /**
     * Same shape as boolOpt but with a free-text controller. No validation happens, so any string,
     * including an empty one, reaches the setter.
     */
    private static Option<String> strOpt(String name, String desc, String def, Supplier<String> get, Consumer<String> set) {
        return Option.<String>createBuilder()
                .name(Component.literal(name))
                .description(OptionDescription.of(Component.literal(desc)))
                .binding(def, get, set)
                .controller(StringControllerBuilder::create)
                .build();
    }

    /**
     * Generic over the enum class, so one helper serves both AiModel and ChatOutputMode. The class
     * object supplies the default value and the controller's list of values.
     */
    private static <E extends Enum<E>> Option<E> enumOpt(
            String name, String desc, Class<E> clazz,
            Supplier<E> get, Consumer<E> set
    ) {
        // The reset value is the first declared constant, GEMINI_2_5_FLASH or CHAT. It matches the
        // config's field initializers only while those constants stay first in their enums.
        return Option.<E>createBuilder()
                .name(Component.literal(name))
                .description(OptionDescription.of(Component.literal(desc)))
                .binding(clazz.getEnumConstants()[0], get, set)
                .controller(opt -> EnumControllerBuilder.create(opt).enumClass(clazz))
                .build();
    }

}
