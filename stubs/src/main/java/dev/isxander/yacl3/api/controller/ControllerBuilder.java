// Stand-in for YACL's ControllerBuilder: here it reads an option's value from typed text.
package dev.isxander.yacl3.api.controller;

public interface ControllerBuilder<T> {
    /** The value that the text stands for, or null if it stands for none. */
    T read(String text);
}
