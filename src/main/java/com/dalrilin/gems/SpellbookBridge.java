package com.dalrilin.gems;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

/**
 * Applies the adventure gem modifiers to worn spellbooks.
 *
 * <p>Gem stat modifiers are added through the curios attribute-modifier event and
 * removed from the vanilla attribute-modifier event for the spellbook slot.
 */
public final class SpellbookBridge {

    /**
     * Holds only static event handlers, so no instance is ever created.
     */
    private SpellbookBridge() {
    }

    /** Add gem stat modifiers to our spellbooks when they sit in a curios slot. */
    @SubscribeEvent
    public static void onCurioAttributes(final CurioAttributeModifierEvent event) {
        final ItemStack stack = event.getItemStack();
        // Items outside the spellbook category get no gem modifiers here.
        if (LootCategory.forItem(stack) != SpellbookCategory.SPELLBOOK) return;
        SocketHelper.getGems(stack).addModifiers(SpellbookCategory.SPELLBOOK, SpellbookCategory.SLOT, event::addModifier);
    }

    /**
     * Remove the gem modifiers from the vanilla attribute event for the spellbook slot,
     * so they only apply through curios. Runs LOWEST so we scrub anything another
     * handler added first.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onVanillaSlot(final ItemAttributeModifierEvent event) {
        // Only the spellbook slot is scrubbed; the stack in any other slot keeps its vanilla
        // modifiers untouched.
        if (event.getSlotType() != SpellbookCategory.SLOT) return;
        final ItemStack stack = event.getItemStack();
        if (LootCategory.forItem(stack) != SpellbookCategory.SPELLBOOK) return;
        // The same gem set is walked with removeModifier instead of addModifier, so each modifier
        // added through curios is taken back out of the vanilla event. This relies on getGems
        // producing the same modifiers for the same stack in both events.
        SocketHelper.getGems(stack).addModifiers(SpellbookCategory.SPELLBOOK, SpellbookCategory.SLOT, event::removeModifier);
    }
}
