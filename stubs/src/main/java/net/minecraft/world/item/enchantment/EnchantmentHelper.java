/* Stand-in for Minecraft's EnchantmentHelper, written from the mod's calls. */
package net.minecraft.world.item.enchantment;

import dev.shadowsoffire.placebo.events.GetEnchantmentLevelEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

public class EnchantmentHelper {
    /** The stack's level of the enchantment after Placebo's GetEnchantmentLevelEvent listeners. */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        Map<Enchantment, Integer> levels = new LinkedHashMap<>(stack.getAllEnchantments());
        MinecraftForge.EVENT_BUS.post(new GetEnchantmentLevelEvent(stack, levels));
        return levels.getOrDefault(enchantment, 0);
    }
}
