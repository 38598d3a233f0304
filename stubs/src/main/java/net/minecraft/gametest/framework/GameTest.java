/* Stand-in for Minecraft's @GameTest, written from the mod's calls. */
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    /** Template name. */
    String m_177046_() default "";

    /** Batch name. */
    String m_177043_() default "defaultBatch";

    /** Timeout in ticks. */
    int m_177042_() default 100;
}
