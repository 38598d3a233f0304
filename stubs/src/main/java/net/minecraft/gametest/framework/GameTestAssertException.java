/* Stand-in for Minecraft's GameTestAssertException, written from the mod's calls. */
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) { super(message); }
}
