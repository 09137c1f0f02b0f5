// Stand-in for YACL's BooleanControllerBuilder: reads true or false.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class BooleanControllerBuilder {
    private BooleanControllerBuilder() {}

    public static ControllerBuilder<Boolean> create(Option<Boolean> option) {
        return text -> text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : null;
    }
}
