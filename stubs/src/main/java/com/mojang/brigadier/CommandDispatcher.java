// Stand-in for Brigadier's CommandDispatcher: walks the input down the registered tree,
// literal words first, then arguments, and runs the command of the node where the input ends.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public ArgumentBuilder<S> getRoot() {
        return root;
    }

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) {
        Map<String, String> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        String rest = input;
        while (!rest.isEmpty()) {
            ArgumentBuilder<S> next = node.getChild(rest.split(" ", 2)[0]);
            if (next == null) next = node.children.stream().filter(c -> c.type != null).findFirst().orElse(null);
            if (next == null) break;
            String taken = next.type == null ? next.name : next.type.parse(rest);
            if (next.type != null) arguments.put(next.name, taken);
            rest = rest.substring(taken.length()).stripLeading();
            node = next;
        }
        // An unknown or incomplete command throws IllegalArgumentException here, whereas
        // Brigadier's execute throws CommandSyntaxException.
        if (!rest.isEmpty() || node.command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: /" + input);
        }
        return node.command.run(new CommandContext<>(arguments));
    }
}
