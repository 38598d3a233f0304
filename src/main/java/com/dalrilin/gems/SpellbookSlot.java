package com.dalrilin.gems;

import dev.shadowsoffire.apothic_attributes.api.ALObjects;
import dev.shadowsoffire.apothic_attributes.compat.CurioEquipmentSlot;
import dev.shadowsoffire.apothic_attributes.modifiers.EntityEquipmentSlot;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Curios spellbook slot as an equipment slot gem bonuses can apply to.
 */
final class SpellbookSlot {

    private static final DeferredRegister<EntityEquipmentSlot> SLOTS =
            DeferredRegister.create(ALObjects.BuiltInRegs.ENTITY_EQUIPMENT_SLOT, KaelosGems.MOD_ID);

    /**
     * The holder exists once this class loads, but it resolves to a slot only after SLOTS is
     * attached to the bus.
     */
    static final DeferredHolder<EntityEquipmentSlot, EntityEquipmentSlot> SLOT =
            SLOTS.register(SpellbookCategory.NAME, () -> new CurioEquipmentSlot(SpellbookCategory.NAME));

    private SpellbookSlot() {}

    /** Called only while the spellbook slot is ours. */
    static void register(IEventBus modBus) {
        // Only SpellbookCategory calls this, and only while OURS is true.
        SLOTS.register(modBus);
    }
}
