/* Stand-in for Minecraft's SpriteSet, written from the mod's calls. */
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SpriteSet {
    /** Sprite {@code index} of {@code count}, spread over the set's sprites. */
    TextureAtlasSprite m_5819_(int index, int count);
}
