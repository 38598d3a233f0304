/* Stand-in for Minecraft's ArmorItem, written from the mod's calls. */
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }

        public EquipmentSlot m_266308_() { return slot; }
    }

    private final Type type;

    /**
     * No material here, so the item gives no armour or toughness.
     */
    public ArmorItem(Type type) { this.type = type; }

    public Type m_266204_() { return type; }
}
