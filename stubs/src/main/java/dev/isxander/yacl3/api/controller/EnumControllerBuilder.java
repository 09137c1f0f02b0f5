// Stand-in for YACL's EnumControllerBuilder: reads a constant's name or its shown name (toString).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class EnumControllerBuilder<E extends Enum<E>> implements ControllerBuilder<E> {
    private Class<E> enumClass;

    public static <E extends Enum<E>> EnumControllerBuilder<E> create(Option<E> option) {
        return new EnumControllerBuilder<>();
    }

    public EnumControllerBuilder<E> enumClass(Class<E> enumClass) {
        this.enumClass = enumClass;
        return this;
    }

    @Override
    public E read(String text) {
        for (E constant : enumClass.getEnumConstants()) {
            // Matches typed names ignoring case; YACL's enum controller cycles constants and reads
            // no text.
            if (constant.name().equalsIgnoreCase(text) || constant.toString().equalsIgnoreCase(text)) return constant;
        }
        return null;
    }
}
