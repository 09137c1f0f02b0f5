// Stand-in for Mixin's @Invoker; there is no Mixin engine here: the stand-in ChatComponent implements the accessor itself.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Invoker {
    String value();
}
