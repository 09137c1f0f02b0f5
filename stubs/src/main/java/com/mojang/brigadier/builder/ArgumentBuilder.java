// Stand-in for Brigadier's command builders, which here are also the nodes of the command tree:
// a literal word (no type) or an argument (with its type), its children, and the command it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;

public final class ArgumentBuilder<S> {
    public final String name;
    public final StringArgumentType type;
    public final List<ArgumentBuilder<S>> children = new ArrayList<>();
    public Command<S> command;

    public ArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        // Same-named children stay separate here; Brigadier merges them.
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /** The literal child named so, or null. */
    public ArgumentBuilder<S> getChild(String literal) {
        return children.stream().filter(c -> c.type == null && c.name.equals(literal)).findFirst().orElse(null);
    }
}
