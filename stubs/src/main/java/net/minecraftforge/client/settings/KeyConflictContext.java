/* Stand-in for Forge's KeyConflictContext, written from the mod's calls. */
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    @Override
    public boolean isActive() {
        boolean menu = Minecraft.m_91087_().f_91080_ != null;
        return this == UNIVERSAL || (this == GUI) == menu;
    }
}
