// Stand-in for Brigadier's CommandContext: the arguments read from the input.
package com.mojang.brigadier.context;

import java.util.Map;

public final class CommandContext<S> {
    private final Map<String, String> arguments;

    public CommandContext(Map<String, String> arguments) {
        this.arguments = arguments;
    }

    public String getArgument(String name) {
        String value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "'");
        return value;
    }
}
