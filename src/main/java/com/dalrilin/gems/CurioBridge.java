/*
 * Two event handlers move the socketed gem bonuses of spellbooks and jewellery from the vanilla
 * equipment path to the curio path. Both map the stack's loot category to a slot through slotOf
 * and ask SocketHelper for the same set of gem modifiers. One handler adds that set to the curio
 * event, and the other removes it from the vanilla event.
 */
package com.dalrilin.gems;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

/**
 * Applies the socketed gems of spellbooks and jewellery through their curio
 * slot, and takes them off the vanilla slot their category names.
 */
public final class CurioBridge
{
    private CurioBridge()
    {
    }

    /**
     * The vanilla slot a socketed curio category stands in for, or null for
     * every other category.
     */
    private static EquipmentSlot slotOf(LootCategory category)
    {
        if (category == SpellbookCategory.SPELLBOOK) return SpellbookCategory.SLOT;
        if (category == JewelryCategory.JEWELRY) return JewelryCategory.SLOT;
        return null;
    }

    @SubscribeEvent
    public static void onCurioAttributes(CurioAttributeModifierEvent e)
    {
        ItemStack stack = e.getItemStack();
        LootCategory category = LootCategory.forItem(stack);

        EquipmentSlot slot = slotOf(category);

        if (slot == null)
            return;

        // The modifiers are computed as if for the category's vanilla slot, so both handlers
        // produce matching sets.
        SocketHelper.getGems(stack).addModifiers(category, slot, e::addModifier);
    }

    /**
     * Removes the gem modifiers from the category's vanilla slot, so they only
     * apply through the curio slot.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onVanillaSlot(ItemAttributeModifierEvent e)
    {
        ItemStack stack = e.getItemStack();
        LootCategory category = LootCategory.forItem(stack);

        EquipmentSlot slot = slotOf(category);

        // Only the category's own slot is touched. LOWEST priority makes this handler run after
        // other listeners, so any modifiers they added for that slot are already there to remove.
        if (slot == null || e.getSlotType() != slot)
            return;

        SocketHelper.getGems(stack).addModifiers(category, slot, e::removeModifier);
    }
}
