/* Stand-in for Forge's IKeyConflictContext, written from the mod's calls. */
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
