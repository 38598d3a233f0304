/* Stand-in for Minecraft's Item, written from the mod's calls. */
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    public static class Properties {}

    public Item() {}

    /**
     * The properties are ignored here, unlike Minecraft, where they set stack size, durability and
     * rarity.
     */
    public Item(Properties properties) {}

    public boolean canPerformAction(ItemStack stack, ToolAction action) { return false; }

    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? super.toString() : id.m_135815_();
    }
}
