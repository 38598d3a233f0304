/* Stand-in for Minecraft's Inventory, written from the mod's calls. */
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 main (0-8 the hotbar), 36-39 armour from feet to head, 40 the off hand. */
public class Inventory {
    public static final int ARMOUR = 36, OFFHAND = 40;
    private final ItemStack[] items = new ItemStack[41];
    public int f_35977_;

    public Inventory() { m_6211_(); }

    public void m_6211_() { Arrays.fill(items, ItemStack.f_41583_); }

    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    public ItemStack m_8020_(int slot) { return items[slot]; }
}
