/* Stand-in for Minecraft's EntityAnchorArgument, written from the mod's calls. */
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor { FEET, EYES }
}
