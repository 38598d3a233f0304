/* Stand-in for Minecraft's SoundEvents, written from the mod's calls. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12521_ = new SoundEvent(new ResourceLocation("entity.lightning_bolt.impact"));
    public static final SoundEvent f_11679_ = new SoundEvent(new ResourceLocation("item.shield.block"));
    public static final SoundEvent f_144243_ = new SoundEvent(new ResourceLocation("block.amethyst_block.chime"));
}
