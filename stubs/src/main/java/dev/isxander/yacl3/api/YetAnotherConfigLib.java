// Stand-in for YACL's YetAnotherConfigLib. Its screen, when it opens, prints its title, each group's name and each
// option as "Name = value"; it takes "Name = value" (held as the option's pending value), "save" (applies the
// pending values through the bindings) and "done" (back to the parent screen).
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class YetAnotherConfigLib {
    private final Component title;
    private final List<ConfigCategory> categories;

    private YetAnotherConfigLib(Component title, List<ConfigCategory> categories) {
        this.title = title;
        this.categories = categories;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Returns a screen driven by typed lines and printing to standard output, where YACL builds a
     * graphical screen; this builder also takes no save callback, which YACL runs after applying
     * options.
     */
    public Screen generateScreen(Screen parent) {
        return new Screen(title) {
            @Override
            public void init() {
                System.out.println(title.getString());
                for (ConfigCategory category : categories) {
                    for (OptionGroup group : category.groups()) {
                        System.out.println(group.name().getString());
                        group.options().forEach(o -> System.out.println("  " + o.name().getString() + " = " + o.pendingValue()));
                    }
                }
            }

            @Override
            public void lineTyped(String line) {
                if (line.equals("done")) {
                    Minecraft.getInstance().setScreen(parent);
                } else if (line.equals("save")) {
                    options().forEach(Option::applyValue);
                } else {
                    String[] nameValue = line.split("=", 2);
                    Optional<Option<?>> option = options().filter(o -> o.name().getString().equals(nameValue[0].trim())).findFirst();
                    if (nameValue.length < 2 || option.isEmpty()) {
                        System.out.println("No option '" + nameValue[0].trim() + "': type Name = value, save or done");
                    } else if (!option.get().requestSet(nameValue[1].trim())) {
                        System.out.println("Not a value for " + nameValue[0].trim() + ": " + nameValue[1].trim());
                    }
                }
            }
        };
    }

    private Stream<Option<?>> options() {
        return categories.stream().flatMap(c -> c.groups().stream()).flatMap(g -> g.options().stream());
    }

    public static final class Builder {
        private Component title;
        private final List<ConfigCategory> categories = new ArrayList<>();

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public YetAnotherConfigLib build() {
            return new YetAnotherConfigLib(title, categories);
        }
    }
}
