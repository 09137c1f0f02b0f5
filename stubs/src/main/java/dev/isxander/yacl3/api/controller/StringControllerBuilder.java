// Stand-in for YACL's StringControllerBuilder: the text as typed.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class StringControllerBuilder {
    private StringControllerBuilder() {}

    public static ControllerBuilder<String> create(Option<String> option) {
        return text -> text;
    }
}
