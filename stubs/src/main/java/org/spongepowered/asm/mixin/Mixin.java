// Stand-in for Mixin's @Mixin; there is no Mixin engine here: the stand-in ChatComponent implements the accessor itself.
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Mixin {
    /**
     * Required here; Mixin's value defaults to empty and has targets beside it.
     */
    Class<?>[] value();
}
