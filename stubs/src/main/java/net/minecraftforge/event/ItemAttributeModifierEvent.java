/* Stand-in for Forge's ItemAttributeModifierEvent, written from the mod's calls. */
package net.minecraftforge.event;

import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slot;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slot, Multimap<Attribute, AttributeModifier> modifiers) {
        this.stack = stack;
        this.slot = slot;
        this.modifiers = modifiers;
    }

    public ItemStack getItemStack() { return stack; }

    public EquipmentSlot getSlotType() { return slot; }

    /**
     * Returns the modifiable map itself; Forge hands out an unmodifiable view that changes only
     * through the add and remove methods.
     */
    public Multimap<Attribute, AttributeModifier> getModifiers() { return modifiers; }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) { return modifiers.put(attribute, modifier); }

    public boolean removeModifier(Attribute attribute, AttributeModifier modifier) { return modifiers.remove(attribute, modifier); }
}
