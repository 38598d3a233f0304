/* Stand-in for Minecraft's Enchantments, written from the mod's calls. */
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    /**
     * A bare Enchantment with no rarity, category or slots, unlike Minecraft's.
     */
    public static final Enchantment f_44987_ = register("fortune");

    private static Enchantment register(String name) {
        Enchantment enchantment = new Enchantment();
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", name), enchantment);
        return enchantment;
    }
}
