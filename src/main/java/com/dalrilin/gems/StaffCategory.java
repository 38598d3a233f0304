/*
 * Registers a main-hand loot category for items under the staff tag. The static initialiser does
 * the registration, and init() only triggers class loading.
 */
package com.dalrilin.gems;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;

/**
 * <p>The staff loot category, following the {@link SpellbookCategory} pattern.
 * Matched by the Iron's Spellbooks staff item tag.</p>
 */
public final class StaffCategory {
    public static final TagKey<Item> STAVES = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("irons_spellbooks", "staff"));

    /**
     * The config flag is checked per stack, so disabling staves stops matches while the category
     * stays registered.
     */
    public static final LootCategory STAFF = LootCategory.register(LootCategory.NONE, KaelosGems.MOD_ID +
            ":staff", stack -> GemConfig.staves() && stack.m_204117_(STAVES),
            new EquipmentSlot[]{EquipmentSlot.MAINHAND});

    private StaffCategory() {}

    /**
     * <p>Forces this class to initialise, which registers {@link #STAFF}.</p>
     */
    static void init() {
    }
}
