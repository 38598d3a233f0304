/*
 * Registers a loot category for items under the spellbook tag, bound to a single equipment slot.
 * Registration happens in the static initialiser, so init() must run once to load the class before
 * the category is used.
 */
package com.dalrilin.gems;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;

/**
 * <p>The spellbook loot category, matched by item tag so it includes other mods' spellbooks too.
 * It is bound to the feet slot.</p>
 */
public final class SpellbookCategory {
    /** The Curios slot spellbooks are worn in: its tag here, and the equipment slot SpellbookSlot names. */
    static final String NAME = "spellbook";
    public static final TagKey<Item> SPELLBOOKS = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("curios", NAME));
    public static final EquipmentSlot SLOT = EquipmentSlot.FEET;

    /**
     * The predicate reads the config on each call, so turning spellbooks off stops matches without
     * registering again.
     */
    public static final LootCategory SPELLBOOK = LootCategory.register(LootCategory.NONE, KaelosGems.MOD_ID +
                    ":spellbook", stack -> GemConfig.spellbooks() && stack.m_204117_(SPELLBOOKS),
            new EquipmentSlot[]{SLOT});

    private SpellbookCategory() {}

    /**
     * <p>Forces this class to initialise, which registers {@link #SPELLBOOK}.</p>
     */
    static void init() {
    }
}
